package com.cytavan.dongan.event;

/**
 * An immutable carrier for one integer progress value, fixed at construction, and the code puts no
 * range on it.
 */
public class DownloadProgress {
    private int progress;

    public DownloadProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
