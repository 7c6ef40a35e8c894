/*
 * Shows a square, screen-width pager whose first page is a video player and whose other pages are
 * images. Two tab labels jump between the video and the images, and a counter shows which image is
 * on screen. setItems hands the list to the pager adapter. When the adapter builds page 0, it
 * makes the player and stores it in mGoodVideoList, along with its URL, option builder and
 * rotation helper, and the other methods drive playback through that entry. The flags isPlay,
 * isPause and isSamll are shared by the player callbacks, the page listener and the public
 * methods: playback pauses on leaving page 0 and resumes on return, and the small floating window
 * opens only while playing and not paused.
 */
package com.cytavan.dongan.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.VideoDetailActivity;
import com.cytavan.dongan.bean.VideoImage;
import com.cytavan.dongan.gsyvideo.GoodVideo;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * T is only checked with instanceof VideoImage, so items of any other type get an empty page with
 * no image loaded and no click action.
 */
public class GoodDetailVideoBannerView<T> extends RelativeLayout {

    /**
     * Receives the image index counted from 0 at page 1, so the video page is never reported.
     */
    private IOnclickListener iOnclickListener;

    /**
     * Only index 0 is ever read; the entry is added when the pager builds page 0 and removed in
     * setItems, so an empty list means there is no player yet.
     */
    private List<GoodVideo> mGoodVideoList = new ArrayList<>();

    /**
     * Set true in onPrepared and back to false on completion or when setItems releases the player.
     */
    private boolean isPlay;
    /**
     * True while the small floating window is shown; smallVideo and hideSmallVideo check it so
     * each acts only once per state change.
     */
    private boolean isSamll;
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    private FrameLayout mItemRl;
    /**
     * Page 0's video URL, kept so videoResume can rebuild the player with the same source.
     */
    private String videoUrl;

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    /**
     * Set only when a page change paused the video, so onPageSelected resumes a video it paused
     * itself and never one the user stopped.
     */
    private boolean isPause;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private GSYBaseVideoPlayer mGsyBaseVideoPlayer;
    /**
     * Bound to page 0's player; it is disabled while the small window is shown or the player is
     * locked.
     */
    private OrientationUtils orientationUtils;

    public GoodDetailVideoBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The context is stored before init runs because init and the adapter inflate layouts with
        // this field.
        this.context = context;
        init();
    }

    public GoodDetailVideoBannerView(Context context) {
        this(context, null);

    }

    public GoodDetailVideoBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // The layout is inflated into this view itself, and the image counter stays hidden until
        // an image page is selected.
        inflate(context, R.layout.online_teach_video_banner, this);
        displayTool = new DisplayTool();
        mViewPager = findViewById(R.id.viewpager_daily_recommend);
        mVideoTv = findViewById(R.id.video_tv);
        mImgTv = findViewById(R.id.img_tv);
        mImgNumTv = findViewById(R.id.img_num_tv);
        mImgNumTv.setVisibility(GONE);
    }

    /**
     * Tears down any running player, then installs the new list, the tab clicks and a fresh page
     * listener; the first item is expected to be the video page.
     */
    public void setItems(final List<T> listBean, Activity activity) {
        /**
         * 释放播放器
         */
        if (isPlay && mGoodVideoList != null && mGoodVideoList.size() > 0 && mGoodVideoList.get(0) != null) {
            isPlay = false;
            getCurPlay().release();
            if (mGsyBaseVideoPlayer != null) {
                mGsyBaseVideoPlayer.release();
            }
            /**
             * 释放全屏监听
             */
            GSYVideoManager.releaseAllVideos();
        }
        /**
         * 隐藏小窗口
         */
        hideSmallVideo();
        // The list is cleared so that the player built for the new page 0 becomes the only entry
        // at index 0.
        mGoodVideoList.clear();
        isPause = false;


        this.activity = activity;
        // For a null or empty list nothing more happens: the pager keeps its previous adapter,
        // items and listeners.
        if (listBean == null || listBean.size() == 0) {

        } else {
            mListBean = listBean;
            mViewPager.setAdapter(mPagerAdapter);
            // A limit equal to the page count keeps every page attached, so page 0's player is
            // paused and resumed instead of being destroyed when the user swipes away.
            mViewPager.setOffscreenPageLimit(listBean.size());
            mVideoTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(0);
                }
            });
            mImgTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With only the video item there is no image page, so the images tab does
                    // nothing.
                    if (listBean.size() > 1) {
                        mViewPager.setCurrentItem(1);
                    }
                }
            });
            // The previous listener is removed first so that repeated setItems calls do not stack
            // listeners that would each pause or resume the player.
            if (mPageChangeListener != null) {
                mViewPager.removeOnPageChangeListener(mPageChangeListener);
            }
            mPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (position == 0) {
                        mImgNumTv.setVisibility(GONE);

                        mVideoTv.setBackgroundResource(R.drawable.video_banner_tv_bg2);
                        mVideoTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

                        mImgTv.setBackgroundResource(R.drawable.video_banner_tv_bg);
                        mImgTv.setTextColor(ContextCompat.getColor(getContext(), R.color.txt_black));
                        // Resumes only when this listener did the pausing (isPause) and the video
                        // had started (isPlay).
                        if (mGoodVideoList != null && mGoodVideoList.size() > 0 && isPause && isPlay) {
                            isPause = false;
                            mGoodVideoList.get(0).onVideoResume();
                        }
                    } else {
                        mImgNumTv.setVisibility(VISIBLE);

                        mVideoTv.setBackgroundResource(R.drawable.video_banner_tv_bg);
                        mVideoTv.setTextColor(ContextCompat.getColor(getContext(), R.color.txt_black));

                        mImgTv.setBackgroundResource(R.drawable.video_banner_tv_bg2);
                        mImgTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        // For 4 items (the video plus 3 images), page 2 shows "2/3", because the
                        // video page is left out of both numbers.
                        mImgNumTv.setText(position + "/" + (listBean.size() - 1));
                        // Pauses once on the first switch away from the video; moving between
                        // image pages leaves isPause true and does nothing more.
                        if (mGoodVideoList != null && mGoodVideoList.size() > 0 && isPlay && !isPause) {
                            isPause = true;
                            mGoodVideoList.get(0).onVideoPause();

                        }

                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            mViewPager.addOnPageChangeListener(mPageChangeListener);
            mViewPager.setCurrentItem(0);
        }
    }

    /**
     * Releases the player, including any fullscreen copy, only if it was playing, and always drops
     * the rotation listener.
     */
    public void onDestory() {
        if (isPlay) {
            getCurPlay().release();
            if (mGsyBaseVideoPlayer != null) {
                mGsyBaseVideoPlayer.release();
            }
            /**
             * 释放全屏监听
             */
            GSYVideoManager.releaseAllVideos();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    /**
     * Prefers the fullscreen player when one is showing, otherwise page 0's inline player, and
     * returns null when no player has been built.
     */
    private GSYVideoPlayer getCurPlay() {
        if (mGoodVideoList == null || mGoodVideoList.size() == 0) {
            return null;
        }
        if (mGoodVideoList.get(0).getFullWindowPlayer() != null) {
            return mGoodVideoList.get(0).getFullWindowPlayer();
        }
        return mGoodVideoList.get(0);
    }

    /**
     * 恢复播放
     *
     * @param playPosition
     */
    public void videoResume(int playPosition) {
        // Releases page 0's player, rebuilds it with the stored builder, a new cover image and a
        // start seek of playPosition, then starts it.
        if (mGoodVideoList != null && mGoodVideoList.size() > 0) {
            mGoodVideoList.get(0).release();
            ImageView thumbImageView = new ImageView(activity);
            thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (mListBean != null && mListBean.size() > 0) {
                ImageUtils.loadImageView(thumbImageView, ((VideoImage) mListBean.get(0)).getImg_url());
            }
            gsyVideoOptionBuilder
                    .setThumbImageView(thumbImageView)
                    .setUrl(videoUrl)
                    .setCacheWithPlay(true)
                    .setSeekOnStart(playPosition)
                    .setVideoTitle("")
                    .build(mGoodVideoList.get(0));
            // Playback starts 800 ms later on the player's own message queue rather than straight
            // after build.
            mGoodVideoList.get(0).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGoodVideoList.get(0).startPlayLogic();
                }
            }, 800);
        }
    }

    /**
     * Opens the floating window only while the video plays unpaused and no window is already
     * shown, and keeps the returned player for release later.
     */
    public void smallVideo() {
        if (!isSamll && isPlay && !isPause) {
            if (mGoodVideoList != null && mGoodVideoList.size() > 0) {
                // The floating window is 104 dp square, converted to pixels for the current screen
                // density.
                int width = CommonUtil.dip2px(context, 104);
                int height = CommonUtil.dip2px(context, 104);
                mGsyBaseVideoPlayer = mGoodVideoList.get(0).showSmallVideo(new Point(width, height), true, true);
                isSamll = true;
                // Rotation is turned off while the small window is up and turned back on by
                // hideSmallVideo.
                orientationUtils.setEnable(false);
            }
        }
    }

    public void hideSmallVideo() {
        if (isSamll && mGoodVideoList != null && mGoodVideoList.size() > 0) {
            isSamll = false;
            orientationUtils.setEnable(true);
            final GoodVideo player = mGoodVideoList.get(0);
            // The flag and rotation change right away, but the hide itself is posted 50 ms later,
            // so a second call in between finds isSamll false and does nothing.
            player.postDelayed(new Runnable() {
                @Override
                public void run() {
                    player.hideSmallVideo();
                }
            }, 50);
        }
    }

    /**
     * Creates one page per item; pages are never reused, because getItemPosition marks every page
     * as changed.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mListBean == null ? 0 : mListBean.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Each page's key object is its inflated view itself, which destroyItem also relies on
            // when it removes the view.
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            View view = View.inflate(context, R.layout.online_teach_video_banner_item, null);
            final ImageView imageView = view.findViewById(R.id.online_teach_banner_item_iv);
            final ImageView videoIv = view.findViewById(R.id.video_iv);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // The cover, and for video items the player below, are sized to the screen width on
            // both sides, which makes every page square.
            layoutParams.width = displayTool.getwScreen();
            layoutParams.height = displayTool.getwScreen();
            imageView.setLayoutParams(layoutParams);

            if (mListBean.get(position) instanceof VideoImage) {
                final VideoImage bean = ((VideoImage) mListBean.get(position));
                ImageUtils.loadImageView(imageView, ((VideoImage) mListBean.get(position)).getImg_url());

                final GoodVideo mDetailPlayer = view.findViewById(R.id.detail_player);
                // This field is overwritten by every video item's page, but its click listener is
                // attached during the page-0 call, so it is bound to page 0's player.
                mItemRl = mDetailPlayer.findViewById(R.id.surface_container);
                final ImageView mVolumeIv = mDetailPlayer.findViewById(R.id.volume_iv);
                mVolumeIv.setVisibility(VISIBLE);
                layoutParams = mDetailPlayer.getLayoutParams();
                layoutParams.width = displayTool.getwScreen();
                layoutParams.height = displayTool.getwScreen();
                mDetailPlayer.setLayoutParams(layoutParams);
                //增加封面
                ImageView thumbImageView = new ImageView(activity);
                thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageUtils.loadImageView(thumbImageView, bean.getImg_url());

                //外部辅助的旋转，帮助全屏
                if (position == 0) {
                    if (orientationUtils != null) {
                        orientationUtils.releaseListener();
                    }

                    orientationUtils = new OrientationUtils(activity, mDetailPlayer);
                }

                // Page 0's builder is kept in a field because videoResume builds with it again.
                GSYVideoOptionBuilder optionBuilder = new GSYVideoOptionBuilder();
                if (position == 0) {
                    gsyVideoOptionBuilder = optionBuilder;
                }
                optionBuilder
                        .setThumbImageView(thumbImageView)
                        .setIsTouchWiget(true)
                        .setRotateViewAuto(false)
                        .setLockLand(false)
                        .setShowFullAnimation(false)
                        .setNeedLockFull(true)
                        .setSeekRatio(1)
                        .setUrl(bean.getVideo_url())
                        .setCacheWithPlay(true)
                        .setVideoTitle("")
                        .setVideoAllCallBack(new GSYSampleCallBack() {
                            @Override
                            public void onPrepared(String url, Object... objects) {
                                super.onPrepared(url, objects);
                                // Playback actually started, so rotation is enabled, isPlay is
                                // set, and the video starts muted through the shared manager.
                                orientationUtils.setEnable(true);
                                isPlay = true;
                                GSYVideoManager.instance().setNeedMute(true);
                                mVolumeIv.setImageResource(R.drawable.volue_close_icon);
                                mVolumeIv.setVisibility(VISIBLE);

                            }

                            @Override
                            public void onEnterFullscreen(String url, Object... objects) {
                                super.onEnterFullscreen(url, objects);

                            }

                            @Override
                            public void onAutoComplete(String url, Object... objects) {
                                super.onAutoComplete(url, objects);
                                // On finishing, the floating window closes and the cover and play
                                // icon return so the user can start again.
                                hideSmallVideo();
                                isPlay = false;
                                imageView.setVisibility(VISIBLE);
                                videoIv.setVisibility(VISIBLE);
                            }

                            @Override
                            public void onClickStartError(String url, Object... objects) {
                                super.onClickStartError(url, objects);

                            }

                            @Override
                            public void onQuitFullscreen(String url, Object... objects) {
                                super.onQuitFullscreen(url, objects);
                                // Leaving fullscreen returns the screen to portrait through the
                                // rotation helper.
                                if (orientationUtils != null) {
                                    orientationUtils.backToProtVideo();
                                }
                            }

                            @Override
                            public void onQuitSmallWidget(String url, Object... objects) {
                                super.onQuitSmallWidget(url, objects);
                                mVolumeIv.setVisibility(VISIBLE);
                            }

                            @Override
                            public void onEnterSmallWidget(String url, Object... objects) {
                                super.onEnterSmallWidget(url, objects);
                                // The volume icon is hidden while the small window shows and
                                // restored in onQuitSmallWidget.
                                mVolumeIv.setVisibility(INVISIBLE);

                            }
                        }).setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {

                        // Locking the player stops rotation; unlocking lets it rotate again.
                        if (orientationUtils != null) {
                            orientationUtils.setEnable(!lock);
                        }
                    }
                })
                        .setGSYVideoProgressListener(new GSYVideoProgressListener() {
                            @Override
                            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {

                            }
                        })
                        .build(mDetailPlayer);

                // Only page 0 registers its player and wires play, mute and detail clicks; other
                // pages hide their player.
                if (position == 0) {
                    mGoodVideoList.add(mDetailPlayer);
                    videoUrl = bean.getVideo_url();
                    videoIv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping either the play icon or the cover hides both and starts
                            // playback.
                            imageView.setVisibility(GONE);
                            videoIv.setVisibility(GONE);
                            mDetailPlayer.startPlayLogic();

                        }
                    });
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            imageView.setVisibility(GONE);
                            videoIv.setVisibility(GONE);
                            mDetailPlayer.startPlayLogic();
                        }
                    });
                    mVolumeIv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Mute is a flag on the shared video manager, so the toggle reads that
                            // flag and swaps the icon to match.
                            if (GSYVideoManager.instance().isNeedMute()) {
                                GSYVideoManager.instance().setNeedMute(false);
                                mVolumeIv.setImageResource(R.drawable.volue_open_icon);
                            } else {
                                GSYVideoManager.instance().setNeedMute(true);
                                mVolumeIv.setImageResource(R.drawable.volue_close_icon);
                            }
                        }
                    });
                    mItemRl.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the detail screen with the URL and the current playback
                            // position as "PLAY_POSITION", which a caller can later pass back as
                            // videoResume's playPosition.
                            Intent i = new Intent(GoodDetailVideoBannerView.this.context, VideoDetailActivity.class);
                            i.putExtra("title", "");
                            i.putExtra("URL", bean.getVideo_url());
                            i.putExtra("PLAY_POSITION", mDetailPlayer.getCurrentPositionWhenPlaying());
                            i.putExtra("TRANSITION", true);
                            activity.startActivity(i);
                        }
                    });

                    imageView.setVisibility(VISIBLE);
                    mDetailPlayer.setVisibility(VISIBLE);
                    videoIv.setVisibility(VISIBLE);
                } else {
                    mDetailPlayer.setVisibility(GONE);
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (iOnclickListener != null) {
                                // The index is shifted by one because page 0 is the video: page 1
                                // reports 0, page 3 reports 2.
                                iOnclickListener.itemOnclick(position - 1);
                            }
                        }
                    });
                    imageView.setVisibility(VISIBLE);
                    videoIv.setVisibility(GONE);
                }
            }
            Log.i("fdfeee", "viewpager次数");
            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE tells the pager that every page may have changed, so on a data change
            // it destroys and rebuilds the pages instead of keeping the old views.
            return POSITION_NONE;
        }

    };
    private WrapContentHeightViewPager mViewPager;
    private DisplayTool displayTool;
    private List<T> mListBean;
    private Activity activity;
    private TextView mVideoTv;
    private TextView mImgTv;
    private Context context;
    private TextView mImgNumTv;


    /**
     * Callback for taps on an image page, given the image index without the video page.
     */
    public interface IOnclickListener {
        public void itemOnclick(int position);
    }
}
