/*
 * Edits the due date. The text shows the stored date or its default. A click opens a date picker
 * at the text as shown, and confirming stores the new date and shows it.
 */
package com.lanratra.ibraceletplus.jyring.Female;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanratra.ibraceletplus.jyring.BaseActivity;
import com.lanratra.ibraceletplus.jyring.CommonAttributes;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.widget.DialogPicker;

/**
 * Sets the due date of mode 3 (pregnancy), stored at once as "yyyy-MM-dd" under the key
 * FemaleReminderCalendarActivity and FragmentMain read.
 */
public class PregnancySetActivity extends BaseActivity {
    private TextView tvDueDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregnancy_set);
        tvDueDate = findViewById(R.id.tvDueDate);
        tvDueDate.setText(iBraceletplusHelper.getRunningData(CommonAttributes.due_date, CommonAttributes.due_date_default));
        tvDueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPicker picker = new DialogPicker(PregnancySetActivity.this);
                picker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
                    @Override
                    public void getPicker(int year, int month, int day) {
                        // Zero-padded to four, two and two digits, so a month of 3 becomes "03".
                        String dueDate = String.format("%1$04d-%2$02d-%3$02d", year, month, day);
                        // Unlike MenstruationSetActivity, no BluetoothLeService command is sent
                        // after this save.
                        iBraceletplusHelper.addRunningData(CommonAttributes.due_date, dueDate);
                        // The picker reopens at this text, so it has to follow the stored value.
                        tvDueDate.setText(dueDate);
                    }
                });
                picker.showDate(tvDueDate.getText().toString());
            }
        });
    }
}
