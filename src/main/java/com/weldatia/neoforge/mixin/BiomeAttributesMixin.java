/*
 * Intercepts Biome.getAttributes before its body runs and, when NeoForge has built modified biome
 * info whose environment attributes differ from the original's, returns the modified attributes
 * and cancels the method. Otherwise the normal lookup runs unchanged.
 */
package com.weldatia.neoforge.mixin;

import net.minecraft.world.attribute.EnvironmentAttributeMap;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Biome.class)
public abstract class BiomeAttributesMixin {
    @Inject(method = "getAttributes", at = @At("HEAD"), cancellable = true)
    private void weldatia$modifiedAttributes(CallbackInfoReturnable<EnvironmentAttributeMap> cir) {
        ModifiableBiomeInfo modified = ((Biome) (Object) this).modifiableBiomeInfo();
        // The modified info is null until biome modifiers have run, so the null check comes first.
        // When modifiers produced equal attributes, the vanilla path is kept.
        if (modified.getModifiedBiomeInfo() != null && !modified.getOriginalBiomeInfo().attributes().equals(modified.getModifiedBiomeInfo().attributes())) {
            cir.setReturnValue(modified.getModifiedBiomeInfo().attributes());
        }
    }
}
