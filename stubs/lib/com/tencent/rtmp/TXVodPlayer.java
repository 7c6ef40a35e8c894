// Stands in for the LiteAV SDK's video-on-demand player (its native decoder can't run here): it
// takes the url and start time and reports the play events the replay screen waits for
// (prepared, begin); the position follows the clock while playing. No video is decoded.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Only the prepared and begin events are sent, so no progress or end event arrives, onNetStatus is
 * never called, and the position grows past the video's end. The position is positionMs plus
 * uptime since resume times rate: with start time 10 s and rate 2, three seconds after
 * startVodPlay it reads 10000 + 3000 × 2 = 16000 ms, or 16.0 s.
 */
public class TXVodPlayer {

    private static final int PLAY_EVT_PLAY_BEGIN = 2004;
    private static final int PLAY_EVT_VOD_PLAY_PREPARED = 2013;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private boolean autoPlay = true;
    private float startTime;
    private float rate = 1.0f;
    private boolean playing;
    private boolean started;
    // position in ms when the clock was last stopped, and the clock time it was last started at
    private long positionMs;
    private long resumedAt;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void enableHardwareDecode(boolean enable) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setRenderMode(int mode) {
    }

    public void setConfig(TXVodPlayConfig config) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setStartTime(float seconds) {
        startTime = seconds;
    }

    public int startVodPlay(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        started = true;
        playing = false;
        positionMs = (long) (startTime * 1000);
        event(PLAY_EVT_VOD_PLAY_PREPARED, "VOD prepared");
        if (autoPlay) {
            resume();
            event(PLAY_EVT_PLAY_BEGIN, "VOD play begin");
        }
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        if (playing) {
            positionMs = currentMs();
            playing = false;
        }
    }

    public void resume() {
        if (started && !playing) {
            resumedAt = SystemClock.uptimeMillis();
            playing = true;
        }
    }

    public void seek(float seconds) {
        positionMs = (long) (seconds * 1000);
        resumedAt = SystemClock.uptimeMillis();
    }

    public float getCurrentPlaybackTime() {
        return currentMs() / 1000f;
    }

    public int stopPlay(boolean clearLastFrame) {
        started = false;
        playing = false;
        positionMs = 0;
        return 0;
    }

    private long currentMs() {
        if (!playing) {
            return positionMs;
        }
        return positionMs + (long) ((SystemClock.uptimeMillis() - resumedAt) * rate);
    }

    private void event(final int event, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    Bundle param = new Bundle();
                    param.putString("EVT_MSG", msg);
                    listener.onPlayEvent(TXVodPlayer.this, event, param);
                }
            }
        });
    }
}
