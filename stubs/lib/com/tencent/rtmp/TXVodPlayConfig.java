// Stands in for the LiteAV SDK's TXVodPlayConfig: buffer settings of the video-on-demand player.
package com.tencent.rtmp;

public class TXVodPlayConfig {

    private float maxPreloadSize;
    private float maxBufferSize;

    public void setMaxPreloadSize(float maxPreloadSize) {
        this.maxPreloadSize = maxPreloadSize;
    }

    public void setMaxBufferSize(float maxBufferSize) {
        this.maxBufferSize = maxBufferSize;
    }
}
