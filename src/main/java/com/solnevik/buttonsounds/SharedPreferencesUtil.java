/*
 * Reads and writes the vibrate setting in the private STATE_DATA preferences file, using one
 * editor kept for all writes.
 */
package com.solnevik.buttonsounds;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    public static final String STATE_DATA = "STATE_DATA";

    private Context context;

    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    public SharedPreferencesUtil(Context context) {
        this.context = context;

        editor = context.getSharedPreferences(STATE_DATA, Context.MODE_PRIVATE).edit();
        prefs = context.getSharedPreferences(STATE_DATA, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    public void setVibrate(boolean v) {
        editor.putBoolean("isVibrate", v);
        // apply updates the in-memory value at once and writes to disk in the background, so
        // isVibrate sees the change immediately.
        editor.apply();
    }

    public boolean isVibrate() {
        if (prefs != null) {
            // Vibration defaults to on until setVibrate has stored a value.
            return prefs.getBoolean("isVibrate", true);
        }
        return true;
    }

}
