package com.lanratra.ibraceletplus.jyring.sport;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanratra.ibraceletplus.jyring.BaseActivity;
import com.lanratra.ibraceletplus.jyring.R;

/**
 * Starts RunRecordActivity with the mode it was given and, when the run ends, returns RESULT_OK
 * so the sport page reloads its totals.
 */
public class SportHintActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.dup_main_sport);

        if (savedInstanceState == null) {
            Intent intent = new Intent(this, RunRecordActivity.class);
            intent.putExtra("mode", getIntent().getIntExtra("mode", 0));
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_OK);
        finish();
    }
}
