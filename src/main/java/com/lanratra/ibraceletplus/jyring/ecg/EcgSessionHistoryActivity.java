/*
 * Builds the two parallel lists an expandable list needs: groupList, with one map per day, and
 * childList, with that day's row maps at the same index. It hands both to SessionListAdapter and
 * opens every group.
 */
package com.lanratra.ibraceletplus.jyring.ecg;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.lanratra.ibraceletplus.jyring.BaseActivity;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.bean.EcgRecord2;
import com.lanratra.ibraceletplus.jyring.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The stored ECG records of the device and member, latest first, one group per day through
 * SessionListAdapter. Each record is a type 1 row: health score, time and heart rate. A record
 * holds no arrhythmia counts, so its t_* counts are "0".
 */
public class EcgSessionHistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_session_history);
        setStatusEcg();

        ArrayList<HashMap<String, String>> groupList = new ArrayList<>();
        ArrayList<ArrayList<HashMap<String, String>>> childList = new ArrayList<>();
        // The window runs from second 0 to the current time in seconds, so every record stamped up
        // to now is taken; the loop below reads them from the last index back.
        ArrayList<EcgRecord2> records = iBraceletplusHelper.queryEcgRecords2(macid, mid, 0, System.currentTimeMillis() / 1000);
        for (int i = records.size() - 1; i >= 0; i--) {
            // timestamp holds seconds, so it is multiplied by 1000 to give milliseconds for Date.
            Date date = new Date(records.get(i).timestamp * 1000);
            String day = DateUtil.getDateYMD(date);
            // A new group starts only when this day differs from the last group's day. Records of
            // one day are merged only when they come next to each other in the read order; a day
            // met again later makes a second group.
            if (groupList.isEmpty() || !groupList.get(groupList.size() - 1).get("tvTime").equals(day)) {
                HashMap<String, String> group = new HashMap<>();
                group.put("tvTime", day);
                groupList.add(group);
                childList.add(new ArrayList<HashMap<String, String>>());
            }
            HashMap<String, String> child = new HashMap<>();
            child.put("type", "1");
            child.put("tvHealth", String.valueOf(records.get(i).healthScore));
            child.put("tvTime", DateUtil.getDateHM(date));
            child.put("tvHeart", String.valueOf(records.get(i).heartRate));
            for (String count : new String[]{"t_beatStop", "t_fastBeat", "t_pvc", "t_slowBeat", "t_vesc", "t_arrhythmia"}) {
                child.put(count, "0");
            }
            // The row goes into the last group, which the check above has just made or matched for
            // this day, so childList stays index-aligned with groupList.
            childList.get(childList.size() - 1).add(child);
        }
        ExpandableListView elvSession = findViewById(R.id.elvSession);
        elvSession.setAdapter(new SessionListAdapter(groupList, childList));
        // With no records the loop does nothing and the list stays empty.
        for (int i = 0; i < groupList.size(); i++) {
            elvSession.expandGroup(i);
        }
    }
}
