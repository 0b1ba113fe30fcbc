/*
 * Runs the shared client start checks for the fabric loader.
 */
package com.weldatia.fabric;

import com.weldatia.StartChecks;

import org.junit.jupiter.api.Test;

class FabricClientStartTest {
    @Test
    void clientStartRegistersRenderersAndJoinsTheAmbienceToTheTick() {
        StartChecks.checkClient("fabric");
    }
}
