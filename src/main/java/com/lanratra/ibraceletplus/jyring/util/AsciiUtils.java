/*
 * Turns raw bytes into a short printable label: only the first 18 bytes are examined, blank
 * padding gives null, and non-printable bytes are dropped rather than replaced.
 */
package com.lanratra.ibraceletplus.jyring.util;

import java.nio.charset.StandardCharsets;

public class AsciiUtils {
    /**
     * 尝试以ASCII方式解析字节数组的前18个字节，遇到全为00或全为FF则返回null，否则仅返回可见ASCII字符。
     *
     * @param bytes 输入字节数组
     * @return 可见ASCII字符串；若前18个字节全为0或FF，则返回null
     */
    public static String decodeFirst18Ascii(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }

        // Bytes past index 17 are ignored, and shorter input is used whole; for example, 5 input
        // bytes give a 5-byte window.
        int len = Math.min(18, bytes.length);
        byte[] first18 = new byte[len];
        System.arraycopy(bytes, 0, first18, 0, len);

        boolean allZero = true;
        boolean allFF = true;
        for (int i = 0; i < len; i++) {
            byte b = first18[i];
            if (b != 0x00) {
                allZero = false;
            }
            if (b != (byte) 0xFF) {
                allFF = false;
            }
            // Stop as soon as both flags are false: a mixed window such as 00 FF is not padding
            // and ends the scan here.
            if (!allZero && !allFF) {
                break;
            }
        }

        if (allZero || allFF) {
            return null;
        }

        // 以ASCII 1:1映射解码，仅保留可打印ASCII范围 0x20-0x7E
        String raw = new String(first18, StandardCharsets.US_ASCII);
        StringBuilder sb = new StringBuilder();
        for (char c : raw.toCharArray()) {
            if (c >= 0x20 && c <= 0x7E) {
                sb.append(c);
            }
        }

        // Null is also returned when every byte was filtered out; for example, a window holding
        // only 01 02 leaves nothing printable.
        return sb.length() > 0 ? sb.toString() : null;
    }
}
