/*
 * Shows the ECG test screen. onCreate sets the activity_ecg_test layout, binds twelve views from
 * it into the annotated fields with ButterKnife, and then calls setStatusEcg() inherited from
 * BaseActivity.
 */
package com.lanratra.ibraceletplus.jyring.ecg;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanratra.ibraceletplus.jyring.BaseActivity;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.widget.MyEcgSurfaceView;

public class EcgTestActivity extends BaseActivity {
    @BindView(R.id.svEcg1)  MyEcgSurfaceView svEcg1;
    @BindView(R.id.bTest)   Button bTest;
    @BindView(R.id.sbBaseCForder)   SeekBar sbBaseCForder;
    @BindView(R.id.sbBaseCFcuff)   SeekBar sbBaseCFcuff;
    @BindView(R.id.tvBaseCForder)    TextView tvBaseCForder;
    @BindView(R.id.tvBaseCFcuff)    TextView tvBaseCFcuff;
    @BindView(R.id.tvCountDown)    TextView tvCountDown;
    @BindView(R.id.sAuto)   Switch sAuto;
    @BindView(R.id.tvReport)    TextView tvReport;
    @BindView(R.id.ivRipple)    ImageView ivRipple;
    @BindView(R.id.tvHeart)    TextView tvHeart;
    @BindView(R.id.pbTime)    ProgressBar pbTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_test);
        // Binding must follow setContentView, because the lookups search the window's decor view,
        // and that view holds these ids only after the layout is set.
        ButterKnife.bind(this);
        setStatusEcg();
    }

}
