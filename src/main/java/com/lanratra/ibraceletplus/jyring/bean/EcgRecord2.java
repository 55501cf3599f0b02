package com.lanratra.ibraceletplus.jyring.bean;

/**
 * The result of one ECG measurement: heart rate in bpm, a health score of 0..100 and its time in
 * seconds.
 */
public class EcgRecord2 {
    public int heartRate;
    public int healthScore;
    public long timestamp;
}
