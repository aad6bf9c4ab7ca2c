/*
 * Drives MainActivity through the password dialog and the exit dialog under Robolectric. Each test
 * builds the activity, types a code into the most recently shown dialog one character per field,
 * and runs any queued work before it checks the dialogs, the kind list or the exit dialog's texts.
 */
package com.cherrytv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.linklib.data.UsrInfo;
import com.utils.ExitDialog;
import com.views.PasswordDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;

public class StartTest extends ServedTest {
    private static final int[] DIGITS = {R.id.ps_one, R.id.ps_two, R.id.ps_three, R.id.ps_four};

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Expects a code of at least four characters, and expects the latest dialog to be the
     * PasswordDialog with its four digit fields.
     */
    private static Dialog type(String code) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 4; i++) {
            ((EditText) dialog.findViewById(DIGITS[i])).setText(code.substring(i, i + 1));
        }
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void rightCodeUnlocksAndListsKinds() throws Exception {
        answers.put("/list/ghjnvq5o/cr.json", new MockResponse().setBody(
                "{\"data\":[{\"category\":\"News\",\"type\":\"live\",\"name\":\"N1\",\"url\":\"http://v/n1\"}]}"));
        MainActivity activity = start();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PasswordDialog);

        Dialog dialog = type("1313");
        // The right code starts the scan on the worker; finishTasks lets the scan finish and runs
        // the list update it posts to the main thread.
        finishTasks();

        assertFalse(dialog.isShowing());
        ListAdapter kinds = ((android.widget.ListView) activity.findViewById(R.id.kind_list)).getAdapter();
        // One served kind gives four rows (All channels, News, Favourites and Decoder), so row 1
        // is News.
        assertEquals(4, kinds.getCount());
        View row = kinds.getView(1, null, activity.findViewById(R.id.kind_list));
        assertEquals("News", ((TextView) row.findViewById(R.id.kind_name)).getText().toString());
    }

    @Test
    public void wrongCodeShowsErrorAndClearsFields() {
        start();
        Dialog dialog = type("1234");
        // Advances the main looper's clock by 500 ms, so delayed work from the dialog runs before
        // the error and the cleared fields are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ps_tips_err).getVisibility());
        for (int id : DIGITS) {
            assertEquals("", text(dialog, id));
        }
    }

    @Test
    public void backAsksBeforeExiting() throws Exception {
        // These are set before the activity starts, so the exit dialog shows them after its
        // labels.
        UsrInfo.Ins().setUsrID("u42");
        UsrInfo.Ins().setExpire("2027-01-01");
        MainActivity activity = start();
        type("1313");
        finishTasks();

        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog);
        assertEquals("Version: 1.0", text(dialog, R.id.version_tips));
        assertEquals("User ID: u42", text(dialog, R.id.user_id));
        assertEquals("Valid until: 2027-01-01", text(dialog, R.id.day_tips));
        // Cancel closes the dialog without finishing the activity; a second Back followed by
        // exit_btn does finish it.
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
