// Stand-in for the bracelet SDK's AIDL interface IRemoteService: the calls the app makes to the
// bracelet service. Only a local binder (the service's own Stub) is served.
package com.meltelio.sdk.ble.keepfit.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public interface IRemoteService {
    boolean isConnectBt() throws RemoteException;

    void connectBt(String name, String address) throws RemoteException;

    void disconnectBt(boolean unbind) throws RemoteException;

    void scanDevice(boolean start) throws RemoteException;

    void getDeviceInfo() throws RemoteException;

    void setOption(BleClientOption option) throws RemoteException;

    void setDeviceInfo() throws RemoteException;

    void setDeviceMode(int mode) throws RemoteException;

    void sendVibrationSignal(int count) throws RemoteException;

    void setHourFormat(int format) throws RemoteException;

    void setAntiLost(boolean enable) throws RemoteException;

    void setAutoHeartMode(boolean enable, int startHour, int startMin, int endHour, int endMin, int period, int snooze) throws RemoteException;

    void setHeartRateMode(boolean enable, int time, int mode) throws RemoteException;

    void setSpoMode(boolean enable) throws RemoteException;

    void setSugarMode(boolean enable) throws RemoteException;

    void setBloodPressureMode(boolean enable) throws RemoteException;

    void setPressureMode(boolean enable) throws RemoteException;

    void setTemperatureMode(boolean enable) throws RemoteException;

    void setFemaleReminder(boolean enable, int year, int month, int day, int periodLength, int cycleLength) throws RemoteException;

    void getDataByDay(int type, int day) throws RemoteException;

    void getAdvSensorOfflineData(int day) throws RemoteException;

    void getMultipleSportData(int day) throws RemoteException;

    void setDeviceTime() throws RemoteException;

    void setAppId(String appId) throws RemoteException;

    void setAppState(int type, int state) throws RemoteException;

    void setContactCrc(String crc) throws RemoteException;

    void setContactInfo(ContactInfo info) throws RemoteException;

    void setSmsRspInfoCrc(SmsRspInfo info) throws RemoteException;

    void setECardInfoCrc(ECardInfo info) throws RemoteException;

    void setBindedInfo(int action, int type, int state) throws RemoteException;

    void setGoalStep(int step) throws RemoteException;

    void setNotify(String timestamp, int type, String title, String text) throws RemoteException;

    void sendPhoneCallState(int state, int a, int b, int c) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteService {
        /**
         * For a binder that is not a local IRemoteService, this stub returns null, unlike
         * AIDL-generated code, which wraps a remote binder in a proxy; with no transaction
         * handling, only an in-process service can be reached.
         */
        public static IRemoteService asInterface(IBinder obj) {
            return obj instanceof IRemoteService ? (IRemoteService) obj : null;
        }
    }
}
