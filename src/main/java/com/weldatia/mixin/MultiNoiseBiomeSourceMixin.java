/*
 * Replaces both biome resolvers that MultiNoiseBiomeSource creates, the general one and the
 * per-chunk one, with the result of DappledRegionBiomeResolver.wrap. That result is built from the
 * source, its climate sampler and the vanilla resolver. The rebalance flag is read from
 * WeldaTiaConfig.DEFAULTS on each call.
 */
package com.weldatia.mixin;

import com.weldatia.config.WeldaTiaConfig;
import com.weldatia.worldgen.biome.DappledRegionBiomeResolver;

import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MultiNoiseBiomeSource.class)
abstract class MultiNoiseBiomeSourceMixin {
	@Inject(method = "createResolver", at = @At("RETURN"), cancellable = true)
	private void weldatia$wrapResolver(
			Climate.Sampler sampler,
			CallbackInfoReturnable<BiomeResolver> cir
	) {
		cir.setReturnValue(DappledRegionBiomeResolver.wrap(
				(MultiNoiseBiomeSource) (Object) this,
				sampler,
				cir.getReturnValue(),
				WeldaTiaConfig.DEFAULTS.rebalanceBiomePlacement()
		));
	}

	/**
	 * The chunk bounds are not passed on, so the per-chunk resolver is wrapped with the same
	 * arguments as the general one.
	 */
	@Inject(method = "createResolverForChunk", at = @At("RETURN"), cancellable = true)
	private void weldatia$wrapChunkResolver(
			Climate.Sampler sampler,
			int minX,
			int minY,
			int minZ,
			int sizeX,
			int sizeY,
			int sizeZ,
			CallbackInfoReturnable<BiomeResolver> cir
	) {
		cir.setReturnValue(DappledRegionBiomeResolver.wrap(
				(MultiNoiseBiomeSource) (Object) this,
				sampler,
				cir.getReturnValue(),
				WeldaTiaConfig.DEFAULTS.rebalanceBiomePlacement()
		));
	}
}
