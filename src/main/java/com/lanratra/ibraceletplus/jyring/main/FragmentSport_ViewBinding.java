/*
 * Connects FragmentSport to its layout. The constructor fills the five view fields and attaches
 * debounced click listeners that forward bStart and ivHistory taps to the fragment's handlers. It
 * keeps those two views so unbind can detach the listeners. unbind may be called once: it nulls
 * the fragment's fields, removes both listeners and drops its own references.
 */
package com.lanratra.ibraceletplus.jyring.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.jyring.R;

public class FragmentSport_ViewBinding implements Unbinder {
  private FragmentSport target;

  private View bStartView;

  private View ivHistoryView;

  /**
   * A missing ID or wrong view type throws during construction, with the field or method
   * description in the message.
   */
  public FragmentSport_ViewBinding(final FragmentSport target, View source) {
    this.target = target;

    View view;
    target.llArrow = Utils.findRequiredViewAsType(source, R.id.llArrow, "field 'llArrow'", LinearLayout.class);
    target.llMode = Utils.findRequiredViewAsType(source, R.id.llMode, "field 'llMode'", LinearLayout.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bStart, "method 'OnClickbStart'");
    bStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickbStart(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHistory, "method 'OnClickivHistory'");
    ivHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickivHistory();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentSport target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llArrow = null;
    target.llMode = null;
    target.tvDistance = null;
    target.tvUnit = null;
    target.tvCount = null;

    bStartView.setOnClickListener(null);
    bStartView = null;
    ivHistoryView.setOnClickListener(null);
    ivHistoryView = null;
  }
}
