/*
 * Reads an update manifest that is a JSON array of objects and keeps the download URL of an entry
 * whose package name matches this app and whose version is higher than the installed versionCode.
 * The constructor reads the app's package name and versionCode once. parse walks the array and
 * hands each object to parseItem, which may set serApkUrl; when several entries qualify, the last
 * one read wins. getSerApkUrl returns null when no entry qualified or parse was not called.
 */
package com.selvarel.parsers;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.linklib.utils.MLog;
import com.utils.AppMain;

import java.io.IOException;
import java.io.StringReader;

public class UpdateParser
{
    private static final String TAG = UpdateParser.class.getSimpleName();
    private String selfPckName;
    private int selfVerCode;

    /**应用下载地址*/
    private String serApkUrl;

    public UpdateParser()
    {
        selfPckName = AppMain.getAppCtx().getPackageName();
        try
        {
            PackageInfo packageInfo = AppMain.getAppCtx().getPackageManager().getPackageInfo(selfPckName, 0);
            // If the package lookup fails, selfVerCode stays 0, so any entry for this package with
            // a positive version counts as newer.
            selfVerCode = packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {

        }
    }

    /**解析更新项对象*/
    private void parseItem(JsonReader reader)
    {
        String urlS = null;
        String verC = null;
        String pckN = null;

        try
        {
            reader.beginObject();
            while (reader.hasNext())
            {
                JsonToken tmpT = reader.peek();
                MLog.d(TAG,"parseItem "+tmpT);
                if (JsonToken.NAME.equals(tmpT))
                {
                    String name = reader.nextName();
                    if (name.equals("url"))
                    {//链接
                        urlS = reader.nextString();
                    }
                    else if (name.equals("version"))
                    {//版本号
                        verC = reader.nextString();
                    }
                    else if (name.equals("package_name"))
                    {//包名
                        pckN = reader.nextString();
                    }
                    else
                    {
                        reader.skipValue();
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            //解析出错时丢弃已读取的值
            urlS = null;
            verC = null;
            pckN = null;
        }
        finally
        {
            try
            {
                reader.endObject();
            }
            catch (Exception e)
            {
            }
        }

        // An item that lacks any of the three fields, or whose reading was cut short by an error,
        // is ignored.
        if(TextUtils.isEmpty(urlS)
                || TextUtils.isEmpty(verC)
                || TextUtils.isEmpty(pckN)
                )
        {
            return;
        }

        if(pckN.equals(selfPckName))
        {
            try
            {
                // version must be a decimal integer string; for example, "12" is newer than an
                // installed 11, and a value that is not a number is ignored.
                int versionCode = Integer.parseInt(verC);
                if(versionCode > selfVerCode)
                {
                    serApkUrl = urlS;
                }
            }
            catch (Exception e)
            {

            }
        }
    }

    public String getSerApkUrl()
    {
        return serApkUrl;
    }

    public void parse(String json)
    {
        if(TextUtils.isEmpty(json))
        {
            return;
        }

        StringReader strReader = new StringReader(json);
        JsonReader jReader = new JsonReader(strReader);

        try
        {
            // If the top-level value is not an array, beginArray throws IllegalStateException,
            // which is not caught here and reaches the caller after the finally block runs.
            jReader.beginArray();
            while (jReader.hasNext())
            {
                JsonToken tmpT = jReader.peek();
                MLog.d(TAG,"parse "+tmpT);
                if(JsonToken.BEGIN_OBJECT.equals(tmpT))
                {
                    parseItem(jReader);
                }
                else
                {
                    // Array elements that are not objects are skipped.
                    jReader.skipValue();
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                jReader.endArray();
            }
            catch (Exception e)
            {

            }

            try
            {
                jReader.close();
            }
            catch (Exception e)
            {

            }

            try
            {
                strReader.close();
            }
            catch (Exception e)
            {

            }
        }
    }

    //释放本对象
    public void release()
    {

    }
}
