/*
 * Converts ECG analysis output into localized text: a flag string becomes a list of heart
 * findings, and a four-digit score selects suggestion strings. The public arrays map index
 * positions to the string resources for HRV and heart labels and their hints.
 */
package com.lanratra.ibraceletplus.jyring.util;

import android.content.Context;

import com.lanratra.ibraceletplus.jyring.CommonAttributes;
import com.lanratra.ibraceletplus.jyring.R;

public class EcgUtil {
    private static int[] iaEcgHeart = {R.string.ecg_heart_0,
            R.string.ecg_heart_1,
            R.string.ecg_heart_2,
            R.string.ecg_heart_3,
            R.string.ecg_heart_4,
            R.string.ecg_heart_5};
    private static int[] iaSuggestP = {R.string.ecg_suggest_P1, R.string.ecg_suggest_P2, R.string.ecg_suggest_P3};
    private static int[] iaSuggestF = {R.string.ecg_suggest_F1, R.string.ecg_suggest_F2, R.string.ecg_suggest_F3};
    private static int[] iaSuggestL = {R.string.ecg_suggest_L1, R.string.ecg_suggest_L2, R.string.ecg_suggest_L3};

    public static String getEcgScore(Context context, String ss) {
        String result = "";

        // Flag position i selects iaEcgHeart[i]. For example, the fields 0,1,0,0,0,1 (separated by
        // ECG_SPLIT) give the texts for entries 1 and 5, each followed by a space.
        String[] splits = ss.split(CommonAttributes.ECG_SPLIT);
        for (int i = 0; i < splits.length; i++) {
            if (splits[i].equals("1")) {
                result = result + context.getString(iaEcgHeart[i]) + " ";
            }
        }

        // When no flag is set, the normal-heart text is returned instead of an empty string.
        if (result.isEmpty()) {
            result = context.getString(R.string.ecg_heart_normal);
        }

        return result;
    }

    public static int[] iaHrv = {R.string.ecg_hrv_0,
            R.string.ecg_hrv_1,
            R.string.ecg_hrv_2,
            R.string.ecg_hrv_3,
            R.string.ecg_hrv_4,
            R.string.ecg_hrv_5,
    };

    public static int[] iaHrvHint = {R.string.ecg_hrv_0_hint,
            R.string.ecg_hrv_1_hint,
            R.string.ecg_hrv_2_hint,
            R.string.ecg_hrv_3_hint,
            R.string.ecg_hrv_4_hint,
            R.string.ecg_hrv_5_hint
    };

    public static int[] iaHeart = {R.string.ecg_heart_0,
            R.string.ecg_heart_1,
            R.string.ecg_heart_2,
            R.string.ecg_heart_3,
            R.string.ecg_heart_4,
            R.string.ecg_heart_5,
    };

    public static int[] iaHeartHint = {R.string.ecg_heart_0_hint,
            R.string.ecg_heart_1_hint,
            R.string.ecg_heart_2_hint,
            R.string.ecg_heart_3_hint,
            R.string.ecg_heart_4_hint,
            R.string.ecg_heart_5_hint
    };

    public static String getSuggest(Context context, String score) {
        String result = "";
        // Only a four-character score is used. The first character is skipped, and characters 2 to
        // 4 must be digits 1 to 3, selecting the P, F and L suggestions. For example, score 0213
        // gives P2, F1 and L3, each indented and separated by blank lines. Any other length gives
        // an empty string.
        if (score.length() == 4) {
            int p = Integer.parseInt(String.valueOf(score.charAt(1)));
            result += "    " + context.getString(iaSuggestP[p - 1]) + "\n\n";

            int f = Integer.parseInt(String.valueOf(score.charAt(2)));
            result += "    " + context.getString(iaSuggestF[f - 1]) + "\n\n";

            int l = Integer.parseInt(String.valueOf(score.charAt(3)));
            result += "    " + context.getString(iaSuggestL[l - 1]) + "\n";
        }
        return result;
    }
}
