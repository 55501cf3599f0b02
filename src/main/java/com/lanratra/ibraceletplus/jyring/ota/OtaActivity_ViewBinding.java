/*
 * Binds an OtaActivity's text views, progress bar and check button from a view hierarchy, and
 * routes button clicks to the activity's OnClickbCheck. The constructor fills the activity's
 * fields, and unbind clears them and the listener, which is allowed only once.
 */
package com.lanratra.ibraceletplus.jyring.ota;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.jyring.R;

public class OtaActivity_ViewBinding implements Unbinder {
  private OtaActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View bCheckView;

  public OtaActivity_ViewBinding(OtaActivity target) {
    // Searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public OtaActivity_ViewBinding(final OtaActivity target, View source) {
    this.target = target;

    target.tvDeviceVersion = Utils.findRequiredViewAsType(source, R.id.tvDeviceVersion, "field 'tvDeviceVersion'", TextView.class);
    target.tvServerVersion = Utils.findRequiredViewAsType(source, R.id.tvServerVersion, "field 'tvServerVersion'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.pbOta = Utils.findRequiredViewAsType(source, R.id.pbOta, "field 'pbOta'", ProgressBar.class);
    View view;
    // Throws if bCheck is absent from the layout.
    view = Utils.findRequiredView(source, R.id.bCheck, "field 'bCheck' and method 'OnClickbCheck'");
    target.bCheck = Utils.castView(view, R.id.bCheck, "field 'bCheck'", Button.class);
    bCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickbCheck();
      }
    });
  }

  @Override
  public void unbind() {
    OtaActivity target = this.target;
    // A second unbind call fails here, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceVersion = null;
    target.tvServerVersion = null;
    target.tvMessage = null;
    target.pbOta = null;
    target.bCheck = null;

    // Removing the listener drops the anonymous class's hold on the activity.
    bCheckView.setOnClickListener(null);
    bCheckView = null;
  }
}
