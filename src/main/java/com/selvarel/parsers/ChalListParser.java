/*
 * Parses channel-list JSON with a streaming Gson JsonReader and rebuilds the category and channel
 * tables in AppMain. parse resets those tables and the owner's chalTotalNum and adds an
 * all-channels kind whose list collects every channel. It then reads the top-level "data" array
 * through parseDataArr, which passes each object to parseDataItemObj. Each item gets the next
 * number from 1 in read order and is filed under its category, which is created the first time it
 * appears. When at least one channel was read, parse adds a favourites kind filtered against the
 * saved favourites, restores the saved current kind and channel, and appends a decoder kind with
 * two fixed entries.
 */
package com.selvarel.parsers;

import android.text.TextUtils;

import com.cherrytv.R;
import com.selvarel.ExActCls;
import com.selvarel.datas.Kind;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.linklib.utils.AppAdapter;
import com.utils.AppMain;
import com.utils.ChalItem;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChalListParser
{
    private static final String TAG = "ChalListParser";
    /**
     * Owner whose public chalTotalNum serves as the running channel counter; release() clears this
     * reference.
     */
    private ExActCls actCls = null;
    /**临时存储频道种类*/
    private Kind tmpKind;
    /**所有频道列表*/
    private ArrayList<ChalItem> allList;

    public ChalListParser(ExActCls actCls)
    {
        this.actCls = actCls;
    }

    /**解析data中的元素数组（先从元素数组开始）*/
    private void parseDataArr(JsonReader reader, String curDataHost)
    {
        // Records whether an END_OBJECT was consumed inside the loop; if none was, the finally
        // block tries endObject and ignores any error it raises.
        boolean getEndObj = false;

        try
        {
            reader.beginArray();
            while (reader.hasNext())
            {
                JsonToken tmpT = reader.peek();

                if(JsonToken.BEGIN_OBJECT.equals(tmpT))
                {
                    // parseDataItemObj consumes the whole object, including its closing brace, so
                    // the loop resumes at the next element.
                    parseDataItemObj(reader);
                }
                else if(JsonToken.END_OBJECT.equals(tmpT))
                {//只跳出类别层次
                    reader.endObject();
                    getEndObj = true;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(!getEndObj)
            {
                try
                {
                    reader.endObject();
                }
                catch (Exception e)
                {

                }
            }
        }
    }

    /**解析data数组中的元素JSON对象*/
    private void parseDataItemObj(JsonReader reader)
    {
        // Keys may come in any order; the item is filed only after all of its fields have been
        // read.
        String categoryName = null;
        String typeName = null;
        ChalItem tmpChalItem = new ChalItem();

        try
        {
            reader.beginObject();
            while (reader.hasNext())
            {
                JsonToken tmpT = reader.peek();
                if (JsonToken.NAME.equals(tmpT))
                {
                    String name = reader.nextName();
                    if (name.equals("category"))
                    {
                        categoryName = reader.nextString();
                        // tmpKind is a single Kind reused for every item; naming it after this
                        // item's category makes it the probe for the kind lookup below.
                        tmpKind.setName(categoryName);
                    }
                    else if (name.equals("type"))
                    {
                        typeName = reader.nextString();
                    }
                    else if (name.equals("name"))
                    {
                        tmpChalItem.setChalName(reader.nextString());
                    }
                    else if(name.equals("url"))
                    {
                        tmpChalItem.setChalUrl(reader.nextString());
                    }
                    else
                    {
                        // Values of other keys are skipped whole, including any nested objects or
                        // arrays.
                        reader.skipValue();
                    }
                }
            }

            // indexOf compares tmpKind with the listed kinds through Kind.equals; when none
            // matches, a new Kind and an empty list are registered under the category name.
            if(AppMain.kindKeys.indexOf(tmpKind) < 0)
            {
                Kind tmp = new Kind();
                tmp.setName(categoryName);
                AppMain.kindKeys.add(tmp);
                AppMain.kindVals.put(categoryName, new ArrayList<>());
            }

            // Numbers start at 1: parse resets the counter to 0 and it is increased before being
            // assigned, so the third channel read gets number 3.
            actCls.chalTotalNum++;
            tmpChalItem.setChalNum(actCls.chalTotalNum);
            // The same ChalItem object goes into both its category list and the all-channels list.
            AppMain.kindVals.get(categoryName).add(tmpChalItem);
            allList.add(tmpChalItem);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // Runs on both the normal and the error path; after a normal read it consumes the
                // item's closing brace, and any failure here is ignored.
                reader.endObject();
            }
            catch (Exception e)
            {

            }
        }
    }

    /**解析频道列表*/
    public void parse(String jsonStr, String curDataHost)
    {
        // With no input, AppMain's tables and the counter are left untouched.
        if(TextUtils.isEmpty(jsonStr))
        {
            return;
        }

        tmpKind = new Kind();
        actCls.chalTotalNum = 0;

        // The old collections are emptied before new ones are assigned, so code still holding the
        // old map or list sees it empty.
        if(AppMain.kindVals != null)
        {
            AppMain.kindVals.clear();
        }
        if(AppMain.kindKeys != null)
        {
            AppMain.kindKeys.clear();
        }
        AppMain.kindVals = new HashMap<>();
        AppMain.kindKeys = new ArrayList<>();

        //生成[全部频道]的species对象
        Kind allKind = new Kind();
        allKind.setName(AppMain.getAppCtx().getString(R.string.all_tv));
        // The all-channels kind is always at index 0, and the fallback to kind 0 below relies on
        // that.
        AppMain.kindKeys.add(allKind);
        allList = new ArrayList<>();
        // allList is the very list stored in kindVals, so the appends in parseDataItemObj show up
        // under the all-channels name.
        AppMain.kindVals.put(allKind.getName(), allList);

        StringReader strR = new StringReader(jsonStr);
        JsonReader jReader = new JsonReader(strR);
        boolean getEndObj = false;

        try
        {
            jReader.beginObject();

            while (jReader.hasNext())
            {
                JsonToken tmpT = jReader.peek();
                if (JsonToken.NAME.equals(tmpT))
                {
                    String name = jReader.nextName();

                    // Only the "data" member is read; every other member is skipped.
                    if (name.equals("data"))
                    {//从频道列表开始读
                        parseDataArr(jReader, curDataHost);
                    }
                    else
                    {
                        jReader.skipValue();
                    }
                }
                else if(JsonToken.BEGIN_OBJECT.equals(tmpT))
                {
                    jReader.endObject();
                    getEndObj = true;
                }
            }

            // When no channel was read, the favourites and decoder kinds are not added and
            // AppMain's current-position fields keep their earlier values.
            if(actCls.chalTotalNum > 0)
            {//频道存在，则添加收藏和解码器类别

                //加载收藏频道
                Kind favKind = new Kind();
                favKind.setName(AppMain.getAppRes().getString(R.string.sc_tv));
                AppMain.kindVals.put(favKind.getName(), new ArrayList<>());
                AppMain.kindKeys.add(favKind);
                List<ChalItem> favList = AppMain.kindVals.get(favKind.getName());

                //先检查保存的收藏夹中是否有失效
                ArrayList<String> favObj = (ArrayList<String>)AppAdapter.getInstance(AppMain.getAppCtx()).getObj("FAV-LIST");
                // Favourites are saved as channel names; each name is matched against allList with
                // a probe ChalItem that has only its name set.
                if(favObj != null)
                {
                    int favNum = favObj.size();
                    if(favNum > 0)
                    {
                        ArrayList<String> validFavNames = new ArrayList<>();
                        for(int i = 0; i < favNum; i++)
                        {
                            ChalItem tmpItem = new ChalItem();
                            tmpItem.setChalName(favObj.get(i));
                            int index;
                            if((index = allList.indexOf(tmpItem)) >= 0)
                            {//有效
                                favList.add(allList.get(index));
                                validFavNames.add(tmpItem.getChalName());
                            }
                        }

                        // The stored list is rewritten with only the names still found; for
                        // example, saved [A, B, C] with B gone becomes [A, C], and if none match,
                        // the key is removed.
                        if(validFavNames.size() > 0)
                        {
                            AppAdapter.getInstance(AppMain.getAppCtx()).saveObj("FAV-LIST", validFavNames);
                        }
                        else
                        {
                            AppAdapter.getInstance(AppMain.getAppCtx()).remove("FAV-LIST");
                        }
                    }
                }

                //加载保存的当前播放类别
                String curkdName = AppAdapter.getInstance(AppMain.getAppCtx()).getStr("CUR-KIND");
                Kind kd = new Kind();
                kd.setName(curkdName);
                // The saved kind name may be null or may no longer exist, in which case indexOf
                // gives -1.
                int kdIndex = AppMain.kindKeys.indexOf(kd);
                AppMain.kindIndex = kdIndex;
                List<ChalItem> chalItemList = AppMain.kindVals.get(curkdName);
                // Falls back to kind 0 when the saved kind is missing, has no list, or has an
                // empty list; because of short-circuiting, chalNum is assigned inside the
                // condition only when the first two tests pass.
                if(AppMain.kindIndex < 0 || chalItemList == null || (AppMain.chalNum = chalItemList.size()) <= 0)
                {//播放频道类别不存在，则默认当前播放的是第一个种类的当前频道
                    AppMain.kindIndex = 0;
                    kd = AppMain.kindKeys.get(AppMain.kindIndex);
                    chalItemList = AppMain.kindVals.get(kd.getName());
                    AppMain.chalNum = chalItemList.size();
                }
                ChalItem chal = new ChalItem();
                chal.setChalName(AppAdapter.getInstance(AppMain.getAppCtx()).getStr("CUR-CHAL"));
                // The saved channel is looked up by name within the chosen kind's list; a name
                // that is not found gives index 0.
                AppMain.curChalIndex = chalItemList.indexOf(chal);
                if(AppMain.curChalIndex < 0)
                {
                    AppMain.curChalIndex = 0;
                }

                //添加解码器类别
                String decodeName = AppMain.getAppRes().getString(R.string.decoder);
                Kind decoderKind = new Kind();
                decoderKind.setName(decodeName);
                AppMain.kindKeys.add(decoderKind);
                // Counted after the decoder kind is added, so kindNum covers all-channels, each
                // category, favourites and the decoder kind.
                AppMain.kindNum = AppMain.kindKeys.size();
                // The decoder kind holds two fixed entries whose names come from string resources
                // and whose kind name is set explicitly.
                ArrayList<ChalItem> decoderList = new ArrayList<ChalItem>(2);
                ChalItem hwDc = new ChalItem();
                hwDc.setKindName(decodeName);
                hwDc.setChalName(AppMain.getAppRes().getString(R.string.hw_dec));
                decoderList.add(hwDc);
                ChalItem sfDc = new ChalItem();
                sfDc.setKindName(decodeName);
                sfDc.setChalName(AppMain.getAppRes().getString(R.string.sf_dec));
                decoderList.add(sfDc);
                AppMain.kindVals.put(decoderKind.getName(), decoderList);

                // The selected kind starts out equal to the restored playing kind.
                AppMain.selKindIndex = AppMain.kindIndex;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

            // After any exception the tables are set to null rather than left partly filled, so
            // callers find no kinds at all.
            if(AppMain.kindVals != null)
            {
                AppMain.kindVals.clear();
                AppMain.kindVals = null;
            }
            if(AppMain.kindKeys != null)
            {
                AppMain.kindKeys.clear();
                AppMain.kindKeys = null;
            }
        }
        finally
        {
            // endObject is tried only if the loop did not already consume an end; any failure is
            // ignored before both readers are closed.
            if(!getEndObj)
            {
                try
                {
                    jReader.endObject();
                }
                catch (Exception e)
                {

                }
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
                strR.close();
            }
            catch (Exception e)
            {

            }
        }
    }

    /**释放本对象*/
    public void release()
    {
        // Drops the references to the owner, the probe kind and the all-channels list; that list
        // itself stays in AppMain.kindVals.
        actCls = null;
        tmpKind = null;
        allList = null;
    }
}
