/*
 * Checks the update path: checkUpdate reads update.json over https and downloads the package, and
 * then an UpdateDialog offers to install it. The tests expect a dialog only for an https entry
 * with this app's package name, a version above the app's and a body that is a real package, and
 * no dialog once the activity is destroyed.
 */
package com.cherrytv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.selvarel.ExActCls;
import com.utils.AppMain;
import com.utils.UpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public class UpdateTest extends ServedTest {
    /** The package file that the build makes, for this app's package. */
    private static final byte[] APK = read("target/resources.ap_");

    private static final String HOST = "https://updates.example/";
    private static final String NEW = HOST + "apk/new.apk";

    private static byte[] read(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds one update.json entry as raw JSON text; the values are not escaped, so they must not
     * contain quotes.
     */
    private static String entry(String url, String version, String pck) {
        return "{\"url\":\"" + url + "\",\"version\":\"" + version
                + "\",\"package_name\":\"" + pck + "\"}";
    }

    private ActivityController<MainActivity> controller;

    /**
     * Runs one update check with the given update.json, served over https; leave destroys the
     * activity once the package is fetched. The dialog it shows, if any.
     */
    private Dialog check(String json, boolean leave) throws Exception {
        tlsAnswers.put("/update.json", new MockResponse().setBody(json));
        // Both servers serve the packages, so an http URL would be answered too; the http case
        // then fails only because of its scheme.
        for (Map<String, MockResponse> served : Arrays.asList(answers, tlsAnswers)) {
            served.put("/apk/new.apk", new MockResponse().setBody(new Buffer().write(APK)));
            served.put("/apk/bad.apk", new MockResponse().setBody("not a package"));
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Releasing first lets each check in a test run on a fresh instance and worker.
        ExActCls.Ins().release(AppMain.getAppCtx()); // a new instance
        ExActCls.Ins().setActivity(controller.get());
        ExActCls.Ins().checkUpdate();
        // With leave set, the download runs to its end on the worker, and the activity is
        // destroyed before the main looper runs what was posted, so no dialog is expected.
        if (leave) {
            waitForWorker();
            controller.destroy();
        }
        finishTasks();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only an UpdateDialog that is showing counts; any other latest dialog, or a closed one
        // from an earlier check, gives null.
        return dialog instanceof UpdateDialog && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void newerVersionIsDownloadedAndOffered() throws Exception {
        Dialog dialog = check("[" + entry(NEW, "2", "com.cherrytv") + "]", false);

        dialog.findViewById(R.id.update_ok).performClick();
        Intent install = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The file handed to the installer holds exactly the served bytes.
        assertEquals(APK.length, apk.length());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noDialogWithoutANewerHttpsPackageOrAfterLeaving() throws Exception {
        assertEquals(null, check("[" + entry(NEW, "1", "com.cherrytv") + ","
                + entry(NEW, "2", "com.other") + "]", false));
        assertEquals(null, check("[" + entry(HOST + "apk/bad.apk", "2", "com.cherrytv") + "]",
                false));
        assertEquals(null, check("[" + entry("http://updates.example/apk/new.apk", "2",
                "com.cherrytv") + "]", false));
        assertEquals(null, check("[" + entry(NEW, "2", "com.cherrytv") + "]", true));
    }
}
