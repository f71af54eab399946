// Stand-in for appupdate's OnDownloadListener (com.azhon.appupdate): the progress of an update download.
package com.azhon.appupdate.listener;

import java.io.File;

public interface OnDownloadListener {
    void start();

    void downloading(int max, int progress);

    void done(File apk);

    void cancel();

    void error(Exception e);
}
