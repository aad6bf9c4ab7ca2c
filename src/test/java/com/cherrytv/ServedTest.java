package com.cherrytv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selvarel.ExActCls;
import com.utils.AppMain;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * Serves the app's fixed hosts from local MockWebServers, reached through the JVM's proxy
 * settings: http URLs from {@link #server}, answered by the entry of {@link #answers} that the URL
 * ends with (its request line holds the whole URL), and https URLs through a tunnel to
 * {@link #tlsServer}, answered from {@link #tlsAnswers} by path, with a key for updates.example
 * that the JVM trusts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServedTest {
    private static final SSLContext TLS = tls();

    protected final MockWebServer server = new MockWebServer();
    protected final Map<String, MockResponse> answers = new HashMap<>();
    protected final MockWebServer tlsServer = new MockWebServer();
    protected final Map<String, MockResponse> tlsAnswers = new HashMap<>();

    /** Makes the key with keytool and has the JVM trust it; the server's TLS context. */
    private static SSLContext tls() {
        try {
            File keys = new File("target/updates.p12");
            String password = "changeit";
            keys.delete();
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keyalg", "RSA", "-alias", "updates", "-dname", "CN=updates.example",
                    "-ext", "SAN=dns:updates.example", "-storetype", "PKCS12",
                    "-keystore", keys.getPath(), "-storepass", password)
                    .inheritIO().start().waitFor();
            System.setProperty("javax.net.ssl.trustStore", keys.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", password);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(keys)) {
                store.load(in, password.toCharArray());
            }
            KeyManagerFactory keyManagers =
                    KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(store, password.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            return context;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Dispatcher dispatcher(final Map<String, MockResponse> answers) {
        return new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("CONNECT".equals(request.getMethod())) {
                    return peek();
                }
                for (Map.Entry<String, MockResponse> answer : answers.entrySet()) {
                    if (request.getRequestLine().contains(answer.getKey() + " ")) {
                        return answer.getValue();
                    }
                }
                return new MockResponse().setResponseCode(404);
            }

            @Override
            public MockResponse peek() {
                // Only the tunnel reads this: TLS starts once CONNECT is answered.
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        };
    }

    @Before
    public void serve() throws Exception {
        server.setDispatcher(dispatcher(answers));
        server.start();
        tlsServer.setDispatcher(dispatcher(tlsAnswers));
        tlsServer.useHttps(TLS.getSocketFactory(), true);
        tlsServer.start();
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("https.proxyHost", tlsServer.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(tlsServer.getPort()));
    }

    @After
    public void stop() throws Exception {
        ExActCls.Ins().release(AppMain.getAppCtx());
        server.shutdown();
        tlsServer.shutdown();
    }

    /** Waits until the worker has run every task given to it so far, then runs what it posted. */
    protected static void finishTasks() throws Exception {
        waitForWorker();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the worker has run every task given to it so far. */
    protected static void waitForWorker() throws Exception {
        ExActCls.Ins().submitTask(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
    }
}
