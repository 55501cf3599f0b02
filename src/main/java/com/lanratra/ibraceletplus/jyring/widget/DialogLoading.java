package com.lanratra.ibraceletplus.jyring.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner shown while the OTA screens wait on the device or the server.
 */
public class DialogLoading extends Dialog {

    public DialogLoading(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
    }
}
