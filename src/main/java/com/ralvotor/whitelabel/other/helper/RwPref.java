/*
 * Each instance wraps the platform preferences for the given name: reads, edit() and listener
 * registration pass straight through, while putString and putBoolean each open and apply an editor
 * of their own. commit() opens a new editor with no changes and commits it synchronously,
 * returning that result.
 */
package com.ralvotor.whitelabel.other.helper;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.Set;

/**
 * A named preferences file that is read like SharedPreferences and written directly: each put is
 * applied at once (readers see it straight away, the file is written in the background), and
 * commit() writes the file before it returns.
 */
public class RwPref implements SharedPreferences {

    private final SharedPreferences preferences;

    /**
     * The application context keeps the wrapper from holding the caller's activity; MODE_PRIVATE
     * keeps the file to this app.
     */
    private RwPref(Context context, String name) {
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Returns a new wrapper on every call; wrappers for the same name share the platform's single
     * preferences object, so they see each other's writes.
     */
    public static RwPref getInstance(Context context, String name) {
        return new RwPref(context, name);
    }

    /**
     * Each put is its own apply; to apply several values together use edit().
     */
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean commit() {
        return preferences.edit().commit();
    }

    @Override
    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        return preferences.getString(key, defValue);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return preferences.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    @Override
    public Editor edit() {
        return preferences.edit();
    }

    /**
     * The platform keeps listeners only weakly, so the caller must hold its own reference for
     * callbacks to keep arriving.
     */
    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
