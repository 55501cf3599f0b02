package com.meltelio.sdk.ble.keepfit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.meltelio.sdk.ble.keepfit.aidl.IRemoteService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLeServiceTest {
    private static final String MAC = "02:0B:4C:D8:B2:49";
    private final List<Intent> received = new ArrayList<>();
    private IRemoteService service;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        IBraceletplusSQLiteHelper.init(context);
        IntentFilter filter = new IntentFilter("jringBLESTATECHANGED_BROADCAST");
        filter.addAction("jringACTION_NOTIFY_BLE_SYNC_DATE_TIME");
        filter.addAction("jringACTION_NOTIFY_BLE_SYNC_DATA_BY_DAY_END");
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, filter);
        // As SampleBleService reaches it: Stub.asInterface(onBind(intent)).
        service = IRemoteService.Stub.asInterface(Robolectric.buildService(BluetoothLeService.class).create().get().onBind(new Intent()));
        Bracelet.set(new Bracelet("B1", MAC, "BR01V1000012", "0001", "001C"));
    }

    private List<Integer> values(String action, String extra) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> values = new ArrayList<>();
        for (Intent intent : received) {
            if (intent.getAction().equals(action)) {
                values.add(intent.getIntExtra(extra, -1));
            }
        }
        return values;
    }

    @Test
    public void connectReachesConnectedStateOnlyForTheBraceletInReach() throws Exception {
        service.connectBt("B2", "02:0B:4C:D8:B2:50");
        assertFalse(service.isConnectBt());
        service.connectBt("B1", MAC);

        assertEquals(Arrays.asList(0, 1, 2), values("jringBLESTATECHANGED_BROADCAST", "state"));
        assertTrue(service.isConnectBt());
        assertEquals("2", IBraceletplusSQLiteHelper.getInstance().getRunningData("cur_ble_state", "0"));
    }

    @Test
    public void historyRequestSendsTheRecordsOfThatKindFromThatDayOn() throws Exception {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        long start = today.getTimeInMillis() / 1000;
        Bracelet.get().addRecord(1, start + 1, 500, 0).addRecord(1, start - 2 * 86400, 900, 0).addRecord(3, start + 2, 0, 72);
        service.connectBt("B1", MAC);

        service.getDataByDay(1, 0);

        assertEquals(Arrays.asList(500), values("jringACTION_NOTIFY_BLE_SYNC_DATE_TIME", "step"));
        assertEquals(Arrays.asList(1), values("jringACTION_NOTIFY_BLE_SYNC_DATA_BY_DAY_END", "type"));
    }
}
