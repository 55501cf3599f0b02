/*
 * Shows the plain layout titled with the guide string; next() leaves the guide for
 * DupMainActivity.
 */
package com.lanratra.ibraceletplus.jyring.guide;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanratra.ibraceletplus.jyring.BaseActivity;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.main.DupMainActivity;

public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.guide_title);
    }

    /**
     * Goes on from the guide to the main screen.
     */
    public void next() {
        startActivity(new Intent(this, DupMainActivity.class));
        // finish removes the guide from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }
}
