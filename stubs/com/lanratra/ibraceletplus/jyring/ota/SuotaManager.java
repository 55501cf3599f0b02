// Stand-in for the firmware-transfer (SUOTA) library's SuotaManager: runs the transfer one step per
// jringBluetoothGattUpdate broadcast (as the GATT callbacks of a real one do): 1 status
// notifications on, 2 memory type and GPIO map (the bracelet starts a new image), 3 one block per
// step as chunks, answered by the bracelet, with jringProgressUpdate from the bytes sent, 4 end
// signal: the bracelet checks the CRC, then UPGRADE_SUCCESS or UPGRADE_ERROR.
package com.lanratra.ibraceletplus.jyring.ota;

import android.content.Context;
import android.content.Intent;

import com.meltelio.sdk.ble.keepfit.service.Bracelet;

public class SuotaManager extends BluetoothManager {
    private int step = -1;
    private int blockCounter;

    public SuotaManager(Context context) {
        super(context);
    }

    @Override
    public void processStep(Intent intent) {
        int newStep = intent.getIntExtra("step", -1);
        if (newStep >= 0) {
            step = newStep;
        }
        Bracelet b = link();
        if (b == null) {
            return;
        }
        switch (step) {
            case 1:
                if (file == null) {
                    error("no image file");
                    return;
                }
                notifications = true;
                blockCounter = 0;
                next(2);
                break;
            case 2:
                b.suota.reset();
                next(3);
                break;
            case 3:
                int start = blockCounter * fileBlockSize;
                progress(100 * start / file.size());
                for (byte[] chunk : file.getBlock(blockCounter)) {
                    b.suota.write(chunk, 0, chunk.length);
                }
                if (!notifications) {
                    return;  // the bracelet's answer is not heard
                }
                blockCounter++;
                if (blockCounter < file.getNumberOfBlocks()) {
                    next(3);
                } else {
                    progress(100);
                    next(4);
                }
                break;
            case 4:
                step = -1;
                if (b.endSuota()) {
                    send(new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_SUCCESS"));
                } else {
                    error("CRC error");
                }
                break;
        }
    }

    @Override
    public void reset() {
        super.reset();
        step = -1;
        blockCounter = 0;
    }

    private void next(int step) {
        Intent intent = new Intent("jringBluetoothGattUpdate");
        intent.putExtra("step", step);
        send(intent);
    }

    private void progress(int progress) {
        Intent intent = new Intent("jringProgressUpdate");
        intent.putExtra("progress", progress);
        send(intent);
    }

    private void error(String error) {
        step = -1;
        Intent intent = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
        intent.putExtra("error", error);
        intent.putExtra("finish", false);
        send(intent);
    }
}
