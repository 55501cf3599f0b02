/*
 * Connects EcgShareActivity to its layout. The constructor finds ten views by id under a root view
 * and writes each one into the matching activity field, and unbind() sets those fields back to
 * null. The fields can be used only between the two calls.
 */
package com.lanratra.ibraceletplus.jyring.ecg;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.widget.EcgGrid;
import com.lanratra.ibraceletplus.jyring.widget.MyEcgSurfaceView;

public class EcgShareActivity_ViewBinding implements Unbinder {
  private EcgShareActivity target;

  /**
   * Uses the window's decor view as the root, so the activity must already have its content view
   * set or every lookup below fails.
   */
  public EcgShareActivity_ViewBinding(EcgShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EcgShareActivity_ViewBinding(EcgShareActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class,
    // so the layout must contain all ten views.
    target.svEcg0 = Utils.findRequiredViewAsType(source, R.id.svEcg0, "field 'svEcg0'", MyEcgSurfaceView.class);
    target.svEcg1 = Utils.findRequiredViewAsType(source, R.id.svEcg1, "field 'svEcg1'", MyEcgSurfaceView.class);
    target.svEcg2 = Utils.findRequiredViewAsType(source, R.id.svEcg2, "field 'svEcg2'", MyEcgSurfaceView.class);
    target.egBackground = Utils.findRequiredViewAsType(source, R.id.egBackground, "field 'egBackground'", EcgGrid.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tvGender, "field 'tvGender'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tvAge, "field 'tvAge'", TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tvHeight, "field 'tvHeight'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tvWeight, "field 'tvWeight'", TextView.class);
    target.tvHeart = Utils.findRequiredViewAsType(source, R.id.tvHeart, "field 'tvHeart'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    EcgShareActivity target = this.target;
    // The first call clears target on the next line, so a second call finds null here and throws
    // instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svEcg0 = null;
    target.svEcg1 = null;
    target.svEcg2 = null;
    target.egBackground = null;
    target.tvGender = null;
    target.tvAge = null;
    target.tvHeight = null;
    target.tvWeight = null;
    target.tvHeart = null;
    target.tvTime = null;
  }
}
