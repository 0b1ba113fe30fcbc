/*
 * Adds extra structure processors to the placement settings a single pool element builds. It runs
 * after getSettings returns and adds whatever CampArchaeology.activeProcessors reports to the
 * returned settings object. This lets processors reach a template only while the camp start hook
 * holds CampArchaeology entered.
 */
package com.weldatia.mixin;

import com.weldatia.archaeology.CampArchaeology;

import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SinglePoolElement.class)
public abstract class DappledCampPoolElementMixin {
	@Inject(method = "getSettings", at = @At("RETURN"))
	private void weldatia$append(
			Rotation rotation,
			BoundingBox bounds,
			LiquidSettings liquids,
			boolean keepJigsaws,
			CallbackInfoReturnable<StructurePlaceSettings> result
	) {
		var processors = CampArchaeology.activeProcessors();

		// A null result leaves the settings exactly as vanilla built them.
		if (processors != null) {
			processors.forEach(result.getReturnValue()::addProcessor);
		}
	}
}
