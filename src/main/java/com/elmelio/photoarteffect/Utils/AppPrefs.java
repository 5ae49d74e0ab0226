/*
 * Wraps the private SharedPreferences file "AppPrefs"; every instance opens the same file.
 */
package com.elmelio.photoarteffect.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored preferences.
 */
public class AppPrefs {
    private final SharedPreferences prefs;

    public AppPrefs(Context context) {
        // MODE_PRIVATE limits the file to this app.
        prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    }

    /**
     * The marker that readFileAsBase64String strips from asset text; "" when none is stored.
     */
    public String getBIT128() {
        // This class only reads the key; nothing in it writes the key.
        return prefs.getString("BIT128", "");
    }
}
