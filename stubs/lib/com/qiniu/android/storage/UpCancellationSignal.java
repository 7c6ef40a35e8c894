// Stands in for Qiniu's storage.UpCancellationSignal (SDK can only reach its own cloud): asked whether to drop an upload.
package com.qiniu.android.storage;

public interface UpCancellationSignal {

    boolean isCancelled();
}
