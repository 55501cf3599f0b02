/*
 * Shows per-type totals of the current member's run records and starts a new workout. onCreateView
 * reuses one cached root view and binds it, then reads the distance unit and member ID from stored
 * running data. It wires the tab row and loads totals from the database into the count and
 * distance arrays, indexed by record type. A tab tap picks a type from modes and shows that type's
 * entries; the start button checks location permissions before launching SportHintActivity with
 * that type. onFragmentSelected, which onResume calls when this page is current, and a RESULT_OK
 * activity result both reload the totals.
 */
package com.lanratra.ibraceletplus.jyring.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lanratra.ibraceletplus.jyring.BaseFragment;
import com.lanratra.ibraceletplus.jyring.CommonAttributes;
import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.bean.RunRecordItem;
import com.lanratra.ibraceletplus.jyring.sport.RunHistoryActivity;
import com.lanratra.ibraceletplus.jyring.sport.SportHintActivity;
import com.lanratra.ibraceletplus.jyring.util.CheckUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 运动界面
 */
public class FragmentSport extends BaseFragment implements OnFragmentSelectedListener {

    // ==================== 常量定义 ====================
    private String TAG = "FragmentSport";

    // ==================== 视图相关 ====================
    private View view;
    private Unbinder unbinder;
    private DupMainActivity dupMainActivity;

    // ==================== 工具类 ====================
    private IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();

    // ==================== 数据相关 ====================
    private static final int[] modes = new int[]{1, 0, 2, 8, 9};
    /** The tabs' names of the types in modes, in the same order. */
    private static final int[] modeNames = {R.string.Walk_Text2, R.string.sport_run, R.string.sport_cycle, R.string.sport_climb, R.string.sport_golf};
    /**
     * Record type of the selected tab, taken from modes; starts at modes[0], which is 1.
     */
    private int mode = modes[0];
    /**
     * Size of the count and distance arrays, giving record types 0 through 10 a slot each; every
     * value in modes lies in that range.
     */
    private int lengthMode = 11;
    private String unit = "";
    private String mid = "";
    /**
     * distance[t] and count[t] hold the summed distance and the number of records for type t;
     * initSport rebuilds both.
     */
    private float[] distance = new float[11];
    private int[] count = new int[11];

    // ==================== 视图绑定 ====================
    @BindView(R.id.llArrow)
    LinearLayout llArrow;
    @BindView(R.id.llMode)
    LinearLayout llMode;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvUnit)
    TextView tvUnit;
    @BindView(R.id.tvCount)
    TextView tvCount;

    // ==================== Fragment生命周期相关 ====================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //复用已创建的rootView
        if (view == null) {
            // Inflated without a parent; later onCreateView calls reuse this same root view while
            // the fragment instance lives.
            view = inflater.inflate(R.layout.fragment_tabhost_sport, null);
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除
        ViewGroup parent = (ViewGroup) view.getParent();
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned for attaching again.
        if (parent != null) {
            parent.removeView(view);
        }
        // Binding runs on every onCreateView and pairs with unbind in onDestroyView; the bound
        // fields are valid only in between.
        unbinder = ButterKnife.bind(this, view);
        setStatusMain(); // 设置状态栏

        // initData must come first because initView ends in initSport, which reads mid and unit.
        initData();
        initView();
        return view;
    }

    // ==================== 初始化方法 ====================

    /**
     * 初始化数据
     */
    private void initData() {
        // The cast requires the host to be DupMainActivity; the click handlers ask it which page
        // is current.
        dupMainActivity = (DupMainActivity) getActivity();
        // The value "0" means kilometres; any other stored value makes initSport convert totals to
        // miles.
        unit = iBraceletplusHelper.getRunningData("DistanceUnit", "0");
        mid = iBraceletplusHelper.getRunningData("memberid", "");
    }

    /**
     * 加载统计数据
     */
    public void initSport() {
        ArrayList<RunRecordItem> runRecordItems = iBraceletplusHelper.queryRunRecord(mid, -1);
        // The arrays are reallocated on every call, so totals are rebuilt from the query instead
        // of added to the previous ones.
        distance = new float[lengthMode];
        count = new int[lengthMode];
        int type;
        for (int i = 0; i < runRecordItems.size(); i++) {
            // Each record's type indexes the arrays directly, so it must lie between 0 and
            // lengthMode - 1.
            type = runRecordItems.get(i).getType();
            count[type]++;
            distance[type] += runRecordItems.get(i).getTotaldistance();
        }
        // The conversion scales every type's total once per reload, so later tab switches show
        // already converted values.
        if (!unit.equals("0")) {
            tvUnit.setText(getString(R.string.unit_mile));
            for (int i = 0; i < distance.length; i++) {
                distance[i] *= CommonAttributes.KM2MILE;
            }
        } else {
            tvUnit.setText(getString(R.string.unit_km));
        }
        // Divides by 1000 and formats to two decimals; for example a total of 12340 for the
        // selected type shows as 12.34.
        tvDistance.setText(new DecimalFormat("0.00").format(distance[mode] / 1000));
        tvCount.setText(String.valueOf(count[mode]));
    }

    // ==================== 业务逻辑方法 ====================

    /**
     * 开始运动按钮点击处理
     */
    @OnClick(R.id.bStart)
    void OnClickbStart(View view) {
        // Ignores the tap unless the activity reports page 1, the position of FragmentSport in
        // MainPagerAdapter, as current.
        if (dupMainActivity.getCurrentFragment() != 1) {
            return;
        }

        boolean hasLocationPermission;
        // From Android 10 (API 29) background location is a separate permission, so both must
        // already be held to skip the dialog; earlier versions check fine location only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            hasLocationPermission = CheckUtil.hasPermission(getActivity(), "", "android.permission.ACCESS_FINE_LOCATION", 0);
            if (hasLocationPermission) {
                hasLocationPermission = CheckUtil.hasPermission(getActivity(), "", "android.permission.ACCESS_BACKGROUND_LOCATION", 0);
            }
        } else {
            hasLocationPermission = CheckUtil.hasPermission(getActivity(), "", "android.permission.ACCESS_FINE_LOCATION", 0);
        }

        // With the permissions held, the request goes straight to XXPermissions; otherwise a
        // dialog explains the need first, and only its OK button starts the request.
        if (hasLocationPermission) {
            try {
                requestLocationPermission();
            } catch (Exception e) {}
        } else {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.permission_location_backgroud)
                    .setNegativeButton(R.string.action_cancel, null)
                    .setPositiveButton(R.string.action_ok, (dialog, which) -> {
                        try {
                            requestLocationPermission();
                        } catch (Exception e){}
                    }).show();
        }
    }

    /**
     * 请求定位权限
     */
    private void requestLocationPermission() {
        XXPermissions.with(this)
                .permission("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Only a full grant starts SportHintActivity, passing the selected type as
                        // the "mode" extra.
                        if (all) {
                            Intent intent = new Intent(getActivity(), SportHintActivity.class);
                            intent.putExtra("mode", mode);
                            // Started through the activity with request code 2, so the result
                            // reaches the activity's onActivityResult; this fragment's
                            // onActivityResult sees it only if the activity forwards it.
                            getActivity().startActivityForResult(intent, 2);
                        } else {
                            toast(getString(R.string.permission_not_all_granted));
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            toast(getString(R.string.permission_all_denied_forever));
                            // On a permanent denial, the user is sent to the settings screen for
                            // the denied permissions.
                            XXPermissions.startPermissionActivity(getActivity(), permissions);
                        } else {
                            toast(getString(R.string.permission_all_denied));
                        }
                    }
                });
    }

    /**
     * 历史记录按钮点击处理
     */
    @OnClick(R.id.ivHistory)
    void OnClickivHistory() {
        if (dupMainActivity.getCurrentFragment() != 1) {
            return;
        }
        Intent intent = new Intent(getActivity(), RunHistoryActivity.class);
        startActivity(intent);
    }

    /** The name this page gives a record type, or "Unknown" for a type it has no tab for. */
    public static int getModeName(int type) {
        // Linear search of modes that returns the modeNames entry at the same index; for example
        // type 2 is found at index 2 and gives R.string.sport_cycle.
        for (int i = 0; i < modes.length; i++) {
            if (modes[i] == type) return modeNames[i];
        }
        return R.string.sport_unknown;
    }

    // ==================== 界面初始化方法 ====================

    /**
     * 初始化界面
     */
    private void initView() {
        // Requires every llMode child to be a TextView and llArrow to have an ImageView at each
        // matching index; tab i stands for modes[i].
        for (int i = 0; i < llMode.getChildCount(); i++) {
            TextView tv = (TextView) llMode.getChildAt(i);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView tvClick = (TextView) view;
                    int position = 0;
                    // The clicked tab is found by comparing label text, so if two labels are equal
                    // the last one wins. The same pass resets every arrow to silver before the
                    // clicked one turns blue.
                    for (int i = 0; i < llMode.getChildCount(); i++) {
                        if (((TextView) llMode.getChildAt(i)).getText().equals(tvClick.getText())) {
                            position = i;
                        }
                        ImageView ivCur = (ImageView) llArrow.getChildAt(i);
                        ivCur.setImageResource(R.color.silver);
                    }
                    ImageView ivPos = (ImageView) llArrow.getChildAt(position);
                    ivPos.setImageResource(R.mipmap.arrow_blue);
                    // Switching tabs only reads the arrays filled by initSport; no query runs
                    // here.
                    mode = modes[position];
                    tvDistance.setText(new DecimalFormat("0.00").format(distance[mode] / 1000));
                    tvCount.setText(String.valueOf(count[mode]));
                }
            });
        }
        // Runs the load after the listeners are set; calling initView again replaces each tab's
        // listener rather than adding a second one.
        initSport();
    }

    // ==================== 生命周期方法 ====================

    @Override
    public void onResume() {
        super.onResume();
        // 当前标签页为运动页时通知选中
        if (getActivity() != null &&
                ((DupMainActivity) getActivity()).getCurrentPosition() == 1) {
            // Position 1 is the sport page, so the selection callbacks run only while this page is
            // the one showing.
            onFragmentSelected();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 当前标签页为运动页时通知取消选中
        if (getActivity() != null && ((DupMainActivity) getActivity()).getCurrentPosition() == 1) {
            onFragmentUnselected();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and listeners while the cached root view stays for the next
        // onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK reloads the totals.
        if (resultCode == getActivity().RESULT_OK) {
            initSport();
        }
    }

    // ==================== 接口实现方法 ====================

    @Override
    public void onFragmentSelected() {
        // 当Fragment被选中时刷新数据
        refreshData();

        // 更新UI显示
        updateUI();

        // 发送分析事件
        sendAnalyticsEvent("sport_page_show");
    }

    @Override
    public void onFragmentUnselected() {
        // 当Fragment不再被选中时执行清理
        cleanup();
    }

    // ==================== 工具方法 ====================

    /**
     * 刷新数据（目前仅输出日志）
     */
    private void refreshData() {
        Log.d("HomeFragment", "刷新运动数据");
    }

    /**
     * 更新UI
     */
    private void updateUI() {
        Log.d("HomeFragment", "更新运动UI");
        // Rereads the unit and member ID, then rewires the tabs and reloads the totals, so changes
        // to those stored values show when the page is selected again.
        initData(); // 重新加载数据
        initView(); // 重新初始化视图
    }

    /**
     * 发送分析事件（目前仅输出日志）
     * @param eventName 事件名称
     */
    private void sendAnalyticsEvent(String eventName) {
        Log.d("HomeFragment", "发送事件: " + eventName);
    }

    /**
     * 清理资源（目前仅输出日志）
     */
    private void cleanup() {
        Log.d("HomeFragment", "清理运动资源");
    }
}
