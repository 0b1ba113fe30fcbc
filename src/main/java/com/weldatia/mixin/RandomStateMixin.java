/*
 * Passes every climate sampler that RandomState creates through DappledSamplerOrigin.attach, along
 * with the RandomState that built it. The sampler callers receive is whatever attach returns.
 */
package com.weldatia.mixin;

import com.weldatia.worldgen.biome.DappledSamplerOrigin;

import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.densityfunction.SamplerContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(RandomState.class)
abstract class RandomStateMixin {
	@Inject(method = "createClimateSampler", at = @At("RETURN"), cancellable = true)
	private void weldatia$attachRegionRandom(
			SamplerContext context,
			CallbackInfoReturnable<Climate.Sampler> cir
	) {
		// The cast through Object is needed because the mixin class is not a RandomState at
		// compile time.
		cir.setReturnValue(DappledSamplerOrigin.attach(
				cir.getReturnValue(),
				(RandomState) (Object) this
		));
	}
}
