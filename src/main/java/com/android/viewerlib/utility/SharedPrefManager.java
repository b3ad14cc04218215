/*
 * Wraps one SharedPreferences file, opened in private mode and named after the app package plus a
 * fixed suffix. The constructor creates a single Editor that removeKey and every setter reuse, and
 * each write commits synchronously. For an absent key the getters return fixed defaults: false, 1
 * or null.
 */
package com.android.viewerlib.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {

    Context context;
    int mode = Context.MODE_PRIVATE;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public SharedPrefManager(Context context) {
        this.context = context;
        String sharekPrefName = this.context.getPackageName() + ".viewer.pref";
        RWViewerLog.d("viewer pref name", sharekPrefName);
        prefs = this.context.getSharedPreferences(sharekPrefName, mode);
        editor = prefs.edit();
    }

    public Boolean containKey(String key) {
        return prefs.contains(key);
    }

    public Boolean getKeyBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public int getKeyInt(String key) {
        // The default is 1, not 0, so a missing key and a stored 1 look the same to callers.
        return prefs.getInt(key, 1);
    }

    public String getStringKey(String key) {
        return prefs.getString(key, null);
    }

    public void removeKey(String key) {
        editor.remove(key);
        editor.commit();
    }

    public void setKeyBoolean(String key, boolean value) {
        // An existing key is removed and committed first, then the new value is put and committed
        // again, so a set on a present key costs two synchronous disk writes.
        if (containKey(key)) {
            removeKey(key);
        }
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void setKeyInt(String key, int value) {
        if (containKey(key)) {
            removeKey(key);
        }
        editor.putInt(key, value);
        editor.commit();
    }

    public void setKeyString(String key, String value) {
        if (containKey(key)) {
            removeKey(key);
        }
        editor.putString(key, value);
        editor.commit();
    }

}
