package com.lanratra.ibraceletplus.jyring.util;

import com.lanratra.ibraceletplus.jyring.CommonAttributes;

/**
 * Unit conversions. Distances are metres from a step count and a height in centimetres; calories
 * are kcal from a distance in metres and a weight in kilograms.
 */
public class ConvertUtil {
    /** Stride and energy factors of the third formula set (FUNCTION_NEW_DISTANCE3). */
    private static final float HEIGHT2STRIDE3 = 0.415f;
    private static final float CALORIEQUOTE3 = 1.036f;

    /** Country codes as SysUtil.getNationName gives them, and their centre as latitude, longitude. */
    private static final String[] NATIONS = {"CN", "US", "GB", "DE", "FR", "IT", "ES", "RU", "JP", "KR", "IN", "BR", "CA", "AU"};
    private static final double[][] NATION_CENTRES = {{35.86, 104.20}, {37.09, -95.71}, {55.38, -3.44}, {51.17, 10.45},
            {46.23, 2.21}, {41.87, 12.57}, {40.46, -3.75}, {61.52, 105.32}, {36.20, 138.25}, {35.91, 127.77},
            {20.59, 78.96}, {-14.24, -51.93}, {56.13, -106.35}, {-25.27, 133.78}};

    /** Stride = height × HEIGHT2STRIDE, so 170 cm walks 0.765 m a step. */
    public static float getDistance(int steps, float height) {
        return steps * height * CommonAttributes.HEIGHT2STRIDE / 100f;
    }

    /** FUNCTION_NEW_DISTANCE: the same stride counted in whole centimetres. */
    public static float getDistance2(int steps, float height) {
        return steps * (int) (height * CommonAttributes.HEIGHT2STRIDE) / 100f;
    }

    /** FUNCTION_NEW_DISTANCE3: stride = height × 0.415. */
    public static float getDistance3(int steps, float height) {
        return steps * height * HEIGHT2STRIDE3 / 100f;
    }

    /** kcal = weight × km × CALORIEQUOTE. */
    public static float getCalorie(float distance, float weight) {
        return weight * distance / 1000f * CommonAttributes.CALORIEQUOTE;
    }

    /** FUNCTION_NEW_DISTANCE3: kcal = weight × km × 1.036. */
    public static float getCalorie3(float distance, float weight) {
        return weight * distance / 1000f * CALORIEQUOTE3;
    }

    /** Sport records keep calories in thousandths of a kcal; shown as kcal with one decimal. */
    public static String formatCalor(int calorie) {
        return String.format("%.1f", calorie / 1000f);
    }

    public static float getFahrenheit(float celsius) {
        return celsius * 9 / 5 + 32;
    }

    /** Seconds as "mm{sep}ss", or "hh{sep}mm{sep}ss" from one hour on. */
    public static String formatTime(int seconds, String sep) {
        if (seconds >= 3600) {
            return String.format("%02d%s%02d%s%02d", seconds / 3600, sep, seconds / 60 % 60, sep, seconds % 60);
        }
        return String.format("%02d%s%02d", seconds / 60, sep, seconds % 60);
    }

    public static double getNationLatitude(String nation) {
        return getNationCentre(nation, 0);
    }

    public static double getNationLongitude(String nation) {
        return getNationCentre(nation, 1);
    }

    /** 0 for a country not in the table. */
    private static double getNationCentre(String nation, int index) {
        for (int i = 0; i < NATIONS.length; i++) {
            if (NATIONS[i].equals(nation)) {
                return NATION_CENTRES[i][index];
            }
        }
        return 0;
    }
}
