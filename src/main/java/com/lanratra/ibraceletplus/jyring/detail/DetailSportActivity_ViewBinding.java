/*
 * Binds a DetailSportActivity to its layout: it looks up six views by id and stores them in the
 * activity's fields, which are two column charts, two linear layouts, a text view and a list view.
 * unbind later clears those fields, and it may run only once per binding.
 */
package com.lanratra.ibraceletplus.jyring.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.jyring.R;

import lecho.lib.hellocharts.view.ColumnChartView;

public class DetailSportActivity_ViewBinding implements Unbinder {
  private DetailSportActivity target;

  public DetailSportActivity_ViewBinding(DetailSportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DetailSportActivity_ViewBinding(DetailSportActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, and the quoted
    // text names the field in that error.
    target.ccvWalk = Utils.findRequiredViewAsType(source, R.id.ccvWalk, "field 'ccvWalk'", ColumnChartView.class);
    target.ccvSport = Utils.findRequiredViewAsType(source, R.id.ccvSport, "field 'ccvSport'", ColumnChartView.class);
    target.llDay = Utils.findRequiredViewAsType(source, R.id.llDay, "field 'llDay'", LinearLayout.class);
    target.llWeek = Utils.findRequiredViewAsType(source, R.id.llWeek, "field 'llWeek'", LinearLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.lvSport = Utils.findRequiredViewAsType(source, R.id.lvSport, "field 'lvSport'", ListView.class);
  }

  @Override
  public void unbind() {
    // Because target is read and nulled before anything else, a second unbind throws
    // IllegalStateException instead of clearing the fields again.
    DetailSportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ccvWalk = null;
    target.ccvSport = null;
    target.llDay = null;
    target.llWeek = null;
    target.tvEmpty = null;
    target.lvSport = null;
  }
}
