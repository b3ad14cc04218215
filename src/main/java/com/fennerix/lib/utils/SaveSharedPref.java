/*
 * Stores and reads string values in the private "app_data" preferences file, under keys the caller
 * chooses.
 */
package com.fennerix.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveSharedPref {

    public static void saveData(Context mContext, String key, String value) {
        SharedPreferences prefs = mContext.getSharedPreferences("app_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously and blocks until the file is saved.
        editor.commit();
    }

    public static String getData(Context mContext, String key) {
        SharedPreferences prefs = mContext.getSharedPreferences("app_data", Context.MODE_PRIVATE);
        // A missing key yields the empty string, not null.
        return prefs.getString(key, "");
    }

    /**
     * Removes every key in the file, not just ones saved here.
     */
    public static void clearData(Context mContext) {
        mContext.getSharedPreferences("app_data", Context.MODE_PRIVATE).edit().clear().commit();
    }
}
