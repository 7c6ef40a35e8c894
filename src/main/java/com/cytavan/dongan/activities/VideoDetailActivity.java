/*
 * Shows one on-demand video from an intent URL with a tappable control overlay and, for shared
 * posts, a comment list, a comment box and a like button; a download button appears when the
 * intent or the post allows it. fzOnCreate reads the intent extras into fields, initView wires the
 * widgets, configures the player cache and starts playback through initTransition and
 * startPlayVod, and initData loads the comments. The player reports back through onPlayEvent,
 * which drives the seek bar and time labels and resets to an idle state on its terminating events.
 * A main-looper Handler runs dismissRun to hide the overlay 5 seconds after playback starts or
 * after each interaction. The mVideoPlay and mVideoPause flags are shared by the play button,
 * onResume and the event handler.
 */
package com.cytavan.dongan.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.transition.Transition;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.pulltorefresh.SpaceItemDecoration;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXPlayerGlobalSetting;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.LiveComment2Adapter;
import com.cytavan.dongan.bean.LiveComment;
import com.cytavan.dongan.bean.LiveList;
import com.cytavan.dongan.dialog.LocationDescDialogFragment;
import com.cytavan.dongan.event.LiveGoodsRefresh;
import com.cytavan.dongan.event.VideoResumeEvent;
import com.cytavan.dongan.gsyvideo.OnTransitionListener;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.FloatBtnUtil;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own ITXVodPlayListener, so startPlayVod registers it with
 * setVodListener(this) and player events arrive in onPlayEvent and onNetStatus.
 */
public class VideoDetailActivity extends YzActivity implements ITXVodPlayListener {


    private static final String TAG = "VodPlayerActivity";
    /**
     * Each ViewInject field is bound to the view with that id; fields declared with click =
     * "onClick" have their clicks routed to onClick(View), which switches on the view id.
     */
    @ViewInject(id = R.id.video_view)
    private TXCloudVideoView mPlayerView;
    @ViewInject(click = "onClick", id = R.id.btnPlay)
    private ImageView mButtonPlay;
    @ViewInject(click = "onClick", id = R.id.btnOrientation)
    private ImageView mButtonRenderRotation;
    @ViewInject(id = R.id.duration)
    private TextView mTextDuration;
    @ViewInject(id = R.id.play_start)
    private TextView mTextStart;
    @ViewInject(id = R.id.seekbar)
    private SeekBar mSeekBar;
    @ViewInject(click = "onClick", id = R.id.item_rl)
    private RelativeLayout item_rl;
    @ViewInject(id = R.id.content_rl)
    private RelativeLayout content_rl;
    @ViewInject(id = R.id.recycler_view)
    private RecyclerView mRecyclerView;
    @ViewInject(id = R.id.comment_ll)
    private RelativeLayout comment_ll;
    @ViewInject(id = R.id.send_iv)
    private ImageView sendIv;
    @ViewInject(id = R.id.title_tv)
    private TextView title_tv;
    @ViewInject(id = R.id.like_tv)
    private TextView likeTv;
    @ViewInject(id = R.id.et_comment)
    private EditText mCommentEt;
    @ViewInject(id = R.id.download_fl)
    private FrameLayout download_iv;
    @ViewInject(click = "onClick", id = R.id.close_iv)
    private ImageView close_iv;
    private LiveComment2Adapter mLiveCommentAdapter;
    /**
     * Starts as an empty LiveList so that initView can read a like count and like state when the
     * video is not a post; for post videos fzOnCreate replaces it with the serialized LIVE_LIST
     * extra.
     */
    private LiveList mLive_list = new LiveList();
    /**
     * Render mode and rotation are set in fzOnCreate and handed to the player on every
     * startPlayVod call.
     */
    private int mCurrentRenderMode;
    private int mCurrentRenderRotation;
    private boolean hasPermission = false;

    private TXVodPlayer mVodPlayer = null;
    private boolean mHWDecode = false;
    private boolean mEnableMute = false;
    /**
     * True while the user drags the seek bar; onPlayEvent drops progress events while it is set,
     * so the thumb does not jump back under the finger.
     */
    private boolean mStartSeek = false;
    /**
     * Toggled by the play button on each pause or resume; onResume reads it so that a pause made
     * by the user survives leaving and returning to the screen.
     */
    private boolean mVideoPause = false;
    /**
     * Set only after startPlayVod succeeds; false means the play button starts a fresh playback
     * instead of toggling pause.
     */
    private boolean mVideoPlay;
    private boolean mIsStopped;
    /**
     * Time when startPlayVod succeeded; onPlayEvent subtracts it from the current time to log the
     * cost of the first render.
     */
    private long mStartPlayTS = 0;

    private TXVodPlayConfig mPlayConfig;
    private boolean mEnableCache = false;
    private boolean mIsLogShow = false;
    private float mPlayRate = 1.0f;
    private boolean mFirstShowQuality = false;

    private String url;
    private String title;
    /**
     * These constants turn millisecond positions into mm:ss labels; 125000 ms gives 125000 / 60000
     * = 2 minutes and 125000 / 1000 % 60 = 5 seconds, which shows as "02:05".
     */
    private static final int MILLS_PER_SECOND = 1000;
    private static final int MILLS_PER_MINUTE = 60 * 1000;
    private static final int SEROND_PER_MINUTE = 60;

    private static final String SPEED_FORMAT_TEMPLATE = "%.2f";
    private LocationDescDialogFragment locationDescDialogFragment;
    private boolean mIs_post_video;
    private DisplayTool displayTool;

    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the storage request made
     * here.
     */
    private static final int WRITE_PERMISSION_REQ_CODE = 300;

    /**
     * Returns true when downloading can go ahead at once, either below Android M or when
     * write-storage permission is already granted. Otherwise it requests the permission and
     * returns false, and the download then starts from onRequestPermissionsResult if every
     * permission is granted.
     */
    private boolean checkPublishPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            //存储权限
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (permissions.size() != 0) {
                //通过SharedPreferences来判断用户是否第一次被询问 是否勾选了不在提示
                boolean isSDPermissionDenied = SharedPreferencesUtil.getBooleanPreference(this, "SD_PERMISSION_RECORD");
                boolean userPermission = SharedPreferencesUtil.getBooleanPreference(this, "USER_PERMISSION_DENIED_RECORD");
                // The explanation dialog appears only while neither denial flag is stored, but the
                // system request on the next line is made in every case.
                if (!isSDPermissionDenied && !userPermission) {
                    //存储权限
                    locationDescDialogFragment = new LocationDescDialogFragment();
                    locationDescDialogFragment.show(getSupportFragmentManager(), "LocationDescDialogFragment");
                }
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), WRITE_PERMISSION_REQ_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * Dismisses the explanation dialog first. An empty result array returns without recording
     * anything. Any denial stores SD_PERMISSION_RECORD so later checks skip the dialog. When all
     * are granted, the download starts here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == WRITE_PERMISSION_REQ_CODE) {
            if (locationDescDialogFragment != null) locationDescDialogFragment.dismiss();
            if (grantResults.length == 0) return;
            for (int ret : grantResults) {
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    SharedPreferencesUtil.putBooleanPreference(this, "SD_PERMISSION_RECORD", true);
                    return ;
                }
            }
            hasPermission = true;
            // 下载视频到本地
            Utils.downLoadVideo(this, url);
        }
    }

    /**
     * Only stores intent extras and window settings; initView and startPlayVod depend on the url,
     * mLive_list, mPlayConfig, render fields and flags set here.
     */
    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        mCurrentRenderMode = 1;
        mCurrentRenderRotation = 0;
        mPlayConfig = new TXVodPlayConfig();

        setContentView(R.layout.activity_video_detail);
        displayTool = new DisplayTool();
        url = getIntent().getStringExtra("URL");
        // A missing URL becomes an empty string, which startPlayVod answers with a no-address
        // toast instead of starting the player.
        if (TextUtils.isEmpty(url)) url = "";
        title = getIntent().getStringExtra("title");
        is_pause = getIntent().getBooleanExtra("IS_PAUSE", false);
        // The resume position arrives in milliseconds; startPlayVod divides it by 1000, so 12500
        // becomes a start time of 12.5 seconds.
        currentPositionWhenPlaying = getIntent().getIntExtra("PLAY_POSITION", 0);
        mIs_post_video = getIntent().getBooleanExtra("IS_POST_VIDEO", false);
        down_video_btn = getIntent().getIntExtra("down_video_btn",0);
        //is_post_video需要判断  是分享视频 需要显示评论
        if (mIs_post_video) {
            // The serialized post, with its log id, like state and download permission, is read
            // only when the intent marks this as a post video.
            mLive_list = (LiveList) getIntent().getSerializableExtra("LIVE_LIST");
            if (mLive_list != null) {
                is_download = mLive_list.getIs_download();
            }
        }
        isTransition = getIntent().getBooleanExtra(VideoDetailActivity.TRANSITION, false);
        // 一直保留屏幕点亮
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StatusBarUtil.darkMode(this, false);

    }

    private boolean is_pause;
    private int currentPositionWhenPlaying;
    private int is_download;
    private int down_video_btn;

    //获取网络视频第一帧图片
    public static Bitmap getNetVideoBitmap(String videoUrl) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            //根据url获取缩略图
            retriever.setDataSource(videoUrl, new HashMap());
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            // release() declares IOException on newer SDKs
            try {
                if (retriever != null) retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    protected void initView() {
        if (!TextUtils.isEmpty(title)) {
            title_tv.setText(title);
        }
        // The download control is shown for a post whose is_download is 1, or whenever the
        // intent's down_video_btn is 1.
        if ((mIs_post_video && is_download == 1)||down_video_btn==1) {
            download_iv.setVisibility(View.VISIBLE);
        } else {
            download_iv.setVisibility(View.GONE);
        }
        download_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the permission is still missing, this click only triggers the request, and
                // the download is left to onRequestPermissionsResult.
                hasPermission =  checkPublishPermission();
                if (hasPermission) {
                    Utils.downLoadVideo(VideoDetailActivity.this, url);
                }
            }
        });

        if (mIs_post_video) {
            comment_ll.setVisibility(View.VISIBLE);
        } else {
            comment_ll.setVisibility(View.GONE);
        }

        //评论, 点赞两个，评论数量，点赞数量，点赞有改变
        mLiveCommentAdapter = new LiveComment2Adapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mLiveCommentAdapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(this, 10)));
        likeTv.setText(mLive_list.getLaud_num() + "");
        Drawable drawable;
        if (mLive_list.getIs_laud() == 1) {
            drawable = ContextCompat.getDrawable(this, R.drawable.dianzanle_icon);
        } else {
            drawable = ContextCompat.getDrawable(this, R.drawable.dianzan_icon);
        }
        // setCompoundDrawables draws nothing unless bounds are set, so the icon is sized to a 15
        // dp square here and again in like().
        drawable.setBounds(0, 0, displayTool.dip2px(15.0), displayTool.dip2px(15.0));
        likeTv.setCompoundDrawables(drawable, null, null, null);
        likeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A click on an already-liked post does nothing, so this handler only ever calls
                // like() with status 1.
                if (mLive_list.getIs_laud() == 1) return;
                like(1, mLive_list.getLog_id(), likeTv);

            }
        });


        mCommentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the editor's default handling of the action in place
                // after the comment is sent.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    commentSub(v.getText().toString());
                }
                return false;
            }
        });

        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentSub(mCommentEt.getText().toString());
            }
        });
        floatBtnUtil = new FloatBtnUtil(this);
        //键盘弹起的点击事件
        floatBtnUtil.setFloatViewVideo(item_rl,new FloatBtnUtil.KeyBoardListener(){

            @Override
            public void show() {
                handler.removeCallbacks(dismissRun);
            }

            @Override
            public void hide() {
                handler.postDelayed(dismissRun,5000);
            }
        });

        // The player is created once and reused for restarts; onDestroy stops it and sets it to
        // null, and onPlayEvent checks for that null.
        if (mVodPlayer == null) {
            mVodPlayer = new TXVodPlayer(this);
        }
        mVideoPlay = false;

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean bFromUser) {
                // Seek bar progress is in milliseconds because onPlayEvent sets its max to the
                // duration in milliseconds; dragging to 65800 shows "01:05".
                mTextStart.setText(String.format("%02d:%02d", progress / (MILLS_PER_MINUTE), progress / (MILLS_PER_SECOND) % SEROND_PER_MINUTE));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mStartSeek = true;
                handler.removeCallbacks(dismissRun);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(null != mVodPlayer) {
                    // The player seeks in whole seconds, so 65800 ms becomes 65 and the fractional
                    // part is dropped.
                    mVodPlayer.seek(seekBar.getProgress() / MILLS_PER_SECOND);
                }
                // Progress events stay ignored for another 500 ms after release, then the 5-second
                // overlay hide is restarted.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mStartSeek = false;
                        handler.postDelayed(dismissRun,5000);
                    }
                }, 500);
            }
        });

        File sdDir = getApplicationContext().getExternalCacheDir();   // 获取SD卡根目录

        // The shared player cache is configured only when external cache storage is available;
        // otherwise the player's own defaults stay in effect.
        if(sdDir != null) {
            TXPlayerGlobalSetting.setCacheFolderPath(sdDir.getAbsolutePath() + "/txcache");
            TXPlayerGlobalSetting.setMaxCacheSize(50 * 1024);    //最多缓存50M的视频
        }

        mPlayConfig.setMaxPreloadSize(5);
        // The buffer size from preferences is applied only when the stored string converts to a
        // positive number.
        int video_cache_size=Utils.string2int(SharedPreferencesUtil.getStringPreference(this,"video_cache_size"));
        if(video_cache_size>0){
            mPlayConfig.setMaxBufferSize(video_cache_size);
        }


        // Playback starts as soon as the views are ready; addTransitionListener is the variant
        // that waits for a shared-element enter transition to finish.
        initTransition();
    }

    private FloatBtnUtil floatBtnUtil;
    private boolean isTransition;
    private int content_hide = 0;

    /**
     * Empty text shows a toast and sends nothing. The server message is toasted whatever the
     * outcome, and the input is cleared only when the flag reports success.
     */
    public void commentSub(String commontCnt) {
        if (TextUtils.isEmpty(commontCnt)) {
            ToastUtils.showShortToast("请输入您的评论");
            return;
        }
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("Live.CommontLive")).params("service", "Live.CommontLive")
                .params("LogId", mLive_list.getLog_id())
                .params("CommontCnt", commontCnt);
        postRequest.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> info, Call call, Response response) {
                ToastUtils.showShortToast(info.msg);
                if (info.flag == FzConfig.SUCCESS) {
                    mCommentEt.setText("");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

            }
        });
    }

    /**
     * On success status 1 switches to the liked icon and shows the stored count plus one, while
     * any other status shows it minus one; a stored 7 with status 1 displays 8. is_laud is updated
     * so that the click guard in initView blocks a second like.
     */
    private void like(final int status, String logId, final TextView likeTv) {
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("Live.CommontLiveLaud")).params("service", "Live.CommontLiveLaud")
                .params("LogId", logId)
                .params("Status", status);
        postRequest.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> info, Call call, Response response) {
                if (info.flag == FzConfig.SUCCESS) {
                    int laud_num = mLive_list.getLaud_num();
                    Drawable drawable;
                    if (status == 1) {
                        drawable = ContextCompat.getDrawable(VideoDetailActivity.this, R.drawable.dianzanle_icon);
                        laud_num += 1;
                    } else {
                        drawable = ContextCompat.getDrawable(VideoDetailActivity.this, R.drawable.dianzan_icon);
                        laud_num -= 1;
                    }
                    drawable.setBounds(0, 0, displayTool.dip2px(15.0), displayTool.dip2px(15.0));
                    likeTv.setCompoundDrawables(drawable, null, null, null);
                    mLive_list.setIs_laud(status);
                    likeTv.setText(laud_num + "");

                } else {
                    MyToast.showLongToast(info.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

            }
        });
    }

    /**
     * Comments are fetched only for post videos. A successful non-empty list replaces the adapter
     * contents, an empty or null list hides the recycler, and a failure flag leaves the view as it
     * was.
     */
    @Override
    protected void initData() {
        super.initData();
        if (mIs_post_video) {
            PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("Live.CommontLiveList")).params("service", "Live.CommontLiveList")
                    .params("LogId", mLive_list.getLog_id());
            postRequest.execute(new JsonCallback<FzResponse<List<LiveComment>>>() {
                @Override
                public void onSuccess(FzResponse<List<LiveComment>> info, Call call, Response response) {
                    if (info.flag == FzConfig.SUCCESS) {
                        List<LiveComment> live_list = info.data;
                        if (live_list != null && live_list.size() > 0) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mLiveCommentAdapter.replaceAll(live_list);
                        } else {
                            mRecyclerView.setVisibility(View.GONE);

                        }

                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);

                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // In portrait the current position is published in milliseconds before leaving (12.34 s
        // posts 12340), and any other requested orientation is first turned back to portrait, so a
        // second back press is needed.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            if (mVodPlayer != null) {
                EventBus.getDefault().post(new VideoResumeEvent((int) (mVodPlayer.getCurrentPlaybackTime() * MILLS_PER_SECOND)));
            }
            super.onBackPressed();
        } else {
            //全屏切换竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private Transition transition;

    private void initTransition() {
        startPlayVod();
    }

    /**
     * Returns true after adding a one-shot listener to the shared-element enter transition that
     * starts playback when the transition ends and then removes itself. Returns false when the
     * window has no such transition.
     */
    @TargetApi(21)
    private boolean addTransitionListener() {
        transition = getWindow().getSharedElementEnterTransition();
        if (transition != null) {
            transition.addListener(new OnTransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);
                    //转场结束后，开始播放视频
                    startPlayVod();
                    //移除转场动画
                    transition.removeListener(this);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Intent extra key read in fzOnCreate into isTransition.
     */
    public static final String TRANSITION = "TRANSITION";
    public static final String IMG_TRANSITION = "IMG_TRANSITION";

    /**
     * The listener, rate, decoding, render settings and config are applied again on every start
     * because stopPlayVod detaches the listener. The start offset comes from
     * currentPositionWhenPlaying, which the play button resets to 0 so that a restart plays from
     * the beginning.
     */
    private boolean startPlayVod() {
        if (TextUtils.isEmpty(url)) {
            MyToast.showToast("无播放地址");
            return false;
        }

        mVodPlayer.setPlayerView(mPlayerView);
        mVodPlayer.setVodListener(this);
        mVodPlayer.setRate(mPlayRate);
        mVodPlayer.enableHardwareDecode(mHWDecode);
        mVodPlayer.setRenderRotation(mCurrentRenderRotation);
        mVodPlayer.setRenderMode(mCurrentRenderMode);
        mVodPlayer.setConfig(mPlayConfig);

        mVodPlayer.setAutoPlay(true);//开启自动点播
        float length = currentPositionWhenPlaying / 1000.0f;
        mVodPlayer.setStartTime(length);//设置断点续播，

        mVodPlayer.startVodPlay(url);
        int result = mVodPlayer.startVodPlay(url);
        mIsStopped = false;
        // A non-zero result from the player leaves the play icon showing and returns false, so
        // mVideoPlay stays false and the next click tries again.
        if (result != 0) {
            mButtonPlay.setImageResource(R.drawable.live_play_play_icon);
            return false;
        } else {
            mButtonPlay.setImageResource(R.drawable.live_play_pause_icon);
            mVideoPlay = true;
            //5秒后隐藏按钮
            handler.postDelayed(dismissRun, 5000);
            startLoadingAnimation();
            mStartPlayTS = System.currentTimeMillis();
            return true;
        }
    }

    /**
     * The listener is detached before stopping, so no further events reach onPlayEvent until
     * startPlayVod sets it again. Both play flags are cleared, so the next play click starts a new
     * playback.
     */
    private void stopPlayVod() {
        mButtonPlay.setImageResource(R.drawable.live_play_play_icon);
        stopLoadingAnimation();
        if (mVodPlayer != null) {
            mVodPlayer.setVodListener(null);
            mVodPlayer.stopPlay(true);
        }
        mVideoPause = false;
        mVideoPlay = false;
    }

    /**
     * Runs on the main looper so that dismissRun and the delayed seek reset can touch views; all
     * auto-hide scheduling and cancelling goes through this one instance.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * content_hide records the overlay state, with 1 meaning hidden and 0 meaning shown. Showing
     * the overlay schedules its hide after 5 seconds, and hiding it leaves nothing scheduled.
     */
    private void setClear() {
        if (content_hide == 1) {
            content_rl.setVisibility(View.VISIBLE);
            content_hide = 0;
            handler.postDelayed(dismissRun,5000);
        } else {
            content_rl.setVisibility(View.GONE);
            content_hide = 1;
        }
    }
    /**
     * Hides the overlay and marks it hidden so that the next tap on item_rl shows it again.
     */
    private Runnable dismissRun = new Runnable() {
        @Override
        public void run() {
            content_rl.setVisibility(View.GONE);
            content_hide = 1;
        }
    };
    @Override
    public void onClick(View view) {
        int screenMode = getRequestedOrientation();//获取屏幕是方向
        switch (view.getId()) {
            case R.id.btnPlay:
                Log.d(TAG, "click playbtn " + "isplay:" + mVideoPlay + " ispause:" + mVideoPause);
                // Once playback has started, the player's isPlaying decides whether this click
                // resumes or pauses, and mVideoPause is flipped on each such click.
                if (mVideoPlay) {
                    if (!mVodPlayer.isPlaying() )
                    {
                        mVodPlayer.resume();
                        mButtonPlay.setImageResource(R.drawable.live_play_pause_icon);
                    } else {
                        mVodPlayer.pause();
                        mButtonPlay.setImageResource(R.drawable.live_play_play_icon);
                    }
                    mVideoPause = !mVideoPause;
                } else {
                    currentPositionWhenPlaying=0;
                    mVideoPlay = startPlayVod();
                }
                break;
            case R.id.btnOrientation://横竖切换
                if (screenMode == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.item_rl:
                // A pending hide is cancelled first so that it cannot fire just after setClear
                // shows the overlay and schedule a second, earlier hide.
                handler.removeCallbacks(dismissRun);
                setClear();
                break;
            case R.id.close_iv:
                // In portrait this finishes directly, without the VideoResumeEvent that
                // onBackPressed posts; in other orientations it only returns to portrait.
                if (screenMode == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    finish();
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Playback is paused whenever the activity leaves the foreground; the analytics page end here
     * pairs with the page start in onResume.
     */
    @Override
    protected void onPause() {
        Log.d(TAG, "onPause()");
        super.onPause();
        if (mVodPlayer != null) {
            mVodPlayer.pause();
        }
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }



    /**
     * Returns the absolute path of the app-specific external files directory.
     */
    public String getInnerSDCardPath() {
        return getExternalFilesDir(null).getAbsolutePath();
    }

    /**
     * Stops and drops the player and its view, then removes any pending dismissRun so that it
     * cannot touch content_rl after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true);
            mVodPlayer = null;
        }
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
            mPlayerView = null;
        }
        mPlayConfig = null;
        Log.d(TAG, "vrender onDestroy");
        if (dismissRun != null) {
            handler.removeCallbacks(dismissRun);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop()");
        if (mVodPlayer != null) {
            mVodPlayer.pause();
        }
    }

    /**
     * Resumes only when playback has started and the user had not paused it with the button.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        if (mVideoPlay) {
            if (!mVideoPause) {
                if (mVodPlayer != null) {
                    mVodPlayer.resume();
                }
            }
        }
        MobclickAgent.onPageStart(this.getClass().getSimpleName());

    }

    /**
     * Events are ignored once onDestroy has set the player to null. Events 2013 and 2014 stop the
     * loading indicator, and 2014 also sets mIsStopped. Every negative event code that does not
     * return early ends with a toast of the event's EVT_MSG text.
     */
    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        if (mVodPlayer == null)
            return;

        if (event != 2005) {//2005事件会回调太多了，过滤掉
            Log.d(TAG, "receive event: " + event + ", " + param.getString("EVT_MSG"));
        }

        if (event == 2013 || event == 2014) {
            stopLoadingAnimation();
        }
        if (event == 2014) {
            mIsStopped =true;
        }

        // For this event the code logs the time since startPlayVod succeeded as the first-render
        // cost.
        if (event == 2004) {
            stopLoadingAnimation();
            Log.d("AutoMonitor", "PlayFirstRender,cost=" +(System.currentTimeMillis()-mStartPlayTS));
        } else if (event == 2005) {
            if (mStartSeek)
                return;

            int progress = param.getInt("EVT_PLAY_PROGRESS_MS");
            int duration = param.getInt("EVT_PLAY_DURATION_MS");
            int playable = param.getInt("EVT_PLAYABLE_DURATION_MS");

            if (mSeekBar != null) {
                mSeekBar.setProgress(progress);
                mSeekBar.setSecondaryProgress(playable);
            }

            if (mTextStart != null) {
                mTextStart.setText(String.format("%02d:%02d", progress / (MILLS_PER_MINUTE), progress / (MILLS_PER_SECOND) % SEROND_PER_MINUTE));
            }

            if (mTextDuration != null) {
                mTextDuration.setText(String.format("%02d:%02d", duration / (MILLS_PER_MINUTE), (duration / (MILLS_PER_SECOND)) % SEROND_PER_MINUTE));
            }

            if (mSeekBar != null) {
                mSeekBar.setMax(duration);
            }
            return;
        } else if (event == -2301
                || event == 2006
                || event == -2303) {
            stopPlayVod();
            mVideoPlay = false;
            mVideoPause = false;
            if (mTextStart != null) {
                mTextStart.setText("00:00");
            }
            if (mSeekBar != null) {
                mSeekBar.setProgress(0);
            }
            handler.removeCallbacks(dismissRun);
            content_rl.setVisibility(View.VISIBLE);
            content_hide = 0;

        } else if (event == 2007) {
            startLoadingAnimation();
        } else if (event == 2003) {
            stopLoadingAnimation();
        } else if (event == 2009) {
        } else if (event == -2305) {
            stopPlayVod();
        } else if (event == 2103) {
            startLoadingAnimation();
        } else if (event == 2011) {
            // This event returns before the negative-code toast check.
            return;
        }
        if (event < 0) {
            Toast.makeText(getApplicationContext(), param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Network status reports from the player are received and ignored.
     */
    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
    }

    private void startLoadingAnimation() {
    }

    private void stopLoadingAnimation() {
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //当前为横屏， 在此处添加额外的处理代码
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //当前为竖屏， 在此处添加额外的处理代码
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveGoodsRefresh(LiveGoodsRefresh liveGoodsRefresh) {
    }

}
