package com.lanratra.ibraceletplus.jyring.widget.calendarcard;

/** Styles one cell; called for every cell on each notifyChanges. */
public interface OnItemRender {
    void onRender(CheckableLayout v, CardGridItem item);
}
