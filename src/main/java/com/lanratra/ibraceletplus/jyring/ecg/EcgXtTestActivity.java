/*
 * Shows the Xt ECG test screen and opens the ECG history screen when the new-record text is
 * tapped. onCreate sets the activity_ecg_xt_test layout, binds the annotated views with
 * ButterKnife and calls setStatusEcg() from BaseActivity. The tap reaches onClickNewRecord through
 * the listener that EcgXtTestActivity_ViewBinding attaches to tvNewRecord during that bind step.
 */
package com.lanratra.ibraceletplus.jyring.ecg;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.jyring.BaseActivity;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.widget.MyEcgSurfaceView;

public class EcgXtTestActivity extends BaseActivity {
    /**
     * Passed on to EcgHistoryActivity as the "sessionid" extra when the new-record text is tapped.
     */
    private String sessionid="";
    private boolean bInitEcg=false,bFocus=true;
    @BindView(R.id.svEcg1)  MyEcgSurfaceView svEcg1;
    @BindView(R.id.bTest)   Button bTest;
    @BindView(R.id.sbBaseCForder)   SeekBar sbBaseCForder;
    @BindView(R.id.sbBaseCFcuff)   SeekBar sbBaseCFcuff;
    @BindView(R.id.tvBaseCForder)    TextView tvBaseCForder;
    @BindView(R.id.tvBaseCFcuff)    TextView tvBaseCFcuff;
    @BindView(R.id.tvCountDown)    TextView tvCountDown;
    @BindView(R.id.sAuto)   Switch sAuto;
    @BindView(R.id.tvReport)    TextView tvReport;
    @BindView(R.id.tvHeart)    TextView tvHeart;
    @BindView(R.id.pbTime)    ProgressBar pbTime;
    @BindView(R.id.tvFastBeatTimes)    TextView tvFastBeatTimes;
    @BindView(R.id.tvSlowBeatTimes)    TextView tvSlowBeatTimes;
    @BindView(R.id.tvBeatStopTimes)    TextView tvBeatStopTimes;
    @BindView(R.id.tvVescTimes)    TextView tvVescTimes;
    @BindView(R.id.tvPvcTimes)    TextView tvPvcTimes;
    @BindView(R.id.ivBack)    ImageView ivBack;
    @BindView(R.id.tvNewRecord)    TextView tvNewRecord;
    @BindView(R.id.tvRecrodTime)    TextView tvRecrodTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_xt_test);
        // Must run after setContentView: the bind step looks views up in the window's decor view
        // and also attaches the tvNewRecord click listener.
        ButterKnife.bind(this);
        setStatusEcg();
    }

    @OnClick({R.id.tvNewRecord})
    public void onClickNewRecord(){
        // getActivity() comes from BaseActivity. The receiving screen must read the value back
        // under the same "sessionid" key.
        Intent intent = new Intent(getActivity(),EcgHistoryActivity.class);
        intent.putExtra("sessionid",sessionid);
        startActivity(intent);
    }

}
