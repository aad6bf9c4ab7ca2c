/*
 * Checks that scanChalList builds AppMain's kinds and channels from the served list, filters the
 * saved favourites, and restores the saved current kind and channel. Each test saves values,
 * serves a body, scans, and then reads AppMain's static fields.
 */
package com.cherrytv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.linklib.data.UsrInfo;
import com.linklib.utils.AppAdapter;
import com.selvarel.ExActCls;
import com.selvarel.datas.Kind;
import com.utils.AppMain;
import com.utils.ChalItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class ChalListTest extends ServedTest {
    private static final String LIST = "{\"data\":["
            + "{\"category\":\"News\",\"type\":\"live\",\"name\":\"N1\",\"url\":\"http://v/n1\"},"
            + "{\"category\":\"Sport\",\"type\":\"live\",\"name\":\"S1\",\"url\":\"http://v/s1\"},"
            + "{\"category\":\"News\",\"type\":\"live\",\"name\":\"N2\",\"url\":\"http://v/n2\"}]}";

    private AppAdapter saved() {
        return AppAdapter.getInstance(AppMain.getAppCtx());
    }

    private void scan(String list) throws Exception {
        answers.put("/list/ghjnvq5o/cr.json", new MockResponse().setBody(list));
        ExActCls.Ins().scanChalList();
        // finishTasks waits for the worker's scan, then runs what it posted to the main thread, so
        // AppMain is filled before the asserts.
        finishTasks();
    }

    private static List<String> kindNames() {
        List<String> names = new ArrayList<>();
        for (Kind kind : AppMain.kindKeys) {
            names.add(kind.getName());
        }
        return names;
    }

    private static List<String> chalNames(String kind) {
        List<String> names = new ArrayList<>();
        for (ChalItem chal : AppMain.kindVals.get(kind)) {
            names.add(chal.getChalName());
        }
        return names;
    }

    @Test
    public void scanFillsKindsFavouritesAndCurrentChannel() throws Exception {
        // Gone is not among the served channels, so it is expected to drop out of both Favourites
        // and the saved FAV-LIST.
        saved().saveObj("FAV-LIST", new ArrayList<>(Arrays.asList("S1", "Gone")));
        saved().saveObj("CUR-KIND", "News");
        saved().saveObj("CUR-CHAL", "N2");

        scan(LIST);

        // Kinds follow the order in which each first appears in the data, after All channels and
        // before Favourites and Decoder.
        assertEquals(Arrays.asList("All channels", "News", "Sport", "Favourites", "Decoder"), kindNames());
        assertEquals(5, AppMain.kindNum);
        assertEquals(Arrays.asList("N1", "S1", "N2"), chalNames("All channels"));
        // N2, third in All channels, has number 3, so numbers start at 1.
        assertEquals(3, AppMain.kindVals.get("All channels").get(2).getChalNum());
        assertEquals(Arrays.asList("N1", "N2"), chalNames("News"));
        assertEquals(Arrays.asList("S1"), chalNames("Favourites"));
        assertEquals(Arrays.asList("S1"), saved().getObj("FAV-LIST"));
        assertEquals(Arrays.asList("Hardware decoding", "Software decoding"), chalNames("Decoder"));
        // The saved kind News is index 1 and has 2 channels; the saved N2 is at index 1 within it.
        assertEquals(1, AppMain.kindIndex);
        assertEquals(2, AppMain.chalNum);
        assertEquals(1, AppMain.curChalIndex);

        RecordedRequest request = server.takeRequest();
        // The request went through the proxy, so its request line holds the whole URL.
        assertEquals("GET http://list.example:26789/list/ghjnvq5o/cr.json HTTP/1.1", request.getRequestLine());
        assertFalse(UsrInfo.Ins().getXak().isEmpty());
        assertEquals(UsrInfo.Ins().getXak(), request.getHeader("xak"));
    }

    @Test
    public void emptyListHasOnlyTheAllKind() throws Exception {
        scan("{\"data\":[]}");

        assertEquals(Arrays.asList("All channels"), kindNames());
        assertEquals(Arrays.asList(), chalNames("All channels"));
    }

    @Test
    public void staleSavedKindAndFavouritesFallBack() throws Exception {
        saved().saveObj("FAV-LIST", new ArrayList<>(Arrays.asList("Gone")));
        saved().saveObj("CUR-KIND", "Old");
        saved().saveObj("CUR-CHAL", "N2");

        scan(LIST);

        // The unknown saved kind Old falls back to index 0, All channels, which has 3 channels; N2
        // is at index 2 there.
        assertEquals(0, AppMain.kindIndex);
        assertEquals(3, AppMain.chalNum);
        assertEquals(2, AppMain.curChalIndex);
        assertEquals(Arrays.asList(), chalNames("Favourites"));
        // With no known names left, the saved key is removed rather than kept as an empty list.
        assertNull(saved().getObj("FAV-LIST"));
    }
}
