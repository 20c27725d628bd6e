/*
 * Shows a chat list in a RecyclerView where each row is a string map, and the row's layout depends
 * on who sent it compared with the user id stored in preferences. getItemViewType compares the
 * message's "userid" with the stored "userid" and picks one of four type numbers.
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts the
 * holder back by the same number and fills it. Every type shows the sender as name and id, then
 * either the message text or an auction amount. The caller's list is held by reference, so its
 * later edits show after the adapter's notify calls.
 */
package com.telvelin.chit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvelin.R;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Each entry is one message map; the constructor keeps the caller's list object itself, so a
     * position indexes straight into the caller's data.
     */
    private ArrayList<HashMap<String, String>> messages;
    /**
     * Type numbers returned by getItemViewType; onCreateViewHolder and onBindViewHolder switch on
     * the same literals 0 to 3, so changing a value here needs the same change in both switches.
     */
    private static int TYPE_MY_MESSAGE = 0;
    private static int TYPE_THEIR_MESSAGE = 1;
    private static int TYPE_LOGIN_USERID=2;
    private  static int TYPE_MY_USERID=3;
    /**
     * Consulted for the stored "userid" each time a view type is computed, so a change to that
     * preference affects rows laid out afterwards.
     */
    PrefsManager settings;
    /**
     * All four holders look up the same two ids, so each of the four row layouts must contain
     * usernamevalue and nameamountvalue views; the holders differ only in the layout they are
     * inflated from.
     */
    public class MyUserIdViewHolder extends RecyclerView.ViewHolder {
        private TextView userNameView;
        private TextView nameAmountView;
        public MyUserIdViewHolder(View itemView) {
            super(itemView);
            userNameView = (TextView) itemView.findViewById(R.id.usernamevalue);
            nameAmountView = (TextView) itemView.findViewById(R.id.nameamountvalue);
        }

        public TextView getUserNameView() {
            return userNameView;
        }

        public TextView getNameAmountView(){
            return nameAmountView;
        }
    }
    public class LoginUserIdViewHolder extends RecyclerView.ViewHolder {
        private TextView userNameView;
        private TextView nameAmountView;
        public LoginUserIdViewHolder(View itemView) {
            super(itemView);
            userNameView = (TextView) itemView.findViewById(R.id.usernamevalue);
            nameAmountView = (TextView) itemView.findViewById(R.id.nameamountvalue);
        }

        public TextView getUserNameView() {
            return userNameView;
        }

        public TextView getNameAmountView(){
            return nameAmountView;
        }
    }

    public class MyMessageViewHolder extends RecyclerView.ViewHolder {
        private TextView userNameView;
        private TextView nameAmountView;
        public MyMessageViewHolder(View itemView) {
            super(itemView);
            userNameView = (TextView) itemView.findViewById(R.id.usernamevalue);
            nameAmountView = (TextView) itemView.findViewById(R.id.nameamountvalue);
        }

        public TextView getUserNameView() {
            return userNameView;
        }

        public TextView getNameAmountView(){
            return nameAmountView;
        }
    }

    public class TheirMessageViewHolder extends RecyclerView.ViewHolder {
        private TextView userNameView;
        private TextView nameAmountView;

        public TheirMessageViewHolder(View itemView) {
            super(itemView);
            userNameView = (TextView) itemView.findViewById(R.id.usernamevalue);
            nameAmountView = (TextView) itemView.findViewById(R.id.nameamountvalue);
        }

        public TextView getUserNameView() {
            return userNameView;
        }

        public TextView getNameAmountView() {
            return nameAmountView;
        }
    }

    public ChatAdapter(Context context, ArrayList<HashMap<String, String>> messages) {
        this.messages = messages;
        this.context=context;
        // Built once from the constructor's context and reused by every getItemViewType call.
        settings=new PrefsManager(this.context);
    }

    @Override
    public int getItemViewType(int position) {
        // The stored id selects one of three rules: when it is "0", own messages get
        // TYPE_MY_MESSAGE and all others TYPE_LOGIN_USERID; otherwise a message from id "0" gets
        // TYPE_LOGIN_USERID and the rest split into TYPE_MY_MESSAGE and TYPE_THEIR_MESSAGE. Each
        // message map needs a "userid" entry, since its value is compared with equals.
        String username=settings.readString("userid");
        if(username.equals("0")){
            // Logged in as user id 0
            if (messages.get(position).get("userid").equals(settings.readString("userid"))) {
                // If the current user is the sender of the message
                return TYPE_MY_MESSAGE;
            }
            if(!messages.get(position).get("userid").equals(settings.readString("userid"))) {
                // If some other user sent the message
                return TYPE_LOGIN_USERID;
            }
        }else if(messages.get(position).get("userid").equals("0")){
            // Message sent by user id 0
            if (messages.get(position).get("userid").equals(settings.readString("userid"))) {
                return TYPE_MY_USERID;
            }
            // In this branch the message id is "0" and the stored id is not, so the equality above
            // is false and this test decides; for example stored "7" and message "0" give 2.
            if(!messages.get(position).get("userid").equals(settings.readString("userid"))) {
                return TYPE_LOGIN_USERID;
            }
        }else{
            if (messages.get(position).get("userid").equals(settings.readString("userid"))) {
                // If the current user is the sender of the message
                return TYPE_MY_MESSAGE;
            }
            // Example: with stored "7", a message from "7" returned 0 above, and a message from
            // "9" returns TYPE_THEIR_MESSAGE, 1.
            if(!messages.get(position).get("userid").equals(settings.readString("userid"))) {
                // If some other user sent the message
                return TYPE_THEIR_MESSAGE;
            }
        }

        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        // Inflating with the parent's context and attachToRoot false lets RecyclerView attach the
        // row itself while still applying the parent's layout params.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // The case literals mirror the TYPE_ constants; a type outside 0 to 3 leaves viewHolder
        // null.
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.my_message, parent, false);
                viewHolder = new MyMessageViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.their_message, parent, false);
                viewHolder = new TheirMessageViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.loginuserid, parent, false);
                viewHolder = new LoginUserIdViewHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.myuserid, parent, false);
                viewHolder = new MyUserIdViewHolder(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder reports the type it was created for, so each cast below matches the class
        // built in onCreateViewHolder.
        int viewType = holder.getItemViewType();

        switch (viewType) {
            case 0:
                bindMyMessage((MyMessageViewHolder) holder, position);
                break;
            case 1:
                bindTheirMessage((TheirMessageViewHolder) holder, position);
                break;
            case 2:
                bindLoginUserId((LoginUserIdViewHolder) holder, position);
                break;
            case 3:
                bindMyUserId((MyUserIdViewHolder)holder,position);
                break;
        }
    }

    /**
     * The four bind methods fill rows the same way: the first view shows name and id joined by " -
     * ", and the second shows "msg" when present and non-empty, otherwise "auction_amt"; a map
     * with name "x", userid "12", msg "" and auction_amt "5000" shows "x - 12" and 5000.
     */
    private void bindMyMessage(MyMessageViewHolder holder, int position) {
        HashMap<String, String> message = messages.get(position);
        if (message != null) {
            // A missing "name" or "userid" prints as the text null through string concatenation.
            holder.getUserNameView().setText(message.get("name")+" - "+message.get("userid"));
            // containsKey is tested first, so a map without "msg" falls through to the amount; a
            // "msg" key mapped to null, though, reaches equals and throws.
            if (message.containsKey("msg") && !message.get("msg").equals("")) {
                holder.getNameAmountView().setText(message.get("msg"));
            } else {
                holder.getNameAmountView().setText(message.get("auction_amt"));
            }
        }
    }

    private void bindTheirMessage(TheirMessageViewHolder holder, int position) {
        HashMap<String, String> message = messages.get(position);
        if (message != null) {
            holder.getUserNameView().setText(message.get("name")+" - "+message.get("userid"));
            if (message.containsKey("msg") && !message.get("msg").equals("")) {
                holder.getNameAmountView().setText(message.get("msg"));
            } else {
                holder.getNameAmountView().setText(message.get("auction_amt"));
            }
        }

    }

    private void bindLoginUserId(LoginUserIdViewHolder holder, int position){
        HashMap<String, String> message = messages.get(position);
        if (message != null) {
            holder.getUserNameView().setText(message.get("name")+" - "+message.get("userid"));
            if (message.containsKey("msg") && !message.get("msg").equals("")) {
                holder.getNameAmountView().setText(message.get("msg"));
            } else {
                holder.getNameAmountView().setText(message.get("auction_amt"));
            }
        }
    }
    private void bindMyUserId(MyUserIdViewHolder holder,int position){
        HashMap<String, String> message = messages.get(position);
        if (message != null) {
            holder.getUserNameView().setText(message.get("name")+" - "+message.get("userid"));
            if (message.containsKey("msg") && !message.get("msg").equals("")) {
                holder.getNameAmountView().setText(message.get("msg"));
            } else {
                holder.getNameAmountView().setText(message.get("auction_amt"));
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list's current size.
        return messages.size();
    }


}
