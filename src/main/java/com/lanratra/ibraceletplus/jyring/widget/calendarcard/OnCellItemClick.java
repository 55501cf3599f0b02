/*
 * Receives a tapped day cell and the CardGridItem stored in its tag.
 */
package com.lanratra.ibraceletplus.jyring.widget.calendarcard;

import android.view.View;

public interface OnCellItemClick {
    void onCellClick(View v, CardGridItem item);
}
