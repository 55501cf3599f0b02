// Stand-in for the bracelet SDK's DeviceProfile parcelable: quiet hours, vibration, light, call
// and short-video switches and light degree sent to the bracelet.
package com.meltelio.sdk.ble.keepfit.aidl;

public class DeviceProfile {
    public boolean enableQuite, enableVibrate, enableLight, enableCalling, enableShortVideo;
    public int quiteStartHour, quiteStartMin, quiteEndHour, quiteEndMin, lightDegree;

    public void setEnableQuite(boolean enableQuite) {
        this.enableQuite = enableQuite;
    }

    public void setQuiteStartHour(int quiteStartHour) {
        this.quiteStartHour = quiteStartHour;
    }

    public void setQuiteStartMin(int quiteStartMin) {
        this.quiteStartMin = quiteStartMin;
    }

    public void setQuiteEndHour(int quiteEndHour) {
        this.quiteEndHour = quiteEndHour;
    }

    public void setQuiteEndMin(int quiteEndMin) {
        this.quiteEndMin = quiteEndMin;
    }

    public void setEnableVibrate(boolean enableVibrate) {
        this.enableVibrate = enableVibrate;
    }

    public void setEnableLight(boolean enableLight) {
        this.enableLight = enableLight;
    }

    public void setEnableCalling(boolean enableCalling) {
        this.enableCalling = enableCalling;
    }

    public void setEnableShortVideo(boolean enableShortVideo) {
        this.enableShortVideo = enableShortVideo;
    }

    public void setLightDegree(int lightDegree) {
        this.lightDegree = lightDegree;
    }
}
