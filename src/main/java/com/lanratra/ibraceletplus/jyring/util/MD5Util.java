/*
 * Computes a file's MD5 as a 32-character lowercase hex string. It memory-maps the file in chunks
 * and feeds the chunks to the digest in order. It returns null if opening, mapping or hashing
 * throws. The mapped buffers and their count live in static fields, which each call replaces.
 */
package com.lanratra.ibraceletplus.jyring.util;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class MD5Util {
    private static MappedByteBuffer[] mappedByteBuffers;
    private static int bufferCount;

    public static String getFileMD5(File file) {

        StringBuffer stringBuffer = null;
        try (FileInputStream in = new FileInputStream(file)) {
            char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                    '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

            FileChannel ch = in.getChannel();
            long length = ch.size();
            // A single mapping is capped at Integer.MAX_VALUE bytes, so the file is split into
            // regions. For example, a 5 GB file needs 3 regions, the last one shorter. An empty
            // file gives zero regions and the MD5 of no data.
            bufferCount = (int) Math.ceil(length / (double) Integer.MAX_VALUE);
            mappedByteBuffers = new MappedByteBuffer[bufferCount];
            long preLength = 0;
            long regionSize = Integer.MAX_VALUE;
            // 将大文件进行分段
            for (int i = 0; i < bufferCount; i++) {
                if (length - preLength < Integer.MAX_VALUE) {
                    regionSize = length - preLength;
                }
                mappedByteBuffers[i] = ch.map(FileChannel.MapMode.READ_ONLY, preLength, regionSize);
                preLength += regionSize;
            }

            MessageDigest md = MessageDigest.getInstance("MD5");
            // Feed each mapped region into the digest in order
            for (int i = 0; i < bufferCount; i++) {
                md.update(mappedByteBuffers[i]);
            }
            byte[] b = md.digest();

            stringBuffer = new StringBuffer(2 * b.length);
            for (int i = 0, len = b.length; i < len; ++i) {
                // Each byte becomes two hex digits, high nibble first; the masks strip the sign
                // extension of Java's signed bytes.
                char c0 = hexDigits[(b[i] & 0xf0) >> 4];//取字节中高4位的数字转换
                char c1 = hexDigits[b[i] & 0xf];//取字节中低4位的进行表转换
                stringBuffer.append(c0);
                stringBuffer.append(c1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer == null ? null : stringBuffer.toString();
    }
}
