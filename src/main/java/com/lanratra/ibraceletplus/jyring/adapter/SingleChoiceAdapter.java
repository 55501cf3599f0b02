/*
 * Turns a list of strings into single-choice rows. The owner calls setSelectedPosition, which
 * stores the index and redraws, so that only the row at that index shows as checked.
 */
package com.lanratra.ibraceletplus.jyring.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * Rows of a single-choice dialog: each text with a check mark, set on the selected position.
 */
public class SingleChoiceAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> items;
    /**
     * -1 matches no position, so no row is checked until a choice is set.
     */
    private int selectedPosition = -1;

    public SingleChoiceAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Without this, the rows already on screen would keep their old check marks.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused rows skip inflation; the cast relies on the platform layout's root being a
        // CheckedTextView.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        view.setText(items.get(position));
        // Both sets and clears the mark, so a reused row never keeps an old check.
        view.setChecked(position == selectedPosition);
        return view;
    }
}
