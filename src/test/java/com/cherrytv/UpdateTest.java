package com.cherrytv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.selvarel.ExActCls;
import com.utils.AppMain;
import com.utils.UpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public class UpdateTest extends ServedTest {
    /** The package file that the build makes, for this app's package. */
    private static final byte[] APK = read("target/resources.ap_");

    private static byte[] read(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String entry(String url, String version, String pck) {
        return "{\"url\":\"http://updates.example/" + url + "\",\"version\":\"" + version
                + "\",\"package_name\":\"" + pck + "\"}";
    }

    private Activity activity;

    /** Runs one update check with the given update.json; the dialog it shows, if any. */
    private Dialog check(String json) throws Exception {
        answers.put("/update.json", new MockResponse().setBody(json));
        answers.put("/apk/new.apk", new MockResponse().setBody(new Buffer().write(APK)));
        answers.put("/apk/bad.apk", new MockResponse().setBody("not a package"));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExActCls.Ins().release(AppMain.getAppCtx()); // a new instance: each one checks once
        ExActCls.Ins().setActivity(activity);
        ExActCls.Ins().checkUpdate();
        finishTasks();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof UpdateDialog && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void newerVersionIsDownloadedAndOffered() throws Exception {
        Dialog dialog = check("[" + entry("apk/new.apk", "2", "com.cherrytv") + "]");

        dialog.findViewById(R.id.update_ok).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(APK.length, apk.length());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noDialogWithoutANewerReadablePackage() throws Exception {
        assertEquals(null, check("[" + entry("apk/new.apk", "1", "com.cherrytv") + ","
                + entry("apk/new.apk", "2", "com.other") + "]"));
        assertEquals(null, check("[" + entry("apk/bad.apk", "2", "com.cherrytv") + "]"));
    }
}
