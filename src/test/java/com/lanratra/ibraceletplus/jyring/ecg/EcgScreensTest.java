/*
 * Writes ECG rows straight into the ecg table through the helper's writable database. It then
 * builds the session history screen and checks that its expandable list groups the rows by
 * calendar day, with the later day first and the 20:15 record leading its day. The remaining ECG
 * screens are then started through Robolectric. The new-record button's intent is replayed into
 * the history screen, and the other screens are checked only for a created view field.
 */
package com.lanratra.ibraceletplus.jyring.ecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.bean.BleDeviceItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class EcgScreensTest {
    private static final String MAC = "02:0B:4C:D8:B2:49";
    private final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();

    private void record(int day, int hour, int minute, int heartRate, int healthScore) {
        ContentValues cv = new ContentValues();
        cv.put("macid", MAC);
        cv.put("mid", "m");
        // GregorianCalendar months count from 0, so 4 is May; the millisecond time, taken in the
        // default time zone, is divided by 1000 to store seconds.
        cv.put("timestamp", new GregorianCalendar(2024, 4, day, hour, minute).getTimeInMillis() / 1000);
        cv.put("heart_rate", heartRate);
        cv.put("health_score", healthScore);
        db.getWritableDatabase().insert("ecg", null, cv);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void ecgScreensOpenAndTheHistoryListsTheStoredRecordsByDay() {
        BleDeviceItem device = new BleDeviceItem();
        device.setBleDeviceAddress(MAC);
        db.insertDeviceInfo(device);
        // The member id m matches the mid written on each row, and the stored device address
        // matches macid.
        db.addRunningData("memberid", "m");
        record(1, 8, 30, 68, 90);
        record(2, 7, 5, 75, 82);
        record(1, 20, 15, 72, 85);

        ExpandableListView list = Robolectric.buildActivity(EcgSessionHistoryActivity.class).setup().get().findViewById(R.id.elvSession);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Three records on two days give two groups. Group 0 is 2 May although the May 1 records
        // were stored first, and group 1 holds both May 1 records.
        assertEquals(2, adapter.getGroupCount());
        assertEquals("2024-05-02", text(adapter.getGroupView(0, true, null, list), R.id.tvTime));
        assertEquals(2, adapter.getChildrenCount(1));
        // Child 0 of May 1 is the 20:15 record, although it was inserted last and 08:30 comes
        // earlier in the day.
        View latest = adapter.getChildView(1, 0, false, null, list);
        assertEquals("20:15", text(latest, R.id.tvTime));
        assertEquals("72", text(latest, R.id.tvHeart));
        assertEquals("85", text(latest, R.id.tvHealth));

        EcgXtTestActivity xt = Robolectric.buildActivity(EcgXtTestActivity.class).setup().get();
        xt.findViewById(R.id.tvNewRecord).performClick();
        // The button is expected to start an activity with an empty sessionid extra; that same
        // intent is then used to build EcgHistoryActivity.
        Intent history = shadowOf(xt).getNextStartedActivity();
        assertEquals("", history.getStringExtra("sessionid"));
        Robolectric.buildActivity(EcgHistoryActivity.class, history).setup();
        // These screens are only driven through setup, with one view field each checked as
        // non-null.
        assertNotNull(Robolectric.buildActivity(EcgTestActivity.class).setup().get().svEcg1);
        assertNotNull(Robolectric.buildActivity(EcgShareActivity.class).setup().get().egBackground);
    }
}
