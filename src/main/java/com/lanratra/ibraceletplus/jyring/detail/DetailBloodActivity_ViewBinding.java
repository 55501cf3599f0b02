/*
 * Connects a DetailBloodActivity to its layout. The constructor stores the empty-state text view
 * in the activity and wires the previous-date and next-date controls to the activity's click
 * handlers, and unbind reverses all of it. Binding needs the activity's content view already set,
 * and unbind may run only once.
 */
package com.lanratra.ibraceletplus.jyring.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.jyring.R;

public class DetailBloodActivity_ViewBinding implements Unbinder {
  private DetailBloodActivity target;

  private View view7f0a01e3;

  private View view7f0a01e2;

  public DetailBloodActivity_ViewBinding(DetailBloodActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public DetailBloodActivity_ViewBinding(final DetailBloodActivity target, View source) {
    this.target = target;

    View view;
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivDatePrev, "method 'OnClickDatePrev'");
    view7f0a01e3 = view;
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
    DetailBloodActivity target = this.target;
    // A second unbind call fails here instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmpty = null;

    // Detaching the listeners drops their references to the activity.
    view7f0a01e3.setOnClickListener(null);
    view7f0a01e3 = null;
    view7f0a01e2.setOnClickListener(null);
    view7f0a01e2 = null;
  }
}
