/* Stand-in for DUtil (not served): a small working file downloader over OkHttp 3, written from this app's callers. */
package com.othershe.dutil.callback;

import java.io.File;

/** Download events, called on the main thread. progress is a percentage, 0 to 100. */
public interface DownloadCallback {

    void onStart(long currentSize, long totalSize, float progress);

    void onProgress(long currentSize, long totalSize, float progress);

    void onFinish(File file);

    void onWait();

    void onPause();

    void onCancel();

    void onError(String error);
}
