// Stand-in for the firmware-transfer (SUOTA) library's BluetoothManager: the base of the transfer
// managers. It holds the device, image file and settings the screens give it and the link to the
// bracelet (the Bracelet stand-in of the SDK, reached while in range at the device's address, where
// a real one is a GATT connection), and sends the broadcasts the screens wait for.
package com.lanratra.ibraceletplus.jyring.ota;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meltelio.sdk.ble.keepfit.service.Bracelet;

public abstract class BluetoothManager {
    final Context context;
    private BluetoothDevice device;
    File file;
    int memoryType, fileBlockSize, gpioCs, gpioMiso, gpioMosi, gpioSck;
    private volatile Bracelet link;
    boolean notifications;

    BluetoothManager(Context context) {
        this.context = context;
    }

    public abstract void processStep(Intent intent);

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setMemoryType(int memoryType) {
        this.memoryType = memoryType;
    }

    public void setFileBlockSize(int fileBlockSize) {
        this.fileBlockSize = fileBlockSize;
        if (file != null) {
            file.setFileBlockSize(fileBlockSize);
        }
    }

    public void setCS_GPIO(int gpio) {
        gpioCs = gpio;
    }

    public void setMISO_GPIO(int gpio) {
        gpioMiso = gpio;
    }

    public void setMOSI_GPIO(int gpio) {
        gpioMosi = gpio;
    }

    public void setSCK_GPIO(int gpio) {
        gpioSck = gpio;
    }

    /** Reboot command: the bracelet restarts and drops an image it has not taken. */
    public void sendRebootSignal() {
        Bracelet b = link();
        if (b != null) {
            b.suota.reset();
        }
    }

    public void disableNotifications() {
        notifications = false;
    }

    public void disconnect() {
        if (link != null) {
            link = null;
            connectionState(0, null);
        }
    }

    public void reset() {
        file = null;
        notifications = false;
    }

    /** Connects (DeviceConnectTask, off the main thread); on success the transfer may proceed. */
    boolean connect(BluetoothDevice device) {
        Bracelet b = Bracelet.get();
        if (device == null || b == null || !b.mac.equalsIgnoreCase(device.getAddress())) {
            connectionState(0, "device not found");
            return false;
        }
        link = b;
        connectionState(2, null);
        send(new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_PROCEEDING"));
        return true;
    }

    /** The bracelet at the other end; null, and the link reported lost, once it is out of reach. */
    Bracelet link() {
        Bracelet b = link;
        if (b != null && b != Bracelet.get()) {
            link = null;
            connectionState(0, "connection lost");
            return null;
        }
        return b;
    }

    private void connectionState(int state, String error) {
        Intent intent = new Intent("jringConnectionState");
        intent.putExtra("state", state);
        if (error != null) {
            intent.putExtra("error", error);
        }
        send(intent);
    }

    void send(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
