// Plain stand-in for Minecraft's FlowerPotBlock: a pot holding one plant (air for the empty pot).
// The empty pot pairs each plant's id with its potted block, as NeoForge keeps it.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class FlowerPotBlock extends Block {
	private final Supplier<FlowerPotBlock> emptyPot;
	private final Supplier<? extends Block> potted;
	private final Map<Identifier, Supplier<? extends Block>> fullPots = new HashMap<>();

	/** The vanilla (and Fabric) constructor: the empty pot takes the plant itself. */
	public FlowerPotBlock(Block potted, BlockBehaviour.Properties properties) {
		this(() -> (FlowerPotBlock) Blocks.FLOWER_POT, () -> potted, properties);
		if (potted != Blocks.AIR) {
			emptyPot.get().addPlant(BuiltInRegistries.BLOCK.getKey(potted), () -> this);
		}
	}

	/** NeoForge's constructor: the empty pot and the plant come as suppliers; the mod pairs them with addPlant. */
	public FlowerPotBlock(Supplier<FlowerPotBlock> emptyPot, Supplier<? extends Block> potted, BlockBehaviour.Properties properties) {
		super(properties);
		this.emptyPot = emptyPot;
		this.potted = potted;
	}

	public Block getPotted() {
		return potted.get();
	}

	/** On the empty pot: the plant with this id goes into the full pot given. */
	public void addPlant(Identifier plant, Supplier<? extends Block> fullPot) {
		fullPots.put(plant, fullPot);
	}

	/** A player's right-click on this pot with the item held: a paired plant fills the empty pot, anything else leaves it. */
	public void useItemOn(ItemStack stack, Level level, BlockPos pos) {
		Block plant = stack.getItem() instanceof BlockItem item ? item.getBlock() : Blocks.AIR;
		Supplier<? extends Block> full = fullPots.get(BuiltInRegistries.BLOCK.getKey(plant));
		if (full != null) {
			level.setBlock(pos, full.get().defaultBlockState(), Block.UPDATE_CLIENTS);
		}
	}
}
