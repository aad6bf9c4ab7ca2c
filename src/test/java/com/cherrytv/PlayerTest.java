/*
 * Runs under Robolectric without a server. It checks that PlayerPrefs keeps the MediaCodec switch
 * and reads the player choice from the default shared preferences, and that SurfaceRenderView
 * keeps its aspect ratio from one measure to the next.
 */
package com.cherrytv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View.MeasureSpec;

import com.utils.AppMain;
import com.utils.PlayerPrefs;
import com.views.SurfaceRenderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Test
    public void prefsKeepMediaCodecAndReadPlayer() {
        PlayerPrefs prefs = PlayerPrefs.getInstance();
        prefs.setMediaCodecEnabled(true);
        assertTrue(prefs.isMediaCodecEnabled());
        prefs.setMediaCodecEnabled(false);
        assertFalse(prefs.isMediaCodecEnabled());

        // With nothing stored, getPlayer gives 0; the preference is then stored as the string "2"
        // and read back as the int 2.
        assertEquals(0, prefs.getPlayer());
        PreferenceManager.getDefaultSharedPreferences(AppMain.getAppCtx()).edit()
                .putString(AppMain.getAppRes().getString(R.string.pref_key_player), "2").commit();
        assertEquals(2, prefs.getPlayer());
    }

    @Test
    public void exactSizeKeepsThePreviousAspectRatio() {
        SurfaceRenderView view = new SurfaceRenderView(AppMain.getAppCtx());
        view.measure(MeasureSpec.makeMeasureSpec(1600, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(900, MeasureSpec.EXACTLY));
        // After a 1600x900 pass, an exact 1000x1000 pass keeps the width and fits the height to
        // 16:9: 1000 * 900 / 1600 = 562.5, asserted as 562.
        view.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY));
        assertEquals(1000, view.getMeasuredWidth());
        assertEquals(562, view.getMeasuredHeight());
    }
}
