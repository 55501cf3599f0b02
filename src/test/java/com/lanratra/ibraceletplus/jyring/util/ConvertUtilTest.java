package com.lanratra.ibraceletplus.jyring.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConvertUtilTest {

    @Test
    public void distanceAndCaloriesOfAWalk() {
        // 170 cm strides 76.5 cm; the FUNCTION_NEW_DISTANCE stride of 171 cm is 76 whole cm.
        assertEquals(7650f, ConvertUtil.getDistance(10000, 170), 0.01f);
        assertEquals(7600f, ConvertUtil.getDistance2(10000, 171), 0.01f);
        // 60 kg × 7.65 km × 0.78
        assertEquals(358.02f, ConvertUtil.getCalorie(7650, 60), 0.01f);
    }

    @Test
    public void sportRecordCaloriesShowAsKcal() {
        // The sync stores a sport record's calories as getCalorie(1000f * metres, weight); the
        // home page shows them through formatCalor.
        float metres = ConvertUtil.getDistance(1000, 170);
        int stored = (int) ConvertUtil.getCalorie(1000f * metres, 60);
        assertEquals(String.format("%.1f", 35.8f), ConvertUtil.formatCalor(stored));
    }
}
