// Stands in for Qiniu's storage.UpProgressHandler (SDK can only reach its own cloud): told the sent fraction of an upload.
package com.qiniu.android.storage;

public interface UpProgressHandler {

    void progress(String key, double percent);
}
