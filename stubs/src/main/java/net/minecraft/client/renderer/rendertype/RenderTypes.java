// Plain stand-in for Minecraft's RenderTypes.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public final class RenderTypes {
    private RenderTypes() {
    }

    /**
     * Holds only a name and texture, with none of the game's draw state.
     */
    public static RenderType entityCutoutCull(Identifier texture) {
        return new RenderType("entity_cutout_cull", texture);
    }
}
