/*
 * Lists the member's stored runs in the plain layout. It walks the query result from its last
 * index back and adds one TextView line per run to llContent, with the distance in km or in miles
 * as the stored unit says.
 */
package com.lanratra.ibraceletplus.jyring.sport;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanratra.ibraceletplus.jyring.BaseActivity;
import com.lanratra.ibraceletplus.jyring.CommonAttributes;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.bean.RunRecordItem;
import com.lanratra.ibraceletplus.jyring.main.FragmentSport;
import com.lanratra.ibraceletplus.jyring.util.ConvertUtil;
import com.lanratra.ibraceletplus.jyring.util.DateUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The stored runs of the member, one line each: sport, start, distance, time and calories.
 */
public class RunHistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.sport_history);

        // Any stored DistanceUnit other than "0" means miles.
        boolean mile = !iBraceletplusHelper.getRunningData("DistanceUnit", "0").equals("0");
        LinearLayout llContent = findViewById(R.id.llContent);
        ArrayList<RunRecordItem> runs = iBraceletplusHelper.queryRunRecord(getMid(), -1);
        for (int i = runs.size() - 1; i >= 0; i--) {
            RunRecordItem run = runs.get(i);
            // The stored distance is in metres: 2500 gives 2.50 km, or 2.5 times KM2MILE when
            // miles are chosen.
            float distance = run.getTotaldistance() / 1000 * (mile ? CommonAttributes.KM2MILE : 1);
            TextView tvRun = new TextView(this);
            // The start time in seconds is turned into milliseconds for Date. The distance keeps
            // two decimals, and the calories are cut to an int, not rounded.
            tvRun.setText(getString(FragmentSport.getModeName(run.getType())) + "  "
                    + DateUtil.getDateYMDHM(new Date(run.getStarttime() * 1000)) + "  "
                    + new DecimalFormat("0.00").format(distance) + " " + getString(mile ? R.string.unit_mile : R.string.unit_km) + "  "
                    + ConvertUtil.formatTime(run.getTotaltime(), ":") + "  "
                    + (int) run.getCalorie() + " " + getString(R.string.unit_kcal));
            llContent.addView(tvRun);
        }
    }
}
