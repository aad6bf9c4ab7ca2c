package com.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.selvarel.datas.Kind;

import java.util.HashMap;
import java.util.List;

/**
 * The application. It keeps the app's context and resources, and the channel list that
 * ChalListParser fills: the kinds in order, and each kind's channels by the kind's name.
 */
public class AppMain extends Application {
    private static Context appCtx;
    private static Resources appRes;

    public static List<Kind> kindKeys;
    public static HashMap<String, List<ChalItem>> kindVals;
    /** The current kind's index in kindKeys, its channel count and the current channel's index. */
    public static int kindIndex;
    public static int chalNum;
    public static int curChalIndex;
    public static int kindNum;
    public static int selKindIndex;

    @Override
    public void onCreate() {
        super.onCreate();
        appCtx = getApplicationContext();
        appRes = getResources();
    }

    public static Context getAppCtx() {
        return appCtx;
    }

    public static Resources getAppRes() {
        return appRes;
    }
}
