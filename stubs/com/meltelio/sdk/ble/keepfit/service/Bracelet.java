// Stand-in for the bracelet itself (a device, not rebuilt): holds what a run or a test gives it
// (identity, battery, functions, current readings, stored records) and what the app sends it.
// BluetoothLeService answers the app from it; it answers nothing it was not given.
package com.meltelio.sdk.ble.keepfit.service;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Bracelet {
    private static Bracelet current;

    /** The bracelet in reach of the phone, or null. */
    public static Bracelet get() {
        return current;
    }

    public static void set(Bracelet bracelet) {
        current = bracelet;
    }

    /** One stored record, sent as the SYNC_DATE_TIME extras. */
    public static class Record {
        public final int type, step, heart;
        public final long timestamp;

        Record(int type, long timestamp, int step, int heart) {
            this.type = type;
            this.timestamp = timestamp;
            this.step = step;
            this.heart = heart;
        }
    }

    public final String name, mac, cid, did;
    /** Model (8 characters) + version (4); a firmware image for this model replaces it once taken. */
    public String version;
    public int battery = -1, batteryState, rssi;
    /** Today's step count, distance (m) and calories (kcal), reported on connect (steps -1 = not given). */
    public int steps = -1, distance, calorie;
    /** Sent with a scan: bindFlag "0001" = it takes the unbind handshake (setBindedInfo). */
    public String bindFlag = "0000", bindState = "0";
    /** FUNCTION_* keys of the functions it has. */
    public final Set<String> functions = new HashSet<>();
    /** Current readings sent while a measurement mode is on (0 = none). */
    public int heart, oxygen, systolic, diastolic, fatigue, stress, hrv, surfaceTemp, bodyTemp;
    public float sugar;
    public final List<Record> records = new ArrayList<>();

    public boolean connected;
    /** What the app sent: the latest arguments of each call, by method name. */
    public final Map<String, List<Object>> received = new HashMap<>();
    /** Every notification sent: timestamp, type, title, text. */
    public final List<List<Object>> notifications = new ArrayList<>();
    /**
     * Firmware transfer (SUOTA, from the ota screens): the bytes as they arrive, and the last image
     * taken (CRC byte removed) once the end signal came with a right CRC.
     */
    public final ByteArrayOutputStream suota = new ByteArrayOutputStream();
    public byte[] image;

    /** version: 12 characters; cid/did: 4 hex digits each. */
    public Bracelet(String name, String mac, String version, String cid, String did) {
        this.name = name;
        this.mac = mac;
        this.version = version;
        this.cid = cid;
        this.did = did;
    }

    /**
     * Stores a record, timestamp in seconds. type 1 steps (step), 2 sleep (step = sleep value),
     * 3 heart rate (heart), 12 temperature (step = body, heart = ambient, 1/100 degree), 13 SpO2
     * (step), 14 blood pressure (step = systolic, heart = diastolic), 101-239 sport of that kind
     * (step).
     */
    public Bracelet addRecord(int type, long timestamp, int step, int heart) {
        records.add(new Record(type, timestamp, step, heart));
        return this;
    }

    /**
     * SUOTA end signal: true (image kept) if the XOR of all bytes received, CRC byte included, is 0.
     * A firmware image starts with its 12-character version; one for this model becomes the version.
     */
    public boolean endSuota() {
        byte[] received = suota.toByteArray();
        suota.reset();
        byte crc = 0;
        for (byte b : received) {
            crc ^= b;
        }
        if (received.length < 2 || crc != 0) {
            return false;
        }
        image = Arrays.copyOf(received, received.length - 1);
        String header = new String(image, 0, Math.min(12, image.length), StandardCharsets.ISO_8859_1);
        if (header.length() == 12 && header.startsWith(version.substring(0, 8))) {
            version = header;
        }
        return true;
    }

    void receive(String call, Object... args) {
        received.put(call, Arrays.asList(args));
    }

    /** True while the app has the measurement switched on by the given call. */
    boolean isOn(String call) {
        List<Object> args = received.get(call);
        return connected && args != null && Boolean.TRUE.equals(args.get(0));
    }
}
