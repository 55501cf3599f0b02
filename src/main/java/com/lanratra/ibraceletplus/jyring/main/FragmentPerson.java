/*
 * Shows the user's profile tab: avatar, nickname, account name, step and activity goals, distance
 * unit, wear mode, a Google Fit switch and links to info screens. Every setting is stored as a
 * string under a key in the running-data store of IBraceletplusSQLiteHelper and is written back
 * there on change; some changes are also passed to the device service or to the host
 * DupMainActivity. onCreateView binds the views, caches the host and fills the labels, while name
 * and avatar are filled only on selection, which onResume triggers when the host reports tab
 * position 3. A local firmware-version broadcast can switch the avatar to a device image when its
 * cid and did match a fixed pair.
 */
package com.lanratra.ibraceletplus.jyring.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.jyring.BaseFragment;
import com.lanratra.ibraceletplus.jyring.Female.FemaleReminderActivity;
import com.lanratra.ibraceletplus.jyring.Female.FemaleReminderCalendarActivity;
import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.adapter.SingleChoiceAdapter;
import com.lanratra.ibraceletplus.jyring.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.jyring.googlefit.GoogleFitActivity;
import com.lanratra.ibraceletplus.jyring.theme.dup.DupAboutActivity;
import com.lanratra.ibraceletplus.jyring.theme.dup.FeedbackActivity;
import com.lanratra.ibraceletplus.jyring.theme.dup.HtmlContentActivity;
import com.lanratra.ibraceletplus.jyring.theme.dup.UserInfoActivity;
import com.lanratra.ibraceletplus.jyring.util.SysUtil;
import com.lanratra.ibraceletplus.jyring.widget.DialogPicker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FragmentPerson extends BaseFragment implements OnFragmentSelectedListener {
    /**
     * These fields are injected by ButterKnife.bind in onCreateView and are null before that call.
     */
    @BindView(R.id.civAvatar)
    CircleImageView civAvatar;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvTargetStep)
    TextView tvTargetStep;
    @BindView(R.id.tvTargetSport)
    TextView tvTargetSport;
    @BindView(R.id.tvWearMode)
    TextView tvWearMode;
    @BindView(R.id.tvUnit)
    TextView tvUnit;
    @BindView(R.id.ivAltLogo)
    ImageView ivAltLogo;
    @BindView(R.id.cvWearMode)
    CardView cvWearMode;
    @BindView(R.id.cvFemaleReminder)
    CardView cvFemaleReminder;
    @BindView(R.id.sFit)
    Switch sFit;
    @BindView(R.id.llAgreementPrivacy)
    LinearLayout llAgreementPrivacy;
    /**
     * Kept across onCreateView calls so the layout is inflated only once and then reused when the
     * fragment's view is rebuilt.
     */
    private View view;
    private String TAG = FragmentPerson.class.getSimpleName();
    /**
     * Set in initData; the click handlers dereference it, so they rely on onCreateView having run
     * first.
     */
    private DupMainActivity dupMainActivity;
    private IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
    private boolean isFragmentVisible = false;
    /**
     * Read from the store in initView; initName falls back to it when no custom avatar image can
     * be loaded.
     */
    private BleDeviceItem device;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null root, so it is not attached here; the parent check below detaches a
        // reused view from its old container, because adding a view that still has a parent throws
        // IllegalStateException.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tabhost_person, null);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Binding must come before initView, which reads the bound labels, switch and cards.
        ButterKnife.bind(this, view);
        setStatusMain();
        initData();
        initView();
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // 检查是否需要刷新UI
        if (getActivity() != null && ((DupMainActivity) getActivity()).getCurrentPosition() == 3) {
            // Position 3 is this tab, so name and avatar are reloaded only while it is showing,
            // for example after returning from UserInfoActivity.
            onFragmentSelected();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null && ((DupMainActivity) getActivity()).getCurrentPosition() == 3) {
            onFragmentUnselected();
        }
    }
    @OnClick(R.id.llUser)
    void OnClickllUser(View view) {
        // Each click handler returns early unless the host's current fragment index is 3, so a tap
        // reaching this fragment while another tab is showing does nothing.
        if (dupMainActivity.getCurrentFragment() != 3) return;

        startActivity(new Intent(getActivity(), UserInfoActivity.class));
    }
    @OnClick(R.id.llTargetStep)
    void OnClickllTargetStep() {
        if (dupMainActivity.getCurrentFragment() != 3) return;

        // The goal is stored as a step count, default 4000. The picker wheel counts thousands from
        // 1 to 20 and starts at step/1000, so 4500 opens at 4 by integer division.
        int step = Integer.parseInt(iBraceletplusHelper.getRunningData("P_GOAL_STEP", "4000"));
        DialogPicker dialog = new DialogPicker(getActivity());
        dialog.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
                                        @Override
                                        public void getPicker(int wheelOne, int wheelTwo, int wheelThree) {
                                            // Confirming 8 sets the label to "8000", stores "8000"
                                            // and sends setGoalStep(8000).
                                            tvTargetStep.setText(wheelOne + "000");
                                            iBraceletplusHelper.addRunningData("P_GOAL_STEP", String.valueOf(wheelOne * 1000));
                                            try {
                                                // The service is a static field on the host; when it
                                                // is null the goal is only saved locally, and remote
                                                // failures are printed and swallowed.
                                                if (DupMainActivity.mService != null) {
                                                    DupMainActivity.mService.setGoalStep(wheelOne * 1000);
                                                }
                                            } catch (RemoteException ex) {
                                                ex.printStackTrace();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
        );
        dialog.showNumber(1, 20, step / 1000, "000");
    }
    @OnClick(R.id.llTargetSport)
    void OnClickllTargetSport() {
        if (dupMainActivity.getCurrentFragment() != 3) return;

        // The activity goal is stored as total minutes, default 240. The wheels cover hours 0 to
        // 23 and minutes 0 to 59 and start at time/60 and time%60, so 95 opens at 1 h 35 min.
        int time = Integer.parseInt(iBraceletplusHelper.getRunningData("P_GOAL_SPORT", "240"));
        DialogPicker dialog = new DialogPicker(getActivity());
        dialog.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
                                        @Override
                                        public void getPicker(int wheelOne, int wheelTwo, int wheelThree) {
                                            // Confirming 2 and 5 shows "02:05" and stores 125
                                            // minutes.
                                            tvTargetSport.setText(String.format("%1$02d:%2$02d", wheelOne, wheelTwo));
                                            iBraceletplusHelper.addRunningData("P_GOAL_SPORT", String.valueOf(wheelOne * 60 + wheelTwo));
                                        }
                                    }
        );
        dialog.showDecimal(0, 23, time / 60, getString(R.string.time_hour), 0, 59, time % 60, getString(R.string.time_minute));
    }
    @OnClick(R.id.tvManual)
    void OnClicktvManual() {
        if (dupMainActivity.getCurrentFragment() != 3) return;

        Intent intent = new Intent(getActivity(), HtmlContentActivity.class);
        Bundle bundle = new Bundle();
        // The "title_name" extra carries the key of the page HtmlContentActivity is asked to show;
        // the agreement and privacy handlers use the same extra with other keys.
        bundle.putString("title_name", "user_manual");
        intent.putExtras(bundle);
        startActivity(intent);
    }
    @OnClick(R.id.tvFeedback)
    void OnClicktvFeedback() {
        if (dupMainActivity.getCurrentFragment() != 3) return;

        startActivity(new Intent(getActivity(), FeedbackActivity.class));
    }
    @OnClick(R.id.rlFemaleReminder)
    void rlFemaleReminderOnClick(View view) {
        if (dupMainActivity.getCurrentFragment() != 3) return;

        // When FEMALE_EDIT_MODE is absent it defaults to true and the editor opens; once it is
        // stored as "false", the calendar screen opens instead.
        boolean time = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FEMALE_EDIT_MODE", String.valueOf(true)));
        Bundle bundle = new Bundle();
        Intent intent = null;
        if (time) {
            intent = new Intent(getActivity(), FemaleReminderActivity.class);
        } else {
            intent = new Intent(getActivity(),FemaleReminderCalendarActivity.class);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }
    @OnClick(R.id.tvGoogleFit)
    void OnClicktvGoogleFit() {
        if (dupMainActivity.getCurrentFragment() != 3) return;

        startActivity(new Intent(getActivity(), GoogleFitActivity.class));
    }
    @OnClick(R.id.tvAbout)
    void OnClicktvAbout() {
        if (dupMainActivity.getCurrentFragment() != 3) return;

        startActivity(new Intent(getActivity(), DupAboutActivity.class));
    }
    @OnClick(R.id.tvAgreement)
    void tvAgreementOnClick(View view) {
        if (dupMainActivity.getCurrentFragment() != 3) return;

        Intent intent = new Intent(getActivity(), HtmlContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title_name", "user_agreement");
        intent.putExtras(bundle);
        startActivity(intent);

    }
    @OnClick(R.id.tvPrivacy)
    void tvPrivacyOnClick(View view) {
        if (dupMainActivity.getCurrentFragment() != 3) return;

        Intent intent = new Intent(getActivity(), HtmlContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title_name", "user_privacy");
        intent.putExtras(bundle);
        startActivity(intent);
    }
    private void initData() {
        // The cast requires the fragment to be hosted by DupMainActivity; any other host throws
        // ClassCastException.
        dupMainActivity = ((DupMainActivity) getActivity());
    }
    /**
     * Registered in initView for the firmware-version action only; it hands the cid and did extras
     * to initDeviceByFirmwareVer to decide the avatar.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch(action) {
                case "jringACTION_NOTIFY_DEVICE_FIRMWARE_VERSION":
                    String version = intent.getStringExtra("version") ;
                    String cid = intent.getStringExtra("cid") ;
                    String did = intent.getStringExtra("did") ;
                    initDeviceByFirmwareVer(cid, did);
                    break;
            }
        }
    };
    private void initView() {
        // The agreement and privacy row is made visible only when the default locale's language is
        // Chinese; otherwise it keeps the visibility set in the layout.
        if ("zh".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
            llAgreementPrivacy.setVisibility(View.VISIBLE);
        }
        HiddenOrShow();

        initUnit();
        initWearMode();
        // Labels use the same defaults as the pickers, so on first run the displayed value matches
        // where the picker starts. For example, 240 minutes is shown as "04:00".
        int step = Integer.parseInt(iBraceletplusHelper.getRunningData("P_GOAL_STEP", "4000"));
        tvTargetStep.setText("" + step);
        int time = Integer.parseInt(iBraceletplusHelper.getRunningData("P_GOAL_SPORT", "240"));
        tvTargetSport.setText(String.format("%1$02d:%2$02d", time / 60, time % 60));

        boolean enable = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_ENABLE_GOOGLE_API", String.valueOf(false)));
        // The checked-change listener is attached at bind time, so when the stored value is true,
        // this call also runs OnCheckedChangedsFit.
        sFit.setChecked(enable);

        device = iBraceletplusHelper.getBleDeviceInfo();
        // The firmware check runs only for a saved device with a non-empty address; otherwise the
        // alternate logo keeps its layout visibility.
        if (device != null && !device.getBleDeviceAddress().isEmpty()) {
            initDevice(device);
        }

        // Registered each time initView runs and unregistered in onDestroyView.
        IntentFilter filter = new IntentFilter();
        filter.addAction("jringACTION_NOTIFY_DEVICE_FIRMWARE_VERSION");

        // 注册本地广播
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(br, filter);
    }
    private void initDevice(final BleDeviceItem deviceItem) {
        // Passing empty strings makes initDeviceByFirmwareVer take its non-matching branch and
        // hide the alternate logo.
        if (deviceItem != null && !deviceItem.getBleDeviceAddress().isEmpty()) {
            initDeviceByFirmwareVer(deviceItem.getCid(), deviceItem.getDid());
        } else {
            initDeviceByFirmwareVer("", "");
        }
    }
    private void initDeviceByFirmwareVer(String ver1, String ver2) {
        // Both identifiers must match the fixed values, ignoring case. On a match the logo overlay
        // is shown and the avatar is replaced with the device image; otherwise only the overlay is
        // hidden and the current avatar stays.
        if (ver1.equalsIgnoreCase("0001") && ver2.equalsIgnoreCase("0011")){
            ivAltLogo.setVisibility(View.VISIBLE);
            civAvatar.setImageResource(R.mipmap.alt_device);
        } else {
            ivAltLogo.setVisibility(View.GONE);
        }
    }
    private void initName() {
        // A Gender value of 1, the default, selects the male image and any other number selects
        // the female one; a non-numeric value makes Integer.valueOf throw NumberFormatException.
        if (Integer.valueOf(iBraceletplusHelper.getRunningData("Gender", "1")) == 1) {
            civAvatar.setImageResource(R.mipmap.male_selected);
        } else {
            civAvatar.setImageResource(R.mipmap.female_selected);
        }
        // The existence check uses the relative path while decoding uses the full path. When the
        // file is missing or cannot be decoded, initDevice runs, which may replace the gender
        // image with the device image.
        final String dir = SysUtil.createSDCardDir(getContext(), "/JRing/imgs");
        String fileName = dir + "/headimg.jpg";
        if (SysUtil.isFileExistsInternal(getContext(), "/JRing/imgs/headimg.jpg")) {
            Bitmap bitmap = BitmapFactory.decodeFile(fileName);
            if (bitmap != null) {
                civAvatar.setImageBitmap(bitmap);
            } else {
                initDevice(device);
            }
        } else {
            initDevice(device);
        }
        String nickName = iBraceletplusHelper.getRunningData("nickname", "");
        tvNickName.setText(nickName);
        String userName = iBraceletplusHelper.getRunningData("username", "");
        String auth_token = iBraceletplusHelper.getRunningData("Token", "");
        // The account name is shown only when a token is stored, and a source other than "origin"
        // replaces it. Without a token, the label keeps its previous text.
        if (!auth_token.equals("")) {
            tvUserName.setText(userName);
            String source = iBraceletplusHelper.getRunningData("source", "origin");
            if (!source.equals("origin")) {
                tvUserName.setText(source);
            }
        }
    }
    private void initUnit() {
        // 0 means metric and 1 means US. The stored value is used directly as an array index, so
        // anything outside 0 to 1 throws ArrayIndexOutOfBoundsException.
        final int unitValue = Integer.valueOf(iBraceletplusHelper.getRunningData("DistanceUnit", "0"));

        final String[] itemsType = {
                getResources().getString(R.string.setting_user_info_unit_metric)
                , getResources().getString(R.string.setting_user_info_unit_us)
        };

        tvUnit.setText(itemsType[unitValue]);
        tvUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is read again at click time, so the highlighted row reflects the
                // latest saved choice rather than the value captured above.
                int defaultvalue = Integer.valueOf(iBraceletplusHelper.getRunningData("DistanceUnit", "0"));
                final List<String> list = Arrays.asList(itemsType);
                SingleChoiceAdapter adapter = new SingleChoiceAdapter(dupMainActivity, list);
                adapter.setSelectedPosition(defaultvalue);
                AlertDialog.Builder builder = new AlertDialog.Builder(dupMainActivity);
                builder.setTitle(R.string.setting_user_info_unit_tip1);
                builder.setAdapter(adapter, (dialog, which) -> {
                            // 获取选中的item
                            String item = list.get(which);
                            tvUnit.setText(itemsType[which]);
                            // 保存选中的item选项
                            iBraceletplusHelper.addRunningData("DistanceUnit", String.valueOf(which));
                            // After saving, the host's static setUserProfile is called so it can
                            // act on the new unit.
                            DupMainActivity.setUserProfile();

                            // Calling initUnit again recomputes the captured value and label and
                            // replaces the click listener with a fresh one.
                            initUnit();
                            dialog.dismiss();
                        }
                );
                builder.setNegativeButton(R.string.action_cancel, (dialog, which) -> {
                    dialog.dismiss();
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }
    private void initWearMode() {
        // This follows the same pattern as initUnit: 0 is left and 1 is right, and a value outside
        // 0 to 1 throws when used as an index. After saving, the host's setOption is called.
        final int modeValue = Integer.valueOf(iBraceletplusHelper.getRunningData("WearMode", "0"));

        final String[] itemsType = {
                getResources().getString(R.string.setting_wear_mode_left)
                , getResources().getString(R.string.setting_wear_mode_right)
        };

        tvWearMode.setText(itemsType[modeValue]);
        tvWearMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int defaultvalue = Integer.parseInt(iBraceletplusHelper.getRunningData("WearMode", "0"));
                final List<String> list = Arrays.asList(itemsType);
                SingleChoiceAdapter adapter = new SingleChoiceAdapter(dupMainActivity, list);
                adapter.setSelectedPosition(defaultvalue);
                AlertDialog.Builder builder = new AlertDialog.Builder(dupMainActivity);
                builder.setTitle(R.string.setting_wear_mode);
                builder.setAdapter(adapter, (dialog, which) -> {
                            // 获取选中的item
                            String item = list.get(which);
                            tvWearMode.setText(itemsType[which]);
                            // 保存选中的item选项
                            iBraceletplusHelper.addRunningData("WearMode", String.valueOf(which));
                            dupMainActivity.setOption();

                            initWearMode();
                            dialog.dismiss();
                        }
                );
                builder.setNegativeButton(R.string.action_cancel, (dialog, which) -> {
                    dialog.dismiss();
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }
    private void HiddenOrShow() {
        // Each card is hidden first and then shown only if its condition holds, so repeating the
        // call after the gender or the flag changes updates visibility in both directions. The
        // null checks cover calls made before binding.
        if (cvFemaleReminder != null) {
            cvFemaleReminder.setVisibility(View.GONE);
            if (Integer.valueOf(iBraceletplusHelper.getRunningData("Gender", "1")) != 1) {
                cvFemaleReminder.setVisibility(View.VISIBLE);
            }
        }
        if (cvWearMode != null) {
            cvWearMode.setVisibility(View.GONE);
            // The flag is stored as the string "true" or "false"; when it is absent, the card
            // stays hidden.
            if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_SHOW_WEARMODE", "false"))) {
                cvWearMode.setVisibility(View.VISIBLE);
            }
        }
    }
    @OnCheckedChanged(R.id.sFit)
    void OnCheckedChangedsFit(CompoundButton buttonView, boolean enable) {
        // The choice is saved before the host is asked to sign in or out of Google, so the stored
        // state matches the switch even when there is no host.
        iBraceletplusHelper.addRunningData("P_ENABLE_GOOGLE_API", String.valueOf(enable));

        DupMainActivity activity = ((DupMainActivity) getActivity());
        if (activity != null) {
            // The host's static mResolvingError flag is reset only when the switch is turned off.
            if (!enable) DupMainActivity.mResolvingError = false;
            activity.googleSignin(enable);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.w(TAG, "onDestroyView");
        // This pairs with the registration in initView, so the receiver stops getting broadcasts
        // once the view is gone.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(br);
    }

    @Override
    public void onFragmentSelected() {
        // Called from onResume while this tab is current, and also through
        // OnFragmentSelectedListener. Of the three steps, only updateUI changes the screen.
        isFragmentVisible = true;
        // 刷新数据
        Log.d("HomeFragment", "首页被选中显示");
        refreshData();
        updateUI();
        sendAnalyticsEvent("person_page_show");
    }

    @Override
    public void onFragmentUnselected() {
        // 清理资源
        cleanup();
    }
    private void refreshData() {
        Log.d("HomeFragment", "刷新用户数据");
    }

    private void updateUI() {
        Log.d("HomeFragment", "更新用户UI");
        // initName runs before HiddenOrShow, so a gender change updates both the avatar and the
        // female reminder card.
        initName();
        HiddenOrShow();
    }

    private void sendAnalyticsEvent(String eventName) {
        Log.d("HomeFragment", "发送事件: " + eventName);
    }
    /**
     * This method only logs; nothing is released here.
     */
    private void cleanup() {
        Log.d("HomeFragment", "清理用户资源");
    }
}
