/*
 * Connects a DetailBloodSugarActivity to its layout. The constructor looks up a line chart, four
 * value text views with four matching unit text views, an empty-state text view and two card
 * views, and stores them in the activity's fields. It also wires the previous-date and next-date
 * controls to the activity's click handlers. unbind clears every field and listener and marks the
 * binding as spent.
 */
package com.lanratra.ibraceletplus.jyring.detail;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.jyring.R;

import lecho.lib.hellocharts.view.LineChartView;

public class DetailBloodSugarActivity_ViewBinding implements Unbinder {
  private DetailBloodSugarActivity target;

  private View view7f0a01e3;

  private View view7f0a01e2;

  public DetailBloodSugarActivity_ViewBinding(DetailBloodSugarActivity target) {
    // Delegates with the decor view as lookup root, so the target's window must already hold its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  public DetailBloodSugarActivity_ViewBinding(final DetailBloodSugarActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field when the id is missing or the view
    // has another type, so a layout mismatch surfaces at bind time.
    target.lcvHeart = Utils.findRequiredViewAsType(source, R.id.lcvHeart, "field 'lcvHeart'", LineChartView.class);
    target.tvSugarMax = Utils.findRequiredViewAsType(source, R.id.tvSugarMax, "field 'tvSugarMax'", TextView.class);
    target.tvSugarMin = Utils.findRequiredViewAsType(source, R.id.tvSugarMin, "field 'tvSugarMin'", TextView.class);
    target.tvSugarOffset = Utils.findRequiredViewAsType(source, R.id.tvSugarOffset, "field 'tvSugarOffset'", TextView.class);
    target.tvSugarAvg = Utils.findRequiredViewAsType(source, R.id.tvSugarAvg, "field 'tvSugarAvg'", TextView.class);
    target.tvSugarMaxUnit = Utils.findRequiredViewAsType(source, R.id.tvSugarMaxUnit, "field 'tvSugarMaxUnit'", TextView.class);
    target.tvSugarMinUnit = Utils.findRequiredViewAsType(source, R.id.tvSugarMinUnit, "field 'tvSugarMinUnit'", TextView.class);
    target.tvSugarOffsetUnit = Utils.findRequiredViewAsType(source, R.id.tvSugarOffsetUnit, "field 'tvSugarOffsetUnit'", TextView.class);
    target.tvSugarAvgUnit = Utils.findRequiredViewAsType(source, R.id.tvSugarAvgUnit, "field 'tvSugarAvgUnit'", TextView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.cvSample0 = Utils.findRequiredViewAsType(source, R.id.cvSample0, "field 'cvSample0'", CardView.class);
    target.cvSample1 = Utils.findRequiredViewAsType(source, R.id.cvSample1, "field 'cvSample1'", CardView.class);
    // The two date controls are kept in fields only so unbind can detach their listeners; the
    // activity itself receives the clicks.
    view = Utils.findRequiredView(source, R.id.ivDatePrev, "method 'OnClickDatePrev'");
    view7f0a01e3 = view;
    // The debouncing listener drops extra clicks fired in quick succession, so a rapid double tap
    // calls OnClickDatePrev once.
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
    DetailBloodSugarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw.
    this.target = null;

    target.lcvHeart = null;
    target.tvSugarMax = null;
    target.tvSugarMin = null;
    target.tvSugarOffset = null;
    target.tvSugarAvg = null;
    target.tvSugarMaxUnit = null;
    target.tvSugarMinUnit = null;
    target.tvSugarOffsetUnit = null;
    target.tvSugarAvgUnit = null;
    target.tvEmpty = null;
    target.cvSample0 = null;
    target.cvSample1 = null;

    // Removing the listeners breaks their hold on the activity, which would otherwise stay
    // reachable through the views.
    view7f0a01e3.setOnClickListener(null);
    view7f0a01e3 = null;
    view7f0a01e2.setOnClickListener(null);
    view7f0a01e2 = null;
  }
}
