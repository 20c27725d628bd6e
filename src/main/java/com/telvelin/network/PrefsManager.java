/*
 * Reads and writes one private SharedPreferences file, giving 0, false or "" for missing keys and
 * committing each write at once.
 */
package com.telvelin.network;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {

    private static String prefsName="instantpay";
    /**
     * Static and reassigned by every constructor, so all instances share it; the static readers
     * fail until some PrefsManager has been built.
     */
    public static SharedPreferences prefs;
    private  SharedPreferences.Editor editor;

    public PrefsManager(Context context) {
        prefs = context.getSharedPreferences(prefsName,0);
        editor=prefs.edit();
    }

    public static int readInt(String key){
        return prefs.getInt(key,0);
    }

    public static boolean readBoolean(String key){
        return prefs.getBoolean(key,false);
    }

    public String readString(String key){
        return prefs.getString(key, "");
    }

    public void writeInt(String key, int value) {
        editor.putInt(key,value);
        // commit writes to disk synchronously on the calling thread before returning.
        editor.commit();
    }

    public void writeString(String key, String value) {
        editor.putString(key,value);
        editor.commit();
    }

    public void writeBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void saveToken(String token) {
        writeString("token",token);
    }

    public void saveSession(String userid,String transid){
        writeString("userid",userid);
        writeString("transid",transid);
    }
}
