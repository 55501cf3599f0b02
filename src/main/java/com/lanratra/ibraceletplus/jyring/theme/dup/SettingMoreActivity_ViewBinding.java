/*
 * Connects SettingMoreActivity to its layout with ButterKnife. The constructor looks up every
 * field the activity declares with @BindView under a root view. It also gives each click target a
 * debouncing listener that forwards to the matching handler. unbind nulls the fields and detaches
 * the listeners, and it may run only once per binding.
 */
package com.lanratra.ibraceletplus.jyring.theme.dup;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;
import com.lanratra.ibraceletplus.jyring.R;

public class SettingMoreActivity_ViewBinding implements Unbinder {
    private SettingMoreActivity target;

    /**
     * The eleven click targets are kept here, even when the activity has no field for them, so
     * that unbind can detach their listeners.
     */
    private View tvTimeView;
    private View sLostView;
    private View tvQuiteView;
    private View tvOtaView;
    private View tvFindView;
    private View tvLowView;
    private View tvRestartView;
    private View tvResetView;
    private View tvSleepView;
    private View tvTestView;
    private View tvWechatView;

    public SettingMoreActivity_ViewBinding(SettingMoreActivity target) {
        // Uses the window's decor view as the root, so it is only valid after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public SettingMoreActivity_ViewBinding(final SettingMoreActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw when an id is missing from the layout, so every id used here must
        // exist under the root view.
        target.mrlTime = Utils.findRequiredViewAsType(source, R.id.mrlTime, "field 'mrlTime'", RelativeLayout.class);
        // tvTime is both a field and a click target. It is looked up once, cast for the field, and
        // kept for unbinding.
        view = Utils.findRequiredView(source, R.id.tvTime, "field 'tvTime' and method 'onTvTimeClicked'");
        target.tvTime = Utils.castView(view, R.id.tvTime, "field 'tvTime'", TextView.class);
        tvTimeView = view;
        // Repeat taps are already debounced here, and onTvTimeClicked adds its own one-second
        // guard on top of this.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvTimeClicked();
            }
        });
        target.mrlLost = Utils.findRequiredViewAsType(source, R.id.mrlLost, "field 'mrlLost'", MaterialRippleLayout.class);
        // The switch is wired as a click target, not through a checked-change listener. That is
        // why its handler reads isChecked to get the new state.
        view = Utils.findRequiredView(source, R.id.sLost, "field 'sLost' and method 'onSLostCheckedChanged'");
        target.sLost = Utils.castView(view, R.id.sLost, "field 'sLost'", Switch.class);
        sLostView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSLostCheckedChanged();
            }
        });
        // These six views only fill activity fields and get no handler.
        target.rlWechat = Utils.findRequiredViewAsType(source, R.id.rlWechat, "field 'rlWechat'", RelativeLayout.class);
        target.tvOtaTitle = Utils.findRequiredViewAsType(source, R.id.tvOtaTitle, "field 'tvOtaTitle'", TextView.class);
        target.ivOtaRedPoint = Utils.findRequiredViewAsType(source, R.id.ivOtaRedPoint, "field 'ivOtaRedPoint'", ImageView.class);
        target.sbHand = Utils.findRequiredViewAsType(source, R.id.sbHand, "field 'sbHand'", Switch.class);
        target.llFindDevice = Utils.findRequiredViewAsType(source, R.id.llFindDevice, "field 'llFindDevice'", LinearLayout.class);
        target.llSavingPower = Utils.findRequiredViewAsType(source, R.id.llSavingPower, "field 'llSavingPower'", LinearLayout.class);
        // From here on, the views are click-only. The activity holds no reference to them, so this
        // binding's fields are their only record.
        view = Utils.findRequiredView(source, R.id.tvQuite, "method 'OnClicktvQuite'");
        tvQuiteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClicktvQuite();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvOta, "method 'OnClicktvOta'");
        tvOtaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClicktvOta();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvFind, "method 'OnClicktvFind'");
        tvFindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClicktvFind();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvLow, "method 'OnClicktvLow'");
        tvLowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClicktvLow();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvRestart, "method 'OnClicktvRestart'");
        tvRestartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClicktvRestart();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvReset, "method 'OnClicktvReset'");
        tvResetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClicktvReset();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSleep, "method 'OnClicktvSleep'");
        tvSleepView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClicktvSleep();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvTest, "method 'OnClicktvTest'");
        tvTestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClicktvTest();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvWechat, "method 'OnClicktvWechat'");
        tvWechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClicktvWechat();
            }
        });
    }

    @Override
    public void unbind() {
        // The binding is read into a local before it is cleared, so the fields below can still be
        // nulled through it.
        SettingMoreActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields stops the activity from holding on to views from a torn-down layout.
        target.mrlTime = null;
        target.tvTime = null;
        target.mrlLost = null;
        target.sLost = null;
        target.rlWechat = null;
        target.tvOtaTitle = null;
        target.ivOtaRedPoint = null;
        target.sbHand = null;
        target.llFindDevice = null;
        target.llSavingPower = null;

        // Removing each listener breaks the link from the view back to the activity through the
        // anonymous listener. The view fields are then dropped too.
        tvTimeView.setOnClickListener(null);
        tvTimeView = null;
        sLostView.setOnClickListener(null);
        sLostView = null;
        tvQuiteView.setOnClickListener(null);
        tvQuiteView = null;
        tvOtaView.setOnClickListener(null);
        tvOtaView = null;
        tvFindView.setOnClickListener(null);
        tvFindView = null;
        tvLowView.setOnClickListener(null);
        tvLowView = null;
        tvRestartView.setOnClickListener(null);
        tvRestartView = null;
        tvResetView.setOnClickListener(null);
        tvResetView = null;
        tvSleepView.setOnClickListener(null);
        tvSleepView = null;
        tvTestView.setOnClickListener(null);
        tvTestView = null;
        tvWechatView.setOnClickListener(null);
        tvWechatView = null;
    }
}
