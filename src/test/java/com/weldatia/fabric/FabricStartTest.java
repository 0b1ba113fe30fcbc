/*
 * Starts the mod as on Fabric and runs the shared start checks on the returned registry access. It
 * then requires the hollow poplar block to be in Fabric's default flammable registry with entry
 * (5, 5).
 */
package com.weldatia.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldatia.StartChecks;
import com.weldatia.content.HollowPoplarContent;

import net.fabricmc.fabric.api.registry.FlammableBlockRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class FabricStartTest {
    @Test
    void fabricStartRegistersTheModAndModifiesTheForest() {
        RegistryAccess access = Launcher.start("fabric", false);
        StartChecks.check(access);
        assertEquals(new FlammableBlockRegistry.Entry(5, 5),
                FlammableBlockRegistry.getDefaultInstance().get(BuiltInRegistries.BLOCK.getValue(HollowPoplarContent.ID)));
    }
}
