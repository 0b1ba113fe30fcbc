// Plain stand-in for Minecraft's DecoratedPotPattern: the texture a sherd puts on a pot side.
package net.minecraft.world.level.block.entity;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.resources.Identifier;

public record DecoratedPotPattern(Identifier assetId) {
	/** Data: data/&lt;ns&gt;/decorated_pot_pattern/&lt;path&gt;.json, {"asset_id": "ns:path"}. */
	public static final Codec<DecoratedPotPattern> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Identifier.CODEC.fieldOf("asset_id").forGetter(DecoratedPotPattern::assetId)
	).apply(instance, DecoratedPotPattern::new));
}
