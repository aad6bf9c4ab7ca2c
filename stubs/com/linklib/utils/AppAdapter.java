package com.linklib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Stand-in for the maker's saved values (com.linklib), which no registry serves: each value is
 * serialized into the app's SharedPreferences, so it is kept across starts.
 */
public class AppAdapter {
    private final SharedPreferences prefs;

    private AppAdapter(Context ctx) {
        prefs = ctx.getSharedPreferences("app_adapter", Context.MODE_PRIVATE);
    }

    public static AppAdapter getInstance(Context ctx) {
        return new AppAdapter(ctx.getApplicationContext());
    }

    public void saveObj(String key, Object obj) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(obj);
            out.close();
            prefs.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit();
        } catch (Exception e) {
            MLog.d("AppAdapter", "saveObj " + key + " failed: " + e);
        }
    }

    /** The value saved under key, or null when there is none or it can't be read. */
    public Object getObj(String key) {
        String saved = prefs.getString(key, null);
        if (saved == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            MLog.d("AppAdapter", "getObj " + key + " failed: " + e);
            return null;
        }
    }

    public String getStr(String key) {
        Object obj = getObj(key);
        return obj instanceof String ? (String) obj : null;
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }
}
