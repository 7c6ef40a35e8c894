/*
 * Video player view that keeps the standard player's behaviour and only supplies its own layout
 * resource; its start-image update does nothing beyond the parent's.
 */
package com.cytavan.dongan.gsyvideo;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.cytavan.dongan.R;

public class GoodVideo extends StandardGSYVideoPlayer {

    public GoodVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GoodVideo(Context context) {
        super(context);
    }

    public GoodVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void updateStartImage() {
        super.updateStartImage();
    }
    @Override
    public int getLayoutId() {
        return R.layout.good_sample_video_normal;
    }

}
