package com.lanratra.ibraceletplus.jyring.ecg;

import android.os.Bundle;
import android.widget.TextView;

import com.lanratra.ibraceletplus.jyring.BaseActivity;
import com.lanratra.ibraceletplus.jyring.R;

/**
 * The record of one ECG-XT session, named by the extra sessionid ("" while there is none). No
 * session is stored apart from the ECG records, so the screen shows its title only.
 */
public class EcgHistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setStatusEcg();
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.ecg_record);
    }
}
