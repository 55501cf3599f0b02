/*
 * Connects FragmentPerson to its inflated layout. The constructor looks up each required view by
 * ID and stores the typed ones in the fragment's fields. It also attaches listeners that forward
 * clicks, and the sFit switch toggle, to the fragment's handler methods. Every view that gets a
 * listener is also kept in a private field here, so unbind can later detach that listener and null
 * both the fragment fields and its own references. The constructor runs first, and unbind may run
 * only once after it.
 */
package com.lanratra.ibraceletplus.jyring.main;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.jyring.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FragmentPerson_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared, which unbind uses to
   * reject a second call.
   */
  private FragmentPerson target;

  /**
   * Each of these View fields holds a view that got a listener in the constructor, kept only so
   * unbind can remove that listener.
   */
  private View tvTargetStepView;

  private View sFitView;

  private View llUserView;

  private View llTargetSportView;

  private View tvManualView;

  private View tvFeedbackView;

  private View rlFemaleReminderView;

  private View tvGoogleFitView;

  private View tvAboutView;

  private View tvAgreementView;

  private View tvPrivacyView;

  /**
   * Lookups run in a fixed order, and the first missing ID or wrong view type stops the
   * constructor with an exception whose message uses the description string. Fields assigned
   * before that point stay set and later ones are not.
   */
  public FragmentPerson_ViewBinding(final FragmentPerson target, View source) {
    this.target = target;

    View view;
    // tvTargetStep is both a field and a click target, so it is looked up once as a plain View,
    // cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tvTargetStep, "field 'tvTargetStep' and method 'OnClickllTargetStep'");
    target.tvTargetStep = Utils.castView(view, R.id.tvTargetStep, "field 'tvTargetStep'", TextView.class);
    tvTargetStepView = view;
    // The debouncing listener lets one click through and then ignores further debounced clicks
    // until its reset runs on the main thread, so a rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickllTargetStep();
      }
    });
    target.tvTargetSport = Utils.findRequiredViewAsType(source, R.id.tvTargetSport, "field 'tvTargetSport'", TextView.class);
    target.llAgreementPrivacy = Utils.findRequiredViewAsType(source, R.id.llAgreementPrivacy, "field 'llAgreementPrivacy'", LinearLayout.class);
    target.cvFemaleReminder = Utils.findRequiredViewAsType(source, R.id.cvFemaleReminder, "field 'cvFemaleReminder'", CardView.class);
    target.cvWearMode = Utils.findRequiredViewAsType(source, R.id.cvWearMode, "field 'cvWearMode'", CardView.class);
    target.ivAltLogo = Utils.findRequiredViewAsType(source, R.id.ivAltLogo, "field 'ivAltLogo'", ImageView.class);
    target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civAvatar, "field 'civAvatar'", CircleImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", TextView.class);
    target.tvWearMode = Utils.findRequiredViewAsType(source, R.id.tvWearMode, "field 'tvWearMode'", TextView.class);
    // The switch uses a checked-change listener rather than a click listener. OnCheckedChangedsFit
    // therefore runs, without debouncing, whenever the checked state changes, including changes
    // made through setChecked in code.
    view = Utils.findRequiredView(source, R.id.sFit, "field 'sFit' and method 'OnCheckedChangedsFit'");
    target.sFit = Utils.castView(view, R.id.sFit, "field 'sFit'", Switch.class);
    sFitView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChangedsFit(p0,p1);
      }
    });
    // From here on the views serve only as click targets and get no fragment field; some handlers
    // receive the clicked view, others take no argument.
    view = Utils.findRequiredView(source, R.id.llUser, "method 'OnClickllUser'");
    llUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickllUser(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llTargetSport, "method 'OnClickllTargetSport'");
    llTargetSportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickllTargetSport();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvManual, "method 'OnClicktvManual'");
    tvManualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvManual();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFeedback, "method 'OnClicktvFeedback'");
    tvFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlFemaleReminder, "method 'rlFemaleReminderOnClick'");
    rlFemaleReminderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlFemaleReminderOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGoogleFit, "method 'OnClicktvGoogleFit'");
    tvGoogleFitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvGoogleFit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAbout, "method 'OnClicktvAbout'");
    tvAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAgreement, "method 'tvAgreementOnClick'");
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvAgreementOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacy, "method 'tvPrivacyOnClick'");
    tvPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvPrivacyOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentPerson target = this.target;
    // A second unbind finds target already null and throws instead of touching the cleared view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are nulled first, so the fragment holds no views after unbinding until a new
    // binding is made.
    target.tvTargetStep = null;
    target.tvTargetSport = null;
    target.llAgreementPrivacy = null;
    target.cvFemaleReminder = null;
    target.cvWearMode = null;
    target.ivAltLogo = null;
    target.civAvatar = null;
    target.tvNickName = null;
    target.tvUserName = null;
    target.tvUnit = null;
    target.tvWearMode = null;
    target.sFit = null;

    // Each listener is removed before the reference is dropped, so a view that outlives the
    // binding no longer calls into the fragment.
    tvTargetStepView.setOnClickListener(null);
    tvTargetStepView = null;
    ((CompoundButton) sFitView).setOnCheckedChangeListener(null);
    sFitView = null;
    llUserView.setOnClickListener(null);
    llUserView = null;
    llTargetSportView.setOnClickListener(null);
    llTargetSportView = null;
    tvManualView.setOnClickListener(null);
    tvManualView = null;
    tvFeedbackView.setOnClickListener(null);
    tvFeedbackView = null;
    rlFemaleReminderView.setOnClickListener(null);
    rlFemaleReminderView = null;
    tvGoogleFitView.setOnClickListener(null);
    tvGoogleFitView = null;
    tvAboutView.setOnClickListener(null);
    tvAboutView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
    tvPrivacyView.setOnClickListener(null);
    tvPrivacyView = null;
  }
}
