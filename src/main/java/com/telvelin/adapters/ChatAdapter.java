package com.telvelin.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telvelin.R;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.FourFieldCallback;
import com.telvelin.model2.ChatMessage;

import java.util.ArrayList;

/**
 * The conversation of one complaint. Customer entries sit on the right, executive entries on the
 * left. Tapping an entry hands its id, author, text and status to the edit listener, unless the
 * complaint is already RESOLVED.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {

    Context context;
    ArrayList<ChatMessage> messages;
    FourFieldCallback editListener;
    String complaintStatus;

    public ChatAdapter(Context context, ArrayList<ChatMessage> messages, FourFieldCallback editListener, String complaintStatus) {
        this.context = context;
        this.messages = messages;
        this.editListener = editListener;
        this.complaintStatus = complaintStatus;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.complaint_chat_item, parent, false);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        final ChatMessage message = messages.get(position);
        holder.authorText.setText(message.getFeedback());
        holder.issueText.setText(message.getIssue());
        holder.dateText.setText(message.getDate());
        holder.statusText.setText(message.getStatus());
        holder.container.setGravity("CUSTOMER".equals(message.getFeedback()) ? Gravity.END : Gravity.START);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editListener != null && !"RESOLVED".equals(complaintStatus)) {
                    editListener.onFourFields(message.getId(), message.getFeedback(), message.getIssue(), message.getStatus());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    public static class ChatViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        FontBoldTextView authorText;
        FontTextView issueText, dateText, statusText;

        public ChatViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.chatItemContainer);
            authorText = (FontBoldTextView) itemView.findViewById(R.id.chatAuthor);
            issueText = (FontTextView) itemView.findViewById(R.id.chatIssue);
            dateText = (FontTextView) itemView.findViewById(R.id.chatDate);
            statusText = (FontTextView) itemView.findViewById(R.id.chatStatus);
        }
    }
}
