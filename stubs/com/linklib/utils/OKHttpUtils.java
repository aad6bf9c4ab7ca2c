package com.linklib.utils;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the maker's HTTP helper (com.linklib), which no registry serves: GETs through
 * okhttp. The client is built on first use.
 */
public class OKHttpUtils {
    private static OKHttpUtils ins;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized OKHttpUtils getIns() {
        if (ins == null) {
            ins = new OKHttpUtils();
        }
        return ins;
    }

    /** The body of a GET of url, or null when the request fails. */
    public String getUrlStr(String url) {
        return getUrlStr(url, null);
    }

    /** The body of a GET of url with the given headers, or null when the request fails. */
    public String getUrlStr(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            HostUtil.Ins().curDataHost = response.request().url().host();
            return response.body().string();
        } catch (IOException e) {
            MLog.d("OKHttpUtils", "GET " + url + " failed: " + e);
            return null;
        }
    }

    /** Starts a GET of url; the caller reads and closes the body. */
    public Response pUrl(String url) throws IOException {
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("GET " + url + ": HTTP " + response.code());
        }
        return response;
    }
}
