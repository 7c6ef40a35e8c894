// Stands in for the LiteAV SDK's TXPlayerGlobalSetting: where and how much video the players cache.
package com.tencent.rtmp;

public class TXPlayerGlobalSetting {

    private static String cacheFolderPath;
    private static int maxCacheSize;

    public static void setCacheFolderPath(String path) {
        cacheFolderPath = path;
    }

    public static void setMaxCacheSize(int size) {
        maxCacheSize = size;
    }
}
