/*
 * Adapter that shows one card per report row, with its date, status and auction label and a button
 * whose action depends on the status. The button on a "Rejected" row opens ChatSavingsReport for
 * that row's date range, and on any other status it opens ChitGroupActivity. The group id, name,
 * amount and auction times come from static fields of SaingsReportActivity, so that screen must
 * have set them before a button is pressed. A tap on the card itself goes to the listener set
 * through setListener.
 */
package com.telvelin.chit;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvelin.R;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.api.ProfileCallback;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ChitChatReport extends RecyclerView.Adapter<ChitChatReport.ReportViewHolder> {

	Context context;
    /**
     * Replaced by the list given to the constructor; the adapter keeps that same list object, so
     * changes to it appear after a notify call.
     */
    ArrayList<HashMap<String, String>> items = new ArrayList<>();
    private ChitGroupAdapter2.OnItemClickListener listener;
    public ChitChatReport(Context context, ArrayList<HashMap<String, String>> flights,ProfileCallback savingAdapter) {
		this.context = context;
        this.items = flights;

		PrefsManager    prefs	= new PrefsManager(context);

	}

	/**
	 * Reads the "fontcolor" and "color" preference strings for the row; an exception while reading
	 * them is printed and binding carries on.
	 */
	void applyStyle(ReportViewHolder holder) {

		try {
			PrefsManager    prefs	= new PrefsManager(context);
			String fontColor	= prefs.readString("fontcolor");
			if(fontColor.length() < 1){

			}
			else if(fontColor != null && fontColor.length() > 0){
				if(fontColor.equals("#ffffff")){

				}
			}

			fontColor	= prefs.readString("color");
			if(fontColor.length() < 1){

			}
			else if(fontColor != null && fontColor.length() > 0){
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onBindViewHolder(ReportViewHolder holder, final int position) {
		// Every row must carry a "status" value, because it is compared with equals below and a
		// missing one throws.
		final HashMap<String, String> item = items.get(position);

		holder.statusView.setText(item.get("status"));
		// Only "Pending" is shown in yellow; every other status, including "Rejected", is shown in
		// red.
		if(item.get("status").equals("Pending"))
			holder.statusView.setTextColor(context.getResources().getColor(R.color.yellow_a700));
		else
			holder.statusView.setTextColor(context.getResources().getColor(R.color.red));
		if(item.get("status").equals("Rejected"))
			holder.actionButton.setText("View History");
		else
			holder.actionButton.setText("Start Bid");
		holder.auctionView.setText("Auction  "+item.get("auction"));

		holder.actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;

				if(item.get("status").equals("Rejected")){
					// These key names match the extras ChatSavingsReport reads, and sdate and
					// edate come from the clicked row, so the history that opens covers that row's
					// period.
					intent	= new Intent(context,ChatSavingsReport.class);
					intent.putExtra("groupid",SaingsReportActivity.groupId);
					intent.putExtra("groupname",SaingsReportActivity.groupName);
					intent.putExtra("amount",SaingsReportActivity.chitAmount);
					intent.putExtra("auc_start_time",SaingsReportActivity.auctionStartTime);
					intent.putExtra("auc_end_time",SaingsReportActivity.auctionEndTime);
					intent.putExtra("sdate",item.get("sdate"));
					intent.putExtra("edate",item.get("edate"));
				}
				else{
					// This screen gets the same group values under different key names, such as
					// "group_id" rather than "groupid".
					intent	= new Intent(context,ChitGroupActivity.class);
					intent.putExtra("group_id", SaingsReportActivity.groupId);
					intent.putExtra("group_name", SaingsReportActivity.groupName);
					intent.putExtra("amount", SaingsReportActivity.chitAmount);
					intent.putExtra("auc_start_time", SaingsReportActivity.auctionStartTime);
					intent.putExtra("auc_end_time", SaingsReportActivity.auctionEndTime);

				}
				context.startActivity(intent);
			}
		});
        holder.dateView.setText(item.get("date"));

		holder.cardView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is optional, so card taps are ignored until setListener is called;
				// the position passed is the one captured at bind time.
				if (listener != null)
					listener.onItemClick(v, item, position, null, "");
			}
		});

		applyStyle(holder);
	}

	public void setListener(ChitGroupAdapter2.OnItemClickListener listener) {
		this.listener = listener;
	}


	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public ChitChatReport.ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.chatreportactitivty, parent, false);

		return new ReportViewHolder(itemView);
	}

	/**
	 * Holds the row views found once for each inflated card, so binding only sets text, colors and
	 * listeners.
	 */
	public class ReportViewHolder extends RecyclerView.ViewHolder{
		TextView dateView;
		TextView statusView;
		FontBoldTextView actionButton;
		TextView auctionView;
		CardView cardView;


		public ReportViewHolder(View v) {
			super(v);
			dateView = (TextView) v.findViewById(R.id.datevaluelayout);
			statusView	= (TextView) v.findViewById(R.id.estatusvalue);
			actionButton	= (FontBoldTextView) v.findViewById(R.id.statusvalue);
			auctionView	= (TextView) v.findViewById(R.id.lapheader);
			cardView	= (CardView) v.findViewById(R.id.shadow_view);
		}
	}

}
