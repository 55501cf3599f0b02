/*
 * Binds OtaWallpaperActivity's version labels, message label, progress bar and check button to its
 * fields by view id, and sends taps on that button to OnClickbCheck. A lookup fails when a view is
 * missing or has the wrong type. The button view is also kept here so unbind can remove its
 * listener, and unbind may be called only once.
 */
package com.lanratra.ibraceletplus.jyring.ota;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.jyring.R;

public class OtaWallpaperActivity_ViewBinding implements Unbinder {

	private OtaWallpaperActivity target;

	private View bCheckView;

	public OtaWallpaperActivity_ViewBinding(OtaWallpaperActivity target) {
		// Searching from the decor view needs the activity's content view to be in place first.
		this(target, target.getWindow().getDecorView());
	}

	public OtaWallpaperActivity_ViewBinding(final OtaWallpaperActivity target, View source) {
		this.target = target;

		target.tvDeviceVersion = Utils.findRequiredViewAsType(source, R.id.tvDeviceVersion, "field 'tvDeviceVersion'",
				TextView.class);
		target.tvServerVersion = Utils.findRequiredViewAsType(source, R.id.tvServerVersion, "field 'tvServerVersion'",
				TextView.class);
		target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
		target.pbOta = Utils.findRequiredViewAsType(source, R.id.pbOta, "field 'pbOta'", ProgressBar.class);
		View view;
		view = Utils.findRequiredView(source, R.id.bCheck, "field 'bCheck' and method 'OnClickbCheck'");
		target.bCheck = Utils.castView(view, R.id.bCheck, "field 'bCheck'", Button.class);
		bCheckView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.OnClickbCheck();
			}
		});
	}

	@Override
	public void unbind() {
		OtaWallpaperActivity target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvDeviceVersion = null;
		target.tvServerVersion = null;
		target.tvMessage = null;
		target.pbOta = null;
		target.bCheck = null;

		// Removing the listener drops the anonymous listener's reference to the activity.
		bCheckView.setOnClickListener(null);
		bCheckView = null;
	}
}
