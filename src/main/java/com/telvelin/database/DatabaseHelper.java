/*
 * Opens the app's SQLite database and defines its one table, data, which holds messages with an
 * auto-incremented id and text columns for message, date, type and image.
 */
package com.telvelin.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static String DB_NAME = "myStarEC";

    public DatabaseHelper(Context context) {
        // The schema version is 1; raising it makes SQLiteOpenHelper call onUpgrade on databases
        // created under the older number.
        super(context, DB_NAME, null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        String createDbSql = "CREATE TABLE " + "data" + "("
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "message" + " TEXT,"

                + "date" + " TEXT,"
                + "type" + " TEXT," + "image" + " TEXT" + ")";
        db.execSQL(createDbSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the table before recreating it empty, so every stored message is lost.
        db.execSQL("DROP TABLE data");
        String createDbSql = "CREATE TABLE " + "data" + "("
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "message" + " TEXT,"

                + "date" + " TEXT,"
                + "type" + " TEXT," + "image" + " TEXT  )";
        db.execSQL(createDbSql);
    }
}
