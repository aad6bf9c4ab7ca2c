package d;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * Stand-in for the obfuscated okhttp class d.c0, a response body: a() is its stream, b() its
 * content length. It hands on to okhttp's own ResponseBody.
 */
public class c0 {
    private final ResponseBody body;

    public c0(ResponseBody body) {
        this.body = body;
    }

    public InputStream a() {
        return body.byteStream();
    }

    public long b() {
        return body.contentLength();
    }

    public void close() throws IOException {
        body.close();
    }
}
