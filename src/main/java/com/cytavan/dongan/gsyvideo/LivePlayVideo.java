/*
 * Video player view for live playback on top of the standard player. It supplies its own layout,
 * picks the start button icon from the play state, and overrides both control-dismiss timer hooks
 * with empty bodies, so calls to them start or cancel nothing.
 */
package com.cytavan.dongan.gsyvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.cytavan.dongan.R;

public class LivePlayVideo extends StandardGSYVideoPlayer {


    public LivePlayVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public LivePlayVideo(Context context) {
        super(context);
    }

    public LivePlayVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void updateStartImage() {
        // Only an ImageView start button gets an icon; any other view type is left as it is.
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            // The pause icon shows only while playing; every other state shows the play icon.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.live_play_pause_icon);
            } else {
                imageView.setImageResource(R.drawable.live_play_play_icon);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_play_video_normal;
    }

    /**
     * Empty override replaces the parent's timer start.
     */
    @Override
    protected void startDismissControlViewTimer() {

    }

    @Override
    protected void cancelDismissControlViewTimer() {

    }
}
