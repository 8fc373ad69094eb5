package com.norvanor.bethune.utils;

import com.norvanor.bethune.common.constant.BabyHealthyStatus;
import com.norvanor.bethune.common.constant.CollectedDataType;

/**
 * 宝宝生长发育评估. Compares a baby's weight, length or head circumference with the WHO child
 * growth standards (0 to 36 months): the median and the -2SD/+2SD lines at the ages in MONTHS,
 * linear in between. Sex 0 is a boy, any other value a girl. Stored records hold grams (weight)
 * and millimetres (length, head); the ranges returned are in kg and cm.
 */
public class BabyUtils {

    private static final int[] MONTHS = {0, 1, 2, 3, 4, 5, 6, 9, 12, 18, 24, 30, 36};

    /**
     * [type][sex][line][age]: type WEIGHT, HEIGHT, HEAD_CIRCUMFERENCE; sex boy, girl; line -2SD,
     * median, +2SD.
     */
    private static final float[][][][] STANDARDS = {
            { // weight, kg
                    {
                            {2.5f, 3.4f, 4.3f, 5.0f, 5.6f, 6.0f, 6.4f, 7.1f, 7.7f, 8.8f, 9.7f, 10.5f, 11.3f},
                            {3.3f, 4.5f, 5.6f, 6.4f, 7.0f, 7.5f, 7.9f, 8.9f, 9.6f, 10.9f, 12.2f, 13.3f, 14.3f},
                            {4.4f, 5.8f, 7.1f, 8.0f, 8.7f, 9.3f, 9.8f, 11.0f, 12.0f, 13.7f, 15.3f, 16.9f, 18.3f}
                    },
                    {
                            {2.4f, 3.2f, 3.9f, 4.5f, 5.0f, 5.4f, 5.7f, 6.6f, 7.0f, 8.1f, 9.0f, 10.0f, 10.8f},
                            {3.2f, 4.2f, 5.1f, 5.8f, 6.4f, 6.9f, 7.3f, 8.2f, 8.9f, 10.2f, 11.5f, 12.7f, 13.9f},
                            {4.2f, 5.5f, 6.6f, 7.5f, 8.2f, 8.8f, 9.3f, 10.5f, 11.5f, 13.2f, 14.8f, 16.5f, 18.1f}
                    }
            },
            { // length / height, cm
                    {
                            {46.1f, 50.8f, 54.4f, 57.3f, 59.7f, 61.7f, 63.3f, 67.5f, 71.0f, 76.9f, 81.7f, 85.1f, 88.7f},
                            {49.9f, 54.7f, 58.4f, 61.4f, 63.9f, 65.9f, 67.6f, 72.0f, 75.7f, 82.3f, 87.8f, 91.9f, 96.1f},
                            {53.7f, 58.6f, 62.4f, 65.5f, 68.0f, 70.1f, 71.9f, 76.5f, 80.5f, 87.7f, 93.9f, 98.7f, 103.5f}
                    },
                    {
                            {45.4f, 49.8f, 53.0f, 55.6f, 57.8f, 59.6f, 61.2f, 65.3f, 68.9f, 74.9f, 80.0f, 83.6f, 87.4f},
                            {49.1f, 53.7f, 57.1f, 59.8f, 62.1f, 64.0f, 65.7f, 70.1f, 74.0f, 80.7f, 86.4f, 90.7f, 95.1f},
                            {52.9f, 57.6f, 61.1f, 64.0f, 66.4f, 68.5f, 70.3f, 75.0f, 79.2f, 86.5f, 92.9f, 97.7f, 102.7f}
                    }
            },
            { // head circumference, cm
                    {
                            {32.1f, 34.9f, 36.8f, 38.1f, 39.2f, 40.1f, 40.9f, 42.5f, 43.5f, 44.9f, 45.8f, 46.5f, 47.0f},
                            {34.5f, 37.3f, 39.1f, 40.5f, 41.6f, 42.6f, 43.3f, 44.9f, 46.1f, 47.4f, 48.3f, 48.9f, 49.5f},
                            {36.9f, 39.6f, 41.5f, 42.9f, 44.0f, 45.0f, 45.8f, 47.4f, 48.6f, 50.0f, 50.9f, 51.4f, 52.0f}
                    },
                    {
                            {31.5f, 34.2f, 35.8f, 37.1f, 38.1f, 38.9f, 39.6f, 41.2f, 42.3f, 43.6f, 44.6f, 45.3f, 45.9f},
                            {33.9f, 36.5f, 38.3f, 39.5f, 40.6f, 41.5f, 42.2f, 43.8f, 44.9f, 46.2f, 47.2f, 47.9f, 48.5f},
                            {36.2f, 38.9f, 40.7f, 42.0f, 43.1f, 44.0f, 44.8f, 46.3f, 47.5f, 48.9f, 49.9f, 50.6f, 51.2f}
                    }
            }
    };

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * The record's value against the standard at the baby's age on the record date. The SD is
     * half the distance from the median to the -2SD (below) or +2SD (above) line: within 1 SD is
     * NORMAL, then NORMALLY_LOW/HIGH up to 2, LOW/HIGH up to 3, EXTREMELY_LOW/HIGH beyond.
     * UNKNOWN for another data type or an age outside 0 to 36 months.
     */
    public static BabyHealthyStatus getHealthyStatus(long recordMillis, long birthMillis, int value,
                                                     CollectedDataType type, int sex) {
        float[] lines = linesAt(type, sex, ageInMonths(recordMillis, birthMillis));
        if (lines == null) {
            return BabyHealthyStatus.UNKNOWN;
        }
        float measured = type == CollectedDataType.WEIGHT ? value / 1000f : value / 10f;
        float median = lines[1];
        float sd = measured < median ? (median - lines[0]) / 2 : (lines[2] - median) / 2;
        float z = (measured - median) / sd;
        if (z < -3) {
            return BabyHealthyStatus.EXTREMELY_LOW;
        } else if (z < -2) {
            return BabyHealthyStatus.LOW;
        } else if (z < -1) {
            return BabyHealthyStatus.NORMALLY_LOW;
        } else if (z <= 1) {
            return BabyHealthyStatus.NORMAL;
        } else if (z <= 2) {
            return BabyHealthyStatus.NORMALLY_HIGH;
        } else if (z <= 3) {
            return BabyHealthyStatus.HIGH;
        }
        return BabyHealthyStatus.EXTREMELY_HIGH;
    }

    /**
     * The normal range {-2SD, +2SD} (kg or cm) at a whole month of age; {0, 0} outside 0 to 36
     * months.
     */
    public static float[] getStandardRange(int month, CollectedDataType type, int sex) {
        return getStandardRange(month, 0, type, sex);
    }

    /**
     * The normal range {-2SD, +2SD} (kg or cm) at months and days of age (a month counted as 30
     * days); {0, 0} outside 0 to 36 months.
     */
    public static float[] getStandardRange(int months, int days, CollectedDataType type, int sex) {
        float[] lines = linesAt(type, sex, months + days / 30f);
        return lines == null ? new float[]{0, 0} : new float[]{lines[0], lines[2]};
    }

    /**
     * The bounds of a baby's growth chart at months and days of age; sex is the person value the
     * chart hands over for a baby.
     */
    public static float[] getGrowthBounds(int months, int days, CollectedDataType type, int sex) {
        return getStandardRange(months, days, type, sex);
    }

    private static float ageInMonths(long recordMillis, long birthMillis) {
        return (recordMillis - birthMillis) / (float) DAY_MILLIS / 30.4375f;
    }

    /**
     * {-2SD, median, +2SD} at the age, or null for an unknown type or an age outside the table.
     */
    private static float[] linesAt(CollectedDataType type, int sex, float ageMonths) {
        int typeIndex;
        if (type == CollectedDataType.WEIGHT) {
            typeIndex = 0;
        } else if (type == CollectedDataType.HEIGHT) {
            typeIndex = 1;
        } else if (type == CollectedDataType.HEAD_CIRCUMFERENCE) {
            typeIndex = 2;
        } else {
            return null;
        }
        if (ageMonths < 0 || ageMonths > MONTHS[MONTHS.length - 1]) {
            return null;
        }
        float[][] table = STANDARDS[typeIndex][sex == 0 ? 0 : 1];
        int i = 0;
        while (i < MONTHS.length - 2 && ageMonths > MONTHS[i + 1]) {
            i++;
        }
        float fraction = (ageMonths - MONTHS[i]) / (MONTHS[i + 1] - MONTHS[i]);
        float[] lines = new float[3];
        for (int line = 0; line < 3; line++) {
            lines[line] = table[line][i] + (table[line][i + 1] - table[line][i]) * fraction;
        }
        return lines;
    }
}
