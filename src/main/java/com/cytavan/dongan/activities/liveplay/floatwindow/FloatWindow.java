/*
 * Shows a live stream in a draggable overlay window that floats over other apps and is shown when
 * the app goes to the background. One shared instance is set up by init, which sizes the window,
 * inflates the player view, starts the live player on the room's play URL, registers itself with
 * the application through reflection and subscribes to group custom messages. createView must
 * attach the root view to the WindowManager before show and hide, which only toggle visibility,
 * have any effect on screen. Group messages and player callbacks share the end_push flag to decide
 * which overlay text is visible. Tapping the video or the close icon calls destroy, which stops
 * playback, removes the window and unregisters both callbacks.
 */
package com.cytavan.dongan.activities.liveplay.floatwindow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.liveplay.LivePlayPullActivity;
import com.cytavan.dongan.bean.ImGroupCustomMsg;
import com.cytavan.dongan.http.Convert;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton; the window manager, layout params and root view only exist after init,
 * so init must run before createView, the scroll animations or any touch handling.
 */
public class FloatWindow implements IFloatWindowCallback {

    private static final String TAG = "FloatWindow";
    private static FloatWindow sInstance;
    /**
     * Static and public so other classes can read whether the overlay is visible; createView,
     * show, hide and destroy keep it in step with the root view.
     */
    public static boolean mIsShowing;
    /**
     * Shared list of room ids; the close button clears it when it quits the room's group.
     */
    public static List<String> roomIdList=new ArrayList<>();
    private Context mContext;
    private float mCurX;
    private float mCurY;
    /**
     * mStartX and mStartY keep the raw touch-down point for the 5 px drag threshold, while mTouchX
     * and mTouchY keep the previous raw point so each move applies only the delta since the last
     * event.
     */
    private float mStartX;
    private float mStartY;
    /**
     * Captured once in initLayoutParams and used both for the initial window size and for deciding
     * which side a released drag snaps to.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private float mTouchX;
    private float mTouchY;
    private boolean mIsMove;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private View mRootView;
    private ImageView mImageClose;
    private CardView mTUIPlayerView;
    private TXCloudVideoView mPlayRenderView;
    private OnCloseClickListener mOnCloseListener;
    private RoomInfo mRoomInfo;
    private View pause_bg_view;
    private TextView pause_tv;
    private V2TXLivePlayer mLivePlayer;
    /**
     * Viewer count string passed to init and replaced whenever an online_num group message
     * arrives.
     */
    private String visitor_count;


    /**
     * Lazily created on first call; synchronized so two threads cannot create two instances.
     */
    public static synchronized FloatWindow getInstance() {
        if (sInstance == null) {
            sInstance = new FloatWindow();
        }
        return sInstance;
    }

    // app退入后台后展示悬浮窗（from IFloatWindowCallback）
    @Override
    public void onAppBackground(boolean isBackground) {
        // Reached through the callback installed by setAppCallback; true shows the overlay and
        // false hides it, both by changing visibility only.
        Log.d(TAG, "onAppBackground: isBackground = " + isBackground);
        if (isBackground) {
            show();
        } else {
            hide();
        }
    }

    /**
     * 悬浮窗关闭事件回调
     */
    public interface OnCloseClickListener {
        void close();
    }

    /**
     * The listener runs from the close icon's click handler, after destroy has already removed the
     * window.
     */
    public void setCloseClickListener(OnCloseClickListener onCloseListener) {
        mOnCloseListener = onCloseListener;
    }


    /**
     * Null until init has inflated the layout, and still set after destroy.
     */
    public TXCloudVideoView getTUIPlayerView() {
        return mPlayRenderView;
    }

    /**
     * 通过反射调用 MyApplication 中的 setCallback 方法
     */
    public void setAppCallback(Context context, IFloatWindowCallback listener) {
        // Looks up MyApplication.setCallback(IFloatWindowCallback) by name and invokes it on the
        // application context; any failure, such as a missing class or method, is only printed,
        // and the overlay then receives no background events. destroy passes null here to detach.
        try {
            Class<?> appClass = Class.forName("com.cytavan.dongan.MyApplication");
            Method method = appClass.getMethod("setCallback", IFloatWindowCallback.class);
            method.invoke(context.getApplicationContext(), listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getVisitor_count() {
        return visitor_count;
    }

    /**
     * mRoomInfo is stored before initView because startPlay reads its play URL there; the root
     * view is not attached yet, and mIsShowing is reset so a following createView adds it.
     */
    public void init(Context context,RoomInfo roomInfo,String visitor_count) {
        mContext = context;
        mRoomInfo=roomInfo;
        this.visitor_count=visitor_count;
        end_push=false;
        initLayoutParams();
        initView();
        mIsShowing = false;
        setAppCallback(context, this);
        // Subscribed last, so incoming messages already find the pause views and player created by
        // initView.
        imMessage();

    }

    int mOldX = 0;
    int mOldY = 0;


    /**
     * Latched when the host ends the stream. While true, onVideoPlaying and onVideoLoading leave
     * the "ended" overlay alone. Init, destroy and start_push clear it.
     */
    private boolean end_push=false;

    /**
     * Handles only custom messages addressed to the current room's group; the payload is parsed as
     * JSON into ImGroupCustomMsg and its msg_type selects the action.
     */
    private V2TIMSimpleMsgListener simpleMsgListener = new V2TIMSimpleMsgListener() {

        @Override
        public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
            super.onRecvGroupTextMessage(msgID, groupID, sender, text);
        }

        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
            super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
            // Messages for any other group are ignored; TextUtils.equals also treats two null ids
            // as equal.
            if (!TextUtils.equals(groupID, mRoomInfo.getRoom_id())) {
                return;
            }
            if (customData == null) {
                return;
            }
            try {
                // Bytes are decoded with the platform default charset; a parse exception lands in
                // the empty catch and the message is dropped silently.
                ImGroupCustomMsg model = Convert.fromJson(new String(customData), ImGroupCustomMsg.class);
                if (model == null) {
                    return;
                }
                String msg_type = model.getMsg_type();
                // Clears the latch so player callbacks control the overlay again, and restarts
                // playback only when isPlaying() is not 1, so a player that is already running is
                // left alone.
                if (TextUtils.equals(msg_type, "start_push")) {
                    end_push=false;
                    if (mLivePlayer != null) {
                        if (mLivePlayer.isPlaying() != 1) {
                            // A non-zero result from the restart is shown to the user as a toast
                            // carrying the code.
                            int errorCode = mLivePlayer.startLivePlay(mRoomInfo.getPlayUrl());
                            if (errorCode != 0) {
                                // 错误
                                if (errorCode == -5) {
                                    MyToast.showLongToast("播放失败：" + errorCode);
                                } else {
                                    MyToast.showLongToast("播放失败：" + errorCode);
                                }
                            }
                        }

                    }
                } else if (TextUtils.equals(msg_type, "end_push")) {
                    // end_push and end_live both latch the flag and show the ended overlay;
                    // playback itself is not stopped here.
                    end_push=true;
                    pause_bg_view.setVisibility(View.VISIBLE);
                    pause_tv.setVisibility(View.VISIBLE);
                    pause_tv.setText("直播已经结束了哦～");
                } else if (TextUtils.equals(msg_type, "end_live")) {
                    end_push=true;
                    pause_bg_view.setVisibility(View.VISIBLE);
                    pause_tv.setVisibility(View.VISIBLE);
                    pause_tv.setText("直播已经结束了哦～");
                }  else if (TextUtils.equals(msg_type, "online_num")) {
                    // Stores the latest count so getVisitor_count returns it.
                    String visitor_count = model.getVisitor_count();
                    FloatWindow.this.visitor_count=visitor_count;
                }
            } catch (Exception e) {

            }
        }

    };

    /**
     * Adds the view with the params built in initLayoutParams; skipped when the window manager is
     * null, as it is after destroy.
     */
    public void showView(View view) {
        if (mWindowManager != null) {
            mWindowManager.addView(view, mLayoutParams);
        }
    }

    /**
     * Attaches the root view at most once; the mIsShowing check prevents a second addView of the
     * same view.
     */
    public void createView() {
        Log.d(TAG, "createView: mIsShowing = " + mIsShowing);
        if (!mIsShowing) {
            showView(mRootView);
            mIsShowing = true;
        }
    }


    /**
     * Only makes the already attached view visible; it never adds it to the window.
     */
    public void show() {
        Log.d(TAG, "show: mIsShowing = " + mIsShowing);
        if (!mIsShowing && mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
            mIsShowing = true;
        }
    }

    public void hide() {
        Log.d(TAG, "hide: mIsShowing = " + mIsShowing);
        if (mIsShowing && mRootView != null) {
            mRootView.setVisibility(View.GONE);
            mIsShowing = false;
        }
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with no parent, so the window size comes from mLayoutParams rather than the
        // layout's root attributes.
        mRootView = inflater.inflate(R.layout.showlive_view_flaotwindow, null);
        mTUIPlayerView = mRootView.findViewById(R.id.item_fl);
        pause_bg_view = mRootView.findViewById(R.id.pause_bg_view);
        pause_tv = mRootView.findViewById(R.id.pause_tv);
        mPlayRenderView = mRootView.findViewById(R.id.tx_cloud_view);
        // Runs after the render view is found, because startPlay binds the player to
        // mPlayRenderView.
        startPlay();

        mImageClose = mRootView.findViewById(R.id.iv_close_float_window);
        // Each view gets its own listener, but both update the same shared drag fields; onTouch
        // returns true only once a drag has started, so a plain tap still reaches onClick.
        mTUIPlayerView.setOnTouchListener(new FloatingOnTouchListener());
        mImageClose.setOnTouchListener(new FloatingOnTouchListener());
        mTUIPlayerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // destroy stops this player and removes the window before the full-screen activity
                // is opened with the same live id and play URL.
                destroy();
                Intent intent = new Intent(mContext, LivePlayPullActivity.class);
                intent.putExtra("live_id",mRoomInfo.getLive_id());
                intent.putExtra("play_url", mRoomInfo.getPlayUrl());
                intent.putExtra("fromFloatWindow",true);
                // Required because the activity is started from the application context, which has
                // no task of its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.getApplicationContext().startActivity(intent);
            }
        });
        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
                if (mOnCloseListener != null) {
                    mOnCloseListener.close();
                }
                // Only when the room info asks for it does closing also clear roomIdList and leave
                // the IM group; both callbacks ignore the outcome.
                if (mRoomInfo.isQuitGroup()) {
                    roomIdList.clear();
                    V2TIMManager.getInstance().quitGroup(mRoomInfo.getRoom_id(), new V2TIMCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(int code, String desc) {

                        }
                    });
                }

            }
        });
    }

    /**
     * Builds the overlay window parameters and initial position; the overlay type is
     * TYPE_APPLICATION_OVERLAY from Android 8.0 and TYPE_SYSTEM_ALERT before, both needing the
     * draw-over-apps permission.
     */
    private void initLayoutParams() {
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        mLayoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with the app underneath, and not touch modal, so
        // touches outside the window pass through to it.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
        // Window is a third of the screen wide with a 9:14 aspect; on a 1080 px wide screen width
        // is 360, height 360*14/9 = 560, and x = 1080 - 360 - 20 = 700, leaving a 20 px right
        // margin.
        mLayoutParams.width = mScreenWidth / 3;
        mLayoutParams.height = mLayoutParams.width * 14 / 9;
        mLayoutParams.x = mScreenWidth - mLayoutParams.width-20;
        // y places the bottom edge 120 dp, converted by DisplayTool.dip2px, above the screen
        // bottom.
        mLayoutParams.y = mScreenHeight - mLayoutParams.height-new DisplayTool().dip2px(120);
    }

    /**
     * The removal block runs only while both the window manager and root view exist, so a repeated
     * call skips it but still resets the flags, detaches the app callback and removes the message
     * listener.
     */
    public void destroy() {
        if (mWindowManager != null && mRootView != null) {
            Log.d(TAG, "destroy:  removeView ");
            if(mLivePlayer!=null){
                // stopPlay is called only when isPlaying() reports 1; the player reference is
                // dropped either way.
                if(mLivePlayer.isPlaying()==1){
                    mLivePlayer.stopPlay();
                }
                mLivePlayer=null;
            }
            mTUIPlayerView=null;
            mWindowManager.removeView(mRootView);
            mRootView = null;
            mWindowManager = null;
        }
        end_push=false;
        mIsShowing = false;
        Log.d(TAG, "destroy: WindowManager");
        setAppCallback(mContext, null);
        if (simpleMsgListener != null) {
            V2TIMManager.getInstance().removeSimpleMsgListener(simpleMsgListener);
        }
    }

    /**
     * Creates a player, binds it to the render view, sets the fill mode and attaches the observer
     * before starting so early callbacks are received; a non-zero start result is shown as a toast
     * and reported through Utils.imError.
     */
    private void startPlay() {
        mLivePlayer = new V2TXLivePlayerImpl(mContext);
        mLivePlayer.setRenderView(mPlayRenderView);
        // Fill mode scales the video to cover the whole render view, cropping what does not fit.
        mLivePlayer.setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill);
        mLivePlayer.setObserver(mVideoPlayListener);
        int errorCode = mLivePlayer.startLivePlay(mRoomInfo.getPlayUrl());
        if (errorCode != 0) {
            // 错误
            if (errorCode == -5) {
                MyToast.showLongToast("播放失败：" + errorCode);
                Utils.imError("观看播放失败", "" + errorCode);
            } else {
                MyToast.showLongToast("播放失败：" + errorCode);
                Utils.imError("观看播放失败", "" + errorCode);
            }
        }

    }

    /**
     * Removing before adding keeps a repeated init from registering the same listener twice.
     */
    private void imMessage() {
        if (simpleMsgListener != null) {
            V2TIMManager.getInstance().removeSimpleMsgListener(simpleMsgListener);
        }
        V2TIMManager.getInstance().addSimpleMsgListener(simpleMsgListener);
    }

    /**
     * Player callbacks, delivered for the player created in startPlay, that map selected codes to
     * toasts and drive the pause overlay.
     */
    private V2TXLivePlayerObserver mVideoPlayListener = new V2TXLivePlayerObserver() {
        @Override
        public void onError(V2TXLivePlayer player, int errorCode, String errorMsg, Bundle extraInfo) {
            Log.d(TAG, "[Player] onError: player-" + player + " code-" + errorCode +
                    " msg-" + errorMsg + " info-" + extraInfo);
            // Only these three codes produce a toast; every other error is just logged.
            if (errorCode == -6) {
                MyToast.showLongToast("请求服务器超时，请重新进入");
            } else if (errorCode == -7) {
                MyToast.showLongToast("请求服务器超时，请重新进入");
            } else if (errorCode == -2304) {
                MyToast.showLongToast("当前设备不支持 H265 解码");
            }
        }

        @Override
        public void onWarning(V2TXLivePlayer player, int warningCode, String warningMsg, Bundle extraInfo) {
            // Selected warning codes map to toasts; any other warning is ignored.
            if (warningCode == -1314) {
                MyToast.showLongToast("摄像头设备未授权");
            } else if (warningCode == -1316) {
                MyToast.showLongToast("摄像头正在被占用中");
            } else if (warningCode == -1301) {
                MyToast.showLongToast("摄像头打开失败");
            } else if (warningCode == -1317) {
                MyToast.showLongToast("麦克风设备未授权");
            } else if (warningCode == -1319) {
                MyToast.showLongToast("麦克风正在被占用中");
            } else if (warningCode == -1302) {
                MyToast.showLongToast("麦克风打开失败");
            } else if (warningCode == 1101) {
                MyToast.showLongToast("网络状况不佳");
            }
        }

        @Override
        public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle bundle) {
            // Hides the pause overlay once video plays, unless the stream end has been latched.
            if (!end_push){
                pause_bg_view.setVisibility(View.GONE);
                pause_tv.setVisibility(View.GONE);
            }
        }

        @Override
        public void onVideoLoading(V2TXLivePlayer player, Bundle bundle) {
            // Shows the temporary-absence text while the player buffers, unless the ended text is
            // latched.
            if (!end_push){
                pause_bg_view.setVisibility(View.VISIBLE);
                pause_tv.setVisibility(View.VISIBLE);
                pause_tv.setText("主播暂时离开一会～");
            }
        }

        @Override
        public void onVideoResolutionChanged(V2TXLivePlayer player, int width, int height) {

        }

        @Override
        public void onRenderVideoFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveVideoFrame videoFrame) {
            super.onRenderVideoFrame(player, videoFrame);
        }
    };

    /**
     * Animates x to 0 over 300 ms, clamping y each frame. It starts from the window's current x:
     * with x 400, a fraction of 0.5 gives x 200.
     */
    public void startScrollLeft() {
        final int startX = mLayoutParams.x;
        ValueAnimator animatorScroll = ValueAnimator.ofFloat(startX, 0).setDuration(300);
        animatorScroll.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mLayoutParams.x = (int) (startX * (1 - animation.getAnimatedFraction()));
                if (mRootView != null) {
                    calculateHeight();
                    mWindowManager.updateViewLayout(mRootView, mLayoutParams);
                }
            }
        });
        animatorScroll.start();
    }

    public void startScrollRight() {
        final int startX = mLayoutParams.x;
        // Moves x from its current value to two-thirds of the screen width over 300 ms; because
        // the window is a third wide, its right edge then meets the screen edge. With width 1080
        // and start 600, the target is 720 and a fraction of 0.5 gives 600 + 120 * 0.5 = 660.
        ValueAnimator animatorScroll = ValueAnimator.ofFloat(startX, mScreenWidth*2/3).setDuration(300);
        animatorScroll.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mLayoutParams.x = (int) (startX + (mScreenWidth * 2/3 - startX) * animation.getAnimatedFraction());
                if (mRootView != null) {
                    calculateHeight();
                    mWindowManager.updateViewLayout(mRootView, mLayoutParams);
                }
            }
        });
        animatorScroll.start();
    }

    /**
     * Clamps y to the range 0 to display height minus view height minus status bar height; with a
     * 2340 px display, a 560 px view and a 66 px status bar, y is capped at 1714.
     */
    private void calculateHeight() {
        if (mRootView == null) {
            return;
        }
        // getHeight is 0 before the view has been laid out, which only widens the allowed range.
        int mDecorViewHeight = mRootView.getHeight();
        int windowHeight = mWindowManager.getDefaultDisplay().getHeight();
        // 获取status_bar_height资源的ID
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 根据资源ID获取响应的尺寸值
        int statusBarHeight = mContext.getResources().getDimensionPixelSize(resourceId);
        if (mLayoutParams.y < 0) {
            mLayoutParams.y = 0;
        } else if (mLayoutParams.y > windowHeight - mDecorViewHeight - statusBarHeight) {
            mLayoutParams.y = windowHeight - mDecorViewHeight - statusBarHeight;
        }
    }

    /**
     * Moves the window with the finger and, on release after a real drag, snaps it to the left or
     * right edge.
     */
    private class FloatingOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mIsMove = false;
                    mStartX = (int) event.getRawX();
                    mStartY = (int) event.getRawY();
                    mTouchX = (int) event.getRawX();
                    mTouchY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mCurX = event.getRawX();
                    mCurY = event.getRawY();
                    // Adds only the delta since the previous event, so the window keeps its offset
                    // from the finger wherever the drag began.
                    mLayoutParams.x = (int) (mLayoutParams.x + (mCurX - mTouchX));
                    mLayoutParams.y = (int) (mLayoutParams.y + (mCurY - mTouchY));
                    mWindowManager.updateViewLayout(mRootView, mLayoutParams);
                    mTouchX = mCurX;
                    mTouchY = mCurY;
                    // A drift of 5 px or more from the touch-down point on either axis marks the
                    // gesture as a drag.
                    if (Math.abs(mCurX - mStartX) >= 5 || Math.abs(mCurY - mStartY) >= 5) {
                        mIsMove = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    mCurX = event.getRawX();
                    mCurY = event.getRawY();
                    if (Math.abs(mCurX - mStartX) >= 5 || Math.abs(mCurY - mStartY) >= 5) {
                        if (mIsMove) {
                            // The side is chosen by where the finger is released, not by the
                            // window's x; a release at 500 on a 1080 px screen snaps left.
                            if (mCurX < mScreenWidth / 2) {
                                startScrollLeft();
                            } else {
                                startScrollRight();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            // Returning true once dragged consumes ACTION_UP, so the view's click does not fire
            // after a drag; taps below the threshold return false and reach onClick.
            return mIsMove;
        }
    }
}
