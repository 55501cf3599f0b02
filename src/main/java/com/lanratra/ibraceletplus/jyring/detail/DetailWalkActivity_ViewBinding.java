/*
 * Binds a DetailWalkActivity to its layout. The constructor looks up the chart, the text views,
 * the three progress bars and the detail text by id and stores them in the activity's fields. It
 * also attaches click handlers to the previous-date and next-date views, which forward to
 * OnClickDatePrev and OnClickDateNext. Those two clicked views are kept in fields of this class so
 * that unbind can detach their listeners after nulling the activity's fields. unbind may run only
 * once per binding.
 */
package com.lanratra.ibraceletplus.jyring.detail;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.jyring.R;

import lecho.lib.hellocharts.view.ColumnChartView;

public class DetailWalkActivity_ViewBinding implements Unbinder {
  private DetailWalkActivity target;

  /**
   * Holds the previous-date view found in the constructor, so that unbind can remove its click
   * listener; the activity has no field for this view.
   */
  private View view7f0a01e3;

  /**
   * Same role as the field above, for the next-date view.
   */
  private View view7f0a01e2;

  public DetailWalkActivity_ViewBinding(DetailWalkActivity target) {
    // With no view given, lookups start from the window's decor view, so the activity's layout
    // must already be in that hierarchy or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous click listeners below capture it.
   */
  public DetailWalkActivity_ViewBinding(final DetailWalkActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id or a wrong view type throws, and the quoted text
    // names the field.
    target.ccvWalk = Utils.findRequiredViewAsType(source, R.id.ccvWalk, "field 'ccvWalk'", ColumnChartView.class);
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tvStep, "field 'tvStep'", TextView.class);
    target.tvCurSteps = Utils.findRequiredViewAsType(source, R.id.tvCurSteps, "field 'tvCurSteps'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvCurDistance = Utils.findRequiredViewAsType(source, R.id.tvCurDistance, "field 'tvCurDistance'", TextView.class);
    target.tvCalorie = Utils.findRequiredViewAsType(source, R.id.tvCalorie, "field 'tvCalorie'", TextView.class);
    target.tvCurCalories = Utils.findRequiredViewAsType(source, R.id.tvCurCalories, "field 'tvCurCalories'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", TextView.class);
    target.tvDistanceUnit = Utils.findRequiredViewAsType(source, R.id.tvDistanceUnit, "field 'tvDistanceUnit'", TextView.class);
    target.tvStepUnit = Utils.findRequiredViewAsType(source, R.id.tvStepUnit, "field 'tvStepUnit'", TextView.class);
    target.tvStepUnit2 = Utils.findRequiredViewAsType(source, R.id.tvStepUnit2, "field 'tvStepUnit2'", TextView.class);
    target.tvTargetSteps = Utils.findRequiredViewAsType(source, R.id.tvTargetSteps, "field 'tvTargetSteps'", TextView.class);
    target.tvTargetCalories = Utils.findRequiredViewAsType(source, R.id.tvTargetCalories, "field 'tvTargetCalories'", TextView.class);
    target.tvTargetDistance = Utils.findRequiredViewAsType(source, R.id.tvTargetDistance, "field 'tvTargetDistance'", TextView.class);
    target.pbStep = Utils.findRequiredViewAsType(source, R.id.pbStep, "field 'pbStep'", ProgressBar.class);
    target.pbCalories = Utils.findRequiredViewAsType(source, R.id.pbCalories, "field 'pbCalories'", ProgressBar.class);
    target.pbDistance = Utils.findRequiredViewAsType(source, R.id.pbDistance, "field 'pbDistance'", ProgressBar.class);
    target.tvDetailInfo = Utils.findRequiredViewAsType(source, R.id.tvDetailInfo, "field 'tvDetailInfo'", TextView.class);
    // Click targets are found as plain views; here the quoted text names the handler method in the
    // error raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.ivDatePrev, "method 'OnClickDatePrev'");
    view7f0a01e3 = view;
    // DebouncingOnClickListener suppresses a click that follows another too quickly, then passes
    // the clicked view on to the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickDatePrev(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDateNext, "method 'OnClickDateNext'");
    view7f0a01e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickDateNext(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DetailWalkActivity target = this.target;
    // Nulling target first makes a second call throw instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ccvWalk = null;
    target.tvStep = null;
    target.tvCurSteps = null;
    target.tvDistance = null;
    target.tvCurDistance = null;
    target.tvCalorie = null;
    target.tvCurCalories = null;
    target.tvTime = null;
    target.tvEmpty = null;
    target.tvUnit = null;
    target.tvDistanceUnit = null;
    target.tvStepUnit = null;
    target.tvStepUnit2 = null;
    target.tvTargetSteps = null;
    target.tvTargetCalories = null;
    target.tvTargetDistance = null;
    target.pbStep = null;
    target.pbCalories = null;
    target.pbDistance = null;
    target.tvDetailInfo = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, which capture
    // the activity.
    view7f0a01e3.setOnClickListener(null);
    view7f0a01e3 = null;
    view7f0a01e2.setOnClickListener(null);
    view7f0a01e2 = null;
  }
}
