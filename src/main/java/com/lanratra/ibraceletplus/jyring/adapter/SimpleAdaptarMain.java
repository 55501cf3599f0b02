package com.lanratra.ibraceletplus.jyring.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The main page's item row. An item whose "bSelect" is true is drawn at full strength, the others
 * faded.
 */
public class SimpleAdaptarMain extends SimpleAdapter {

    public SimpleAdaptarMain(Context context, ArrayList<HashMap<String, Object>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        boolean selected = Boolean.TRUE.equals(((HashMap<?, ?>) getItem(position)).get("bSelect"));
        view.setAlpha(selected ? 1f : 0.4f);
        return view;
    }
}
