/*
 * Stores and reads messages in the data table through DatabaseHelper. The constructor opens a
 * writable database once and keeps it in a field that getMessages, deleteMessage and saveMessage
 * all share, so the store must be constructed before any of them is called.
 */
package com.telvelin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageStore {

    DatabaseHelper helper;
    SQLiteDatabase database;

    Context context;

    public MessageStore(Context currentContext) {

        context = currentContext;
        helper = new DatabaseHelper(context);

        // Opened at construction; getWritableDatabase may create or upgrade the schema here, on
        // the calling thread.
        database = helper.getWritableDatabase();
    }

    public JSONArray getMessages() throws JSONException {
        JSONArray result = new JSONArray();
        Cursor cursor = database.rawQuery("SELECT * FROM " + "data", null);
        cursor.moveToFirst();
        // An empty table leaves the cursor unpositioned, so the count check skips the read loop
        // and an empty array is returned.
        if (cursor.getCount() > 0) {
            do {
                JSONObject entry = new JSONObject();

                entry.put("image", cursor.getString(cursor.getColumnIndex("image")));
                entry.put("message", cursor.getString(cursor.getColumnIndex("message")));
                entry.put("date", cursor.getString(cursor.getColumnIndex("date")));
                entry.put("type", cursor.getString(cursor.getColumnIndex("type")));
                // The integer id is read as a string, so callers get values such as "3" to pass
                // back to deleteMessage.
                entry.put("id", cursor.getString(cursor.getColumnIndex("id")));
                result.put(entry);

            } while (cursor.moveToNext());
        }

        cursor.close();
        return result;
    }

    public void deleteMessage(String id) {
        // The id is bound as a parameter; an id that matches no row deletes nothing.
        database.execSQL("DELETE FROM " + "data" + " WHERE " + "id" + "=?", new Object[]{id});
    }

    public void saveMessage(String message, String date, String type, String image) {


        ContentValues values = new ContentValues();

        values.put("message", message);
        values.put("date", date);
        values.put("type", type);
        values.put("image", image);


        // The id column is left out so that AUTOINCREMENT assigns it.
        database.insert("data", null, values);

    }

}
