/*
 * Connects the activity's switch and card view fields to views found in a source view and forwards
 * the switch's checked changes to OnCheckedChangedsbFemailMenstrualEnable. The one-argument
 * constructor uses the window's decor view as the source. unbind clears both fields and the
 * listener, and it can run only once.
 */
package com.lanratra.ibraceletplus.jyring.Female;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.jyring.R;

public class FemaleReminderCalendarActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the activity's fields; it is set to null once unbind has run.
     */
    private FemaleReminderCalendarActivity target;

    /**
     * Kept separately so unbind can remove the listener even after the activity's field has been
     * cleared.
     */
    private View sbFemailMenstrualEnableView;

    public FemaleReminderCalendarActivity_ViewBinding(FemaleReminderCalendarActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FemaleReminderCalendarActivity_ViewBinding(final FemaleReminderCalendarActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the source view has no view with
        // this id.
        view = Utils.findRequiredView(source, R.id.sbFemailMenstrualEnable, "field 'sbFemailMenstrualEnable' and method 'OnCheckedChangedsbFemailMenstrualEnable'");
        target.sbFemailMenstrualEnable = Utils.castView(view, R.id.sbFemailMenstrualEnable, "field 'sbFemailMenstrualEnable'", Switch.class);
        sbFemailMenstrualEnableView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.OnCheckedChangedsbFemailMenstrualEnable(buttonView, isChecked);
            }
        });
        target.cvFemaleReminder = Utils.findRequiredViewAsType(source, R.id.cvFemaleReminder, "field 'cvFemaleReminder'", CardView.class);
    }

    @Override
    public void unbind() {
        FemaleReminderCalendarActivity target = this.target;
        // A second unbind throws instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sbFemailMenstrualEnable = null;
        target.cvFemaleReminder = null;

        ((CompoundButton) sbFemailMenstrualEnableView).setOnCheckedChangeListener(null);
        sbFemailMenstrualEnableView = null;
    }
}
