/*
 * Download callback taking a done count against a total, a completion signal, and an error count.
 */
package com.mf.mpos.lefu;

public interface DownloadCallback {
    void onDownloadProgress(int dwnLoad_count, int all);

    void onDownloadComplete();

    void onDownloadError(int err_count);
}
