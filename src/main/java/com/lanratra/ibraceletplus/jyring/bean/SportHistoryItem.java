/*
 * Holds one history record, which querySportHistory fills and insertSportHistory writes.
 */
package com.lanratra.ibraceletplus.jyring.bean;

/**
 * One minute of history from the bracelet. step holds steps, sleep intensity, SpO2 or body
 * temperature, depending on type; timestamp is in seconds.
 */
public class SportHistoryItem {
    /**
     * In seconds. With macid, mid and type it forms the sport table's key, so a second item for
     * the same time replaces the first.
     */
    private long timestamp;
    private int step;
    private int type;
    private int calorie;
    /**
     * heartrate, distance and timezone are not columns of the sport table. insertSportHistory
     * drops them, and items read back leave them at 0 or null.
     */
    private int heartrate;
    private int distance;
    private String timezone;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public int getHeartrate() {
        return heartrate;
    }

    public void setHeartrate(int heartrate) {
        this.heartrate = heartrate;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
