package com.telvelin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MenuItem;
import android.view.View;

import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.NotificationAdapter;
import com.telvelin.database.MessageStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The notifications kept on the device (MessageStore), newest first. Swiping a notification away
 * deletes it from the store.
 */
public class NotificationActivity extends AppCompatActivity {

    MessageStore messageStore;
    NotificationAdapter notificationAdapter;
    RecyclerView notificationList;
    FontTextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        notificationList = (RecyclerView) findViewById(R.id.notification_list);
        emptyText = (FontTextView) findViewById(R.id.empty_text);
        messageStore = new MessageStore(this);

        ArrayList<String> identifiers = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> dateTimes = new ArrayList<>();
        ArrayList<String> types = new ArrayList<>();
        ArrayList<String> imageUrls = new ArrayList<>();
        try {
            JSONArray messages = messageStore.getMessages();
            for (int i = messages.length() - 1; i >= 0; i--) {
                JSONObject message = messages.getJSONObject(i);
                identifiers.add(message.optString("id"));
                titles.add(message.optString("message"));
                dateTimes.add(message.optString("date"));
                types.add(message.optString("type"));
                imageUrls.add(message.optString("image"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        notificationAdapter = new NotificationAdapter(this, identifiers, titles, dateTimes, types, imageUrls);
        notificationList.setAdapter(notificationAdapter);
        emptyText.setVisibility(titles.size() > 0 ? View.GONE : View.VISIBLE);

        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();
                messageStore.deleteMessage(notificationAdapter.identifiers.get(position));
                notificationAdapter.removeItem(position);
                emptyText.setVisibility(notificationAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        }).attachToRecyclerView(notificationList);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
