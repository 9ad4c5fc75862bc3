/* Stand-in for DUtil (not served): a small working file downloader over OkHttp 3, written from this app's callers. */
package com.othershe.dutil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.othershe.dutil.callback.DownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * DUtil.init(context).url(..).path(..).name(..).childTaskCount(n).build().start(callback) fetches
 * url into path/name on a background thread, reporting start, progress, finish or error on the
 * main thread. The file is fetched as one stream; childTaskCount is accepted and not used.
 */
public final class DUtil {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private DUtil() {
    }

    public static DownloadBuilder init(Context context) {
        return new DownloadBuilder();
    }

    public static final class DownloadBuilder {

        private String url;
        private String path;
        private String name;

        public DownloadBuilder url(String url) {
            this.url = url;
            return this;
        }

        public DownloadBuilder path(String path) {
            this.path = path;
            return this;
        }

        public DownloadBuilder name(String name) {
            this.name = name;
            return this;
        }

        public DownloadBuilder childTaskCount(int childTaskCount) {
            return this;
        }

        public DownloadTask build() {
            return new DownloadTask(url, new File(path, name));
        }
    }

    public static final class DownloadTask {

        private final String url;
        private final File file;
        private final Handler main = new Handler(Looper.getMainLooper());

        DownloadTask(String url, File file) {
            this.url = url;
            this.file = file;
        }

        public DownloadTask start(DownloadCallback callback) {
            Thread thread = new Thread(() -> download(callback), "DUtil download");
            thread.setDaemon(true);
            thread.start();
            return this;
        }

        /**
         * Only onStart, onProgress, onFinish and onError are ever called, since this task has no
         * queue, pause or cancel; onWait, onPause and onCancel never are, unlike in DUtil.
         */
        private void download(DownloadCallback callback) {
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                long total = body.contentLength();
                main.post(() -> callback.onStart(0, total, 0));
                File parent = file.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    throw new IOException("Cannot create " + parent);
                }
                long done = 0;
                int lastPercent = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0 && (int) (done * 100 / total) > lastPercent) {
                            lastPercent = (int) (done * 100 / total);
                            long current = done;
                            float progress = current * 100f / total;
                            main.post(() -> callback.onProgress(current, total, progress));
                        }
                    }
                }
                long size = done;
                main.post(() -> {
                    callback.onProgress(size, size, 100f);
                    callback.onFinish(file);
                });
            } catch (IOException | RuntimeException e) {
                file.delete();
                String message = e.getMessage() != null ? e.getMessage() : e.toString();
                main.post(() -> callback.onError(message));
            }
        }
    }
}
