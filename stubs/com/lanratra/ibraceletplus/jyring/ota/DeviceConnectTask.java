// Stand-in for the firmware-transfer (SUOTA) library's DeviceConnectTask: connects to the device
// off the main thread through the manager's link to the Bracelet stand-in. A stand-in has no GATT
// connection, so no BluetoothGatt is published to onProgressUpdate.
package com.lanratra.ibraceletplus.jyring.ota;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.AsyncTask;

public class DeviceConnectTask extends AsyncTask<Void, BluetoothGatt, Boolean> {
    private final BluetoothDevice device;
    private final BluetoothManager bluetoothManager;

    public DeviceConnectTask(Context context, BluetoothDevice device, BluetoothManager bluetoothManager) {
        this.device = device;
        this.bluetoothManager = bluetoothManager;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return bluetoothManager.connect(device);
    }
}
