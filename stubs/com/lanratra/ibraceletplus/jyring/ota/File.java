// Stand-in for the firmware-transfer (SUOTA) library's image file: reads the image the app
// downloaded, appends the SUOTA CRC (XOR of all image bytes) and splits image and CRC into blocks of
// the size the caller sets, each block sent as chunks of at most 20 bytes (one GATT write each).
package com.lanratra.ibraceletplus.jyring.ota;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class File {
    static final int CHUNK_SIZE = 20;

    /** The image followed by its CRC byte: what goes to the bracelet. */
    private final byte[] bytes;
    private int fileBlockSize;

    private File(byte[] image) {
        bytes = Arrays.copyOf(image, image.length + 1);
        bytes[image.length] = crc(image);
    }

    public static File getByFileName(String filename) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(filename);
        try {
            byte[] buffer = new byte[10240];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        if (out.size() == 0) {
            throw new IOException("empty image file: " + filename);
        }
        return new File(out.toByteArray());
    }

    static byte crc(byte[] data) {
        byte crc = 0;
        for (byte b : data) {
            crc ^= b;
        }
        return crc;
    }

    void setFileBlockSize(int fileBlockSize) {
        this.fileBlockSize = fileBlockSize;
    }

    /** Bytes to send: the image and its CRC byte. */
    int size() {
        return bytes.length;
    }

    int getNumberOfBlocks() {
        return (bytes.length + fileBlockSize - 1) / fileBlockSize;
    }

    /** Size of block index (the last one may be shorter). */
    int getBlockSize(int index) {
        return Math.min(fileBlockSize, bytes.length - index * fileBlockSize);
    }

    /** Block index as the chunks it is written in. */
    byte[][] getBlock(int index) {
        int start = index * fileBlockSize;
        int end = start + getBlockSize(index);
        byte[][] chunks = new byte[(end - start + CHUNK_SIZE - 1) / CHUNK_SIZE][];
        for (int i = 0; i < chunks.length; i++) {
            int from = start + i * CHUNK_SIZE;
            chunks[i] = Arrays.copyOfRange(bytes, from, Math.min(from + CHUNK_SIZE, end));
        }
        return chunks;
    }
}
