/*
 * Connects SearchDeviceActivity to its layout with ButterKnife. The constructor looks up the two
 * display views and the search view under a root view, and puts a debouncing click listener on the
 * search view that calls onTvSearchClicked. unbind reverses all of this.
 */
package com.lanratra.ibraceletplus.jyring.theme.dup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.jyring.R;

public class SearchDeviceActivity_ViewBinding implements Unbinder {
    private SearchDeviceActivity target;

    private View tvSearchView;

    public SearchDeviceActivity_ViewBinding(SearchDeviceActivity target) {
        // Searches the window's decor view, so it only finds the views once the activity has
        // called setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public SearchDeviceActivity_ViewBinding(final SearchDeviceActivity target, View source) {
        this.target = target;

        View view;
        target.ivDevice = Utils.findRequiredViewAsType(source, R.id.ivDevice, "field 'ivDevice'", ImageView.class);
        target.tvSearchTips = Utils.findRequiredViewAsType(source, R.id.tvSearchTips, "field 'tvSearchTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvSearch, "method 'onTvSearchClicked'");
        // The clicked view is kept in a field so that unbind can remove its listener later.
        tvSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvSearchClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SearchDeviceActivity target = this.target;
        // A second unbind throws. Clearing target before the fields are nulled means a failure
        // later in this method still counts as unbound.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivDevice = null;
        target.tvSearchTips = null;

        tvSearchView.setOnClickListener(null);
        tvSearchView = null;
    }
}
