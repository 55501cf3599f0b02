/*
 * Binds EcgXtTestActivity's nineteen view fields by id under a root view and wires a click on
 * tvNewRecord to the activity's onClickNewRecord. unbind() clears the fields and then detaches
 * that listener, using a view reference kept here because the activity's own field is already null
 * by then. Construction binds; unbind() may run only once.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.widget.MyEcgSurfaceView;

public class EcgXtTestActivity_ViewBinding implements Unbinder {
  private EcgXtTestActivity target;

  /**
   * Kept apart from target.tvNewRecord so unbind() can still reach the view after that field is
   * nulled.
   */
  private View tvNewRecordView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set.
   */
  public EcgXtTestActivity_ViewBinding(EcgXtTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EcgXtTestActivity_ViewBinding(final EcgXtTestActivity target, View source) {
    this.target = target;

    View view;
    target.svEcg1 = Utils.findRequiredViewAsType(source, R.id.svEcg1, "field 'svEcg1'", MyEcgSurfaceView.class);
    target.bTest = Utils.findRequiredViewAsType(source, R.id.bTest, "field 'bTest'", Button.class);
    target.sbBaseCForder = Utils.findRequiredViewAsType(source, R.id.sbBaseCForder, "field 'sbBaseCForder'", SeekBar.class);
    target.sbBaseCFcuff = Utils.findRequiredViewAsType(source, R.id.sbBaseCFcuff, "field 'sbBaseCFcuff'", SeekBar.class);
    target.tvBaseCForder = Utils.findRequiredViewAsType(source, R.id.tvBaseCForder, "field 'tvBaseCForder'", TextView.class);
    target.tvBaseCFcuff = Utils.findRequiredViewAsType(source, R.id.tvBaseCFcuff, "field 'tvBaseCFcuff'", TextView.class);
    target.sAuto = Utils.findRequiredViewAsType(source, R.id.sAuto, "field 'sAuto'", Switch.class);
    target.tvReport = Utils.findRequiredViewAsType(source, R.id.tvReport, "field 'tvReport'", TextView.class);
    target.pbTime = Utils.findRequiredViewAsType(source, R.id.pbTime, "field 'pbTime'", ProgressBar.class);
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tvCountDown, "field 'tvCountDown'", TextView.class);
    target.tvHeart = Utils.findRequiredViewAsType(source, R.id.tvHeart, "field 'tvHeart'", TextView.class);
    target.tvFastBeatTimes = Utils.findRequiredViewAsType(source, R.id.tvFastBeatTimes, "field 'tvFastBeatTimes'", TextView.class);
    target.tvSlowBeatTimes = Utils.findRequiredViewAsType(source, R.id.tvSlowBeatTimes, "field 'tvSlowBeatTimes'", TextView.class);
    target.tvBeatStopTimes = Utils.findRequiredViewAsType(source, R.id.tvBeatStopTimes, "field 'tvBeatStopTimes'", TextView.class);
    target.tvVescTimes = Utils.findRequiredViewAsType(source, R.id.tvVescTimes, "field 'tvVescTimes'", TextView.class);
    target.tvPvcTimes = Utils.findRequiredViewAsType(source, R.id.tvPvcTimes, "field 'tvPvcTimes'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    // Fetched as a plain View first because this one view both fills a field and receives a
    // listener. The description names both, so a missing-view error points at the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.tvNewRecord, "field 'tvNewRecord' and method 'onClickNewRecord'");
    // castView then checks the type separately and throws if the view is not a TextView.
    target.tvNewRecord = Utils.castView(view, R.id.tvNewRecord, "field 'tvNewRecord'", TextView.class);
    tvNewRecordView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so clicks arriving back to back call onClickNewRecord only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is declared final so this anonymous listener can capture it; the listener keeps
        // the activity reachable until unbind() removes it.
        target.onClickNewRecord();
      }
    });
    target.tvRecrodTime = Utils.findRequiredViewAsType(source, R.id.tvRecrodTime, "field 'tvRecrodTime'", TextView.class);
  }

  @Override
  public void unbind() {
    EcgXtTestActivity target = this.target;
    // The next line nulls target, so any second call to unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svEcg1 = null;
    target.bTest = null;
    target.sbBaseCForder = null;
    target.sbBaseCFcuff = null;
    target.tvBaseCForder = null;
    target.tvBaseCFcuff = null;
    target.sAuto = null;
    target.tvReport = null;
    target.pbTime = null;
    target.tvCountDown = null;
    target.tvHeart = null;
    target.tvFastBeatTimes = null;
    target.tvSlowBeatTimes = null;
    target.tvBeatStopTimes = null;
    target.tvVescTimes = null;
    target.tvPvcTimes = null;
    target.ivBack = null;
    target.tvNewRecord = null;
    target.tvRecrodTime = null;

    // Detaching the listener releases the activity it captured. This uses the saved view because
    // target.tvNewRecord was nulled above.
    tvNewRecordView.setOnClickListener(null);
    tvNewRecordView = null;
  }
}
