/*
 * Binds 21 view fields of DetailSleepActivity to layout views by id: a hellocharts column chart
 * and line chart, sleep-stage values and titles, start and end times, progress bars, day and week
 * layouts, and the empty-state text. It also wires the previous and next date arrows to
 * OnClickDatePrev and OnClickDateNext through DebouncingOnClickListener. Every lookup is required,
 * so a layout lacking any id fails while the binding is built. unbind clears target first, nulls
 * each field and detaches both arrow listeners; calling it twice throws IllegalStateException.
 */
package com.lanratra.ibraceletplus.jyring.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.jyring.R;

import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

public class DetailSleepActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; it also serves as the already-unbound flag.
   */
  private DetailSleepActivity target;

  /**
   * Held so unbind can remove the click listeners the arrows would otherwise keep.
   */
  private View datePrevView;
  private View dateNextView;

  /**
   * Searches from the decor view, so setContentView must have run before binding.
   */
  public DetailSleepActivity_ViewBinding(DetailSleepActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The text passed with each lookup names the field or method for the error raised when an id is
   * missing or, for typed lookups, when the view has the wrong class.
   */
  public DetailSleepActivity_ViewBinding(final DetailSleepActivity target, View source) {
    this.target = target;

    // The layout view for ccvWalk must be a ColumnChartView and the one for lcvSleep a
    // LineChartView, or the typed lookup fails.
    target.ccvWalk = Utils.findRequiredViewAsType(source, R.id.ccvWalk, "field 'ccvWalk'", ColumnChartView.class);
    target.tvDeepSleep = Utils.findRequiredViewAsType(source, R.id.tvDeepSleep, "field 'tvDeepSleep'", TextView.class);
    target.tvLightSleep = Utils.findRequiredViewAsType(source, R.id.tvLightSleep, "field 'tvLightSleep'", TextView.class);
    target.tvAwakeSleep = Utils.findRequiredViewAsType(source, R.id.tvAwakeSleep, "field 'tvAwakeSleep'", TextView.class);
    target.tvDeepSleepTitle = Utils.findRequiredViewAsType(source, R.id.tvDeepSleepTitle, "field 'tvDeepSleepTitle'", TextView.class);
    target.tvLightSleepTitle = Utils.findRequiredViewAsType(source, R.id.tvLightSleepTitle, "field 'tvLightSleepTitle'", TextView.class);
    target.tvAwakeSleepTitle = Utils.findRequiredViewAsType(source, R.id.tvAwakeSleepTitle, "field 'tvAwakeSleepTitle'", TextView.class);
    target.tvTotalSleepTime = Utils.findRequiredViewAsType(source, R.id.tvTotalSleepTime, "field 'tvTotalSleepTime'", TextView.class);
    target.tvSleepStartTime = Utils.findRequiredViewAsType(source, R.id.tvSleepStartTime, "field 'tvSleepStartTime'", TextView.class);
    target.tvSleepEndTime = Utils.findRequiredViewAsType(source, R.id.tvSleepEndTime, "field 'tvSleepEndTime'", TextView.class);
    target.tvSleepQuality = Utils.findRequiredViewAsType(source, R.id.tvSleepQuality, "field 'tvSleepQuality'", TextView.class);
    target.lcvSleep = Utils.findRequiredViewAsType(source, R.id.lcvSleep, "field 'lcvSleep'", LineChartView.class);
    target.llDay = Utils.findRequiredViewAsType(source, R.id.llDay, "field 'llDay'", LinearLayout.class);
    target.llWeek = Utils.findRequiredViewAsType(source, R.id.llWeek, "field 'llWeek'", LinearLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.pbSleepDeep = Utils.findRequiredViewAsType(source, R.id.pbSleepDeep, "field 'pbSleepDeep'", ProgressBar.class);
    target.pbSleepLight = Utils.findRequiredViewAsType(source, R.id.pbSleepLight, "field 'pbSleepLight'", ProgressBar.class);
    target.pbSleepAwake = Utils.findRequiredViewAsType(source, R.id.pbSleepAwake, "field 'pbSleepAwake'", ProgressBar.class);
    target.llSleepStartTime = Utils.findRequiredViewAsType(source, R.id.llSleepStartTime, "field 'llSleepStartTime'", LinearLayout.class);
    target.llSleepEndTime = Utils.findRequiredViewAsType(source, R.id.llSleepEndTime, "field 'llSleepEndTime'", LinearLayout.class);
    target.tvSleepTotalDuration = Utils.findRequiredViewAsType(source, R.id.tvSleepTotalDuration, "field 'tvSleepTotalDuration'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivDatePrev, "method 'OnClickDatePrev'");
    datePrevView = view;
    // The debouncing listener filters clicks that come in quick succession, so rapid taps on an
    // arrow do not step the date several times.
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
    DetailSleepActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a second unbind hits the exception above.
    this.target = null;

    // Nulling each field drops the activity's references to the layout views once bindings are
    // cleared.
    target.ccvWalk = null;
    target.tvDeepSleep = null;
    target.tvLightSleep = null;
    target.tvAwakeSleep = null;
    target.tvDeepSleepTitle = null;
    target.tvLightSleepTitle = null;
    target.tvAwakeSleepTitle = null;
    target.tvTotalSleepTime = null;
    target.tvSleepStartTime = null;
    target.tvSleepEndTime = null;
    target.tvSleepQuality = null;
    target.lcvSleep = null;
    target.llDay = null;
    target.llWeek = null;
    target.tvEmpty = null;
    target.pbSleepDeep = null;
    target.pbSleepLight = null;
    target.pbSleepAwake = null;
    target.llSleepStartTime = null;
    target.llSleepEndTime = null;
    target.tvSleepTotalDuration = null;

    // The anonymous listeners hold the final target parameter, so removing them is the only way
    // these views stop reaching the activity.
    datePrevView.setOnClickListener(null);
    datePrevView = null;
    dateNextView.setOnClickListener(null);
    dateNextView = null;
  }
}
