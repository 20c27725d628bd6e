/*
 * Backs an ExpandableListView with a list of group titles and a map from each title to its child
 * strings. Group and child lookups both go through groups.get(groupPosition) and then childMap, so
 * every title in groups needs a map entry. A group row shows its title in bold with an up arrow
 * when expanded and a down arrow otherwise, and each child row shows one string.
 */
package com.telvelin.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.telvelin.R;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;

import java.util.HashMap;
import java.util.List;

public class RechargeConfirmExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> groups;
    private HashMap<String, List<String>> childMap;

    public RechargeConfirmExpandableAdapter(Context context, List<String> groups, HashMap<String, List<String>> childMap) {
        this.context = context;
        this.groups = groups;
        this.childMap = childMap;
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // If a title has no entry in childMap, get returns null and this call throws
        // NullPointerException.
        return this.childMap.get(this.groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.childMap.get(this.groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they change when the lists are reordered; hasStableIds
        // returns false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // get the group header
        String groupTitle = (String) getGroup(groupPosition);
        // Inflates only when no recycled view is offered. A reused view is filled again below, so
        // its title and arrow always match the current group.
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater)
                    this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflator.inflate(R.layout.flightheadertitle, parent,false);
        }

        FontBoldTextView headerText;
        headerText = (FontBoldTextView) convertView.findViewById(R.id.header);
        headerText.setText(groupTitle);
        headerText.setTypeface(null, Typeface.BOLD);
        // The arrow goes in the right-hand slot, and zero for the left, top and bottom slots means
        // no drawable there.
        headerText.setCompoundDrawablesWithIntrinsicBounds(0, 0, isExpanded ? R.drawable.uparrow : R.drawable.ic_down, 0);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final String childText = (String) getChild(groupPosition, childPosition);
        // Logs each child's text under the tag "childtext" every time a child row is drawn.
        Log.d("childtext", ""+childText);
        if (convertView == null) {
            LayoutInflater inflate = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflate.inflate(R.layout.confirm_recharge_popup_list_item, parent, false);
        }

        FontTextView tv = (FontTextView) convertView.findViewById(R.id.key);
        tv.setText(childText);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
