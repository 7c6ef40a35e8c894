// Stands in for GSYVideoPlayer's base player view (its native decoder isn't here): it takes the url
// and cover, shows the cover until play starts, and reports the play states (prepared, start error,
// full screen, small window) to the callback; the position follows the clock while playing. No video
// is decoded. Its layout (getLayoutId) may hold views with the ids start, surface_container and
// thumb; the ones missing are built in code.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public abstract class GSYBaseVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;

    private static final long DISMISS_CONTROL_DELAY = 2500;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected View mStartButton;
    protected ViewGroup mTextureViewContainer;
    protected ViewGroup mThumbImageViewLayout;

    protected String mUrl;
    protected String mTitle;
    protected long mSeekOnStart;
    protected VideoAllCallBack mVideoAllCallBack;
    protected LockClickListener mLockClickListener;
    protected GSYVideoProgressListener mGSYVideoProgressListener;

    private boolean mIfCurrentIsFullscreen;
    private GSYBaseVideoPlayer mSmallPlayer;
    // position in ms when the clock was last stopped, and the clock time it was last started at
    private long mPositionMs;
    private long mResumedAt;

    private final Runnable dismissControlTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                mStartButton.setVisibility(INVISIBLE);
            }
        }
    };

    /**
     * fullFlag is ignored here, so a player built with true still starts out not full screen.
     * GSYVideoPlayer stores it as the player's full-screen mark.
     */
    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public int getLayoutId() {
        return 0;
    }

    private void init(Context context) {
        if (getLayoutId() != 0) {
            inflate(context, getLayoutId(), this);
        }
        mTextureViewContainer = (ViewGroup) findByName("surface_container");
        if (mTextureViewContainer == null) {
            mTextureViewContainer = new FrameLayout(context);
            addView(mTextureViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mThumbImageViewLayout = (ViewGroup) findByName("thumb");
        if (mThumbImageViewLayout == null) {
            mThumbImageViewLayout = new FrameLayout(context);
            addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mStartButton = findByName("start");
        if (mStartButton == null) {
            mStartButton = new ImageView(context);
            addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStart();
            }
        });
        mTextureViewContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mStartButton.setVisibility(VISIBLE);
                cancelDismissControlViewTimer();
                startDismissControlViewTimer();
            }
        });
        updateStartImage();
    }

    private View findByName(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id != 0 ? findViewById(id) : null;
    }

    public void setUp(String url, String title, long seekOnStart, View thumb, VideoAllCallBack callBack,
                      LockClickListener lockClickListener, GSYVideoProgressListener progressListener) {
        mUrl = url;
        mTitle = title;
        mSeekOnStart = seekOnStart;
        mVideoAllCallBack = callBack;
        mLockClickListener = lockClickListener;
        mGSYVideoProgressListener = progressListener;
        if (thumb != null) {
            if (thumb.getParent() instanceof ViewGroup) {
                ((ViewGroup) thumb.getParent()).removeView(thumb);
            }
            mThumbImageViewLayout.removeAllViews();
            mThumbImageViewLayout.addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private void clickStart() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else if (mCurrentState == CURRENT_STATE_NORMAL) {
            startPlayLogic();
        }
    }

    /**
     * Preparing ends on the next main-thread turn, not when media is ready as in the library. A
     * release before then sets the state back to normal, so the posted task returns without
     * playing. The seek position becomes the clock's starting value.
     */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartError(mUrl, mTitle, this);
            }
            return;
        }
        GSYBaseVideoPlayer previous = GSYVideoManager.instance().getCurrent();
        if (previous != null && previous != this) {
            previous.release();
        }
        GSYVideoManager.instance().setCurrent(this);
        setState(CURRENT_STATE_PREPAREING);
        post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentState != CURRENT_STATE_PREPAREING) {
                    return;
                }
                play(mSeekOnStart);
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onPrepared(mUrl, mTitle, GSYBaseVideoPlayer.this);
                }
            }
        });
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mPositionMs = getCurrentPositionWhenPlaying();
            setState(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            mResumedAt = SystemClock.uptimeMillis();
            setState(CURRENT_STATE_PLAYING);
        }
    }

    public void release() {
        mPositionMs = 0;
        setState(CURRENT_STATE_NORMAL);
        mThumbImageViewLayout.setVisibility(VISIBLE);
        if (GSYVideoManager.instance().getCurrent() == this) {
            GSYVideoManager.instance().setCurrent(null);
        }
    }

    /**
     * The position comes from uptime, not a decoder. For example, a start at 3000 ms followed by
     * 1500 ms of uptime gives 4500. It keeps growing past any video length, and nothing here ever
     * calls onAutoComplete.
     */
    public int getCurrentPositionWhenPlaying() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            return (int) (mPositionMs + SystemClock.uptimeMillis() - mResumedAt);
        }
        return (int) mPositionMs;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /**
     * Full screen is this same view here, so there is never a separate full-window player.
     */
    public GSYVideoPlayer getFullWindowPlayer() {
        return null;
    }

    /**
     * This only flips the full-screen mark and reports it, whereas GSYVideoPlayer opens or closes
     * a separate full-window player here. Going landscape counts only when orientationUtils is
     * null or enabled, but going back to portrait is always taken.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils) {
        boolean land = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (land && !mIfCurrentIsFullscreen && (orientationUtils == null || orientationUtils.isEnable())) {
            mIfCurrentIsFullscreen = true;
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, this);
            }
        } else if (!land && mIfCurrentIsFullscreen) {
            mIfCurrentIsFullscreen = false;
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
            }
        }
    }

    /**
     * Shows a second player of the same kind, of the given size, over the bottom right of the
     * activity's content, carrying on from this one's position.
     */
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        // The small player runs its own clock from the current position while this one keeps its
        // clock running. In the library, both views show one shared playback instead.
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        try {
            mSmallPlayer = getClass().getConstructor(Context.class).newInstance(getContext());
        } catch (Exception e) {
            return null;
        }
        mSmallPlayer.setUp(mUrl, mTitle, 0, null, null, null, null);
        content.addView(mSmallPlayer, new LayoutParams(size.x, size.y, Gravity.BOTTOM | Gravity.END));
        mSmallPlayer.play(getCurrentPositionWhenPlaying());
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterSmallWidget(mUrl, mTitle, this);
        }
        return mSmallPlayer;
    }

    public void hideSmallVideo() {
        if (mSmallPlayer == null) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            play(mSmallPlayer.getCurrentPositionWhenPlaying());
        }
        mSmallPlayer.release();
        ((ViewGroup) mSmallPlayer.getParent()).removeView(mSmallPlayer);
        mSmallPlayer = null;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitSmallWidget(mUrl, mTitle, this);
        }
    }

    private void play(long positionMs) {
        mPositionMs = positionMs;
        mResumedAt = SystemClock.uptimeMillis();
        setState(CURRENT_STATE_PLAYING);
        mThumbImageViewLayout.setVisibility(INVISIBLE);
    }

    private void setState(int state) {
        mCurrentState = state;
        updateStartImage();
        mStartButton.setVisibility(VISIBLE);
        cancelDismissControlViewTimer();
        if (state == CURRENT_STATE_PLAYING) {
            startDismissControlViewTimer();
        }
    }

    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    protected void startDismissControlViewTimer() {
        postDelayed(dismissControlTask, DISMISS_CONTROL_DELAY);
    }

    protected void cancelDismissControlViewTimer() {
        removeCallbacks(dismissControlTask);
    }
}
