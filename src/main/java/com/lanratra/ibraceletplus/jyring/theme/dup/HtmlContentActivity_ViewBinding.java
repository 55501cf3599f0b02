/*
 * Binds HtmlContentActivity's web view, ivBefore icon and title fields to views in the layout, and
 * routes ivBefore clicks to onIvBeforeClicked through a debouncing listener. unbind clears the
 * three fields and the click listener, and it can run only once.
 */
package com.lanratra.ibraceletplus.jyring.theme.dup;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.jyring.R;

public class HtmlContentActivity_ViewBinding implements Unbinder {
    private HtmlContentActivity target;

    /**
     * Kept only so unbind can detach the click listener.
     */
    private View ivBeforeView;

    public HtmlContentActivity_ViewBinding(HtmlContentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HtmlContentActivity_ViewBinding(final HtmlContentActivity target, View source) {
        this.target = target;

        View view;
        // Found and typed in one step, because no handler is attached.
        target.wbHelp = Utils.findRequiredViewAsType(source, R.id.wbHelp, "field 'wbHelp'", WebView.class);
        view = Utils.findRequiredView(source, R.id.ivBefore, "field 'ivBefore' and method 'onIvBeforeClicked'");
        target.ivBefore = Utils.castView(view, R.id.ivBefore, "field 'ivBefore'", ImageView.class);
        ivBeforeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIvBeforeClicked();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        HtmlContentActivity target = this.target;
        // Throws on a second call, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wbHelp = null;
        target.ivBefore = null;
        target.tvTitle = null;

        // The listener is removed before the reference is dropped, so the view stops holding the
        // activity.
        ivBeforeView.setOnClickListener(null);
        ivBeforeView = null;
    }
}
