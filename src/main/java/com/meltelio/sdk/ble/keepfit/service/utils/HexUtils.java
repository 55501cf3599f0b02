/*
 * Static conversions between integers, bytes, hex text, binary text and MD5 hex digests. The
 * methods share no state: intToHexString builds its digits through hexDigit and stringToHexString
 * goes through byteToHexString. For the int and byte pairs, intToBytes and intToBytesLittleEndian
 * both put the low byte first, and bytesToInt reads that same order back.
 */
package com.meltelio.sdk.ble.keepfit.service.utils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HexUtils {

    /**
     * Emits the eight bits most significant first, e.g. 5 gives 00000101 and -1 gives 11111111.
     */
    public static String byteToBinaryString(byte b) {
        StringBuilder sb = new StringBuilder();
        sb.append((int) ((b >> 7) & 0x1))
                .append((int) ((b >> 6) & 0x1))
                .append((int) ((b >> 5) & 0x1))
                .append((int) ((b >> 4) & 0x1))
                .append((int) ((b >> 3) & 0x1))
                .append((int) ((b >> 2) & 0x1))
                .append((int) ((b >> 1) & 0x1))
                .append((int) ((b >> 0) & 0x1));
        return sb.toString();
    }

    // 返回十进制 对应的 十六进制 字符串
    public static String intToHexString(int decimal) {
        StringBuilder hex = new StringBuilder();
        // Recurses on decimal/16 and appends decimal%16, so 255 becomes intToHexString(15) = F
        // followed by F, giving FF; values 0 to 15 end the recursion with one digit.
        if (decimal / 16 == 0) {
            hex.append(hexDigit(decimal));
            return hex.toString();
        }
        hex.append(intToHexString(decimal / 16));
        hex.append(hexDigit(decimal % 16));
        return hex.toString();
    }

    //int to byte array (4 bytes)
    public static byte[] intToBytes(int n)
    {
        byte[] b = new byte[4];
        // Low byte goes to index 0, so 0x12345678 gives {0x78, 0x56, 0x34, 0x12}, the same layout
        // intToBytesLittleEndian produces.
        b[0] = (byte) (n & 0xff);
        b[1] = (byte) (n >> 8 & 0xff);
        b[2] = (byte) (n >> 16 & 0xff);
        b[3] = (byte) (n >>>24);
        return b;
    }

    //int to byte array (4 bytes, little endian)
    public static byte[] intToBytesLittleEndian(int n) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(n);
        return buffer.array();
    }

    //byte array(4 bytes) to int
    public static int bytesToInt(byte[] b)
    {
        // Masks each byte back to unsigned before placing it: byte 2 is shifted to the top and
        // then down eight bits unsigned to land in bits 16-23, so {0x78, 0x56, 0x34, 0x12} becomes
        // 0x12345678; b needs at least four elements.
        int i = (b[0] & 0xff) |
                ((b[1] << 8) & 0xff00) | // | 表示安位或
                ((b[2] << 24) >>> 8) |
                (b[3] << 24);
        return i;
    }

    public static int hexStringToInt(String hex) {
        // The added 0x prefix is removed again by the regex, so parseInt sees the trimmed input;
        // non-hex text or a value above 7FFFFFFF throws and is reported as 0.
        String hexStr = "0x" + hex.trim();
        try {
            return Integer.parseInt(hexStr.replaceAll("^0[x|X]", ""), 16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String longToHexString(long n) {
        String s = Long.toHexString(n);
        return s;
    }

    public static String stringToHexString(String s) { // 字符串转化成为16进制字符串
        StringBuilder str = new StringBuilder();
        // 十六进制
        byte[] b = s.getBytes();
        // Uses the platform default charset and joins two uppercase digits per byte with no
        // separators.
        for (int i = 0; i < b.length; i++) {
            str.append(byteToHexString(b[i]));
        }
        return str.toString();
    }

    public static byte[] reverseBytes(byte[] srcByteArray, int byteCount) {
        byte[] dstByteArray = new byte[byteCount];
        // Returns a new array holding the first byteCount source bytes in reverse, e.g. {1,2,3,4}
        // with 2 gives {2,1}; byteCount must not exceed the source length.
        for (int i = 0; i < byteCount; i++) {
            dstByteArray[i] = srcByteArray[byteCount - i - 1];
        }
        return dstByteArray;
    }

    /**
     * bytesToHexString
     */
    public static String bytesToHexString(byte[] bytes) {
        String str = "";
        if (bytes == null) {
            return "";
        }
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            // Each byte becomes two uppercase digits and a space, trailing space included, so
            // {0x0A, 0xFF} gives "0A FF "; null gives an empty string.
            str += hex.toUpperCase() + " ";
        }
        return str;
    }

    /**
     * hexStringToBytes
     */
    public static byte[] hexStringToBytes(String hexstring) {
        String newHexString;
        byte[] bytes;
        // An odd-length string is padded with a leading 0 so it splits into whole pairs, e.g.
        // "ABC" is read as 0A BC.
        if (hexstring.length() % 2 == 1) {
            newHexString = "0" + hexstring;
            bytes = new byte[(newHexString.length() + 1) / 2];
        } else {
            newHexString = hexstring;
            bytes = new byte[newHexString.length() / 2];
        }
        int j = 0;
        for (int i = 0; i < bytes.length; i++) {
            byte high = hexStringToByte(newHexString.substring(j, j + 2));
            bytes[i] = high;
            j += 2;
        }
        return bytes;
    }

    public static byte hexStringToByte(String hex) {
        return (byte) (Integer.parseInt(hex, 16));
    }

    public static String byteToHexString(byte b) {
        String strRet = "";
        String str = Integer.toHexString(b & 0xFF);
        if (str.length() == 1) {
            str = '0' + str;
        }
        strRet += str.toUpperCase();
        return strRet;
    }

    //16进制字符串  转 bytes 会乱码
    public static String hexStringToText(String hexString) {
        // 找出ASCII码对应的十进制数值
        String tmp = "0123456789ABCDEF";

        // A trailing unpaired character is ignored; each pair is looked up in the uppercase digit
        // table, and the bytes are decoded with the platform default charset.
        int mid = hexString.length() / 2;

        char[] hexs = hexString.toCharArray();
        // 字节数组
        byte[] bytes = new byte[mid];
        for (int i = 0; i < mid; i++) {
            bytes[i] = (byte) ((tmp.indexOf(hexs[2 * i]) * 16 + tmp.indexOf(hexs[2 * i + 1])) & 0xff);
        }
        return new String(bytes);
    }

    private static String hexDigit(int decimal) {
        switch (decimal) {
            case 10:
                return "A";
            case 11:
                return "B";
            case 12:
                return "C";
            case 13:
                return "D";
            case 14:
                return "E";
            case 15:
                return "F";
            default:
                return "" + decimal;
        }
    }

    public static String md5(String string) {
        String hashed = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] digest = messageDigest.digest(string.getBytes("UTF-8"));
            // Each digest byte is written as two lowercase digits, so the result is 32 characters;
            // null is returned if MD5 or UTF-8 is unavailable.
            int bufferLength = digest.length * 2;
            StringBuilder builder = new StringBuilder(bufferLength);
            for (byte b : digest) {
                int value = b & 0xFF;
                if (value < 16) {
                    builder.append("0");
                }
                builder.append(Integer.toHexString(value));
            }
            hashed = builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return hashed;
    }

    public static byte binaryStringToByte(String sb) {
        if (sb == null) {
            return 0;
        }
        int length = sb.length();
        if(length!=4 && length != 8){
            return 0;
        }
        int n = Integer.parseInt(sb, 2);
        // Only 4- or 8-character strings get here; an 8-bit string with a leading 1 is moved into
        // the negative byte range, e.g. 11111111 parses to 255 and becomes -1, while 4-bit strings
        // give 0 to 15.
        return (byte) (length == 8 ? (sb.charAt(0)=='0' ? n : n-256) : n );
    }
}
