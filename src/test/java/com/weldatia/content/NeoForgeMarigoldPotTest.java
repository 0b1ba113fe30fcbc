package com.weldatia.content;

import static org.junit.jupiter.api.Assertions.assertSame;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.FlowerPotBlock;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** J6 on NeoForge: the pot built with NeoForge's supplier constructor holds the marigold. */
class NeoForgeMarigoldPotTest {
    @Test
    void pottedMarigoldHoldsTheMarigold() {
        Launcher.start("neoforge", false);
        assertSame(BuiltInRegistries.BLOCK.getValue(MarigoldContent.ID),
                ((FlowerPotBlock) BuiltInRegistries.BLOCK.getValue(MarigoldContent.POTTED_ID)).getPotted());
    }
}
