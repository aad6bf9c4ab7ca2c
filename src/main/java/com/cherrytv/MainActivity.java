package com.cherrytv;

import android.app.Activity;
import android.os.Bundle;

import com.linklib.interfaces.OnActListener;
import com.selvarel.ExActCls;
import com.utils.AppMain;
import com.utils.ExitDialog;
import com.utils.KindAdapter;
import com.utils.MListView;
import com.views.PasswordDialog;

/**
 * The launcher. The screen stays locked behind PasswordDialog; the right code starts the channel
 * list and the update check, and the kinds are listed once read. Back asks before exiting.
 */
public class MainActivity extends Activity implements OnActListener {
    private MListView kindList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        kindList = findViewById(R.id.kind_list);
        new PasswordDialog(this, R.style.Dialog).show();
    }

    /** Called by PasswordDialog when the right code is typed. */
    public void handlePs(boolean ok) {
        if (ok) {
            ExActCls actCls = ExActCls.Ins();
            actCls.setActivity(this);
            actCls.addActListener(this);
            actCls.scanChalList();
            actCls.checkUpdate();
        }
    }

    @Override
    public void onGetDataOver() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppMain.kindKeys != null) {
                    kindList.setAdapter(new KindAdapter());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        ExitDialog dialog = new ExitDialog(this, R.style.Dialog);
        dialog.setOnResultListener(new ExitDialog.OnResultListener() {
            @Override
            public void onResult(boolean ok) {
                if (ok) {
                    finish();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        ExActCls.Ins().release(getApplicationContext());
        super.onDestroy();
    }
}
