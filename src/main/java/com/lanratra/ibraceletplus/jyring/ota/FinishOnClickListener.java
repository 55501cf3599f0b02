/*
 * Closes the held OtaDialActivity whenever the dialog it is attached to reports a click, whichever
 * button was pressed.
 */
package com.lanratra.ibraceletplus.jyring.ota;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener
{
    final OtaDialActivity activity;
    FinishOnClickListener(OtaDialActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
