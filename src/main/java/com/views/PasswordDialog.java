/*
 * Shows a four-field digit entry dialog and checks the joined digits against a stored code. One
 * DigitWatcher listens to every field and holds the dialog only through a weak reference. On each
 * typed digit it recounts the filled fields and moves focus to the next one. Once all four are
 * filled, a match tells MainActivity and dismisses the dialog; a mismatch clears the fields after
 * a short delay and shows the error text. Pressing back kills the app's process. onStop releases
 * the views and the typed digits.
 */
package com.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cherrytv.MainActivity;
import com.cherrytv.R;

import java.lang.ref.WeakReference;

public class PasswordDialog extends Dialog {
    private Activity activity;

    public PasswordDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The context must be an Activity or this cast throws; it is checked again for
        // MainActivity before success is reported.
        activity = (Activity) context;
    }

    private static final String TAG = PasswordDialog.class.getSimpleName();

    /**
     * Fields in entry order; the recount walks them in this order, so index filledCount is the
     * next field to fill.
     */
    private EditText[] digitFields;
    private StringBuilder input;
    private TextView errorTips;
    private int filledCount;
    private DigitWatcher watcher;
    private String password = "1313";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ps_layout);
        watcher = new DigitWatcher(this);
        digitFields = new EditText[4];
        digitFields[0] = findViewById(R.id.ps_one);
        digitFields[1] = findViewById(R.id.ps_two);
        digitFields[2] = findViewById(R.id.ps_three);
        digitFields[3] = findViewById(R.id.ps_four);
        digitFields[0].addTextChangedListener(watcher);
        digitFields[1].addTextChangedListener(watcher);
        digitFields[2].addTextChangedListener(watcher);
        digitFields[3].addTextChangedListener(watcher);


        errorTips = findViewById(R.id.ps_tips_err);
        input = new StringBuilder();
        filledCount = 0;


        // Posted so the first field takes focus after the layout is attached.
        errorTips.post(new Runnable() {
            @Override
            public void run() {
                requestFieldFocus(digitFields[0]);
            }

        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back kills the current process, so the super call below matters in practice only for
            // other keys.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the digits typed so far, along with the view and watcher references.
        input.setLength(0);
        input = null;
        digitFields[0] = null;
        digitFields[1] = null;
        digitFields[2] = null;
        digitFields[3] = null;
        digitFields = null;
        watcher = null;
        errorTips = null;
    }

    private void requestFieldFocus(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    private static class DigitWatcher implements TextWatcher {
        /**
         * Weak so that the watcher, registered on every field, does not by itself keep the dialog
         * alive.
         */
        private WeakReference<PasswordDialog> dialogRef;

        public DigitWatcher(PasswordDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Empty text is ignored, so clearing a field does not trigger a recount; this includes
            // the four setText("") calls after a wrong code.
            if (TextUtils.isEmpty(s)) {
                return;
            }

            PasswordDialog dialog = dialogRef.get();

            if (dialog != null) {
                if (dialog.errorTips.isShown()) {
                    dialog.errorTips.setVisibility(View.INVISIBLE);
                }

                // The filled fields are counted and their digits joined in field order again on
                // each change, so a deleted and retyped digit is not counted twice.
                dialog.filledCount = 0;
                dialog.input.setLength(0);
                for (EditText field : dialog.digitFields) {
                    if (field.length() > 0) {
                        dialog.filledCount++;
                        dialog.input.append(field.getText());
                    }
                }

                // Four filled fields make a complete entry, and the joined digits are compared
                // with the stored code.
                if (dialog.filledCount == 4) {
                    if (dialog.input.toString().equals(dialog.password)) {
                        if(null != dialog.activity){
                            // Only a MainActivity host is told of success; with any other Activity
                            // the dialog simply closes.
                            if( dialog.activity instanceof MainActivity){
                                ((MainActivity) dialog.activity).handlePs(true);
                            }
                        }
                        dialog.dismiss();

                    } else {
                        // After 500 ms the buffer and count are reset, the error text is shown,
                        // all fields are emptied and focus returns to the first field for a new
                        // try.
                        dialog.errorTips.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.input.setLength(0);
                                dialog.filledCount = 0;
                                dialog.errorTips.setVisibility(View.VISIBLE);
                                dialog.digitFields[0].setText("");
                                dialog.digitFields[1].setText("");
                                dialog.digitFields[2].setText("");
                                dialog.digitFields[3].setText("");
                                dialog.requestFieldFocus(dialog.digitFields[0]);
                            }
                        }, 500);

                    }
                } else {
                    // Example: digits in the first two fields give filledCount 2, so focus moves
                    // to the third field at index 2.
                    dialog.requestFieldFocus(dialog.digitFields[dialog.filledCount]);
                }
            }
        }
    }
}
