/*
 * Binds a list of CommissionRecord entries to an expandable list where each record is one group
 * with exactly one child, and that child shows more fields of the same record. getGroupView draws
 * the summary row and its arrow, and getChildView draws the amount, margin and charge details.
 * Both tint their text from the stored font color preference. The filter swaps the groups list
 * that every position-based getter reads, then notifies the view so it rebuilds. allGroups keeps
 * the unfiltered list so an empty query can restore it.
 */
package com.telvelin.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvelin.R;
import com.telvelin.Views.FontTextView;
import com.telvelin.model2.CommissionRecord;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;

public class DayRechargeAdapter extends BaseExpandableListAdapter implements Filterable {
    /**
     * Unfiltered records. The constructor points this at the same list object as groups. Filtering
     * never changes its contents, only which list groups refers to.
     */
    private ArrayList<CommissionRecord> allGroups;
    /**
     * Records currently shown. Every getter indexes into this list, so positions always refer to
     * the filtered view.
     */
    ArrayList<CommissionRecord> groups;
    Activity mActivity;
    PrefsManager prefs;

    public DayRechargeAdapter(ArrayList<CommissionRecord> _groups, Activity activity) {
        this.allGroups = _groups;
        this.mActivity = activity;
        groups = _groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's own record, because each group's single child is that same record
        // seen in detail; childPosition is ignored.
        return groups.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With one child per group this is always 0.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is supplied; a reused row keeps its old text and
        // colors until they are set again below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.dayrechargeexpanded, null);
        }

        TextView dayRechargeAmount = (TextView) convertView.findViewById(R.id.dayrechargeamountvalue);
        TextView margin_1 = convertView.findViewById(R.id.marginlayout);
        TextView charges = convertView.findViewById(R.id.chargevalue);
        FontTextView txtMarginLabel = convertView.findViewById(R.id.marginLabel);
        FontTextView txtChargesLabel = convertView.findViewById(R.id.chargesLabel);
        TextView limit = convertView.findViewById(R.id.limit);
        TextView hsnName = convertView.findViewById(R.id.hsn_name);
        TextView tdsName = convertView.findViewById(R.id.tds_name);
        TextView model = convertView.findViewById(R.id.model);
        TextView desc = convertView.findViewById(R.id.desc);
        LinearLayout llDesc = convertView.findViewById(R.id.ll_desc);
        // The HSN line is always hidden in this row.
        hsnName.setVisibility(View.GONE);
        CommissionRecord slab = (CommissionRecord) getChild(groupPosition, childPosition);
        dayRechargeAmount.setText(slab.getAmount());
        margin_1.setText(slab.getCommission());
        charges.setText(slab.getDiscount());

        // Preferences are read again on every bind, so a changed font color shows on the next rows
        // drawn.
        prefs = new PrefsManager(mActivity);

        try {
            String fontColor = prefs.readString("fontcolor");

            if (fontColor != null && fontColor.length() > 0) {
                // The stored value "#ffffff" is matched exactly and replaced by black; any other
                // spelling, such as "#FFFFFF", goes to the else branch and is used as is.
                if(fontColor.equals("#ffffff")) {
                    margin_1.setTextColor(Color.parseColor("#000000"));
                    charges.setTextColor(Color.parseColor("#000000"));
                    txtMarginLabel.setTextColor(Color.parseColor("#000000"));
                    txtChargesLabel.setTextColor(Color.parseColor("#000000"));
                }
            else {
                // Color.parseColor throws on a value it cannot read, and the catch below absorbs
                // it; since the first call already fails, none of these views change and the row
                // keeps its previous colors.
                margin_1.setTextColor(Color.parseColor(fontColor));
                charges.setTextColor(Color.parseColor(fontColor));
                txtMarginLabel.setTextColor(Color.parseColor(fontColor));
                txtChargesLabel.setTextColor(Color.parseColor(fontColor));
            }
        }
    }catch(
    Exception e
    )

    {
        e.printStackTrace();
    }

    return convertView;
}

    @Override
    public int getChildrenCount(int groupPosition) {
        // Exactly one child per group, so expanding any group reveals its single detail row.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids come from the record's hashCode, so two records with equal hash values get the same
        // id.
        return groups.get(groupPosition).hashCode();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CommissionRecord group_item = null;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.dayrechargelistitem, null);
        }
        Log.e("1111","111111  "+groupPosition);
        group_item = (CommissionRecord) getGroup(groupPosition);

        TextView connection = (TextView) convertView.findViewById(R.id.connection);
        TextView operatorKeyValue = (TextView) convertView.findViewById(R.id.operatorkeyvalue);
        TextView dayRechargeService = (TextView) convertView.findViewById(R.id.dayrechargeservice);
        TextView connectionName = (TextView) convertView.findViewById(R.id.connection_name);
        TextView dayRechargeAmount = (TextView) convertView.findViewById(R.id.dayrechargeamountvalue);

        // R.id.connection is looked up twice, so connection and connectionKey are the same view
        // and are colored twice below.
        FontTextView connectionKey = (FontTextView) convertView.findViewById(R.id.connection);
        FontTextView marginType = (FontTextView) convertView.findViewById(R.id.txt_margin_type);
        FontTextView operatorKey = (FontTextView) convertView.findViewById(R.id.operatorkey);
        FontTextView amountKey = (FontTextView) convertView.findViewById(R.id.amount);

        connectionName.setText(group_item.getOpCode());

        // getCommission must be non-null. A margin of "0" or empty shows the charge instead. For
        // example, margin "0" with charge "10" gives "10/Charges", and margin "2.5" gives
        // "2.5/Margin".
        if(group_item.getCommission().equals("0") || group_item.getCommission().equals(""))
            operatorKeyValue.setText(group_item.getDiscount()+"/Charges");
        else
            operatorKeyValue.setText(group_item.getCommission()+"/Margin") ;

        dayRechargeService.setText(group_item.getService());
        dayRechargeAmount.setText(group_item.getAmount());

        ImageView imageView = convertView.findViewById(R.id.img_arrow);
        prefs = new PrefsManager(mActivity);

        try {
            String fontColor = prefs.readString("fontcolor");

            if (fontColor != null && fontColor.length() > 0) {
                // Same white-to-black rule as in getChildView, applied to all nine text views of
                // the group row.
                if(fontColor.equals("#ffffff")) {
                    connection.setTextColor(Color.parseColor("#000000"));
                    operatorKeyValue.setTextColor(Color.parseColor("#000000"));
                    dayRechargeService.setTextColor(Color.parseColor("#000000"));
                    connectionName.setTextColor(Color.parseColor("#000000"));
                    dayRechargeAmount.setTextColor(Color.parseColor("#000000"));
                    connectionKey.setTextColor(Color.parseColor("#000000"));
                    marginType.setTextColor(Color.parseColor("#000000"));
                    operatorKey.setTextColor(Color.parseColor("#000000"));
                    amountKey.setTextColor(Color.parseColor("#000000"));
                }
                else {
                    connection.setTextColor(Color.parseColor(fontColor));
                    operatorKeyValue.setTextColor(Color.parseColor(fontColor));
                    dayRechargeService.setTextColor(Color.parseColor(fontColor));
                    connectionName.setTextColor(Color.parseColor(fontColor));
                    dayRechargeAmount.setTextColor(Color.parseColor(fontColor));
                    connectionKey.setTextColor(Color.parseColor(fontColor));
                    marginType.setTextColor(Color.parseColor(fontColor));
                    operatorKey.setTextColor(Color.parseColor(fontColor));
                    amountKey.setTextColor(Color.parseColor(fontColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The arrow points down while collapsed and up while expanded. It is set on every bind
        // because a recycled row may come from a group in the other state.
        if (!isExpanded)
            imageView.setImageResource(R.drawable.ic_arrow_down);
        else
            imageView.setImageResource(R.drawable.ic_arrow_upward);

        return convertView;
    }

    /**
     * A group's id is its record's identity hash, so an expanded group follows its record when
     * the list is filtered. Child ids are positions.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable, so the list does not treat a tap on a detail row as a
        // selection.
        return false;
    }

    @Override
    public Filter getFilter() {
        // A new filter is made on each call, and each one works on the adapter's shared allGroups
        // and groups fields.
        return new DayRechargeFilter();
    }

    class DayRechargeFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            ArrayList<CommissionRecord> tempList = new ArrayList<>();

            // Fills allGroups from groups only when it is null, so later, already filtered lists
            // never overwrite the snapshot.
            if (allGroups == null) {
                allGroups = new ArrayList<>(groups); // saves the original data
            }

            // A null or empty query returns allGroups itself, so after publishing, groups and
            // allGroups are again one list.
            if (charSequence == null || charSequence.length() == 0) {
                filterResults.count = allGroups.size();
                filterResults.values = allGroups;
            } else {
                // The query is lowercased once and each opCode is lowercased before an exact
                // equals. Matching ignores case but not partial text: query "AB" keeps opCode "ab"
                // or "Ab" but drops "abc".
                charSequence = charSequence.toString().toLowerCase();
                for(int i = 0; i < allGroups.size(); i++) {
                    // getOpCode must be non-null, since it is lowercased.
                    String parentKey = allGroups.get(i).getOpCode();
                    Log.e("11111111111","1111111111111111    "+parentKey.toLowerCase()+"   "+charSequence.toString());
                    if (parentKey.toLowerCase().equals(charSequence.toString())) {
                        tempList.add(allGroups.get(i));
                    }
                }
                filterResults.count = tempList.size();
                filterResults.values = tempList;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
            // Runs on the UI thread. Replacing groups before notifyDataSetChanged makes
            // getGroupCount and every getter see the filtered list on the redraw.
            groups = (ArrayList<CommissionRecord>) filterResults.values;
            notifyDataSetChanged();
        }
    }
}
