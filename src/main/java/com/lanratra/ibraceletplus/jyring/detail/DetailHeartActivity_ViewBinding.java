/*
 * Binds a DetailHeartActivity's heart chart and text views from its layout and routes clicks on
 * two date arrows to its handlers; unbind undoes this. The constructor looks each id up under a
 * root view, assigns the results to the activity's fields and keeps both clickable views so their
 * listeners can be removed later. unbind may run only once per binding.
 */
package com.lanratra.ibraceletplus.jyring.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.jyring.R;

import lecho.lib.hellocharts.view.LineChartView;

public class DetailHeartActivity_ViewBinding implements Unbinder {
    private DetailHeartActivity target;

    private View view2131362275;
    private View view2131362274;

    public DetailHeartActivity_ViewBinding(DetailHeartActivity target) {
        // The window's decor view is the root, so ids are searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public DetailHeartActivity_ViewBinding(final DetailHeartActivity target, View source) {
        this.target = target;

        View view;
        // Fails if the id is absent or of another view type; the quoted text names the field in
        // that error.
        target.lcvHeart = Utils.findRequiredViewAsType(source, R.id.lcvHeart, "field 'lcvHeart'", LineChartView.class);
        target.tvStep = Utils.findRequiredViewAsType(source, R.id.tvStep, "field 'tvStep'", TextView.class);
        target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
        target.tvCalorie = Utils.findRequiredViewAsType(source, R.id.tvCalorie, "field 'tvCalorie'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivDatePrev, "method 'OnClickDatePrev'");
        // Kept only so unbind can detach this listener.
        view2131362275 = view;
        // The debouncing listener ignores clicks that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickDatePrev(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivDateNext, "method 'OnClickDateNext'");
        view2131362274 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickDateNext(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DetailHeartActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind hit the check above and throw.
        this.target = null;
        target.lcvHeart = null;
        target.tvStep = null;
        target.tvDistance = null;
        target.tvCalorie = null;
        target.tvTime = null;
        target.tvEmpty = null;

        // The anonymous listeners hold the activity, so removing them releases it.
        view2131362275.setOnClickListener(null);
        view2131362275 = null;
        view2131362274.setOnClickListener(null);
        view2131362274 = null;
    }
}
