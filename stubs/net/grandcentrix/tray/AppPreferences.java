// Stand-in for Tray's AppPreferences (library not served): one SharedPreferences store for the whole
// app, so a value put by one screen is read by the service and the other screens. Like Tray it keeps
// every value as a string.
package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("tray", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return Boolean.parseBoolean(getString(key, String.valueOf(defaultValue)));
    }

    public boolean put(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public boolean put(String key, boolean value) {
        return put(key, String.valueOf(value));
    }
}
