/*
 * Starts the mod as on NeoForge and checks that biome modification leaves the dappled forest's
 * attributes untouched. It then tests the attribute lookup on a hand-built Biome. getAttributes()
 * keeps returning the original map while the modified info is equal to it, and switches to the
 * modified map only once the contents differ.
 */
package com.weldatia.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Map;

import com.weldatia.StartChecks;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.world.attribute.EnvironmentAttributeMap;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class NeoForgeStartTest {
    @Test
    void neoForgeStartRegistersTheModAndModifiesTheForest() {
        RegistryAccess access = Launcher.start("neoforge", false);
        StartChecks.check(access);
        // J26: the modifiers changed no attributes, so the biome keeps its own.
        Biome forest = StartChecks.dappledForest(access).value();
        // Equal original and modified infos mean nothing changed, so getAttributes() must return
        // the very same original map instance.
        assertEquals(forest.modifiableBiomeInfo().getOriginalBiomeInfo(), forest.modifiableBiomeInfo().getModifiedBiomeInfo());
        assertSame(forest.modifiableBiomeInfo().getOriginalBiomeInfo().attributes(), forest.getAttributes());
    }

    @Test
    void biomeAttributesFollowTheModifiedInfoOnlyWhenItDiffers() {
        EnvironmentAttributeMap own = new EnvironmentAttributeMap(Map.of(Identifier.parse("minecraft:sky_color"), 1));
        Biome biome = new Biome(Biome.Precipitation.RAIN, own);
        ModifiableBiomeInfo info = biome.modifiableBiomeInfo();
        assertSame(own, biome.getAttributes());
        EnvironmentAttributeMap equal = new EnvironmentAttributeMap(Map.of(Identifier.parse("minecraft:sky_color"), 1));
        info.setModifiedBiomeInfo(new ModifiableBiomeInfo.BiomeInfo(equal));
        // A modified map with equal contents, even as a different object, still leaves the
        // original instance in use.
        assertSame(own, biome.getAttributes());
        EnvironmentAttributeMap changed = new EnvironmentAttributeMap(Map.of(Identifier.parse("minecraft:sky_color"), 2));
        info.setModifiedBiomeInfo(new ModifiableBiomeInfo.BiomeInfo(changed));
        // Only a different sky_color value (2 against 1) switches getAttributes() to the modified
        // map.
        assertSame(changed, biome.getAttributes());
    }
}
