package com.cherrytv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selvarel.ExActCls;
import com.utils.AppMain;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Serves the app's fixed hosts from a local MockWebServer, reached through the JVM's proxy
 * setting: each request is answered by the entry of {@link #answers} that its URL ends with (its request line holds the whole URL).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServedTest {
    protected final MockWebServer server = new MockWebServer();
    protected final Map<String, MockResponse> answers = new HashMap<>();

    @Before
    public void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                for (Map.Entry<String, MockResponse> answer : answers.entrySet()) {
                    if (request.getRequestLine().contains(answer.getKey() + " ")) {
                        return answer.getValue();
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stop() throws Exception {
        ExActCls.Ins().release(AppMain.getAppCtx());
        server.shutdown();
    }

    /** Waits until the worker has run every task given to it so far, then runs what it posted. */
    protected static void finishTasks() throws Exception {
        ExActCls.Ins().submitTask(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
