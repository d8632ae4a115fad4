/*
 * Checks CombinedHeight conversion. 70 inches become 177.8 cm as a double and 178 when rounded. 71
 * inches stay 71 on the imperial side and give 180.34 cm. An unknown unit string yields 0.
 */
package com.dorlebex.fitness.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CombinedHeightTest {
    @Test
    public void convertsBetweenUnitsRoundingOnlyTheConvertedSide() {
        CombinedHeight inches = new CombinedHeight(70.0, "UNIT_IMPERIAL");
        assertEquals(178, inches.getIntHeightMetric());
        assertEquals(177.8, inches.getDoubleHeightMetric(), 1e-9);

        CombinedHeight kept = new CombinedHeight(71, "UNIT_IMPERIAL");
        assertEquals(71, kept.getIntHeightImperial());
        assertEquals(180.34, kept.getDoubleHeightMetric(), 1e-9);

        CombinedHeight unknown = new CombinedHeight(180.0, "cm");
        assertEquals(0, unknown.getIntHeightMetric());
    }
}
