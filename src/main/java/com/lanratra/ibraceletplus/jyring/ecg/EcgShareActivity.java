package com.lanratra.ibraceletplus.jyring.ecg;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.lanratra.ibraceletplus.jyring.BaseActivity;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.widget.EcgGrid;
import com.lanratra.ibraceletplus.jyring.widget.MyEcgSurfaceView;

/**
 * ECG sheet to share: three trace rows on a grid and the user's data. The fields are filled by
 * its view binding, so they stay non-private.
 */
public class EcgShareActivity extends BaseActivity {
    @BindView(R.id.svEcg0)  MyEcgSurfaceView svEcg0;
    @BindView(R.id.svEcg1)  MyEcgSurfaceView svEcg1;
    @BindView(R.id.svEcg2)  MyEcgSurfaceView svEcg2;
    @BindView(R.id.egBackground)    EcgGrid egBackground;
    @BindView(R.id.tvGender)    TextView tvGender;
    @BindView(R.id.tvAge)    TextView tvAge;
    @BindView(R.id.tvHeight)    TextView tvHeight;
    @BindView(R.id.tvWeight)    TextView tvWeight;
    @BindView(R.id.tvHeart)    TextView tvHeart;
    @BindView(R.id.tvTime)    TextView tvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_share);
        setStatusEcg();
    }
}
