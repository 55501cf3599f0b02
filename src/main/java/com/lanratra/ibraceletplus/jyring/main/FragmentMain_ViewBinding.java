/*
 * Connects FragmentMain to its inflated layout. The constructor finds each view by resource id
 * inside the given root, stores it in a field of the fragment, attaches click handlers that
 * forward to the fragment's methods, and reads three colors from the root's context. unbind
 * reverses this: it sets the fragment's view fields to null and removes each listener it attached.
 * The binding must therefore be built after the layout exists and unbound once when the views go
 * away. The views that received listeners are also kept in this object's own fields, which is the
 * state the two methods share.
 */
package com.lanratra.ibraceletplus.jyring.main;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.widget.BatteryView2;
import com.lanratra.ibraceletplus.jyring.widget.ProgressView;
import com.lanratra.ibraceletplus.jyring.widget.VerticalBarChart;
import com.lanratra.ibraceletplus.jyring.widget.WalkView2;
import com.lanratra.ibraceletplus.jyring.widget.calendarcard.CalendarCardTiny;

import lecho.lib.hellocharts.view.ColumnChartView;

public class FragmentMain_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private FragmentMain target;

  /**
   * Each field below keeps a view that had a listener attached, so unbind can detach it without a
   * fresh lookup. These are separate from the fragment's fields, which unbind nulls before
   * touching these.
   */
  private View llBloodClickView;
  private View llSportClickView;
  private View llWalkClickView;
  private View llSleepClickView;
  private View llHeartClickView;
  private View cvBloodPressureClickView;
  private View cvBloodSugarClickView;
  private View cvTemperatureClickView;
  private View cvPressureClickView;
  private View cvFemailReminderClickView;
  private View llEcgClickView;
  private View tvBPAdjustClickView;
  private View llEcgXtClickView;
  private View tvTodayClickView;
  private View sportTasksClickView;
  /**
   * Holds the grid view, which carries an item-click listener rather than a click listener, so
   * unbind must cast it back to AdapterView to clear it.
   */
  private View gvMainClickView;
  private View barChartClickView;
  /**
   * This field and the next are kept only for their listeners; the fragment gets no field for
   * these two views.
   */
  private View heartRateChart2ClickView;
  private View llFemaleCalendarCardClickView;

  /**
   * Both arguments must be non-null, and source must already contain every id looked up below. A
   * lookup that finds no view, or a view of another class, throws; since fields are assigned in
   * order, those before it stay set.
   */
  public FragmentMain_ViewBinding(final FragmentMain target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a listener.
    View view;
    // The quoted description is used only in the exception message raised when the id is missing
    // or the view has the wrong class.
    target.tvSleep = Utils.findRequiredViewAsType(source, R.id.tvSleep, "field 'tvSleep'", TextView.class);
    target.tvCalor = Utils.findRequiredViewAsType(source, R.id.tvCalor, "field 'tvCalor'", TextView.class);
    target.pbCalor = Utils.findRequiredViewAsType(source, R.id.pbCalor, "field 'pbCalor'", ProgressBar.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.pbDistance = Utils.findRequiredViewAsType(source, R.id.pbDistance, "field 'pbDistance'", ProgressBar.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.pbTime = Utils.findRequiredViewAsType(source, R.id.pbTime, "field 'pbTime'", ProgressBar.class);
    target.tvUnitDistance = Utils.findRequiredViewAsType(source, R.id.tvUnitDistance, "field 'tvUnitDistance'", TextView.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.llDetail, "field 'llDetail'", LinearLayout.class);
    target.tvHeartCurrent = Utils.findRequiredViewAsType(source, R.id.tvHeartCurrent, "field 'tvHeartCurrent'", TextView.class);
    target.ccvSleep = Utils.findRequiredViewAsType(source, R.id.ccvSleep, "field 'ccvSleep'", ColumnChartView.class);
    target.ccvSleepTiny = Utils.findRequiredViewAsType(source, R.id.ccvSleepTiny, "field 'ccvSleepTiny'", ColumnChartView.class);
    target.ivAnimate = Utils.findRequiredViewAsType(source, R.id.ivAnimate, "field 'ivAnimate'", ImageView.class);
    target.tvBlood = Utils.findRequiredViewAsType(source, R.id.tvBlood, "field 'tvBlood'", TextView.class);
    target.tvBloodOxygen = Utils.findRequiredViewAsType(source, R.id.tvBloodOxygen, "field 'tvBloodOxygen'", TextView.class);
    // A view that also gets a handler is looked up untyped first, so the same reference can be
    // cast into the field and then receive the listener. Its description names both the field and
    // the method for the error message.
    view = Utils.findRequiredView(source, R.id.llBlood, "field 'llBlood' and method 'onLlBloodClicked'");
    target.llBlood = Utils.castView(view, R.id.llBlood, "field 'llBlood'", LinearLayout.class);
    // Saved so unbind can remove this listener.
    llBloodClickView = view;
    // The debouncing listener ignores a click that arrives before the main thread has re-enabled
    // clicks after the previous one, so a fast double tap usually calls the handler once. The
    // anonymous class captures target, which is why unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Called with no arguments; the clicked view is not passed on.
        target.onLlBloodClicked();
      }
    });
    target.llTvBlood = Utils.findRequiredViewAsType(source, R.id.llTvBlood, "field 'llTvBlood'", LinearLayout.class);
    target.tvBloodOxygenCurrent = Utils.findRequiredViewAsType(source, R.id.tvBloodOxygenCurrent, "field 'tvBloodOxygenCurrent'", TextView.class);
    target.tvBloodPressureCurrent = Utils.findRequiredViewAsType(source, R.id.tvBloodPressureCurrent, "field 'tvBloodPressureCurrent'", TextView.class);
    target.bTest = Utils.findRequiredViewAsType(source, R.id.bTest, "field 'bTest'", Button.class);
    target.tvCalorUnit = Utils.findRequiredViewAsType(source, R.id.tvCalorUnit, "field 'tvCalorUnit'", TextView.class);
    target.ivColor1 = Utils.findRequiredViewAsType(source, R.id.ivColor1, "field 'ivColor1'", ImageView.class);
    target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tvName1, "field 'tvName1'", TextView.class);
    target.tvCount1 = Utils.findRequiredViewAsType(source, R.id.tvCount1, "field 'tvCount1'", TextView.class);
    target.llCalor1 = Utils.findRequiredViewAsType(source, R.id.llCalor1, "field 'llCalor1'", LinearLayout.class);
    target.ivColor2 = Utils.findRequiredViewAsType(source, R.id.ivColor2, "field 'ivColor2'", ImageView.class);
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tvName2, "field 'tvName2'", TextView.class);
    target.tvCount2 = Utils.findRequiredViewAsType(source, R.id.tvCount2, "field 'tvCount2'", TextView.class);
    target.llCalor2 = Utils.findRequiredViewAsType(source, R.id.llCalor2, "field 'llCalor2'", LinearLayout.class);
    target.ivColor3 = Utils.findRequiredViewAsType(source, R.id.ivColor3, "field 'ivColor3'", ImageView.class);
    target.tvName3 = Utils.findRequiredViewAsType(source, R.id.tvName3, "field 'tvName3'", TextView.class);
    target.tvCount3 = Utils.findRequiredViewAsType(source, R.id.tvCount3, "field 'tvCount3'", TextView.class);
    target.llCalor3 = Utils.findRequiredViewAsType(source, R.id.llCalor3, "field 'llCalor3'", LinearLayout.class);
    target.ivColor4 = Utils.findRequiredViewAsType(source, R.id.ivColor4, "field 'ivColor4'", ImageView.class);
    target.tvName4 = Utils.findRequiredViewAsType(source, R.id.tvName4, "field 'tvName4'", TextView.class);
    target.tvCount4 = Utils.findRequiredViewAsType(source, R.id.tvCount4, "field 'tvCount4'", TextView.class);
    target.llCalor4 = Utils.findRequiredViewAsType(source, R.id.llCalor4, "field 'llCalor4'", LinearLayout.class);
    target.ccvSport = Utils.findRequiredViewAsType(source, R.id.ccvSport, "field 'ccvSport'", ColumnChartView.class);
    target.tvEmptySport = Utils.findRequiredViewAsType(source, R.id.tvEmptySport, "field 'tvEmptySport'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llSport, "field 'llSport' and method 'onLlSportClicked'");
    target.llSport = Utils.castView(view, R.id.llSport, "field 'llSport'", LinearLayout.class);
    llSportClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLlSportClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llWalk, "field 'llWalk' and method 'onLlWalkClicked'");
    target.llWalk = Utils.castView(view, R.id.llWalk, "field 'llWalk'", LinearLayout.class);
    llWalkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLlWalkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llSleep, "field 'llSleep' and method 'onLlSleepClicked'");
    target.llSleep = Utils.castView(view, R.id.llSleep, "field 'llSleep'", LinearLayout.class);
    llSleepClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLlSleepClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llHeart, "field 'llHeart' and method 'onLlHeartClicked'");
    target.llHeart = Utils.castView(view, R.id.llHeart, "field 'llHeart'", LinearLayout.class);
    llHeartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLlHeartClicked();
      }
    });
    // cvHeart and cvOxygen are bound for display only; unlike the neighbouring cv views, they get
    // no listener.
    target.cvHeart = Utils.findRequiredViewAsType(source, R.id.cvHeart, "field 'cvHeart'", LinearLayout.class);
    target.cvOxygen = Utils.findRequiredViewAsType(source, R.id.cvOxygen, "field 'cvOxygen'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cvBloodPressure, "field 'cvBloodPressure' and method 'onCcvBloodPressureClicked'");
    target.cvBloodPressure = Utils.castView(view, R.id.cvBloodPressure, "field 'cvBloodPressure'", LinearLayout.class);
    cvBloodPressureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCcvBloodPressureClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cvBloodSugar, "field 'cvBloodSugar' and method 'onBloodSugarClicked'");
    target.cvBloodSugar = Utils.castView(view, R.id.cvBloodSugar, "field 'cvBloodSugar'", LinearLayout.class);
    cvBloodSugarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBloodSugarClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cvTemperature, "field 'cvTemperature' and method 'onLlTemperatureClicked'");
    target.cvTemperature = Utils.castView(view, R.id.cvTemperature, "field 'cvTemperature'", LinearLayout.class);
    cvTemperatureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLlTemperatureClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cvPressure, "field 'cvPressure' and method 'onLlPressureClicked'");
    target.cvPressure = Utils.castView(view, R.id.cvPressure, "field 'cvPressure'", LinearLayout.class);
    cvPressureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLlPressureClicked();
      }
    });
    // The id, the field and the handler share the cvFemailReminder naming. Renaming any one of
    // them means renaming the others, or the lookup or the call fails.
    view = Utils.findRequiredView(source, R.id.cvFemailReminder, "field 'cvFemailReminder' and method 'onCvFemailReminder'");
    target.cvFemailReminder = Utils.castView(view, R.id.cvFemailReminder, "field 'cvFemailReminder'", LinearLayout.class);
    cvFemailReminderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCvFemailReminder();
      }
    });
    // tvFemailReminder is bound for display only; clicks are handled on cvFemailReminder instead.
    target.tvFemailReminder = Utils.findRequiredViewAsType(source, R.id.tvFemailReminder, "field 'tvFemailReminder'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llEcg, "field 'llEcg' and method 'onLlEcgClicked'");
    target.llEcg = Utils.castView(view, R.id.llEcg, "field 'llEcg'", LinearLayout.class);
    llEcgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLlEcgClicked();
      }
    });
    // This handler is attached to a TextView rather than a layout, so the field is cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.tvBPAdjust, "field 'tvBPAdjust' and method 'onBPAdjustClicked'");
    target.tvBPAdjust = Utils.castView(view, R.id.tvBPAdjust, "field 'tvBPAdjust'", TextView.class);
    tvBPAdjustClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBPAdjustClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llEcgXt, "field 'llEcgXt' and method 'onLlEcgXtClicked'");
    target.llEcgXt = Utils.castView(view, R.id.llEcgXt, "field 'llEcgXt'", LinearLayout.class);
    llEcgXtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLlEcgXtClicked();
      }
    });
    target.tvWalkCalories = Utils.findRequiredViewAsType(source, R.id.tvWalkCalories, "field 'tvWalkCalories'", TextView.class);
    target.tvWalkDistance = Utils.findRequiredViewAsType(source, R.id.tvWalkDistance, "field 'tvWalkDistance'", TextView.class);
    target.tvWalkStep = Utils.findRequiredViewAsType(source, R.id.tvWalkStep, "field 'tvWalkStep'", TextView.class);
    target.ivHeartAnimate = Utils.findRequiredViewAsType(source, R.id.ivHeartAnimate, "field 'ivHeartAnimate'", ImageView.class);
    target.ivBloodOxygenAnimate = Utils.findRequiredViewAsType(source, R.id.ivBloodOxygenAnimate, "field 'ivBloodOxygenAnimate'", ImageView.class);
    target.svContent = Utils.findRequiredViewAsType(source, R.id.svContent, "field 'svContent'", ScrollView.class);
    // BatteryView2 is a project widget; the cast fails at bind time if the layout uses another
    // class for bvBattery.
    target.bvBattery = Utils.findRequiredViewAsType(source, R.id.bvBattery, "field 'bvBattery'", BatteryView2.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tvBattery, "field 'tvBattery'", TextView.class);
    target.tvConnectState = Utils.findRequiredViewAsType(source, R.id.tvConnectState, "field 'tvConnectState'", TextView.class);
    target.llConnectState = Utils.findRequiredViewAsType(source, R.id.llConnectState, "field 'llConnectState'", LinearLayout.class);
    target.ivConnectState = Utils.findRequiredViewAsType(source, R.id.ivConnectState, "field 'ivConnectState'", ImageView.class);
    target.llBattery = Utils.findRequiredViewAsType(source, R.id.llBattery, "field 'llBattery'", LinearLayout.class);
    target.llNoDevice = Utils.findRequiredViewAsType(source, R.id.llNoDevice, "field 'llNoDevice'", LinearLayout.class);
    target.llDeviceRing = Utils.findRequiredViewAsType(source, R.id.llDeviceRing, "field 'llDeviceRing'", LinearLayout.class);
    target.ivDeviceRing = Utils.findRequiredViewAsType(source, R.id.ivDeviceRing, "field 'ivDeviceRing'", ImageView.class);
    // Handler names are called exactly as the fragment declares them, including the capitalised
    // OnClicktvToday.
    view = Utils.findRequiredView(source, R.id.tvToday, "field 'tvToday' and method 'OnClicktvToday'");
    target.tvToday = Utils.castView(view, R.id.tvToday, "field 'tvToday'", TextView.class);
    tvTodayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClicktvToday();
      }
    });
    // The layout id sport_tasks_view differs from the field name vSport, and the cast checks that
    // the view is a ProgressView.
    view = Utils.findRequiredView(source, R.id.sport_tasks_view, "field 'vSport' and method 'onViewClick'");
    target.vSport = Utils.castView(view, R.id.sport_tasks_view, "field 'vSport'", ProgressView.class);
    sportTasksClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick();
      }
    });
    // walk_view likewise maps to walkView and is bound for display only.
    target.walkView = Utils.findRequiredViewAsType(source, R.id.walk_view, "field 'walkView'", WalkView2.class);
    // The grid gets an item-click listener instead of a click listener, because AdapterView throws
    // if given a plain click listener; the cast below makes that setter reachable.
    view = Utils.findRequiredView(source, R.id.gvMain, "field 'gvMain' and method 'OnItemClickGvMain'");
    target.gvMain = Utils.castView(view, R.id.gvMain, "field 'gvMain'", GridView.class);
    gvMainClickView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // All four arguments are forwarded unchanged, so the fragment sees the tapped position and
        // row id directly. This path has no debouncing.
        target.OnItemClickGvMain(parent, itemView, position, id);
      }
    });
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    // onBarChartlicked is called by the name the fragment declares.
    view = Utils.findRequiredView(source, R.id.barChart, "field 'barChart' and method 'onBarChartlicked'");
    target.barChart = Utils.castView(view, R.id.barChart, "field 'barChart'", VerticalBarChart.class);
    barChartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBarChartlicked();
      }
    });
    target.ivDeviceBg = Utils.findRequiredViewAsType(source, R.id.ivDeviceBg, "field 'ivDeviceBg'", ImageView.class);
    // ivRingTip1 and ivRingTip2 are bound as TextView, so the fragment's fields must have a type
    // that a TextView fits.
    target.ivRingTip1 = Utils.findRequiredViewAsType(source, R.id.ivRingTip1, "field 'ivRingTip1'", TextView.class);
    target.ivRingTip2 = Utils.findRequiredViewAsType(source, R.id.ivRingTip2, "field 'ivRingTip2'", TextView.class);
    target.female_CalendarCard = Utils.findRequiredViewAsType(source, R.id.female_CalendarCard, "field 'female_CalendarCard'", CalendarCardTiny.class);
    // Method-only binding: the view must exist, but it is not stored on the fragment, only here
    // for unbind.
    view = Utils.findRequiredView(source, R.id.heartRateChart2, "method 'onLcvHeartClicked'");
    heartRateChart2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLcvHeartClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llFemaleCalendarCard, "method 'onllFemaleCalendarCard'");
    llFemaleCalendarCardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onllFemaleCalendarCard();
      }
    });

    // Colors are resolved once from the layout's context and stored as plain ints. unbind leaves
    // them in place, since they hold no view reference.
    Context context = source.getContext();
    // ContextCompat uses the theme-aware lookup on newer platform levels and the older call on
    // earlier ones, so one call works across API levels.
    target.colorDeep = ContextCompat.getColor(context, R.color.blue_deep);
    target.colorLight = ContextCompat.getColor(context, R.color.blue_light);
    target.colorWake = ContextCompat.getColor(context, R.color.yellow);
  }

  /**
   * Must be called at most once per binding; it releases the views and listeners set up by the
   * constructor.
   */
  @Override
  public void unbind() {
    FragmentMain target = this.target;
    // A second call finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work, so that if a later step throws, a repeat call is rejected
    // instead of running the cleanup twice.
    this.target = null;

    // Every view field assigned in the constructor is nulled, so the fragment holds no view after
    // its layout is discarded; the color ints are left untouched.
    target.tvSleep = null;
    target.tvCalor = null;
    target.pbCalor = null;
    target.tvDistance = null;
    target.pbDistance = null;
    target.tvTime = null;
    target.pbTime = null;
    target.tvUnitDistance = null;
    target.llDetail = null;
    target.tvHeartCurrent = null;
    target.ccvSleep = null;
    target.ccvSleepTiny = null;
    target.ivAnimate = null;
    target.tvBlood = null;
    target.tvBloodOxygen = null;
    target.llBlood = null;
    target.llTvBlood = null;
    target.tvBloodOxygenCurrent = null;
    target.tvBloodPressureCurrent = null;
    target.bTest = null;
    target.tvCalorUnit = null;
    target.ivColor1 = null;
    target.tvName1 = null;
    target.tvCount1 = null;
    target.llCalor1 = null;
    target.ivColor2 = null;
    target.tvName2 = null;
    target.tvCount2 = null;
    target.llCalor2 = null;
    target.ivColor3 = null;
    target.tvName3 = null;
    target.tvCount3 = null;
    target.llCalor3 = null;
    target.ivColor4 = null;
    target.tvName4 = null;
    target.tvCount4 = null;
    target.llCalor4 = null;
    target.ccvSport = null;
    target.tvEmptySport = null;
    target.llSport = null;
    target.llWalk = null;
    target.llSleep = null;
    target.llHeart = null;
    target.cvHeart = null;
    target.cvOxygen = null;
    target.cvBloodPressure = null;
    target.cvBloodSugar = null;
    target.cvTemperature = null;
    target.cvPressure = null;
    target.cvFemailReminder = null;
    target.tvFemailReminder = null;
    target.llEcg = null;
    target.tvBPAdjust = null;
    target.llEcgXt = null;
    target.tvWalkCalories = null;
    target.tvWalkDistance = null;
    target.tvWalkStep = null;
    target.ivHeartAnimate = null;
    target.ivBloodOxygenAnimate = null;
    target.svContent = null;
    target.bvBattery = null;
    target.tvBattery = null;
    target.tvConnectState = null;
    target.llConnectState = null;
    target.ivConnectState = null;
    target.llBattery = null;
    target.llNoDevice = null;
    target.llDeviceRing = null;
    target.ivDeviceRing = null;
    target.tvToday = null;
    target.vSport = null;
    target.walkView = null;
    target.gvMain = null;
    target.llBackground = null;
    target.barChart = null;
    target.ivDeviceBg = null;
    target.ivRingTip1 = null;
    target.ivRingTip2 = null;
    target.female_CalendarCard = null;

    // Each listener is removed before its reference is dropped. The anonymous listeners hold the
    // fragment, so a view kept alive elsewhere would otherwise keep the fragment alive too.
    llBloodClickView.setOnClickListener(null);
    llBloodClickView = null;
    llSportClickView.setOnClickListener(null);
    llSportClickView = null;
    llWalkClickView.setOnClickListener(null);
    llWalkClickView = null;
    llSleepClickView.setOnClickListener(null);
    llSleepClickView = null;
    llHeartClickView.setOnClickListener(null);
    llHeartClickView = null;
    cvBloodPressureClickView.setOnClickListener(null);
    cvBloodPressureClickView = null;
    cvBloodSugarClickView.setOnClickListener(null);
    cvBloodSugarClickView = null;
    cvTemperatureClickView.setOnClickListener(null);
    cvTemperatureClickView = null;
    cvPressureClickView.setOnClickListener(null);
    cvPressureClickView = null;
    cvFemailReminderClickView.setOnClickListener(null);
    cvFemailReminderClickView = null;
    llEcgClickView.setOnClickListener(null);
    llEcgClickView = null;
    tvBPAdjustClickView.setOnClickListener(null);
    tvBPAdjustClickView = null;
    llEcgXtClickView.setOnClickListener(null);
    llEcgXtClickView = null;
    tvTodayClickView.setOnClickListener(null);
    tvTodayClickView = null;
    sportTasksClickView.setOnClickListener(null);
    sportTasksClickView = null;
    ((AdapterView<?>) gvMainClickView).setOnItemClickListener(null);
    // The grid's item-click listener, not a click listener, was set at bind time, so that is the
    // one cleared by the cast call above.
    gvMainClickView = null;
    barChartClickView.setOnClickListener(null);
    barChartClickView = null;
    // The two method-only views are detached last; they had no fragment field to null above.
    heartRateChart2ClickView.setOnClickListener(null);
    heartRateChart2ClickView = null;
    llFemaleCalendarCardClickView.setOnClickListener(null);
    llFemaleCalendarCardClickView = null;
  }
}
