/*
 * Binds DetailPressureActivity's tvEmpty and tvChartName to their layout views and routes clicks
 * on the two date arrows to OnClickDatePrev and OnClickDateNext through DebouncingOnClickListener.
 * unbind reverses this once and throws on a second call.
 */
package com.lanratra.ibraceletplus.jyring.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.jyring.R;

public class DetailPressureActivity_ViewBinding implements Unbinder {
  private DetailPressureActivity target;

  /**
   * Kept only so unbind can detach the arrows' listeners.
   */
  private View datePrevView;
  private View dateNextView;

  /**
   * Searches from the window's decor view, so the activity's content view must be set first.
   */
  public DetailPressureActivity_ViewBinding(DetailPressureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DetailPressureActivity_ViewBinding(final DetailPressureActivity target, View source) {
    this.target = target;

    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.tvChartName = Utils.findRequiredViewAsType(source, R.id.tvChartName, "field 'tvChartName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivDatePrev, "method 'OnClickDatePrev'");
    datePrevView = view;
    // The debouncing listener filters clicks that come in quick succession, so rapid taps do not
    // step the date several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickDatePrev(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDateNext, "method 'OnClickDateNext'");
    dateNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickDateNext(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DetailPressureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so that a second unbind hits the exception above.
    this.target = null;

    target.tvEmpty = null;
    target.tvChartName = null;

    datePrevView.setOnClickListener(null);
    datePrevView = null;
    dateNextView.setOnClickListener(null);
    dateNextView = null;
  }
}
