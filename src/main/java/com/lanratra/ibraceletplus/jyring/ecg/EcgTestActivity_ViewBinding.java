/*
 * Binds the twelve annotated fields of EcgTestActivity to views found by id under a root view, and
 * unbind() sets them to null again. No listeners are attached here, so unbinding only has to clear
 * fields.
 */
package com.lanratra.ibraceletplus.jyring.ecg;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.widget.MyEcgSurfaceView;

public class EcgTestActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between construction and unbind(); a null value marks the bindings as
   * already cleared.
   */
  private EcgTestActivity target;

  /**
   * Searches the window's decor view, which works only after the activity has called
   * setContentView.
   */
  public EcgTestActivity_ViewBinding(EcgTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EcgTestActivity_ViewBinding(EcgTestActivity target, View source) {
    this.target = target;

    // Assignment order differs from the field declaration order, which has no effect because each
    // lookup stands alone. Each lookup throws if its id is missing or its view is of another
    // class, so the layout must hold all twelve.
    target.svEcg1 = Utils.findRequiredViewAsType(source, R.id.svEcg1, "field 'svEcg1'", MyEcgSurfaceView.class);
    target.bTest = Utils.findRequiredViewAsType(source, R.id.bTest, "field 'bTest'", Button.class);
    target.sbBaseCForder = Utils.findRequiredViewAsType(source, R.id.sbBaseCForder, "field 'sbBaseCForder'", SeekBar.class);
    target.sbBaseCFcuff = Utils.findRequiredViewAsType(source, R.id.sbBaseCFcuff, "field 'sbBaseCFcuff'", SeekBar.class);
    target.tvBaseCForder = Utils.findRequiredViewAsType(source, R.id.tvBaseCForder, "field 'tvBaseCForder'", TextView.class);
    target.tvBaseCFcuff = Utils.findRequiredViewAsType(source, R.id.tvBaseCFcuff, "field 'tvBaseCFcuff'", TextView.class);
    target.sAuto = Utils.findRequiredViewAsType(source, R.id.sAuto, "field 'sAuto'", Switch.class);
    target.tvReport = Utils.findRequiredViewAsType(source, R.id.tvReport, "field 'tvReport'", TextView.class);
    target.ivRipple = Utils.findRequiredViewAsType(source, R.id.ivRipple, "field 'ivRipple'", ImageView.class);
    target.tvHeart = Utils.findRequiredViewAsType(source, R.id.tvHeart, "field 'tvHeart'", TextView.class);
    target.pbTime = Utils.findRequiredViewAsType(source, R.id.pbTime, "field 'pbTime'", ProgressBar.class);
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tvCountDown, "field 'tvCountDown'", TextView.class);
  }

  @Override
  public void unbind() {
    EcgTestActivity target = this.target;
    // Once this check passes, target is nulled before any field is touched, so a repeated unbind()
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to the view tree; any of them read
    // after unbinding gives null.
    target.svEcg1 = null;
    target.bTest = null;
    target.sbBaseCForder = null;
    target.sbBaseCFcuff = null;
    target.tvBaseCForder = null;
    target.tvBaseCFcuff = null;
    target.sAuto = null;
    target.tvReport = null;
    target.ivRipple = null;
    target.tvHeart = null;
    target.pbTime = null;
    target.tvCountDown = null;
  }
}
