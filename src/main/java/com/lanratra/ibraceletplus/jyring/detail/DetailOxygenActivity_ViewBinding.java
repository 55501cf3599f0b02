/*
 * Binds the oxygen detail screen's chart, text, card and two date-arrow views onto fields of the
 * activity, and wires the arrows' clicks to its previous and next date handlers. The constructor
 * must run before the activity reads those fields; unbind reverses it once, clearing the fields
 * and detaching both listeners.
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

public class DetailOxygenActivity_ViewBinding implements Unbinder {
  private DetailOxygenActivity target;

  private View view2131362275;

  private View view2131362274;

  public DetailOxygenActivity_ViewBinding(DetailOxygenActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public DetailOxygenActivity_ViewBinding(final DetailOxygenActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or its view has another type, so a layout
    // mismatch fails here rather than later.
    target.lcvHeart = Utils.findRequiredViewAsType(source, R.id.lcvHeart, "field 'lcvHeart'", LineChartView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvCalorie = Utils.findRequiredViewAsType(source, R.id.tvCalorie, "field 'tvCalorie'", TextView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.cvFatigue = Utils.findRequiredViewAsType(source, R.id.cvFatigue, "field 'cvFatigue'", CardView.class);
    view = Utils.findRequiredView(source, R.id.ivDatePrev, "method 'OnClickDatePrev'");
    view2131362275 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling the handler.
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
    DetailOxygenActivity target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lcvHeart = null;
    target.tvDistance = null;
    target.tvCalorie = null;
    target.tvEmpty = null;
    target.cvFatigue = null;

    // Removing the listeners means these views no longer hold the activity through the anonymous
    // classes.
    view2131362275.setOnClickListener(null);
    view2131362275 = null;
    view2131362274.setOnClickListener(null);
    view2131362274 = null;
  }
}
