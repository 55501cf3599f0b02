/*
 * Connects RunRecordActivity's view fields and click methods to the views of its layout, and
 * undoes that in unbind. The two-argument constructor looks up each id under source, casts the
 * view, stores it on the target and, for clickable views, keeps the view and sets a debouncing
 * listener that calls the matching target method. unbind nulls the target fields and clears the
 * listeners so the views no longer hold the activity. It can run once only.
 */
package com.lanratra.ibraceletplus.jyring.sport;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.widget.SlideUnlockView;

/**
 * Binds RunRecordActivity's fields and the bPause, bResume, bStop, ivGps and ivLocate click
 * handlers. A missing id or a wrong view type in the layout throws here.
 */
public class RunRecordActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private RunRecordActivity target;

  /**
   * The clickable views are kept apart from the target fields, because unbind nulls those fields
   * first and still has to clear each listener.
   */
  private View bPauseView;

  private View bResumeView;

  private View bStopView;

  private View ivGpsView;

  private View ivLocateView;

  public RunRecordActivity_ViewBinding(RunRecordActivity target) {
    // The decor view holds the whole window, so setContentView must already have run or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public RunRecordActivity_ViewBinding(final RunRecordActivity target, View source) {
    this.target = target;

    View view;
    target.suvPause = Utils.findRequiredViewAsType(source, R.id.suvPause, "field 'suvPause'", SlideUnlockView.class);
    // The view is found once and then cast, so the same object serves as the field and as the
    // listener holder.
    view = Utils.findRequiredView(source, R.id.bPause, "field 'bPause' and method 'OnClickbPause'");
    target.bPause = Utils.castView(view, R.id.bPause, "field 'bPause'", Button.class);
    bPauseView = view;
    // Debouncing drops a click that comes before the previous one has been handled, so a quick
    // double tap calls OnClickbPause once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickbPause();
      }
    });
    view = Utils.findRequiredView(source, R.id.bResume, "field 'bResume' and method 'OnClickbResume'");
    target.bResume = Utils.castView(view, R.id.bResume, "field 'bResume'", Button.class);
    bResumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickbResume();
      }
    });
    view = Utils.findRequiredView(source, R.id.bStop, "field 'bStop' and method 'OnClickbStop'");
    target.bStop = Utils.castView(view, R.id.bStop, "field 'bStop'", Button.class);
    bStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickbStop();
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", TextView.class);
    target.tvPace = Utils.findRequiredViewAsType(source, R.id.tvPace, "field 'tvPace'", TextView.class);
    target.tvSportName = Utils.findRequiredViewAsType(source, R.id.tvSportName, "field 'tvSportName'", TextView.class);
    target.tvCalor = Utils.findRequiredViewAsType(source, R.id.tvCalor, "field 'tvCalor'", TextView.class);
    target.tvHeartrate = Utils.findRequiredViewAsType(source, R.id.tvHeartrate, "field 'tvHeartrate'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.tvLocationInit = Utils.findRequiredViewAsType(source, R.id.tvLocationInit, "field 'tvLocationInit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivGps, "field 'ivGps' and method 'onIvGpsClick'");
    target.ivGps = Utils.castView(view, R.id.ivGps, "field 'ivGps'", ImageView.class);
    ivGpsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onIvGpsClick and OnClickivLocate receive the clicked view; the three button methods take
        // none.
        target.onIvGpsClick(p0);
      }
    });
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tvStep, "field 'tvStep'", TextView.class);
    target.llCalorie = Utils.findRequiredViewAsType(source, R.id.llCalorie, "field 'llCalorie'", LinearLayout.class);
    target.llCountDown = Utils.findRequiredViewAsType(source, R.id.llCountDown, "field 'llCountDown'", LinearLayout.class);
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tvCountDown, "field 'tvCountDown'", TextView.class);
    target.llHeartrate = Utils.findRequiredViewAsType(source, R.id.llHeartrate, "field 'llHeartrate'", LinearLayout.class);
    target.llStep = Utils.findRequiredViewAsType(source, R.id.llStep, "field 'llStep'", LinearLayout.class);
    // ivLocate has no field. Its view is kept only so unbind() can clear the listener.
    view = Utils.findRequiredView(source, R.id.ivLocate, "method 'OnClickivLocate'");
    ivLocateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickivLocate(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RunRecordActivity target = this.target;
    // A second unbind throws here instead of failing on the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked cleared before any field is touched.
    this.target = null;

    target.suvPause = null;
    target.bPause = null;
    target.bResume = null;
    target.bStop = null;
    target.tvTime = null;
    target.tvDistance = null;
    target.tvUnit = null;
    target.tvPace = null;
    target.tvSportName = null;
    target.tvCalor = null;
    target.tvHeartrate = null;
    target.tvLocation = null;
    target.tvLocationInit = null;
    target.ivGps = null;
    target.tvStep = null;
    target.llCalorie = null;
    target.llCountDown = null;
    target.tvCountDown = null;
    target.llHeartrate = null;
    target.llStep = null;

    // Each listener is removed so the views stop referencing the activity through the anonymous
    // listener classes.
    bPauseView.setOnClickListener(null);
    bPauseView = null;
    bResumeView.setOnClickListener(null);
    bResumeView = null;
    bStopView.setOnClickListener(null);
    bStopView = null;
    ivGpsView.setOnClickListener(null);
    ivGpsView = null;
    ivLocateView.setOnClickListener(null);
    ivLocateView = null;
  }
}
