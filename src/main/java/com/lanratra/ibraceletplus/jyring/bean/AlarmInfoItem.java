/*
 * Holds one alarm row, which the store's alarmValues and queryAlarmInfos copy column for column.
 */
package com.lanratra.ibraceletplus.jyring.bean;

/**
 * An alarm or timed setting of a device; type says which (0 quiet mode, 258 auto heart rate).
 */
public class AlarmInfoItem {
    private int type;
    /**
     * A long here but kept in an INTEGER column; together with macid and type it picks the row
     * that updateAlarmInfo changes.
     */
    private long alarm_id;
    /**
     * Stored and read back as an int; nothing here or in the store limits its values.
     */
    private int enable;
    /**
     * Start and end hours and minutes are four separate integers with no range check here.
     */
    private int starthour;
    private int startminute;
    private int endhour;
    private int endminute;
    /**
     * snooze and snooze_repeat are copied to and from their columns unchanged.
     */
    private int snooze;
    private int snooze_repeat;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getAlarm_id() {
        return alarm_id;
    }

    public void setAlarm_id(long alarm_id) {
        this.alarm_id = alarm_id;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getStarthour() {
        return starthour;
    }

    public void setStarthour(int starthour) {
        this.starthour = starthour;
    }

    public int getStartminute() {
        return startminute;
    }

    public void setStartminute(int startminute) {
        this.startminute = startminute;
    }

    public int getEndhour() {
        return endhour;
    }

    public void setEndhour(int endhour) {
        this.endhour = endhour;
    }

    public int getEndminute() {
        return endminute;
    }

    public void setEndminute(int endminute) {
        this.endminute = endminute;
    }

    public int getSnooze() {
        return snooze;
    }

    public void setSnooze(int snooze) {
        this.snooze = snooze;
    }

    public int getSnooze_repeat() {
        return snooze_repeat;
    }

    public void setSnooze_repeat(int snooze_repeat) {
        this.snooze_repeat = snooze_repeat;
    }
}
