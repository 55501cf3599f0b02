/*
 * Supplies rows to an expandable list from string maps: each group row shows a time and each child
 * row shows one record. Group i's children are mChildList.get(i), so the two lists must be
 * index-aligned. getChildView picks one of three layouts by the child's "type" value. Every view
 * is inflated new on each call, and convertView is not used.
 */
package com.lanratra.ibraceletplus.jyring.ecg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lanratra.ibraceletplus.jyring.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SessionListAdapter extends BaseExpandableListAdapter {
    /**
     * One map per group; getGroupView reads only its "tvTime" key.
     */
    ArrayList<HashMap<String,String>> mGroupList;
    /**
     * The inner list at index i holds group i's children; an empty inner list gives a group with
     * no children.
     */
    ArrayList<ArrayList<HashMap<String,String>>> mChildList;

    public SessionListAdapter(ArrayList<HashMap<String,String>> groupList, ArrayList<ArrayList<HashMap<String,String>>> childList){
        mGroupList = groupList;
        mChildList = childList;
    }

    @Override
    public int getGroupCount(){
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition){
        // Throws IndexOutOfBoundsException if mChildList has fewer entries than mGroupList.
        return mChildList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition){
        return mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition){
        return mChildList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition){
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition){
        return groupPosition + childPosition;
    }

    @Override
    public boolean hasStableIds(){
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent){
        HashMap<String,String> mGroup = (HashMap<String,String>) getGroup(groupPosition);

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_expandablelistview_group, parent, false);

        TextView tv_time = view.findViewById(R.id.tvTime);
        tv_time.setText( mGroup.get("tvTime") );

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent){
        HashMap<String,String> mChild = (HashMap<String,String>) getChild(groupPosition, childPosition);
        // Every child map needs a numeric "type". Integer.parseInt throws NumberFormatException
        // when the key is missing (null) or the value is not a number.
        int nType=Integer.parseInt(mChild.get("type"));
        View view;
        // Type 1 shows health, time and heart rate, and the health text colour depends on six
        // counters.
        if(nType==1) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.item_expandablelistview_child, parent, false);

            TextView tv_health = view.findViewById(R.id.tvHealth);
            tv_health.setText( mChild.get("tvHealth") );
            TextView tv_time = view.findViewById(R.id.tvTime);
            tv_time.setText( mChild.get("tvTime") );
            TextView tv_heart = view.findViewById(R.id.tvHeart);
            // All six counter keys must be present, or equals() throws NullPointerException. For
            // example, t_pvc "2" with the rest "0" turns the text opaque red. Because the row is
            // freshly inflated, a normal record keeps the layout's default colour without any
            // reset.
            tv_heart.setText( mChild.get("tvHeart") );

            // Any abnormal finding highlights the health text in red
            if(!mChild.get("t_beatStop").equals("0") || !mChild.get("t_fastBeat").equals("0") || !mChild.get("t_pvc").equals("0") ||
                    !mChild.get("t_slowBeat").equals("0") || !mChild.get("t_vesc").equals("0") || !mChild.get("t_arrhythmia").equals("0") )
                tv_health.setTextColor(0xffff0000);
            return view;
        }else
        if(nType==2) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.item_expandablelistview_child_xt, parent, false);

            TextView tvCount = view.findViewById(R.id.tvCount);
            tvCount.setText( mChild.get("tvCount") );
            TextView tvStartTime = view.findViewById(R.id.tvStartTime);
            tvStartTime.setText( mChild.get("starttime") );
            TextView tvEndTime = view.findViewById(R.id.tvEndTime);
            tvEndTime.setText( mChild.get("endtime") );

            return view;
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.item_expandablelistview_child, parent, false);

            TextView tv_health = view.findViewById(R.id.tvHealth);
            tv_health.setText(mChild.get("tvHealth"));
            TextView tv_time = view.findViewById(R.id.tvTime);
            tv_time.setText(mChild.get("tvTime"));
            TextView tv_heart = view.findViewById(R.id.tvHeart);
            tv_heart.setText(mChild.get("tvHeart"));
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition){
        // Returning true lets child rows be selected, so a child click listener on the list
        // receives taps for every child.
        return true;
    }
}
