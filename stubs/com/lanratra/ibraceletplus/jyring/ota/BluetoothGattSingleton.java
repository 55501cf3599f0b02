// Stand-in for the firmware-transfer (SUOTA) library's BluetoothGattSingleton: holds the GATT
// connection a DeviceConnectTask publishes.
package com.lanratra.ibraceletplus.jyring.ota;

import android.bluetooth.BluetoothGatt;

public class BluetoothGattSingleton {
    private static BluetoothGatt gatt;

    public static void setGatt(BluetoothGatt bluetoothGatt) {
        gatt = bluetoothGatt;
    }
}
