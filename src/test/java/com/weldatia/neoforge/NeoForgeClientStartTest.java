/*
 * Runs the shared client start checks for the neoforge loader.
 */
package com.weldatia.neoforge;

import com.weldatia.StartChecks;

import org.junit.jupiter.api.Test;

class NeoForgeClientStartTest {
    @Test
    void clientStartRegistersRenderersAndJoinsTheAmbienceToTheTick() {
        StartChecks.checkClient("neoforge");
    }
}
