package com.lanratra.ibraceletplus.jyring.bean;

/**
 * One recorded run: type is the index of the sport mode, starttime is in seconds, totaltime in
 * seconds, totaldistance in metres, calorie in kcal.
 */
public class RunRecordItem {
    private int type;
    private long starttime;
    private int totaltime;
    private float totaldistance;
    private float calorie;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public int getTotaltime() {
        return totaltime;
    }

    public void setTotaltime(int totaltime) {
        this.totaltime = totaltime;
    }

    public float getTotaldistance() {
        return totaldistance;
    }

    public void setTotaldistance(float totaldistance) {
        this.totaldistance = totaldistance;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }
}
