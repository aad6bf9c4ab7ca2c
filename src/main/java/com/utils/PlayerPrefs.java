/*
 * Reads player settings from the app's default SharedPreferences through a lazily created
 * singleton. Each getter looks up its key from a string resource on every call. When a key is
 * absent, the getter returns false, an empty string or 0. getInstance must run first, because it
 * loads the preferences and the single editor that the setter reuses.
 */
package com.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cherrytv.R;

public class PlayerPrefs {
    private PlayerPrefs() {
    }
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor prefsEditor;
    private static PlayerPrefs instance;

    public static PlayerPrefs getInstance() {
        // The first call creates the instance and also fills the static prefs and editor, which
        // every getter and the setter depend on.
        if (instance == null) {
            instance = new PlayerPrefs();
            prefs = PreferenceManager.getDefaultSharedPreferences(AppMain.getAppCtx());
            prefsEditor = prefs.edit();
        }
        return instance;
    }

    public boolean isBackgroundPlayEnabled() {
        String key = AppMain.getAppRes().getString(R.string.pref_key_enable_background_play);
        // false is returned when the key has never been stored; the other boolean getters use the
        // same default.
        return prefs.getBoolean(key, false);
    }

    public boolean isDetachedSurfaceTextureEnabled() {
        String key = AppMain.getAppRes().getString(R.string.pref_key_enable_detached_surface_texture);
        return prefs.getBoolean(key, false);
    }

    public boolean isNoViewEnabled() {
        String key = AppMain.getAppRes().getString(R.string.pref_key_enable_no_view);
        return prefs.getBoolean(key, false);
    }

    public boolean isSurfaceViewEnabled() {
        String key = AppMain.getAppRes().getString(R.string.pref_key_enable_surface_view);
        return prefs.getBoolean(key, false);
    }

    public boolean isTextureViewEnabled() {
        String key = AppMain.getAppRes().getString(R.string.pref_key_enable_texture_view);
        return prefs.getBoolean(key, false);
    }

    public boolean isHandleResolutionChangeEnabled() {
        String key = AppMain.getAppRes().getString(R.string.pref_key_media_codec_handle_resolution_change);
        return prefs.getBoolean(key, false);
    }

    public String getPixelFormat() {
        String key = AppMain.getAppRes().getString(R.string.pref_key_pixel_format);
        return prefs.getString(key, "");
    }

    /**
     * The player choice is stored as a string; an empty or non-numeric value, such as the default
     * "" when unset, fails to parse and yields 0.
     */
    public int getPlayer() {
        String key = AppMain.getAppRes().getString(R.string.pref_key_player);
        String value = prefs.getString(key, "");
        int player;
        try {
            player = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            player = 0;
        }
        return player;
    }

    public boolean isMediaCodecEnabled() {
        String key = AppMain.getAppRes().getString(R.string.pref_key_using_media_codec);
        return prefs.getBoolean(key, false);

    }

    public boolean isMediaCodecAutoRotateEnabled() {
        String key = AppMain.getAppRes().getString(R.string.pref_key_using_media_codec_auto_rotate);
        return prefs.getBoolean(key, false);

    }

    public boolean isMediaDataSourceEnabled() {
        String key = AppMain.getAppRes().getString(R.string.pref_key_using_mediadatasource);
        return prefs.getBoolean(key, false);
    }

    public boolean isOpenSlEsEnabled() {
        String key = AppMain.getAppRes().getString(R.string.pref_key_using_opensl_es);
        return prefs.getBoolean(key, false);
    }


    public void setMediaCodecEnabled(boolean isChecked) {
        String key = AppMain.getAppRes().getString(R.string.pref_key_using_media_codec);
        // commit writes synchronously on the calling thread, through the one editor created in
        // getInstance.
        prefsEditor.putBoolean(key, isChecked).commit();
    }
}
