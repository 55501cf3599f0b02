/*
 * Shows one switch, added at run time to the plain layout, that reads and writes the
 * P_SHORTVIDEO_ALWAYS running-data value and calls setUserProfile on every change.
 */
package com.lanratra.ibraceletplus.jyring.theme.dup;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lanratra.ibraceletplus.jyring.BaseActivity;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.main.DupMainActivity;

/**
 * Edits P_SHORTVIDEO_ALWAYS, which goes to the bracelet in the device profile.
 */
public class ShortVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.setting_short_video);

        Switch sAlways = new Switch(this);
        sAlways.setText(R.string.setting_short_video_always);
        // A missing value reads as "false"; the switch is set before its listener so loading does
        // not write or push anything.
        sAlways.setChecked(Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_SHORTVIDEO_ALWAYS", "false")));
        sAlways.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the helper's running data is written here, unlike NotifyActivity's
                // switches, which also write sharedPreferences.
                iBraceletplusHelper.addRunningData("P_SHORTVIDEO_ALWAYS", String.valueOf(isChecked));
                DupMainActivity.setUserProfile();
            }
        });
        ((LinearLayout) findViewById(R.id.llContent)).addView(sAlways);
    }
}
