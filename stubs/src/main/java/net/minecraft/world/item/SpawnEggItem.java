// Plain stand-in for Minecraft's SpawnEggItem.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;

public class SpawnEggItem extends Item {
	/** The entity type comes from the properties (spawnEgg). */
	public SpawnEggItem(Item.Properties properties) {
		super(properties);
	}

	public EntityType<?> getType() {
		return spawnEgg();
	}

	/** Using the egg on a block: its entity appears at the position. */
	public Entity spawn(ServerLevel level, BlockPos pos) {
		return getType().spawn(level, pos, EntitySpawnReason.SPAWN_ITEM_USE);
	}
}
