/*
 * Shows an exit confirmation dialog whose text comes from the app version and the UsrInfo user ID
 * and expiry, and which reports an exit choice through an OnResultListener. The exit button calls
 * onResult(true) and the cancel button dismisses the dialog. Each button reacts to a click and
 * also to the first press event of a touch. The shared touchGuard flag keeps one touch from acting
 * twice. Focus starts on the exit button, and the back key dismisses without sending any result.
 */
package com.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.cherrytv.R;
import com.cherrytv.databinding.ExitLayoutBinding;
import com.linklib.data.UsrInfo;

public class ExitDialog extends Dialog {
    private ExitLayoutBinding binding;
    /**
     * Set when a touch has already acted on a button, so the click delivered when that same touch
     * is released is swallowed; cleared by that click or by clearGuardWithoutClick.
     */
    private boolean touchGuard = false;
    private OnResultListener listener;

    public ExitDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Stored for the inflation in onCreate; onStop sets it to null.
        this.context = context;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.exit_layout1, null, false);
        setContentView(binding.getRoot());
        try {
            // If the package manager cannot find this package, the exception is ignored and the
            // version text keeps its layout default.
            String verStr = AppMain.getAppRes().getString(R.string.ver_tips, AppMain.getAppCtx().getPackageManager().getPackageInfo(AppMain.getAppCtx().getPackageName(), 0).versionName);
            binding.versionTips.setText(verStr);
        } catch (PackageManager.NameNotFoundException e) {
        }
        binding.userId.setText(AppMain.getAppRes().getString(R.string.user_id, UsrInfo.Ins().getUsrID()));
        binding.dayTips.setText(AppMain.getAppRes().getString(R.string.day_tips, UsrInfo.Ins().getExpire()));
        binding.exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that follows a touch which already fired onResult only clears the guard,
                // so a tap reports exit once; a click from a key press arrives with the guard
                // clear and does report.
                if (touchGuard) {
                    touchGuard = false;
                    return;
                }
                if (listener != null) {
                    listener.onResult(true);
                }
            }
        });
        binding.exitBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts on the first non-release event while no touch is pending: ACTION_DOWN fires
                // at once and sets the guard, so later MOVE events in the same gesture do nothing.
                if (event.getAction() != MotionEvent.ACTION_UP && !touchGuard) {
                    touchGuard = true;
                    if (listener != null) {
                        listener.onResult(true);
                    }
                }
                clearGuardWithoutClick(v, event);
                // Returning false leaves the button's normal press and click handling in place,
                // which produces the click that the guard then absorbs.
                return false;
            }
        });
        binding.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (touchGuard) {
                    touchGuard = false;
                    return;
                }
                dismiss();
            }
        });
        binding.cancelBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP && !touchGuard) {
                    touchGuard = true;
                    // Dismisses on press, the same as the exit button; the guard swallows the
                    // click that comes on release.
                    dismiss();
                }
                clearGuardWithoutClick(v, event);
                return false;
            }
        });
        // Posted so focus is requested once the content view is attached, not during onCreate.
        binding.exitBtn.post(new Runnable() {
            @Override
            public void run() {
                binding.exitBtn.setFocusable(true);
                binding.exitBtn.setFocusableInTouchMode(true);
                binding.exitBtn.requestFocus();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses without calling the listener, so it acts like cancel.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            this.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        context = null;
    }

    /**
     * A touch that slides off the button or is cancelled ends with no click, so nothing is left
     * for the guard to skip.
     */
    private void clearGuardWithoutClick(View v, MotionEvent event) {
        // For example, a finger lifted after sliding off the button gives ACTION_UP with isPressed
        // false, so no click will follow and the guard is reset here.
        if ((event.getAction() == MotionEvent.ACTION_UP && !v.isPressed())
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchGuard = false;
        }
    }

    public void setOnResultListener(OnResultListener l) {
        listener = l;
    }

    public interface OnResultListener {
        void onResult(boolean ok);
    }
}
