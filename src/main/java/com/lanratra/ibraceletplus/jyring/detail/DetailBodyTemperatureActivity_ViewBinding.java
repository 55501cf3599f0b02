/*
 * Connects a DetailBodyTemperatureActivity to its layout. It fills tvEmpty and tvEmpty2, and it
 * sends clicks on ivDatePrev and ivDateNext to OnClickDatePrev and OnClickDateNext through
 * debounced listeners. Both arrow views are kept so that unbind can detach their listeners and
 * clear every reference the constructor set.
 */
package com.lanratra.ibraceletplus.jyring.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.jyring.R;

public class DetailBodyTemperatureActivity_ViewBinding implements Unbinder {
  private DetailBodyTemperatureActivity target;

  private View view2131362275;

  private View view2131362274;

  public DetailBodyTemperatureActivity_ViewBinding(DetailBodyTemperatureActivity target) {
    // Uses the activity's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public DetailBodyTemperatureActivity_ViewBinding(final DetailBodyTemperatureActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups fail at once when a view is absent or has the wrong type, and the message
    // names the field or method involved.
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.tvEmpty2 = Utils.findRequiredViewAsType(source, R.id.tvEmpty2, "field 'tvEmpty2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivDatePrev, "method 'OnClickDatePrev'");
    view2131362275 = view;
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
    DetailBodyTemperatureActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmpty = null;
    target.tvEmpty2 = null;

    view2131362275.setOnClickListener(null);
    view2131362275 = null;
    view2131362274.setOnClickListener(null);
    view2131362274 = null;
  }
}
