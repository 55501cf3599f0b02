// Stand-in for the bracelet SDK's BleClientOption parcelable: the options handed to setOption.
// The app passes only the DeviceProfile; the other two parts are always null.
package com.meltelio.sdk.ble.keepfit.aidl;

public class BleClientOption {
    public final Object userProfile;
    public final DeviceProfile deviceProfile;
    public final Object alarmSettings;

    public BleClientOption(Object userProfile, DeviceProfile deviceProfile, Object alarmSettings) {
        this.userProfile = userProfile;
        this.deviceProfile = deviceProfile;
        this.alarmSettings = alarmSettings;
    }
}
