/*
 * Shows the activity_plain layout with setting_contact as the title; the page has no content,
 * listeners or state of its own beyond what BaseActivity provides.
 */
package com.lanratra.ibraceletplus.jyring.theme.dup;

import android.os.Bundle;
import android.widget.TextView;

import com.lanratra.ibraceletplus.jyring.BaseActivity;
import com.lanratra.ibraceletplus.jyring.R;

public class ContactActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.setting_contact);
    }
}
