package com.elrolix.iqikai.aiclass.offlineclassroom;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Logs each request's method and url and, when asked, the response code and text body.
 */
public class HttpRequestLogInterceptor implements Interceptor {
    /**
     * At most this many bytes of a body are copied into the log.
     */
    private static final long MAX_LOGGED_BODY = 4096;

    /**
     * Log tag for every line this interceptor writes.
     */
    private final String tag;
    private final boolean showResponse;

    public HttpRequestLogInterceptor(String tag, boolean showResponse) {
        this.tag = tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Logged before the call, so a request that fails still appears.
        Log.i(tag, request.method() + " " + request.url());
        Response response = chain.proceed(request);
        if (showResponse) {
            ResponseBody body = response.body();
            // With no body or no content type, the else branch logs "(null)".
            MediaType type = body == null ? null : body.contentType();
            String text;
            if (type != null && ("text".equals(type.type()) || type.subtype().contains("json"))) {
                // peekBody copies the bytes, so the caller can still read the whole body.
                text = response.peekBody(MAX_LOGGED_BODY).string();
            } else {
                // Binary downloads (videos, zips) are not copied into the log.
                text = "(" + type + ")";
            }
            Log.i(tag, response.code() + " " + request.url() + " " + text);
        }
        // The response goes on unchanged, since only a copy of the body was read.
        return response;
    }
}
