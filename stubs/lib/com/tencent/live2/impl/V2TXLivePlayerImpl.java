// Stands in for the LiteAV SDK's live player (its native decoder can't run here): it takes the
// stream url and reports the play state the viewer screens wait for; no video is decoded.
package com.tencent.live2.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Unlike the LiteAV player, no error, warning or loading event is ever sent: any non-empty url
 * gets one posted onVideoPlaying, with firstPlay true only on this instance's first start, and
 * none if stopPlay comes first.
 */
public class V2TXLivePlayerImpl implements V2TXLivePlayer {

    private static final int V2TXLIVE_ERROR_INVALID_PARAMETER = -2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private V2TXLivePlayerObserver observer;
    private boolean playing;
    private boolean firstPlay = true;

    public V2TXLivePlayerImpl(Context context) {
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        return 0;
    }

    @Override
    public int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode) {
        return 0;
    }

    @Override
    public void setObserver(V2TXLivePlayerObserver observer) {
        this.observer = observer;
    }

    @Override
    public int startLivePlay(String url) {
        if (TextUtils.isEmpty(url)) {
            return V2TXLIVE_ERROR_INVALID_PARAMETER;
        }
        playing = true;
        final boolean first = firstPlay;
        firstPlay = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playing && observer != null) {
                    observer.onVideoPlaying(V2TXLivePlayerImpl.this, first, new Bundle());
                }
            }
        });
        return 0;
    }

    @Override
    public int stopPlay() {
        playing = false;
        return 0;
    }

    @Override
    public int isPlaying() {
        return playing ? 1 : 0;
    }

    @Override
    public int pauseAudio() {
        return 0;
    }

    @Override
    public int resumeAudio() {
        return 0;
    }
}
