/*
 * Connects HeartrateTestActivity's widget fields to views in the layout and routes their events to
 * its handlers, then detaches them on demand. The constructor looks up each view by id; the
 * description strings name the field and method for the error raised when a required view is
 * missing or has the wrong type. The five views that get listeners are kept in fields so unbind
 * can remove those listeners. unbind clears the activity's view fields and the listeners, and
 * works only once.
 */
package com.lanratra.ibraceletplus.jyring.theme.dup;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.jyring.R;

public class HeartrateTestActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private HeartrateTestActivity target;

    /**
     * These five references exist only so unbind can detach the listeners set here.
     */
    private View tvPeriodView;
    private View ivSyncView;
    private View sbEnableView;
    private View tvAlarmStartTimeView;
    private View tvAlarmEndTimeView;

    public HeartrateTestActivity_ViewBinding(HeartrateTestActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    public HeartrateTestActivity_ViewBinding(final HeartrateTestActivity target, View source) {
        this.target = target;

        View view;
        // Views that have both a field and a handler are found once, then cast, so the same view
        // gets the listener.
        view = Utils.findRequiredView(source, R.id.tvPeriod, "field 'tvPeriod' and method 'onViewClicked'");
        target.tvPeriod = Utils.castView(view, R.id.tvPeriod, "field 'tvPeriod'", TextView.class);
        tvPeriodView = view;
        // The debouncing listener drops rapid repeat clicks before calling the activity's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // Views with no handler are found and typed in one step, and no reference is kept here.
        target.tvPeriodName = Utils.findRequiredViewAsType(source, R.id.tvPeriodName, "field 'tvPeriodName'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivSync, "field 'ivSync' and method 'OnClickivSync'");
        target.ivSync = Utils.castView(view, R.id.ivSync, "field 'ivSync'", ImageView.class);
        ivSyncView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickivSync();
            }
        });
        // The switch is wired through its checked-change listener, which passes the button and the
        // new state to the activity.
        view = Utils.findRequiredView(source, R.id.sbEnable, "field 'sbEnable' and method 'OnCheckedChangedsbEnable'");
        target.sbEnable = Utils.castView(view, R.id.sbEnable, "field 'sbEnable'", Switch.class);
        sbEnableView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.OnCheckedChangedsbEnable(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAlarmStartTime, "field 'tvAlarmStartTime' and method 'OnClicktvAlarmStartTime'");
        target.tvAlarmStartTime = Utils.castView(view, R.id.tvAlarmStartTime, "field 'tvAlarmStartTime'", TextView.class);
        tvAlarmStartTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClicktvAlarmStartTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAlarmEndTime, "field 'tvAlarmEndTime' and method 'OnClicktvAlarmEndTime'");
        target.tvAlarmEndTime = Utils.castView(view, R.id.tvAlarmEndTime, "field 'tvAlarmEndTime'", TextView.class);
        tvAlarmEndTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClicktvAlarmEndTime();
            }
        });
        // Looked up last; initView shows or hides this row.
        target.rlPeriod = Utils.findRequiredViewAsType(source, R.id.rlPeriod, "field 'rlPeriod'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        HeartrateTestActivity target = this.target;
        // A second unbind throws instead of failing on already-cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's fields are cleared so it no longer refers to the views.
        target.tvPeriod = null;
        target.tvPeriodName = null;
        target.tvTitle = null;
        target.ivSync = null;
        target.sbEnable = null;
        target.tvAlarmStartTime = null;
        target.tvAlarmEndTime = null;
        target.rlPeriod = null;

        // Each listener is detached before the reference is dropped, so the views stop holding the
        // activity through these listeners.
        tvPeriodView.setOnClickListener(null);
        tvPeriodView = null;
        ivSyncView.setOnClickListener(null);
        ivSyncView = null;
        ((CompoundButton) sbEnableView).setOnCheckedChangeListener(null);
        sbEnableView = null;
        tvAlarmStartTimeView.setOnClickListener(null);
        tvAlarmStartTimeView = null;
        tvAlarmEndTimeView.setOnClickListener(null);
        tvAlarmEndTimeView = null;
    }
}
