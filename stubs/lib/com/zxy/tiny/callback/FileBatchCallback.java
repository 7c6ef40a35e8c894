// Stands in for Tiny's callback.FileBatchCallback (library not served): told the compressed files of a batch.
package com.zxy.tiny.callback;

public interface FileBatchCallback {

    void callback(boolean isSuccess, String[] outfile);
}
