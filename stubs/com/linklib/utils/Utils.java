package com.linklib.utils;

import android.content.Context;

import java.io.File;

/** Stand-in for the maker's file helpers (com.linklib). */
public class Utils {
    /** A folder that the app may write and an installer may read: external files, else internal. */
    public static String getRootPath(Context ctx) {
        File dir = ctx.getExternalFilesDir(null);
        return (dir != null ? dir : ctx.getFilesDir()).getAbsolutePath();
    }

    /** True only when the file at path is a package that the platform can read. */
    public static boolean checkApkFOK(Context ctx, String path) {
        return ctx.getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }
}
