/*
 * Downloads a URL into a local file with OkHttpUtils and passes progress, failure and success to
 * an optional OnDownloadListener. Each call to the listener is skipped when it is null, so passing
 * null downloads the file without reporting anything.
 */
package com.elrolix.iqikai.aiclass.classroom;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class ClassroomHelper {
    public static void download(String url, File file, OnDownloadListener downloadListener) {
        OkHttpUtils.get().url(url).build()
                .execute(new FileCallBack(file.getParent(), file.getName()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (downloadListener != null) {
                            downloadListener.onDownloadFail();
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        if (downloadListener != null) {
                            downloadListener.onProgress(progress, total, id);
                        }
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        if (downloadListener != null) {
                            // Reports the absolute path of the File the callback delivers, not the
                            // File object itself.
                            downloadListener.onDownloadSuccess(response.getAbsolutePath());
                        }
                    }
                });

    }

    public interface OnDownloadListener {
        void onProgress(float progress, long total, int id);

        void onDownloadSuccess(String filePath);

        void onDownloadFail();
    }
}
