/*
 * Shows the update notice for a package file that setApkFile must supply before OK is clicked,
 * because the click handler reads apkFile at that moment. OK builds an ACTION_VIEW intent for the
 * file, starts it from the given activity, then closes the dialog.
 */
package com.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cherrytv.R;

import java.io.File;

/**
 * Says that a downloaded new version is ready. OK starts the installer for the file; cancel or
 * Back only closes the dialog.
 */
public class UpdateDialog extends Dialog {
    private final Activity activity;
    private final String tips;
    private File apkFile;

    /** tips replaces the layout's own words when it is not empty. */
    public UpdateDialog(Activity activity, int themeResId, String tips) {
        super(activity, themeResId);
        this.activity = activity;
        this.tips = tips;
    }

    public void setApkFile(File apkFile) {
        this.apkFile = apkFile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_layout);
        // TextUtils.isEmpty treats null and "" alike, so either one keeps the layout's own text.
        if (!TextUtils.isEmpty(tips)) {
            ((TextView) findViewById(R.id.update_tips)).setText(tips);
        }
        findViewById(R.id.update_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // A file URI plus the package-archive MIME type, so the intent is matched to an
                // activity that opens Android packages.
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                dismiss();
            }
        });
        findViewById(R.id.update_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
