/*
 * Wires FemaleReminderActivity's menstrual-enable Switch. The constructor finds the required view
 * by id under the given root, assigns it to the activity field, and forwards its checked changes
 * to the activity's handler. unbind clears the field and the listener.
 */
package com.lanratra.ibraceletplus.jyring.Female;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.jyring.R;

public class FemaleReminderActivity_ViewBinding implements Unbinder {
  private FemaleReminderActivity target;

  private View sbFemailMenstrualEnableView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  public FemaleReminderActivity_ViewBinding(FemaleReminderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FemaleReminderActivity_ViewBinding(final FemaleReminderActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.sbFemailMenstrualEnable, "field 'sbFemailMenstrualEnable' and method 'OnCheckedChangedsbFemailMenstrualEnable'");
    target.sbFemailMenstrualEnable = Utils.castView(view, R.id.sbFemailMenstrualEnable, "field 'sbFemailMenstrualEnable'", Switch.class);
    sbFemailMenstrualEnableView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChangedsbFemailMenstrualEnable(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    FemaleReminderActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sbFemailMenstrualEnable = null;

    ((CompoundButton) sbFemailMenstrualEnableView).setOnCheckedChangeListener(null);
    sbFemailMenstrualEnableView = null;
  }
}
