package com.weldatia.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import com.weldatia.client.ClientWorld;
import com.weldatia.entity.OwlContent;
import com.weldatia.entity.SquirrelContent;
import com.weldatia.entity.WoodpeckerContent;

import org.junit.jupiter.api.Test;
import standin.Launcher;

class FabricClientStartTest {
    @Test
    void clientStartRegistersRenderersAndJoinsTheAmbienceToTheTick() {
        ClientWorld world = new ClientWorld("fabric");
        assertEquals(Map.of(OwlContent.type(), "OwlRenderer", SquirrelContent.type(), "SquirrelRenderer",
                WoodpeckerContent.type(), "WoodpeckerRenderer"), Launcher.renderers().entrySet().stream()
                .collect(java.util.stream.Collectors.toMap(Map.Entry::getKey, e -> e.getValue().getClass().getSimpleName())));
        int ticks = world.ticksToGust(5000);
        assertTrue(ticks > 2300 && ticks < 5000, "gust after " + ticks + " ticks");
        assertFalse(world.mc.particleEngine.particles.isEmpty());
    }
}
