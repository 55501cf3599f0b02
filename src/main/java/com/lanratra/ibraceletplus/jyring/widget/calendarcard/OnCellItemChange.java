package com.lanratra.ibraceletplus.jyring.widget.calendarcard;

import java.util.Calendar;

/** Called with the card's displayed date after it moved to another month or back to today. */
public interface OnCellItemChange {
    void OnCellItemChange(Calendar day);
}
