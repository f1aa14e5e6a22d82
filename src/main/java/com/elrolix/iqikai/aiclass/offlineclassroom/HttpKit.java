/*
 * Turns each classroom action into one backend call: the public methods pack their arguments into
 * an insertion-ordered string map and pass it to request, with a path and the class to parse the
 * answer into. request builds the url from the host at call time, sends a GET or a form POST, and
 * parses the body with fastjson. The result goes back through SmartRequestCallback: onResponse
 * gets the model and onError gets the exception. downloadVideo does not use request; it streams a
 * file to disk and reports through OnDownloadListener. No state is kept between calls, so a
 * changed host property applies to the next request.
 */
package com.elrolix.iqikai.aiclass.offlineclassroom;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The classroom's calls to the backend. Every request goes through OkHttpUtils, so it carries the
 * session cookie of the client set up by the activity, and every answer arrives on the main
 * thread.
 */
public class HttpKit {

    /**
     * API host without a trailing slash, taken from the system property "aiclass.host".
     */
    public static String getHost() {
        // The property is read again on every call, so setting it before a request redirects that
        // request. When it is unset, requests go to the local loopback address on port 8080.
        return System.getProperty("aiclass.host", "http://127.0.0.1:8080");
    }

    /**
     * Host put in front of resource paths that start with "/"; defaults to the API host.
     */
    public static String getResHost() {
        // Read per call like getHost, so an unset resource host follows any later change to the
        // API host.
        return System.getProperty("aiclass.resHost", getHost());
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(String path);

        void onDownloadFail();
    }

    /**
     * Saves url to dir/name and reports the saved file's absolute path.
     */
    public static void downloadVideo(String url, String dir, String name, final OnDownloadListener listener) {
        // FileCallBack writes the body to dir/name itself. onResponse receives the written File,
        // and onError covers both network failures and write failures.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(dir, name) {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onDownloadFail();
            }

            @Override
            public void onResponse(File response, int id) {
                listener.onDownloadSuccess(response.getAbsolutePath());
            }
        });
    }

    public static void getMeInfo(SmartRequestCallback<MeInfoData> callback) {
        // The empty map gives an empty query, so request sends the bare url without a trailing
        // "?".
        request(false, "/api/user/me", new LinkedHashMap<>(), MeInfoData.class, callback);
    }

    public static void enterClass(String planId, String planType, String uuid, SmartRequestCallback<ClassroomData> callback) {
        // The LinkedHashMap keeps insertion order, so the form fields go out in the order they are
        // put here.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("planId", planId);
        params.put("planType", planType);
        params.put("uuid", uuid);
        request(true, "/api/class/enter", params, ClassroomData.class, callback);
    }

    public static void getNodesData(String classId, SmartRequestCallback<ClassNodeData> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("classId", classId);
        request(false, "/api/class/nodes", params, ClassNodeData.class, callback);
    }

    public static void getRankData(int classroomId, int type, SmartRequestCallback<ClassRankData> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        // Ints are sent as decimal strings. For example, classroomId 12 and type 1 give the query
        // classroomId=12&type=1.
        params.put("classroomId", String.valueOf(classroomId));
        params.put("type", String.valueOf(type));
        request(false, "/api/class/rank", params, ClassRankData.class, callback);
    }

    public static void updateProgress(int classroomId, int progress, int knowledgeId, SmartRequestCallback<HttpResponseBaseModel> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("classroomId", String.valueOf(classroomId));
        params.put("progress", String.valueOf(progress));
        params.put("knowledgeId", String.valueOf(knowledgeId));
        request(true, "/api/class/progress", params, HttpResponseBaseModel.class, callback);
    }

    public static void updateQuestionResult(SmartQuestionResult result, SmartRequestCallback<HttpResponseBaseModel> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("answerId", String.valueOf(result.getAnswerId()));
        params.put("classroomId", String.valueOf(result.getClassroomId()));
        params.put("knowledgeId", String.valueOf(result.getKnowledgeId()));
        params.put("questionId", String.valueOf(result.getQuestionId()));
        params.put("score", String.valueOf(result.getScore()));
        // The boolean is sent as the text "true" or "false".
        params.put("timeoutQuestion", String.valueOf(result.isTimeoutQuestion()));
        params.put("userId", String.valueOf(result.getUserId()));
        params.put("audioUrl", result.getAudioUrl());
        request(true, "/api/class/question", params, HttpResponseBaseModel.class, callback);
    }

    public static void classOver(String classroomId, SmartRequestCallback<HttpResponseBaseModel> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("classroomId", classroomId);
        request(true, "/api/class/over", params, HttpResponseBaseModel.class, callback);
    }

    /**
     * Sends a GET with params as the query, or a form POST, and parses the body as type. Any
     * parsed body goes to onResponse, whatever its code; network and parse failures go to onError.
     */
    private static <T> void request(boolean post, String path, Map<String, String> params, final Class<T> type,
                                    final SmartRequestCallback<T> callback) {
        String url = getHost() + path;
        RequestCall call;
        if (post) {
            call = OkHttpUtils.post().url(url).params(params).build();
        } else {
            String query = StrKit.mapToQueryString(params);
            // A "?" is added only when there is a query, so an empty params map leaves the url
            // unchanged.
            call = OkHttpUtils.get().url(query.isEmpty() ? url : url + "?" + query).build();
        }
        call.execute(new Callback<T>() {
            @Override
            public T parseNetworkResponse(Response response, int id) throws Exception {
                // Any exception thrown here is routed to onError instead of onResponse. That
                // includes a body that is not valid JSON for type, and the IOException below.
                T model = JSON.parseObject(response.body().string(), type);
                // fastjson returns null for a body that holds no object. Turning that into an
                // error means onResponse is only ever given a non-null model.
                if (model == null) {
                    throw new IOException("empty response from " + path);
                }
                return model;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failures and parse failures both arrive here, as the bare exception
                // without the call or id.
                callback.onError(e);
            }

            @Override
            public void onResponse(T response, int id) {
                // The model is passed on whatever its code, so callers must check getCode
                // themselves.
                callback.onResponse(response);
            }
        });
    }
}
