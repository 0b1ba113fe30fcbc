// Plain stand-in for Minecraft's FlowerPotBlock: a pot holding one plant (air for the empty pot).
package net.minecraft.world.level.block;

import java.util.function.Supplier;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class FlowerPotBlock extends Block {
	private final Supplier<? extends Block> potted;

	/** The vanilla (and Fabric) constructor. */
	public FlowerPotBlock(Block potted, BlockBehaviour.Properties properties) {
		this(null, () -> potted, properties);
	}

	/** NeoForge's constructor: the empty pot and the plant come as suppliers, resolved when asked. */
	public FlowerPotBlock(Supplier<FlowerPotBlock> emptyPot, Supplier<? extends Block> potted, BlockBehaviour.Properties properties) {
		super(properties);
		this.potted = potted;
	}

	public Block getPotted() {
		return potted.get();
	}
}
