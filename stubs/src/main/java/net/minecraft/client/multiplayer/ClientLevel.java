// Plain stand-in for Minecraft's ClientLevel: the in-memory level on the client side.
package net.minecraft.client.multiplayer;

import net.minecraft.core.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.status.ChunkStatus;

public class ClientLevel extends Level {
	public ClientLevel(RegistryAccess registries, Holder<Biome> biome) {
		super(registries, biome, true, ChunkStatus.FULL);
	}
}
