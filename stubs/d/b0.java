package d;

import okhttp3.Response;

/**
 * Stand-in for the obfuscated okhttp response that OKHttpUtils.pUrl gives: a() is its body. It
 * hands on to okhttp's own Response.
 */
public class b0 {
    private final Response response;

    public b0(Response response) {
        this.response = response;
    }

    public c0 a() {
        return new c0(response.body());
    }
}
