// Stand-in for the firmware-transfer (SUOTA) library's Uuid helper: the service UUIDs listed in a
// BLE advertisement (AD types 0x02-0x05: 16/32-bit, 0x06-0x07: 128-bit, little-endian).
package com.lanratra.ibraceletplus.jyring.ota;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Uuid {
    public static List<UUID> parseFromAdvertisementData(byte[] advertisedData) {
        List<UUID> uuids = new ArrayList<>();
        ByteBuffer buffer = ByteBuffer.wrap(advertisedData).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.remaining() > 2) {
            int length = buffer.get() & 0xff;
            if (length == 0) {
                break;
            }
            int type = buffer.get() & 0xff;
            int end = Math.min(buffer.position() + length - 1, buffer.limit());
            int size = type == 0x02 || type == 0x03 ? 2 : type == 0x04 || type == 0x05 ? 4 : type == 0x06 || type == 0x07 ? 16 : 0;
            while (size > 0 && buffer.position() + size <= end) {
                if (size == 16) {
                    long lsb = buffer.getLong();
                    uuids.add(new UUID(buffer.getLong(), lsb));
                } else {
                    long value = size == 2 ? buffer.getShort() & 0xffff : buffer.getInt() & 0xffffffffL;
                    uuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", value)));
                }
            }
            buffer.position(end);
        }
        return uuids;
    }
}
