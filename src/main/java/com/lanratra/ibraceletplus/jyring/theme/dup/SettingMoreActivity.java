/*
 * Settings screen for the connected wearable. initView reads stored values through
 * iBraceletplusHelper and sharedPreferences to fill in the time-format label, the anti-lost switch
 * and the OTA dot, and it hides rows for features the device doesn't report. Taps either open
 * another activity or send a command through the static DupMainActivity.mService, and a command is
 * skipped while that service is null. Low-power, restart and reset each ask for confirmation in a
 * DialogPicker before sending a mode number. The time choice and the anti-lost state are saved
 * first and then pushed to the device.
 */
package com.lanratra.ibraceletplus.jyring.theme.dup;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.lanratra.ibraceletplus.jyring.BaseActivity;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.main.DupMainActivity;
import com.lanratra.ibraceletplus.jyring.ota.OtaActivity;
import com.lanratra.ibraceletplus.jyring.sport.WechatSportActivity;
import com.lanratra.ibraceletplus.jyring.util.CheckUtil;
import com.lanratra.ibraceletplus.jyring.util.DateUtil;
import com.lanratra.ibraceletplus.jyring.widget.DialogPicker;
import com.meltelio.sdk.ble.keepfit.aidl.DeviceProfile;

public class SettingMoreActivity extends BaseActivity {

    private DeviceProfile dp = new DeviceProfile();
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.mrlTime)
    RelativeLayout mrlTime;
    @BindView(R.id.sLost)
    Switch sLost;
    @BindView(R.id.mrlLost)
    MaterialRippleLayout mrlLost;
    @BindView(R.id.rlWechat)
    RelativeLayout rlWechat;
    @BindView(R.id.tvOtaTitle)
    TextView tvOtaTitle;
    @BindView(R.id.ivOtaRedPoint)
    ImageView ivOtaRedPoint;
    @BindView(R.id.sbHand)
    Switch sbHand;
    @BindView(R.id.llFindDevice)
    LinearLayout llFindDevice;
    @BindView(R.id.llSavingPower)
    LinearLayout llSavingPower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_more);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    /**
     * Empty until initView fills it. Index 0 is the default, 1 is 12-hour and 2 is 24-hour, which
     * matches the number stored under P_ENABLE_TIME_24 and the position that the picker returns.
     */
    String[] saTime = new String[0];

    @OnClick(R.id.tvQuite)
    void OnClicktvQuite() {
        startActivity(new Intent(this, QuiteModeActivity.class));
    }

    @OnClick(R.id.tvOta)
    void OnClicktvOta() {
        startActivity(new Intent(this, OtaActivity.class));
    }

    private void initView() {

        saTime = new String[]{getString(R.string.setting_time_default), getString(R.string.setting_time_12),getString(R.string.setting_time_24)};
        // The stored text is parsed and used directly as an index into saTime, so it must be "0",
        // "1" or "2". When nothing is stored, "0" selects the default label.
        int time = Integer.parseInt(iBraceletplusHelper.getRunningData("P_ENABLE_TIME_24", "0"));
        tvTime.setText(saTime[time]);
        boolean funcTime = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_TIME", "false"));
        if (!funcTime) {
            mrlTime.setVisibility(View.GONE);
        }


        // The key gets macid appended, so each device keeps its own anti-lost setting under a
        // separate key.
        boolean lost = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_ENABLE_LOST" + macid, "false"));
        sLost.setChecked(lost);
        // FUNCTION_* flags report what the device supports. Each defaults to "false", so a missing
        // flag hides the row.
        boolean funcLost = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_LOST", "false"));
        if (!funcLost) {
            mrlLost.setVisibility(View.GONE);
        }

        boolean funcWechat = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_WECHAT", String.valueOf(false)));
        rlWechat.setVisibility(funcWechat ? View.VISIBLE : View.GONE);


        // These flags work the other way round from the FUNCTION_* ones: they come from
        // sharedPreferences, "true" hides the row, and a missing value leaves it shown.
        boolean funcFindDevice = Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_HIDE_FINDDEVICE", "false"));
        llFindDevice.setVisibility(funcFindDevice ? View.GONE : View.VISIBLE);

        boolean funcQuietMode = Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_HIDE_QUIETMODE", "false"));
        llSavingPower.setVisibility(funcQuietMode ? View.GONE : View.VISIBLE);


        String value = iBraceletplusHelper.getRunningData("P_OTA_INDICATOR", "P_OTA_INDICATOR_DISABLE");
        if (value.equalsIgnoreCase("P_OTA_INDICATOR_ENABLE")) {
            ivOtaRedPoint.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the dot's space, so the OTA row's layout doesn't
            // shift when the dot toggles.
            ivOtaRedPoint.setVisibility(View.INVISIBLE);
        }



    }

    private void initData() {
    }

    @OnClick(R.id.tvFind)
    void OnClicktvFind() {
        try {
            if (DupMainActivity.mService != null) {
                DupMainActivity.mService.sendVibrationSignal(5);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tvLow)
    void OnClicktvLow() {
        final DialogPicker dialogPicker = new DialogPicker(this);
        // The command is sent only from the dialog's click callback, so dismissing the dialog
        // sends nothing. Restart and reset follow the same pattern with mode numbers 3 and 4.
        dialogPicker.showDialog(getString(R.string.action_low), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    if (DupMainActivity.mService != null) {
                        DupMainActivity.mService.setDeviceMode(2);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, true);

    }

    @OnClick(R.id.tvRestart)
    void OnClicktvRestart() {
        final DialogPicker dialogPicker = new DialogPicker(this);
        dialogPicker.showDialog(getString(R.string.action_restart), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    if (DupMainActivity.mService != null) {
                        DupMainActivity.mService.setDeviceMode(3);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, true);

    }

    @OnClick(R.id.tvReset)
    void OnClicktvReset() {
        final DialogPicker dialogPicker = new DialogPicker(this);
        dialogPicker.showDialog(getString(R.string.action_reset), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    if (DupMainActivity.mService != null) {
                        DupMainActivity.mService.setDeviceMode(4);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, true);

    }

    @OnClick(R.id.tvSleep)
    void OnClicktvSleep() {
        startActivity(new Intent(this, SleepActivity.class));
    }

    @OnClick(R.id.tvTest)
    void OnClicktvTest() {
        startActivity(new Intent(this, HeartrateTestActivity.class));
    }

    /**
     * Time of the last accepted tap on the time row. It starts at 0, so the first tap always
     * passes the one-second check.
     */
    private long timeLast = 0;

    @OnClick(R.id.tvTime)
    public void onTvTimeClicked() {
        // Ignore repeated taps within one second
        if (System.currentTimeMillis() - timeLast < 1000) {
            return;
        }
        timeLast = System.currentTimeMillis();
        int pos = 0;
        for (int i = 0; i < saTime.length; i++) {
            if (tvTime.getText().toString().equals(saTime[i])) {
                pos = i;
            }
        }
        final DialogPicker dialogPicker = new DialogPicker(this);
        dialogPicker.showList(saTime);
        dialogPicker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int position, int position2, int position3) {
                // position indexes saTime. It is stored as text first, so initView shows the same
                // label on the next visit even if the send below fails.
                tvTime.setText(saTime[position]);

                iBraceletplusHelper.addRunningData("P_ENABLE_TIME_24", String.valueOf(position));
                // The chosen position is turned into the value the device expects. That value is
                // only sent when FUNCTION_TIME is true; otherwise 0 goes to the device whatever
                // was picked.
                int time = DateUtil.getHourFormat(SettingMoreActivity.this, position);

                try {
                    if (DupMainActivity.mService != null) {
                        boolean funcTime = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_TIME", "false"));
                        if (funcTime) {
                            DupMainActivity.mService.setHourFormat(time);
                        }else
                        {
                            DupMainActivity.mService.setHourFormat(0);
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This runs on click rather than on a checked-change event, so isChecked already reflects the
     * toggle. The value is saved before the service call, so it persists even while disconnected.
     */
    @OnClick(R.id.sLost)
    public void onSLostCheckedChanged() {
        boolean lost = sLost.isChecked();
        try {
            iBraceletplusHelper.addRunningData("P_ENABLE_LOST" + macid, String.valueOf(lost));
            if (DupMainActivity.mService != null) {
                DupMainActivity.mService.setAntiLost(lost);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tvWechat)
    void OnClicktvWechat() {
        // When the permission check returns false, the WeChat sport screen is not opened on this
        // tap.
        if(!CheckUtil.checkPermission(getActivity(),"",Manifest.permission.WRITE_EXTERNAL_STORAGE,0)){
            return;
        }

        startActivity(new Intent(this, WechatSportActivity.class));
    }
}
