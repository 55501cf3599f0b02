/*
 * Wires a FragmentSetting to the views of its layout. The constructor looks up each required view
 * by id under source and stores it, cast to the field's type, in a field of target. For views that
 * have handlers, it attaches click or checked-change listeners that forward to target's methods.
 * Each view that gets a listener is also kept in one of this class's own view fields, so unbind
 * can detach that listener after target's fields are cleared. One constructor call is followed by
 * at most one unbind call, and a second unbind throws IllegalStateException.
 */
package com.lanratra.ibraceletplus.jyring.main;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.widget.BatteryView;
import com.lanratra.ibraceletplus.jyring.widget.ProgressView;

/**
 * Implements Butterknife's Unbinder, so the owner can drop every view reference and listener made
 * here with a single unbind call.
 */
public class FragmentSetting_ViewBinding implements Unbinder
{
  /**
   * The fragment whose fields this binding fills. Set once in the constructor and nulled by
   * unbind, where a null value marks the binding as already released.
   */
  private FragmentSetting target;

  /**
   * Holds the tvHint view. The anonymous listener set on it is only reachable through this field
   * once target.tvHint is nulled, and unbind uses it to clear that listener.
   */
  private View view7f0a04c2;

  private View view7f0a04e8;

  private View view7f0a0452;

  private View view7f0a0505;

  private View view7f0a04d0;

  private View view7f0a0472;

  private View view7f0a04d9;

  private View view7f0a0489;

  private View view7f0a0379;

  private View view7f0a037d;

  private View view7f0a037c;

  /**
   * Holds the view bound to target.ivDisconnect so unbind can remove its click listener.
   */
  private View view7f0a01e8;

  private View view7f0a0538;

  private View view7f0a04c5;

  private View view7f0a0536;

  private View view7f0a037b;

  /**
   * Holds the ivBack view, whose listener passes the clicked view on to OnClickivBack.
   */
  private View view7f0a01d0;

  /**
   * Holds the llDialMarket view. No field of target refers to it, so this field is the only handle
   * unbind has for clearing its listener.
   */
  private View view7f0a0251;

  private View view7f0a0495;

  private View view7f0a047e;

  private View view7f0a049a;

  private View view7f0a049b;

  private View view7f0a0512;

  private View view7f0a04f7;

  private View view7f0a04eb;

  private View view7f0a04a9;

  private View view7f0a04cb;

  private View view7f0a04fd;

  private View view7f0a04fc;

  private View view7f0a050c;

  private View view7f0a0534;

  private View view7f0a0508;

  private View view7f0a054e;

  /**
   * Holds the llBleAdd view, the last listener-bearing view bound in the constructor and the last
   * one cleared in unbind.
   */
  private View view7f0a023b;

  /**
   * Lookups run strictly in source order. If a lookup or cast fails, it throws, which leaves
   * target with the fields set so far and no listeners on any later view. Every id must therefore
   * exist in the inflated layout, even for cards the fragment may later hide.
   */
  public FragmentSetting_ViewBinding(final FragmentSetting target, View source)
  {
    this.target = target;

    // Reused scratch variable for each lookup that also needs a listener, because the listener is
    // attached to the untyped View returned by findRequiredView.
    View view;
    // Fields without handlers use the one-step lookup, which finds the view by id and casts it to
    // the given class. It throws with the quoted description if the id is absent or the type
    // differs.
    target.pvBattery = Utils.findRequiredViewAsType(source, R.id.pvBattery, "field 'pvBattery'", ProgressView.class);
    target.bvBattery = Utils.findRequiredViewAsType(source, R.id.bvBattery, "field 'bvBattery'", BatteryView.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tvBattery, "field 'tvBattery'", TextView.class);
    target.tvDeviceSync = Utils.findRequiredViewAsType(source, R.id.tvDeviceSync, "field 'tvDeviceSync'", TextView.class);
    // The description names both the field and the method, so a missing-view error says which
    // binding it broke. The view is then cast separately, and the untyped reference is kept for
    // the listener.
    view = Utils.findRequiredView(source, R.id.tvHint, "field 'tvHint' and method 'OnClickivSearch'");
    target.tvHint = Utils.castView(view, R.id.tvHint, "field 'tvHint'", TextView.class);
    view7f0a04c2 = view;
    // Butterknife's debouncing listener forwards a click to doClick only when no other debounced
    // click is pending in the same main-thread cycle. A rapid double tap across any of these views
    // therefore runs at most one handler per cycle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        // Tapping tvHint calls OnClickivSearch. The pairing is made only here, so renaming either
        // the view id or the method has to keep this line in step.
        target.OnClickivSearch();
      }
    });
    // ivBattery and ivDevice get no listener and are only stored on target for the fragment to
    // update.
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.ivBattery, "field 'ivBattery'", ImageView.class);
    target.ivDevice = Utils.findRequiredViewAsType(source, R.id.ivDevice, "field 'ivDevice'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvNotify, "field 'tvNotify' and method 'OnClicktvNotify'");
    target.tvNotify = Utils.castView(view, R.id.tvNotify, "field 'tvNotify'", TextView.class);
    view7f0a04e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        target.OnClicktvNotify();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAlarm, "field 'tvAlarm' and method 'OnClicktvAlarmn'");
    target.tvAlarm = Utils.castView(view, R.id.tvAlarm, "field 'tvAlarm'", TextView.class);
    view7f0a0452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        // v is the tvAlarm view itself. The handler receives it so it can, for example, read its
        // context or position.
        target.OnClicktvAlarmn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSedentary, "field 'tvSedentary' and method 'OnClicktvSedentary'");
    target.tvSedentary = Utils.castView(view, R.id.tvSedentary, "field 'tvSedentary'", TextView.class);
    view7f0a0505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        target.OnClicktvSedentary(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMedicine, "field 'tvMedicine' and method 'OnClicktvMedicine'");
    target.tvMedicine = Utils.castView(view, R.id.tvMedicine, "field 'tvMedicine'", TextView.class);
    view7f0a04d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        target.OnClicktvMedicine(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCamera, "field 'tvCamera' and method 'OnClicktvCamera'");
    target.tvCamera = Utils.castView(view, R.id.tvCamera, "field 'tvCamera'", TextView.class);
    view7f0a0472 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        // OnClicktvCamera takes no argument, so the clicked view is dropped here.
        target.OnClicktvCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMore, "field 'tvMore' and method 'OnClicktvMore'");
    target.tvMore = Utils.castView(view, R.id.tvMore, "field 'tvMore'", TextView.class);
    view7f0a04d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        target.OnClicktvMore();
      }
    });
    // These title and red-point views are display-only. The fragment toggles them, and no handler
    // is attached here.
    target.tvMoreTitle = Utils.findRequiredViewAsType(source, R.id.tvMoreTitle, "field 'tvMoreTitle'", TextView.class);
    target.ivMoreRedPoint = Utils.findRequiredViewAsType(source, R.id.ivMoreRedPoint, "field 'ivMoreRedPoint'", ImageView.class);
    target.tvOtaTitle = Utils.findRequiredViewAsType(source, R.id.tvOtaTitle, "field 'tvOtaTitle'", TextView.class);
    target.ivOtaRedPoint = Utils.findRequiredViewAsType(source, R.id.ivOtaRedPoint, "field 'ivOtaRedPoint'", ImageView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    // The layout id is tvCustom but the fragment field is tvCustome. The description string
    // follows the field name, so an error message will mention tvCustome.
    view = Utils.findRequiredView(source, R.id.tvCustom, "field 'tvCustome' and method 'OnClicktvCustom'");
    target.tvCustome = Utils.castView(view, R.id.tvCustom, "field 'tvCustome'", TextView.class);
    view7f0a0489 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        // Forwards the clicked tvCustom view to OnClicktvCustom.
        target.OnClicktvCustom(v);
      }
    });
    // Bound as a plain View with no cast, so any view type under loading_overlay satisfies this
    // binding.
    target.loadingOverlay = Utils.findRequiredView(source, R.id.loading_overlay, "field 'loadingOverlay'");
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.tvTestTitle = Utils.findRequiredViewAsType(source, R.id.tvTestTitle, "field 'tvTestTitle'", TextView.class);
    // sCall is a Switch and gets a checked-change listener rather than a click listener.
    // CompoundButton fires it on every change of checked state, including setChecked calls made
    // from the fragment's own code. So OnCheckedChangedsCall also runs when the fragment restores
    // a saved state.
    view = Utils.findRequiredView(source, R.id.sCall, "field 'sCall' and method 'OnCheckedChangedsCall'");
    target.sCall = Utils.castView(view, R.id.sCall, "field 'sCall'", Switch.class);
    view7f0a0379 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
      {
        // Passes the switch and its new state. Because the listener runs only on a real change,
        // setting the same value twice calls it at most once.
        target.OnCheckedChangedsCall(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sMusic, "field 'sMusic' and method 'OnCheckedChangedsMusic'");
    target.sMusic = Utils.castView(view, R.id.sMusic, "field 'sMusic'", Switch.class);
    view7f0a037d = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
      {
        // Same checked-change forwarding as sCall, for the sMusic switch.
        target.OnCheckedChangedsMusic(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sMessage, "field 'sMessage' and method 'OnCheckedChangedsMessage'");
    target.sMessage = Utils.castView(view, R.id.sMessage, "field 'sMessage'", Switch.class);
    view7f0a037c = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
      {
        // Same checked-change forwarding as sCall, for the sMessage switch.
        target.OnCheckedChangedsMessage(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDisconnect, "field 'ivDisconnect' and method 'OnClickivDisconnect'");
    // Although named with an iv prefix, ivDisconnect is cast to TextView. castView throws if the
    // view under that id is not a TextView or subclass.
    target.ivDisconnect = Utils.castView(view, R.id.ivDisconnect, "field 'ivDisconnect'", TextView.class);
    view7f0a01e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        target.OnClickivDisconnect();
      }
    });
    // Containers and cards for the device list and feature sections are bound without handlers.
    // The fragment shows or hides them itself.
    target.llDevice = Utils.findRequiredViewAsType(source, R.id.llDevice, "field 'llDevice'", LinearLayout.class);
    target.lvDevice = Utils.findRequiredViewAsType(source, R.id.lvDevice, "field 'lvDevice'", ListView.class);
    target.llContact = Utils.findRequiredViewAsType(source, R.id.llContact, "field 'llContact'", LinearLayout.class);
    target.llReminder = Utils.findRequiredViewAsType(source, R.id.llReminder, "field 'llReminder'", LinearLayout.class);
    target.llDial = Utils.findRequiredViewAsType(source, R.id.llDial, "field 'llDial'", LinearLayout.class);
    target.rlWallpaper = Utils.findRequiredViewAsType(source, R.id.rlWallpaper, "field 'rlWallpaper'", RelativeLayout.class);
    // The three dial preview images are bound by separate ids, so each one must be present in the
    // layout.
    target.dial_img_1 = Utils.findRequiredViewAsType(source, R.id.dial_img_1, "field 'dial_img_1'", ImageView.class);
    target.dial_img_2 = Utils.findRequiredViewAsType(source, R.id.dial_img_2, "field 'dial_img_2'", ImageView.class);
    target.dial_img_3 = Utils.findRequiredViewAsType(source, R.id.dial_img_3, "field 'dial_img_3'", ImageView.class);
    target.rlCustomAlarm = Utils.findRequiredViewAsType(source, R.id.rlCustomAlarm, "field 'rlCustomAlarm'", RelativeLayout.class);
    target.rlECard = Utils.findRequiredViewAsType(source, R.id.rlECard, "field 'rlECard'", RelativeLayout.class);
    target.rlSmsRsp = Utils.findRequiredViewAsType(source, R.id.rlSmsRsp, "field 'rlSmsRsp'", RelativeLayout.class);
    target.cvCall = Utils.findRequiredViewAsType(source, R.id.cvCall, "field 'cvCall'", CardView.class);
    target.cvSms = Utils.findRequiredViewAsType(source, R.id.cvSms, "field 'cvSms'", CardView.class);
    target.cvNotify = Utils.findRequiredViewAsType(source, R.id.cvNotify, "field 'cvNotify'", CardView.class);
    target.llAlarm = Utils.findRequiredViewAsType(source, R.id.llAlarm, "field 'llAlarm'", LinearLayout.class);
    target.llSedentary = Utils.findRequiredViewAsType(source, R.id.llSedentary, "field 'llSedentary'", LinearLayout.class);
    target.llSettingMore = Utils.findRequiredViewAsType(source, R.id.llSettingMore, "field 'llSettingMore'", LinearLayout.class);
    target.llSettingMoreContent = Utils.findRequiredViewAsType(source, R.id.llSettingMoreContent, "field 'llSettingMoreContent'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvHint2 = Utils.findRequiredViewAsType(source, R.id.tvHint2, "field 'tvHint2'", TextView.class);
    target.cvTimeFormat = Utils.findRequiredViewAsType(source, R.id.cvTimeFormat, "field 'cvTimeFormat'", CardView.class);
    // tvTimeFormat is looked up separately from its card cvTimeFormat bound just above. Only the
    // text view receives the click.
    view = Utils.findRequiredView(source, R.id.tvTimeFormat, "field 'tvTimeFormat' and method 'OnClicktvTimeFormat'");
    target.tvTimeFormat = Utils.castView(view, R.id.tvTimeFormat, "field 'tvTimeFormat'", TextView.class);
    view7f0a0538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        target.OnClicktvTimeFormat();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLightDegree, "field 'tvLightDegree' and method 'OnClicktvLightDegree'");
    target.tvLightDegree = Utils.castView(view, R.id.tvLightDegree, "field 'tvLightDegree'", TextView.class);
    view7f0a04c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        // OnClicktvLightDegree takes no argument, so the clicked view is not forwarded.
        target.OnClicktvLightDegree();
      }
    });
    // Device name, version, MAC and serial text views are display-only targets filled in by the
    // fragment.
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
    target.tvDeviceVersion = Utils.findRequiredViewAsType(source, R.id.tvDeviceVersion, "field 'tvDeviceVersion'", TextView.class);
    target.tvDeviceMac = Utils.findRequiredViewAsType(source, R.id.tvDeviceMac, "field 'tvDeviceMac'", TextView.class);
    target.tvDeviceSn = Utils.findRequiredViewAsType(source, R.id.tvDeviceSn, "field 'tvDeviceSn'", TextView.class);
    target.llDeviceSearch = Utils.findRequiredViewAsType(source, R.id.llDeviceSearch, "field 'llDeviceSearch'", LinearLayout.class);
    target.mrlTime = Utils.findRequiredViewAsType(source, R.id.mrlTime, "field 'mrlTime'", RelativeLayout.class);
    // The handler name onTvTimeClicked follows a different naming pattern from the OnClick methods
    // above. Butterknife matches only the method name quoted here.
    view = Utils.findRequiredView(source, R.id.tvTime, "field 'tvTime' and method 'onTvTimeClicked'");
    target.tvTime = Utils.castView(view, R.id.tvTime, "field 'tvTime'", TextView.class);
    view7f0a0536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        target.onTvTimeClicked();
      }
    });
    // mrlLost is typed as MaterialRippleLayout from the ripple library, so the layout element
    // under mrlLost must be that class.
    target.mrlLost = Utils.findRequiredViewAsType(source, R.id.mrlLost, "field 'mrlLost'", MaterialRippleLayout.class);
    // sLost is a Switch like sCall, but it is bound with a click listener, not a checked-change
    // listener.
    view = Utils.findRequiredView(source, R.id.sLost, "field 'sLost' and method 'onSLostCheckedChanged'");
    target.sLost = Utils.castView(view, R.id.sLost, "field 'sLost'", Switch.class);
    view7f0a037b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        // Runs on a user tap only, not on setChecked from code, and receives no checked value.
        // onSLostCheckedChanged has to read sLost's state itself.
        target.onSLostCheckedChanged();
      }
    });
    target.rlWechat = Utils.findRequiredViewAsType(source, R.id.rlWechat, "field 'rlWechat'", RelativeLayout.class);
    // sbHand is a Switch stored with no listener. Any reaction to its state is left to the
    // fragment.
    target.sbHand = Utils.findRequiredViewAsType(source, R.id.sbHand, "field 'sbHand'", Switch.class);
    target.llFindDevice = Utils.findRequiredViewAsType(source, R.id.llFindDevice, "field 'llFindDevice'", LinearLayout.class);
    target.cvFindDevice = Utils.findRequiredViewAsType(source, R.id.cvFindDevice, "field 'cvFindDevice'", CardView.class);
    target.llSavingPower = Utils.findRequiredViewAsType(source, R.id.llSavingPower, "field 'llSavingPower'", LinearLayout.class);
    target.cvShortVideoTitle = Utils.findRequiredViewAsType(source, R.id.cvShortVideoTitle, "field 'cvShortVideoTitle'", CardView.class);
    target.cvAutoHeartTest = Utils.findRequiredViewAsType(source, R.id.cvAutoHeartTest, "field 'cvAutoHeartTest'", CardView.class);
    // The field rlLightDegree is bound to the id cvLightDegree and typed CardView, so field name
    // and id differ here.
    target.rlLightDegree = Utils.findRequiredViewAsType(source, R.id.cvLightDegree, "field 'rlLightDegree'", CardView.class);
    target.llHint = Utils.findRequiredViewAsType(source, R.id.llHint, "field 'llHint'", LinearLayout.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.llSearch, "field 'llSearch'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'OnClickivBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view7f0a01d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        target.OnClickivBack(v);
      }
    });
    target.llEmptyDevice = Utils.findRequiredViewAsType(source, R.id.llEmptyDevice, "field 'llEmptyDevice'", LinearLayout.class);
    target.cvBleAdd = Utils.findRequiredViewAsType(source, R.id.cvBleAdd, "field 'cvBleAdd'", CardView.class);
    // From here on the bindings are method-only. The view is not stored on target, only in this
    // class's view field for unbind.
    view = Utils.findRequiredView(source, R.id.llDialMarket, "method 'OnClicktvDialMarket'");
    view7f0a0251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        target.OnClicktvDialMarket(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDialCustom, "method 'OnClicktvDialCustom'");
    view7f0a0495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        // Forwards the tvDialCustom view to OnClicktvDialCustom.
        target.OnClicktvDialCustom(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvContact, "method 'OnClicktvContact'");
    view7f0a047e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        // Forwards the tvContact view to OnClicktvContact.
        target.OnClicktvContact(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDrink, "method 'OnClicktvDrink'");
    view7f0a049a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        target.OnClicktvDrink(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvECard, "method 'OnClicktvECard'");
    view7f0a049b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        // OnClicktvECard takes no argument. The ECard row view rlECard was bound earlier as a
        // field, while only tvECard gets the click.
        target.OnClicktvECard();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSmsRsp, "method 'OnClicktvSmsRsp'");
    view7f0a0512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        // tvSmsRsp pairs with the rlSmsRsp container bound earlier, in the same way tvECard pairs
        // with rlECard.
        target.OnClicktvSmsRsp();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvQuite, "method 'OnClicktvQuite'");
    view7f0a04f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        target.OnClicktvQuite();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOta, "method 'OnClicktvOta'");
    view7f0a04eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        target.OnClicktvOta();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFindDevice, "method 'OnClicktvFind'");
    view7f0a04a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        // The id is tvFindDevice but the method is OnClicktvFind, and only this line links the
        // two.
        target.OnClicktvFind();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLow, "method 'OnClicktvLow'");
    view7f0a04cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        target.OnClicktvLow();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRestart, "method 'OnClicktvRestart'");
    view7f0a04fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        target.OnClicktvRestart();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReset, "method 'OnClicktvReset'");
    view7f0a04fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        // tvRestart and tvReset are separate views with separate handlers, even though their ids
        // differ by few letters.
        target.OnClicktvReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSleep, "method 'OnClicktvSleep'");
    view7f0a050c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        target.OnClicktvSleep();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTest, "method 'OnClicktvTest'");
    view7f0a0534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        target.OnClicktvTest();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShortVideo, "method 'OnClicktvShortVideo'");
    view7f0a0508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        target.OnClicktvShortVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWechat, "method 'OnClicktvWechat'");
    view7f0a054e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        target.OnClicktvWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.llBleAdd, "method 'OnClickllBleAdd'");
    view7f0a023b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        // Forwards the llBleAdd view. Its card cvBleAdd was bound as a field earlier, while the
        // click is taken on this inner layout.
        target.OnClickllBleAdd(v);
      }
    });
  }

  /**
   * Releases the bindings in three steps: clear target so the call cannot repeat, null every view
   * field on the fragment, then detach each listener and drop this class's own view references.
   */
  @Override
  public void unbind()
  {
    // Copied to a local first, because this.target is nulled before the fields are cleared.
    FragmentSetting target = this.target;
    // A second unbind, or one after a failed constructor left target unset, ends here instead of
    // clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before any other work, so even if a later step throws, this binding counts as
    // released.
    this.target = null;

    // After these assignments, fragment code that touches a bound view field gets a
    // NullPointerException. Callers must stop using the views once unbind has run.
    target.pvBattery = null;
    target.bvBattery = null;
    target.tvBattery = null;
    target.tvDeviceSync = null;
    target.tvHint = null;
    target.ivBattery = null;
    target.ivDevice = null;
    target.tvNotify = null;
    target.tvAlarm = null;
    target.tvSedentary = null;
    target.tvMedicine = null;
    target.tvCamera = null;
    target.tvMore = null;
    target.tvMoreTitle = null;
    target.ivMoreRedPoint = null;
    target.tvOtaTitle = null;
    target.ivOtaRedPoint = null;
    target.ivSearch = null;
    target.tvCustome = null;
    // loadingOverlay is cleared like the typed fields, although it was bound as a plain View.
    target.loadingOverlay = null;
    target.tvMessage = null;
    target.tvTestTitle = null;
    target.sCall = null;
    target.sMusic = null;
    target.sMessage = null;
    target.ivDisconnect = null;
    target.llDevice = null;
    target.lvDevice = null;
    target.llContact = null;
    target.llReminder = null;
    target.llDial = null;
    target.rlWallpaper = null;
    target.dial_img_1 = null;
    target.dial_img_2 = null;
    target.dial_img_3 = null;
    target.rlCustomAlarm = null;
    target.rlECard = null;
    target.rlSmsRsp = null;
    target.cvCall = null;
    target.cvSms = null;
    target.cvNotify = null;
    target.llAlarm = null;
    target.llSedentary = null;
    target.llSettingMore = null;
    target.llSettingMoreContent = null;
    target.tvTitle = null;
    target.tvHint2 = null;
    target.cvTimeFormat = null;
    target.tvTimeFormat = null;
    target.tvLightDegree = null;
    target.tvDeviceName = null;
    target.tvDeviceVersion = null;
    target.tvDeviceMac = null;
    target.tvDeviceSn = null;
    target.llDeviceSearch = null;
    target.mrlTime = null;
    target.tvTime = null;
    target.mrlLost = null;
    target.sLost = null;
    target.rlWechat = null;
    target.sbHand = null;
    target.llFindDevice = null;
    target.cvFindDevice = null;
    target.llSavingPower = null;
    target.cvShortVideoTitle = null;
    target.cvAutoHeartTest = null;
    target.rlLightDegree = null;
    target.llHint = null;
    target.llSearch = null;
    target.ivBack = null;
    target.llEmptyDevice = null;
    target.cvBleAdd = null;

    // The anonymous listeners capture the final parameter target, so a view still holding one
    // keeps the fragment reachable. Clearing each listener breaks that link.
    view7f0a04c2.setOnClickListener(null);
    view7f0a04c2 = null;
    view7f0a04e8.setOnClickListener(null);
    view7f0a04e8 = null;
    view7f0a0452.setOnClickListener(null);
    view7f0a0452 = null;
    view7f0a0505.setOnClickListener(null);
    view7f0a0505 = null;
    view7f0a04d0.setOnClickListener(null);
    view7f0a04d0 = null;
    view7f0a0472.setOnClickListener(null);
    view7f0a0472 = null;
    view7f0a04d9.setOnClickListener(null);
    view7f0a04d9 = null;
    view7f0a0489.setOnClickListener(null);
    view7f0a0489 = null;
    ((CompoundButton) view7f0a0379).setOnCheckedChangeListener(null);
    // The three switches had checked-change listeners attached, so they are cleared with
    // setOnCheckedChangeListener. The cast matches the one used when attaching.
    view7f0a0379 = null;
    ((CompoundButton) view7f0a037d).setOnCheckedChangeListener(null);
    view7f0a037d = null;
    ((CompoundButton) view7f0a037c).setOnCheckedChangeListener(null);
    view7f0a037c = null;
    view7f0a01e8.setOnClickListener(null);
    view7f0a01e8 = null;
    view7f0a0538.setOnClickListener(null);
    view7f0a0538 = null;
    view7f0a04c5.setOnClickListener(null);
    view7f0a04c5 = null;
    view7f0a0536.setOnClickListener(null);
    view7f0a0536 = null;
    // sLost was given a click listener, not a checked-change one, so it is cleared through
    // setOnClickListener like the plain views.
    view7f0a037b.setOnClickListener(null);
    view7f0a037b = null;
    view7f0a01d0.setOnClickListener(null);
    view7f0a01d0 = null;
    // Method-only views such as llDialMarket are cleared here only, since target never held them.
    view7f0a0251.setOnClickListener(null);
    view7f0a0251 = null;
    view7f0a0495.setOnClickListener(null);
    view7f0a0495 = null;
    view7f0a047e.setOnClickListener(null);
    view7f0a047e = null;
    view7f0a049a.setOnClickListener(null);
    view7f0a049a = null;
    view7f0a049b.setOnClickListener(null);
    view7f0a049b = null;
    view7f0a0512.setOnClickListener(null);
    view7f0a0512 = null;
    view7f0a04f7.setOnClickListener(null);
    view7f0a04f7 = null;
    view7f0a04eb.setOnClickListener(null);
    view7f0a04eb = null;
    view7f0a04a9.setOnClickListener(null);
    view7f0a04a9 = null;
    view7f0a04cb.setOnClickListener(null);
    view7f0a04cb = null;
    view7f0a04fd.setOnClickListener(null);
    view7f0a04fd = null;
    view7f0a04fc.setOnClickListener(null);
    view7f0a04fc = null;
    view7f0a050c.setOnClickListener(null);
    view7f0a050c = null;
    view7f0a0534.setOnClickListener(null);
    view7f0a0534 = null;
    view7f0a0508.setOnClickListener(null);
    view7f0a0508 = null;
    view7f0a054e.setOnClickListener(null);
    view7f0a054e = null;
    // Last listener cleared. After this, no view bound in the constructor refers back to the
    // fragment through this class.
    view7f0a023b.setOnClickListener(null);
    view7f0a023b = null;
  }
}
