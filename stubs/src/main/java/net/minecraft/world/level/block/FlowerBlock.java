// Plain stand-in for Minecraft's FlowerBlock: a plant with the effect its suspicious stew gives.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.component.SuspiciousStewEffects;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class FlowerBlock extends Block {
	private final SuspiciousStewEffects stewEffects;

	/** The stew effect lasts the given seconds, 20 ticks each. */
	public FlowerBlock(Holder<MobEffect> effect, float seconds, BlockBehaviour.Properties properties) {
		super(properties);
		this.stewEffects = new SuspiciousStewEffects(List.of(
				new SuspiciousStewEffects.Entry(effect, (int) Math.floor(seconds * 20.0F))));
	}

	public SuspiciousStewEffects getSuspiciousEffects() {
		return stewEffects;
	}
}
