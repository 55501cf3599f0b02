/*
 * Shows the plain layout titled with the about string and appends one TextView, built at run time,
 * that holds the app name followed by the build's version name.
 */
package com.lanratra.ibraceletplus.jyring.theme.dup;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanratra.ibraceletplus.jyring.BaseActivity;
import com.lanratra.ibraceletplus.jyring.BuildConfig;
import com.lanratra.ibraceletplus.jyring.R;

public class DupAboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.person_about);

        TextView tvVersion = new TextView(this);
        // VERSION_NAME comes from the generated BuildConfig, so the text follows the build's
        // versionName with no string resource to update.
        tvVersion.setText(getString(R.string.app_name) + " " + BuildConfig.VERSION_NAME);
        ((LinearLayout) findViewById(R.id.llContent)).addView(tvVersion);
    }
}
