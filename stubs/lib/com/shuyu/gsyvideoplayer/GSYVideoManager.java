// Stands in for GSYVideoPlayer's GSYVideoManager: the one player playing at a time and the mute setting.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {

    private static final GSYVideoManager instance = new GSYVideoManager();

    private boolean needMute;
    private GSYBaseVideoPlayer current;

    public static GSYVideoManager instance() {
        return instance;
    }

    /**
     * The flag is only stored and nothing here mutes any sound, whereas GSYVideoPlayer mutes
     * playback with it.
     */
    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    public static void releaseAllVideos() {
        if (instance.current != null) {
            instance.current.release();
        }
    }

    public GSYBaseVideoPlayer getCurrent() {
        return current;
    }

    public void setCurrent(GSYBaseVideoPlayer player) {
        current = player;
    }
}
