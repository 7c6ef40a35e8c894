/*
 * Shows an introduction page that stretches fixed-ratio artwork to the screen width and plays a
 * promotional video inline, with links for email contact and login. The video URL and cover come
 * from the "Master.GetPublicityMaterials" API in initData, which also builds the player and stores
 * its option builder. That builder, videoUrl and cover are shared state that videoResume reuses
 * when a VideoResumeEvent arrives over EventBus, to replay from a given position. The isPlay and
 * isPause flags, set by player callbacks and lifecycle methods, decide whether rotation is
 * forwarded to the player and whether players are released on destroy.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.model.HttpParams;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.PublicityMaterials;
import com.cytavan.dongan.event.VideoResumeEvent;
import com.cytavan.dongan.gsyvideo.GoodVideo;
import com.cytavan.dongan.http.Convert;
import com.cytavan.dongan.http.HttpUtils;
import com.cytavan.dongan.http.listener.ReqSucCallback;
import com.cytavan.dongan.utils.ActivityCache;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class IntroduceActivity extends YzActivity {

    /**
     * Inline player, configured only once the publicity request succeeds; until then the cover
     * image and play button sit on top of it.
     */
    @ViewInject(id = R.id.detail_player)
    private GoodVideo mDetailPlayer;
    /**
     * 是否播发
     */
    private boolean isPlay;
    /**
     * 是否暂停
     */
    private boolean isPause;
    /**
     * Created per successful response with rotation disabled; onPrepared turns it on and the lock
     * button toggles it, so rotation only acts on a prepared, unlocked video.
     */
    private OrientationUtils orientationUtils;
    /**
     * Kept so videoResume can rebuild the same player with a new seek position; a null value means
     * the data request has not yet succeeded, and videoResume then does nothing.
     */
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;

    @ViewInject(id = R.id.iv1)
    private ImageView iv1;
    @ViewInject(id = R.id.iv2)
    private ImageView iv2;
    @ViewInject(id = R.id.iv3)
    private ImageView iv3;
    @ViewInject(id = R.id.iv4)
    private ImageView iv4;
    @ViewInject(id = R.id.video_iv)
    private ImageView videoIv;
    @ViewInject(id = R.id.online_teach_banner_item_iv)
    private ImageView imageView;
    //声音控制
    private ImageView mVolumeIv;
    //视频画面区域，点击进入视频详情页
    private FrameLayout mItemRl;


    @ViewInject(id = R.id.video_fl)
    private FrameLayout video_fl;

    @ViewInject(click = "onClick",id = R.id.email_view)
    private View email_view;

    @ViewInject(click = "onClick",id = R.id.login_view)
    private View login_view;

    private DisplayTool displayTool = new DisplayTool();

    /**
     * Filled from the response and read by the surface click (passed to the detail page) and by
     * videoResume; null until the request succeeds.
     */
    private String videoUrl;

    private String cover;

    /**
     * Registers for EventBus here and unregisters in onDestroy, so onVideoResume only fires while
     * the activity exists.
     */
    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_introduce);
        EventBus.getDefault().register(this);
        StatusBarUtil.darkMode(this, false);
    }

    @Override
    protected void initView() {
        super.initView();
        // Heights keep each artwork's aspect ratio at the current screen width; multiplying before
        // dividing keeps integer precision, and the division truncates.
        int wScreen = displayTool.getwScreen();
        // Example for a 1080 px wide screen: 1080 * 1686 / 375 = 4855.68, stored as 4855.
        int iv1Height = wScreen*1686 / 375;
        int iv2Height = wScreen*2736 / 375;
        int iv3Height = wScreen*474 / 375;
        // The banner is 40 dp narrower than the screen; with dip2px(40) = 120 on a 1080 px screen,
        // (1080 - 120) * 29 / 336 = 82.86, giving 82 px.
        int iv4Height = (wScreen-displayTool.dip2px(40))*29 / 336;
        // Same idea with a 60 dp inset: (1080 - 180) * 344 / 604 = 512.58, giving 512 px for the
        // video frame.
        int videoFlHeight = (wScreen-displayTool.dip2px(60))*344 / 604;
        setWidth(iv1,wScreen,iv1Height);
        setWidth(iv2,wScreen,iv2Height);
        setWidth(iv3,wScreen,iv3Height);
        setWidth(iv4,wScreen-displayTool.dip2px(40),iv4Height);
        // The login area takes the banner's height so it lines up with the banner image.
        setWidth(login_view,iv4Height);
        setWidth(video_fl,videoFlHeight);


    }

    /**
     * Sets both width and height on the view's existing layout params, so the view must already
     * have params from the inflated layout.
     */
    private void setWidth(ImageView imageView,int width,int height) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);
    }
    /**
     * Overload that changes only the height and keeps the width the layout declared.
     */
    private void setWidth(View imageView,int height) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);
    }


    /**
     * 收到续播事件时，从指定位置继续播放
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoResume(VideoResumeEvent event) {
        // Runs on the main thread because of ThreadMode.MAIN, which videoResume needs since it
        // touches views.
        videoResume(event.getPlayPosition());
    }

    @Override
    protected void initData() {
        super.initData();
        HttpParams params = new HttpParams();
        // Sends an empty parameter set; all player setup happens inside the success callback, so
        // nothing can play before the response arrives.
        new HttpUtils().postApi88(this, "Master.GetPublicityMaterials", params, new ReqSucCallback() {
            @Override
            public void onSuc(int flag, String msg, String sourceJson, Call call, Response response) {
                super.onSuc(flag, msg, sourceJson, call, response);
                try {
                    if (flag == FzConfig.SUCCESS) {
                        JSONObject json = new JSONObject(sourceJson);
                        JSONObject dataJson = json.optJSONObject("data");
                        // A success flag with no data object leaves the page showing only the
                        // static artwork.
                        if(dataJson==null){
                            return;
                        }
                        // Any parse failure here or below falls to the catch block, which reports
                        // it through jsonExceptionToast.
                        PublicityMaterials bean = Convert.fromJson(dataJson.toString(), PublicityMaterials.class);
                        if(bean!=null){
                            videoUrl = bean.getVideo();
                            cover = bean.getCover();
                            ImageUtils.loadImageView(imageView, bean.getCover());

                            // A separate ImageView is built because the player takes its own
                            // thumbnail view, distinct from the banner cover already in the
                            // layout.
                            ImageView thumbImageView = new ImageView(IntroduceActivity.this);
                            thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            ImageUtils.loadImageView(thumbImageView,bean.getCover());

                            // Detaches the previous orientation listener before replacing it, so a
                            // repeated response does not leave two listeners attached.
                            if (orientationUtils != null) {
                                orientationUtils.releaseListener();
                            }
                            orientationUtils = new OrientationUtils(IntroduceActivity.this, mDetailPlayer);
                            orientationUtils.setEnable(false);

                            gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
                            gsyVideoOptionBuilder
                                    .setThumbImageView(thumbImageView)
                                    .setIsTouchWiget(true)
                                    .setRotateViewAuto(false)
                                    .setLockLand(false)
                                    .setShowFullAnimation(false)
                                    .setNeedLockFull(true)
                                    .setSeekRatio(1)
                                    .setUrl(videoUrl)
                                    .setCacheWithPlay(true)
                                    .setVideoTitle("")
                                    .setVideoAllCallBack(new GSYSampleCallBack() {
                                        // Runs once the stream is ready: it enables rotation,
                                        // marks playback active and starts muted, setting the
                                        // volume icon to match the muted state.
                                        @Override
                                        public void onPrepared(String url, Object... objects) {
                                            super.onPrepared(url, objects);
                                            orientationUtils.setEnable(true);
                                            isPlay = true;
                                            //设置静音
                                            GSYVideoManager.instance().setNeedMute(true);
                                            mVolumeIv.setImageResource(R.drawable.volue_close_icon);
                                            mVolumeIv.setVisibility(View.VISIBLE);

                                        }

                                        @Override
                                        public void onEnterFullscreen(String url, Object... objects) {
                                            super.onEnterFullscreen(url, objects);

                                        }

                                        @Override
                                        public void onAutoComplete(String url, Object... objects) {
                                            super.onAutoComplete(url, objects);
                                            // When playback ends, clearing isPlay stops rotation
                                            // forwarding, and the cover and play button return so
                                            // the user can start again.
                                            isPlay = false;
                                            imageView.setVisibility(View.VISIBLE);
                                            videoIv.setVisibility(View.VISIBLE);

                                        }

                                        @Override
                                        public void onClickStartError(String url, Object... objects) {
                                            super.onClickStartError(url, objects);
                                        }

                                        @Override
                                        public void onQuitFullscreen(String url, Object... objects) {
                                            super.onQuitFullscreen(url, objects);
                                            // Restores portrait orientation after leaving
                                            // fullscreen.
                                            if (orientationUtils != null) {
                                                orientationUtils.backToProtVideo();
                                            }
                                        }


                                        @Override
                                        public void onQuitSmallWidget(String url, Object... objects) {
                                            super.onQuitSmallWidget(url, objects);
                                            mVolumeIv.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onEnterSmallWidget(String url, Object... objects) {
                                            super.onEnterSmallWidget(url, objects);
                                            mVolumeIv.setVisibility(View.INVISIBLE);
                                        }
                                    }).setLockClickListener(new LockClickListener() {
                                // While the screen is locked, rotation is disabled so
                                // onConfigurationChanged cannot switch the player's orientation.
                                @Override
                                public void onClick(View view, boolean lock) {
                                    if (orientationUtils != null) {
                                        //配合下方的onConfigurationChanged
                                        orientationUtils.setEnable(!lock);
                                    }
                                }
                            }).setGSYVideoProgressListener(new GSYVideoProgressListener() {
                                @Override
                                public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                                }
                            }).build(mDetailPlayer);

                        }

                    } else {
                        MyToast.showLongToast(msg);
                    }
                } catch (Exception e) {
                    // Also catches JSON errors from the parsing above, reporting them under the
                    // API name.
                    HttpUtils.jsonExceptionToast("Master.GetPublicityMaterials", response, e);
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
            }

        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Both views are looked up inside the player's own layout, so that layout must contain
        // surface_container and volume_iv.
        mItemRl = mDetailPlayer.findViewById(R.id.surface_container);
        mVolumeIv = mDetailPlayer.findViewById(R.id.volume_iv);
        mVolumeIv.setVisibility(View.VISIBLE);

        //播放按钮添加监听
        videoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //首先把imageview置为GONE
                imageView.setVisibility(View.GONE);
                videoIv.setVisibility(View.GONE);
                //开启视频播放
                mDetailPlayer.startPlayLogic();
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //首先把imageview置为GONE
                imageView.setVisibility(View.GONE);
                videoIv.setVisibility(View.GONE);
                //开启视频播放
                mDetailPlayer.startPlayLogic();
            }
        });

        mVolumeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the shared GSYVideoManager mute state rather than a local flag, so the
                // icon always follows the player's actual setting; each tap flips it.
                if (GSYVideoManager.instance().isNeedMute()) {
                    GSYVideoManager.instance().setNeedMute(false);
                    mVolumeIv.setImageResource(R.drawable.volue_open_icon);
                } else {
                    GSYVideoManager.instance().setNeedMute(true);
                    mVolumeIv.setImageResource(R.drawable.volue_close_icon);
                }
            }

        });

        //点击画面进入视频详情页
        mItemRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IntroduceActivity.this, VideoDetailActivity.class);
                //传入标题
                intent.putExtra("title", "");
                intent.putExtra("URL", videoUrl);
                // Passes the current playback position so the detail page can continue from the
                // same point.
                intent.putExtra("PLAY_POSITION", mDetailPlayer.getCurrentPositionWhenPlaying());
                //是否启动动画
                intent.putExtra("TRANSITION", true);
                startActivity(intent);
            }
        });
        // Makes the cover, player and play button visible at start, so the first tap always goes
        // through the overlay handlers.
        imageView.setVisibility(View.VISIBLE);
        mDetailPlayer.setVisibility(View.VISIBLE);
        videoIv.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.email_view:
                // A rapid second tap returns early so the chooser or login page is not opened
                // twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                try{
                    Intent mailIntent=new Intent(Intent.ACTION_SENDTO);
                    mailIntent.setData(Uri.parse("mailto:contact@mail.example"));
                    // The mail composer for the fixed address starts only if some app can handle
                    // it; with none, nothing happens, and the toast covers only an exception
                    // thrown while starting.
                    if(mailIntent.resolveActivity(getPackageManager())!=null){
                        startActivity(mailIntent);
                    }
                }catch (Exception e){
                    MyToast.showLongToast("未安装邮箱应用");
                }
                break;
            case R.id.login_view:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Records this activity in ActivityCache before opening the login page.
                ActivityCache.addActivity(this);
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }
    }

    @Override
    public void destroy() {
        // Players are released only if a video reached the prepared state and has not finished.
        if (isPlay) {
            getCurPlay().release();
            GSYVideoManager.releaseAllVideos();
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    /**
     * Prefers the fullscreen player when one exists, so pause and resume act on whichever window
     * is showing the video; returns null only when the inline player field is null.
     */
    private GSYVideoPlayer getCurPlay() {
        if (mDetailPlayer == null) {
            return null;
        }
        if (mDetailPlayer.getFullWindowPlayer() != null) {
            return mDetailPlayer.getFullWindowPlayer();
        }
        return mDetailPlayer;
    }

    public void videoResume(int playPosition) {
        // Requires a successful data load, because the builder, URL and cover all come from it.
        if (mDetailPlayer != null && gsyVideoOptionBuilder != null) {
            // Releases the current inline playback before rebuilding the player with the new
            // settings.
            mDetailPlayer.release();

            //增加封面
            ImageView imageView = new ImageView(IntroduceActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageUtils.loadImageView(imageView,cover);

            // Reuses the stored builder, so the callbacks and options from initData stay in place,
            // and adds a start seek to playPosition.
            gsyVideoOptionBuilder
                    .setThumbImageView(imageView)
                    .setUrl(videoUrl)
                    //setCacheWithPlay(boolean)边播放边缓存
                    .setCacheWithPlay(true)
                    .setSeekOnStart(playPosition)
                    .setVideoTitle("")
                    .build(mDetailPlayer);

            // Playback starts 800 ms after the rebuild instead of right away.
            mDetailPlayer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDetailPlayer.startPlayLogic();
                }
            }, 800);


        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The player handles rotation only while a video is playing and the page is in the
        // foreground.
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (this.isPlay && !isPause) {
            mDetailPlayer.onConfigurationChanged(this, newConfig, orientationUtils);
        }
    }

    @Override
    protected void onPause() {
        // Pauses the visible player before the activity pauses.
        getCurPlay().onVideoPause();
        super.onPause();
        isPause = true;
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        // Resumes the visible player as the activity comes back, and clears isPause so rotation is
        // forwarded again.
        getCurPlay().onVideoResume();
        super.onResume();
        isPause = false;
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases players and the orientation listener, then unregisters from EventBus, so no
        // resume event reaches a destroyed page.
        destroy();
        EventBus.getDefault().unregister(this);
    }
}
