/*
 * Connects an OtaDialActivity's version labels, message label, progress bar, dial image and check
 * button to its fields, and routes taps on the button to OnClickbCheck. The constructor finds each
 * view by id under a source view and fails if one is missing or has the wrong type. unbind later
 * nulls those fields and detaches the listener, and it may run only once.
 */
package com.lanratra.ibraceletplus.jyring.ota;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.jyring.R;

public class OtaDialActivity_ViewBinding implements Unbinder {

	private OtaDialActivity target;

	private View bCheckView;

	public OtaDialActivity_ViewBinding(OtaDialActivity target) {
		// The decor view is the search root, so the activity's layout must already be set when
		// this is built.
		this(target, target.getWindow().getDecorView());
	}

	public OtaDialActivity_ViewBinding(final OtaDialActivity target, View source) {
		this.target = target;

		target.tvDeviceVersion = Utils.findRequiredViewAsType(source, R.id.tvDeviceVersion, "field 'tvDeviceVersion'",
				TextView.class);
		target.tvServerVersion = Utils.findRequiredViewAsType(source, R.id.tvServerVersion, "field 'tvServerVersion'",
				TextView.class);
		target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
		target.pbOta = Utils.findRequiredViewAsType(source, R.id.pbOta, "field 'pbOta'", ProgressBar.class);
		target.dial_img = Utils.findRequiredViewAsType(source, R.id.dial_img, "field 'dial_img'", ImageView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.bCheck, "field 'bCheck' and method 'OnClickbCheck'");
		target.bCheck = Utils.castView(view, R.id.bCheck, "field 'bCheck'", Button.class);
		bCheckView = view;
		// The debouncing listener drops repeat taps that arrive before the previous one is
		// handled.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.OnClickbCheck();
			}
		});
	}

	@Override
	public void unbind() {
		OtaDialActivity target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first makes any second call throw at the check above.
		this.target = null;

		target.tvDeviceVersion = null;
		target.tvServerVersion = null;
		target.tvMessage = null;
		target.pbOta = null;
		target.dial_img = null;
		target.bCheck = null;

		bCheckView.setOnClickListener(null);
		bCheckView = null;
	}
}
