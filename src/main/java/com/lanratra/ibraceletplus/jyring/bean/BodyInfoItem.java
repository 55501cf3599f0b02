package com.lanratra.ibraceletplus.jyring.bean;

/**
 * One body measurement; timestamp is in seconds, value1/value2 depend on the type.
 */
public class BodyInfoItem {
    private long timestamp;
    private float value1;
    private float value2;

    public BodyInfoItem(long timestamp, float value1, float value2) {
        this.timestamp = timestamp;
        this.value1 = value1;
        this.value2 = value2;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public float getValue1() {
        return value1;
    }

    public float getValue2() {
        return value2;
    }
}
