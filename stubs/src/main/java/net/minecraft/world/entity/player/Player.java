// Plain stand-in for Minecraft's Player: a living entity 0.6 wide and 1.8 tall.
package net.minecraft.world.entity.player;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private static final EntityType<Player> TYPE = EntityType.Builder.<Player>of((type, level) -> new Player(level), MobCategory.MISC)
            .sized(0.6F, 1.8F).eyeHeight(1.62F)
            .build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("minecraft", "player")));

    static {
        // Only max health 20 is registered here, while Minecraft's player also has movement speed,
        // attack damage and more.
        DefaultAttributes.put(TYPE, AttributeSupplier.builder().add(Attributes.MAX_HEALTH, 20.0).build());
    }

    public Player(Level level) {
        super(TYPE, level);
    }
}
