/*
 * Checks the tint palette at fixed sample values, then sweeps x and z from -2000 to 2000 in steps
 * of 7. At each sampled point color(x, z) must equal palette(field(x, z)). Across the sweep the
 * field must stay within [0, 1) and span more than 0.5.
 */
package com.weldatia.color;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DappledGrassTintTest {
    @Test
    void paletteBandsAndFieldRange() {
        assertEquals(DappledGrassTint.ORANGE, DappledGrassTint.palette(0.1));
        assertEquals(DappledGrassTint.ORANGE, DappledGrassTint.palette(0.26));
        // 0.325 lies between the ORANGE sample at 0.26 and the AMBER sample at 0.39, and it is
        // pinned to a literal colour value rather than to a named constant.
        assertEquals(0xD97A2F, DappledGrassTint.palette(0.325));
        assertEquals(DappledGrassTint.AMBER, DappledGrassTint.palette(0.39));
        assertEquals(DappledGrassTint.OCHRE, DappledGrassTint.palette(0.49));
        assertEquals(DappledGrassTint.RUST, DappledGrassTint.palette(0.61));
        assertEquals(DappledGrassTint.OLIVE, DappledGrassTint.palette(0.72));
        assertEquals(DappledGrassTint.GREEN, DappledGrassTint.palette(0.9));
        assertEquals(DappledGrassTint.GREEN, DappledGrassTint.palette(0.99));
        // min starts at 1 and max at 0, so the first sample replaces both. The final max - min >
        // 0.5 check then requires the field to actually vary across the grid.
        double min = 1, max = 0;
        for (int x = -2000; x <= 2000; x += 7) {
            for (int z = -2000; z <= 2000; z += 7) {
                double v = DappledGrassTint.field(x, z);
                min = Math.min(min, v);
                max = Math.max(max, v);
                assertEquals(DappledGrassTint.palette(v), DappledGrassTint.color(x, z));
            }
        }
        assertTrue(min >= 0 && max < 1 && max - min > 0.5, min + ".." + max);
    }
}
