/*
 * Builds and shows AlertDialog-based pickers (a message box, date, list, single number, two
 * numbers and a seven-entry multi-choice) and reports the chosen values through listener
 * callbacks. Every picker except showDialog goes through setAlertDialog, which shows the dialog
 * stretched to the full display width at the bottom of the screen. The last dialog built by
 * showDate or showList is held in a field until it is dismissed. Single-result pickers report
 * through OnConfirmListener.getPicker with unused arguments set to 0. The multi-choice picker
 * reports through OnMultiListener, and the matching listener must be set before the user confirms.
 */
package com.lanratra.ibraceletplus.jyring.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanratra.ibraceletplus.jyring.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class DialogPicker {
    /**
     * Must be an Activity: setAlertDialog casts it to check whether the activity is finishing.
     */
    private Context context;
    private LayoutInflater inflater;
    private OnConfirmListener onConfirmListener;
    private OnMultiListener onMultiListener;
    private AlertDialog alertDialog = null;

    public DialogPicker(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Does nothing once the host activity is finishing, so the dialog is never shown. show() is
     * called before getButton because the dialog's buttons are only available after it has been
     * shown. The window width is set to the display width and gravity to BOTTOM, which turns the
     * dialog into a bottom sheet.
     */
    private void setAlertDialog(AlertDialog alertDialog) {
        if (((Activity) context).isFinishing()) return;

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the held reference so a dismissed dialog is not kept alive by this
                // object.
                DialogPicker.this.alertDialog = null;
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.blue));
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = window.getWindowManager().getDefaultDisplay().getWidth();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.y = 0;
        window.setAttributes(layoutParams);
    }

    /**
     * Plain message box that bypasses setAlertDialog: it is not tracked in the field and keeps the
     * default centered position. The cancel button is added only when bCancel is true.
     */
    public void showDialog(String sMsg, DialogInterface.OnClickListener onClickListener, boolean bCancel) {
        AlertDialog alertDialog1 = new AlertDialog.Builder(context)
                .setMessage(sMsg)
                .setPositiveButton(R.string.action_ok, onClickListener).create();
        if (bCancel) {
            alertDialog1.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
        }
        alertDialog1.setCanceledOnTouchOutside(false);
        alertDialog1.show();
        alertDialog1.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.blue));
    }

    public void showDate(String str) {
        View dialogPicker = inflater.inflate(R.layout.dialog_picker, null);
        final DatePicker dpDate = dialogPicker.findViewById(R.id.dp);
        dpDate.setVisibility(View.VISIBLE);
        dpDate.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        // Input is expected as year-month-day with dashes. Any string that cannot be parsed,
        // including null through the catch, falls back to the current date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date0 = new Date();
        Date date = null;
        try {
            date = simpleDateFormat.parse(str, new ParsePosition(0));
        } catch (Exception e) {
            date = date0;
        }
        // parse(String, ParsePosition) returns null on an unparseable string
        if (date == null) {
            date = date0;
        }
        Calendar from = Calendar.getInstance();
        from.setTime(date);
        dpDate.updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));

        alertDialog = new AlertDialog.Builder(context).setView(dialogPicker)
                .setPositiveButton(context.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // DatePicker months are zero-based, so one is added before reporting; the
                        // first month reaches the listener as 1.
                        onConfirmListener.getPicker(dpDate.getYear(), (dpDate.getMonth() + 1), dpDate.getDayOfMonth());
                    }
                }).setNegativeButton(context.getResources().getString(R.string.action_cancel), null).create();
        setAlertDialog(alertDialog);
    }

    public void showList(String[] nsList) {
        alertDialog = new AlertDialog.Builder(context)
                .setItems(nsList, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Reports the tapped row's index as the first argument. Tapping a row also
                        // dismisses the dialog without a separate OK step.
                        onConfirmListener.getPicker(i, 0, 0);
                    }
                }).setNegativeButton(context.getString(R.string.action_cancel), null).create();
        setAlertDialog(alertDialog);
    }

    /**
     * The listener receives the selected value as its first argument. selected should lie within
     * firstNum..lastNum.
     */
    public void showNumber(int firstNum, int lastNum, int selected, String sMsg) {
        View dialogPicker = inflater.inflate(R.layout.dialog_picker, null);

        LinearLayout llNumber = dialogPicker.findViewById(R.id.llNumber);
        llNumber.setVisibility(View.VISIBLE);
        TextView textView = dialogPicker.findViewById(R.id.tvNumber);
        textView.setText(sMsg);

        final NumberPicker np = dialogPicker.findViewById(R.id.np);
        np.setMinValue(firstNum);
        np.setMaxValue(lastNum);
        np.setValue(selected);
        // Blocking descendant focus keeps the picker's text field from taking focus and opening
        // the soft keyboard.
        np.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        setAlertDialog(new AlertDialog.Builder(context)
                .setView(dialogPicker)
                .setPositiveButton(context.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        onConfirmListener.getPicker(np.getValue(), 0, 0);
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.action_cancel), null)
                .create());
    }

    /**
     * Two side-by-side number pickers with a label on each side. On confirm the listener gets the
     * left value as i and the right value as j.
     */
    public void showDecimal(int firstNum0, int lastNum0, int selected0, String left,
                            int firstNum1, int lastNum1, int selected1, String right) {
        View dialogPicker = inflater.inflate(R.layout.dialog_picker, null);

        LinearLayout llDecimal = dialogPicker.findViewById(R.id.llDeicmal);
        llDecimal.setVisibility(View.VISIBLE);
        TextView tvLeft = dialogPicker.findViewById(R.id.tvLeft);
        tvLeft.setText(left);
        TextView tvRight = dialogPicker.findViewById(R.id.tvRight);
        tvRight.setText(right);

        final NumberPicker npFeet = dialogPicker.findViewById(R.id.npFeet);
        npFeet.setMaxValue(lastNum0);
        npFeet.setMinValue(firstNum0);
        npFeet.setValue(selected0);
        npFeet.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        final NumberPicker npInch = dialogPicker.findViewById(R.id.npInch);
        npInch.setMaxValue(lastNum1);
        npInch.setMinValue(firstNum1);
        npInch.setValue(selected1);
        npInch.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        setAlertDialog(new AlertDialog.Builder(context)
                .setView(dialogPicker)
                .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        onConfirmListener.getPicker(npFeet.getValue(), npInch.getValue(), 0);
                    }
                })
                .setNegativeButton(R.string.action_cancel, null)
                .create());
    }

    /**
     * The item list is copied to exactly seven entries, truncating longer arrays and padding
     * shorter ones with null. Each tap writes straight into the caller's checked array, so toggles
     * persist in that array even if the dialog is cancelled. On OK the same array is passed to the
     * listener.
     */
    public void showMulti(String[] choice, boolean[] checked) {
        String[] hintList = Arrays.copyOf(choice, 7);
        setAlertDialog(new AlertDialog.Builder(context)
                .setMultiChoiceItems(hintList, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                        checked[i] = b;
                    }
                })
                .setPositiveButton(context.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        onMultiListener.getChoice(checked);
                    }
                })
                .setNegativeButton(context.getString(R.string.action_cancel), null)
                .create());
    }

    /**
     * Returns this so a picker can be configured and shown in one chained expression.
     */
    public DialogPicker setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

    public void setOnMultiListener(OnMultiListener onMultiListener) {
        this.onMultiListener = onMultiListener;
    }

    public interface OnConfirmListener {
        void getPicker(int i, int j, int m);
    }

    public interface OnMultiListener {
        void getChoice(boolean[] checked);
    }
}
