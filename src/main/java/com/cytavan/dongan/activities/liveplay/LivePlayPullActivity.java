/*
 * Plays a viewer's live stream and ties it to group chat, likes, gifts, a featured-goods card and
 * a buy flow. fzOnCreate reads live_id, play_url and fromFloatWindow from the intent, then
 * initEvent calls startLive: it plays the URL if present, fetches live info and fetches the goods
 * being introduced. Live info supplies IM credentials, counters, gifts and a fallback URL, then
 * triggers IM login, group join and listener registration, after which custom group messages drive
 * the screen. Leaving usually hands playback to the FloatWindow singleton, which shares the static
 * roomIdList of joined groups; onResume destroys that window and onDestroy quits the group only
 * when no window shows.
 */
package com.cytavan.dongan.activities.liveplay;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.pulltorefresh.SpaceItemDecoration;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.GoodsDetailActivity;
import com.cytavan.dongan.activities.OrderSubmitActivity;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.activities.liveplay.floatwindow.FloatActivity;
import com.cytavan.dongan.activities.liveplay.floatwindow.FloatWindow;
import com.cytavan.dongan.activities.liveplay.floatwindow.NextStepListener;
import com.cytavan.dongan.activities.liveplay.floatwindow.PermissionListener;
import com.cytavan.dongan.activities.liveplay.floatwindow.RoomInfo;
import com.cytavan.dongan.adapter.LiveCommentAdapter;
import com.cytavan.dongan.bean.Add2Cart;
import com.cytavan.dongan.bean.GetGoodsStockPlus;
import com.cytavan.dongan.bean.GetGoodsStockStorage;
import com.cytavan.dongan.bean.GoodsMainDetail;
import com.cytavan.dongan.bean.GoodsSpecLocal;
import com.cytavan.dongan.bean.IMinfo;
import com.cytavan.dongan.bean.ImGroupCustomMsg;
import com.cytavan.dongan.bean.IntroducingGoods;
import com.cytavan.dongan.bean.LiveAnchorLiveInfo;
import com.cytavan.dongan.bean.LiveComment;
import com.cytavan.dongan.bean.LivePlayGift;
import com.cytavan.dongan.bean.LivePlayGoods;
import com.cytavan.dongan.bean.SendGift;
import com.cytavan.dongan.db.CartsManager;
import com.cytavan.dongan.dialog.FloatWindowRemindDialogFragment;
import com.cytavan.dongan.dialog.LivePlayAddGoodsDialogFragment;
import com.cytavan.dongan.dialog.LivePlayGiftDialogFragment;
import com.cytavan.dongan.event.AddDeleteGoods;
import com.cytavan.dongan.event.LiveGoodsRefresh;
import com.cytavan.dongan.fragment.ShareDialogFragment;
import com.cytavan.dongan.fragment.SpecDialog;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.Convert;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.StrUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.CircleImageView;
import com.cytavan.dongan.view.MyToast;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LivePlayPullActivity extends YzActivity{

    private static final String TAG = "fffhvvdddd";
    private YzActivity activity;
    private boolean frontCamera = true;

    /**
     * ViewInject binds each field to its view id; fields marked click = "onClick" send taps to
     * onClick below, which dispatches on the view id.
     */
    @ViewInject(id = R.id.item_fl, click = "onClick")
    private FrameLayout item_fl;
    @ViewInject(id = R.id.content_fl)
    private FrameLayout content_fl;

    @ViewInject(click = "onClick", id = R.id.close_iv)
    private ImageView close_iv;
    @ViewInject(id = R.id.circle_head)
    private CircleImageView circle_head;
    @ViewInject(id = R.id.member_name_tv)
    private TextView member_name_tv;
    @ViewInject(id = R.id.num_tv)
    private TextView num_tv;
    @ViewInject(click = "onClick", id = R.id.user_ll)
    private LinearLayout user_ll;
    @ViewInject(id = R.id.look_num_tv)
    private TextView look_num_tv;

    /**
     * 播放画面
     */
    @ViewInject(id = R.id.pusher_tx_cloud_view)
    private TXCloudVideoView mPlayRenderView;
    private DisplayTool displayTool = new DisplayTool();
    @ViewInject(click = "onClick", id = R.id.like_iv)
    private ImageView like_iv;// 点赞
    @ViewInject(click = "onClick", id = R.id.like_num_tv)
    private TextView like_num_tv;// 点赞数量
    @ViewInject(id = R.id.plus_one_tv)
    private ImageView plus_one_tv;// 加1
    /**
     * like() raises this and uploadLike sends it then sets it back to 0, so it only holds taps not
     * yet reported.
     */
    private int likeNum = 0;// 需要上报的点赞数量
    /**
     * Seeded from live info and afterwards only raised by like_num messages that carry a larger
     * total.
     */
    private int likeTotalNum = 0;// 点赞总数

    /**
     * 聊天区域
     */
    @ViewInject(click = "onClick", id = R.id.small_iv)
    private ImageView small_iv;
    // recyclerview
    @ViewInject(id = R.id.recycler_view)
    private RecyclerView mRecyclerView;
    private LiveCommentAdapter mLiveCommentAdapter;
    @ViewInject(id = R.id.join_ll)
    private LinearLayout join_ll;// 有人加入聊天时出现的ll
    @ViewInject(id = R.id.join_name_tv)
    private TextView join_name_tv;// 加入的用户名
    @ViewInject(id = R.id.join_anim_ll)
    private LinearLayout join_anim_ll;
    @ViewInject(click = "onClick", id = R.id.new_msg_tv)
    private TextView new_msg_tv;// 新消息

    /**
     * Starts empty and is replaced by data.getIm() on the first full live-info response; every
     * group-id check, send, join and quit reads the room id from it.
     */
    private IMinfo iMinfo = new IMinfo();// im信息
    /**
     * Set by end_push or end_live messages; once true the player's loading and playing callbacks
     * stop touching the pause overlay, so the ended text stays on screen.
     */
    private boolean end_push = false;// 是否已经结束了直播
    private String live_id;
    /**
     * May arrive empty in the intent, in which case the first full live-info response fills it and
     * starts playback.
     */
    private String play_url;// 播放url
    /**
     * Toggled by tapping item_fl in onClick.
     */
    private int content_hide = 0;// 消息内容展示 0 不隐藏 1 隐藏

    // 发送消息
    @ViewInject(id = R.id.comment_fl)
    private FrameLayout comment_fl;// 评论区域（控制im开关）
    @ViewInject(id = R.id.et_comment)
    private EditText mCommentEt;
    @ViewInject(click = "onClick", id = R.id.send_tv)
    private TextView send_tv;

    // 暂停盒子
    @ViewInject(id = R.id.pause_bg_view)
    private View pause_bg_view;
    @ViewInject(id = R.id.pause_ll)
    private LinearLayout pause_ll;
    @ViewInject(id = R.id.pause_tv)
    private TextView pause_tv;
    @ViewInject(id = R.id.pause_iv)
    private ImageView pause_iv;

    // 新消息数量
    private int new_msg_count = 0;
    // 是否会到底部
    private boolean is_bottom = true;

    // 直播点数据
    private LiveAnchorLiveInfo data;

    @ViewInject(id = R.id.goods_img)
    private ImageView goods_img;// 商品图片
    @ViewInject(id = R.id.goods_title)
    private TextView goods_title;// 商品标题
    @ViewInject(id = R.id.wholesale_price_tv)
    private TextView wholesale_price_tv;// 价格

    // 购物车数量
    @ViewInject(id = R.id.goods_msg_tv)
    private TextView goods_msg_tv;

    // 商品点数据
    private IntroducingGoods introducingGoods;

    // 介绍商品区域
    @ViewInject(id = R.id.introduce_goods_card_view ,click = "onClick")
    private CardView introduce_goods_card_view;
    @ViewInject(click = "onClick", id = R.id.introduce_goods_close_iv)
    private ImageView introduce_goods_close_iv;
    @ViewInject(id = R.id.anim_iv)
    private GifImageView anim_iv;// 动画
    @ViewInject(click = "onClick", id = R.id.introduce_goods_bottom_fl)
    private FrameLayout introduce_goods_bottom_fl;

    // 分享
    @ViewInject(click = "onClick", id = R.id.share_iv)
    private ImageView share_iv;
    private GoodsMainDetail mData;

    /**
     * 礼物数据
     */
    private List<LivePlayGift> giftList;
    @ViewInject(click = "onClick", id = R.id.gift_iv)
    private ImageView gift_iv;

    /**
     * 弹出商品dialog
     */
    @ViewInject(click = "onClick", id = R.id.live_play_goods_fl)
    private FrameLayout live_play_goods_fl;
    /**
     * Kept after being shown so add_delete_goods and top_introduce_goods messages can refresh it
     * while it is attached.
     */
    private LivePlayAddGoodsDialogFragment dialogFragment;

    /**
     * True when opened from, or resumed over, the floating window; imManager then reuses the
     * existing group membership instead of rejoining.
     */
    private boolean fromFloatWindow = false;

    /**
     * EventBus registration here is paired with the unregister in onDestroy; FLAG_KEEP_SCREEN_ON
     * stops the display sleeping while the stream plays.
     */
    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_live_play_pull);
        activity = this;
        EventBus.getDefault().register(this);
        live_id = getIntent().getStringExtra("live_id");
        play_url = getIntent().getStringExtra("play_url");
        fromFloatWindow = getIntent().getBooleanExtra("fromFloatWindow",false);
        StatusBarUtil.darkMode(this, false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * With singleTop-style delivery, a different live_id finishes this instance and starts a fresh
     * one, so player, group membership and listeners are all rebuilt for the new room. The same id
     * is ignored and playback continues, even if the URL differs.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String new_live_id = intent.getStringExtra("live_id");
            String new_play_url = intent.getStringExtra("play_url");
            if (!TextUtils.equals(new_live_id,live_id)){
                finish();
                Intent restartIntent = new Intent(LivePlayPullActivity.this, LivePlayPullActivity.class);
                restartIntent.putExtra("live_id",new_live_id);
                restartIntent.putExtra("play_url",new_play_url);
                startActivity(restartIntent);
            }
        }
    }

    @Override
    protected void initView() {
        // Hidden at start; live-info status or player callbacks reveal it later.
        pause_bg_view.setVisibility(View.GONE);
        // 初始化列表
        mLiveCommentAdapter = new LiveCommentAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mLiveCommentAdapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(this, 8)));
    }

    /**
     * Callers add an item first, so in those paths the position is the last real row.
     */
    private void scrollToBottom() {
        mRecyclerView.scrollToPosition(mLiveCommentAdapter.getItemCount() - 1);
    }

    /**
     * Goods were added or removed elsewhere; liveInfo(true) refreshes only the gift list and the
     * goods badge, not the rest of the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addDeleteGoods(AddDeleteGoods goods) {
        liveInfo(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveGoodsRefresh(LiveGoodsRefresh liveGoodsRefresh) {
        if (liveGoodsRefresh != null) {
            // The integer count is turned into a string because updateCount parses its input
            // itself.
            updateCount(liveGoodsRefresh.getGoods_count() + "");
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // 开始直播
        startLive();

        mCommentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMsg();
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 手指不滑动时dy为0，此时不走这个方法
                if (dy == 0) {
                    return;
                }

                // 当前滑动处于底部，此时隐藏新消息数量
                if (isSlideToBottom(recyclerView)) {
                    is_bottom = true;
                    new_msg_count = 0;
                    new_msg_tv.setVisibility(View.GONE);
                } else {
                    is_bottom = false;
                }
            }
        });
    }

    /**
     * recycleview滑动到底部
     * @param recyclerView
     * @return
     */
    private boolean isSlideToBottom(RecyclerView recyclerView) {
        // Bottom is reached when visible extent plus offset covers the full range, e.g. range
        // 2000, extent 800, offset 1200 gives 2000 >= 2000, true; offset 1150 gives 1950, false.
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * 发消息
     */
    private void sendMsg() {
        // Rapid repeat taps are dropped so one message isn't sent twice.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // Whitespace-only input is not sent, but a non-blank message is sent untrimmed.
        if (TextUtils.isEmpty(mCommentEt.getText().toString().trim())) {
            return;
        }

        final String text = mCommentEt.getText().toString();
        V2TIMManager.getInstance().sendGroupTextMessage(text, iMinfo.getRoom_id(), V2TIMMessage.V2TIM_PRIORITY_NORMAL, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                // 自己发送的消息需要自己本地添加
                receiveMsg(iMinfo.getNickname(), text);
                // Clears the box only if it still holds the sent text, so anything typed while the
                // send was in flight is kept.
                if (TextUtils.equals(mCommentEt.getText().toString(), text)) {
                    mCommentEt.setText("");
                }
                closeKeyboard(mCommentEt);
            }

            @Override
            public void onError(int code, String desc) {
                // 80001 and 80004 give no toast, 10010 and 10015 show the live-ended toast,
                // anything else shows desc:code; every error clears the input and is logged
                // through Utils.imError.
                if (code == 80001 || code == 80004){
                    // 这两个错误码不提示
                }else if (code == 10010 || code == 10015){
                    MyToast.showLongToast("直播已结束");
                }else {
                    MyToast.showLongToast(desc+":"+code);
                }
                mCommentEt.setText("");
                Utils.imError("观看发送评论失败",desc+":"+code);
            }
        });
    }


    /**
     * 接收消息，加入recyclerview
     *
     * @param text
     */
    private void receiveMsg(String name, String text) {
        // Appends one row; if the viewer is at the bottom the list follows, otherwise the badge
        // counts up, e.g. two messages while scrolled up show "2条新消息".
        LiveComment comment = new LiveComment();
        comment.setName(name);
        comment.setMsg(text);
        mLiveCommentAdapter.addData(comment);
        // 设置新消息提示
        if (is_bottom) {
            scrollToBottom();
            new_msg_count = 0;
            new_msg_tv.setVisibility(View.GONE);
        } else {
            new_msg_count++;
            new_msg_tv.setText(new_msg_count + "条新消息");
            new_msg_tv.setVisibility(View.VISIBLE);
        }
        // 每来一条消息就需要隐藏中间的通知
        join_ll.setVisibility(View.GONE);
    }

    /**
     * 加入直播间
     *
     * @param name
     */
    private void joinMsg(String name) {
        // Slides the banner up from 44dp below over 200ms; with fillAfter false it ends at its
        // layout position and stays visible until the next chat message hides it.
        join_ll.setVisibility(View.VISIBLE);
        join_name_tv.setText("欢迎 " + name + " 进入直播间");
        Animation lift = new TranslateAnimation(0.0f, 0.0f, new DisplayTool().dip2px(44), 0.0f);
        lift.setDuration(200);
        lift.setFillAfter(false);
        join_anim_ll.startAnimation(lift);
    }

    /**
     * 清空消息
     */
    private void clearMsg() {
        // Replacing with an empty list empties the chat; the badge state is reset by the caller.
        mLiveCommentAdapter.replaceAll(new ArrayList<LiveComment>());
    }

    /**
     * 开启播放
     */
    private void startPlay() {
        // With no URL no player is created and mLivePlayer stays null, which the null checks in
        // onResume, onPause paths and onDestroy handle.
        if (TextUtils.isEmpty(play_url)) {
            MyToast.showLongToast("播放url为空");
            return;
        }

        // A new player is built per call; startLive calls this only when the intent URL is present
        // and liveInfo(false) only when it was empty, so initial load creates one player.
        mLivePlayer = new V2TXLivePlayerImpl(this);
        mLivePlayer.setRenderView(mPlayRenderView);//预览控件
        //设置视频画面的填充模式，分别是填充和适应
        mLivePlayer.setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill);
        mLivePlayer.setObserver(new V2TXLivePlayerObserver() {
            @Override
            public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                Log.d(TAG, "[Player] onError: player-" + player + " code-" + code + " msg-" + msg + " info-" + extraInfo);
                // -6 and -7 show the timeout toast and -2304 the H265 toast; other codes are only
                // logged.
                switch (code) {
                    case -6:
                    case -7:
                        //超时
                        MyToast.showLongToast("请求服务器超时，请重新进入");
                        break;
                    case -2304:
                        MyToast.showLongToast("当前设备不支持 H265 解码");
                        break;
                }
            }

            @Override
            public void onVideoLoading(V2TXLivePlayer player, Bundle extraInfo) {
                //视频缓冲通常是由于网络不稳（卡顿）导致，播放器会自动缓冲，一段时间后恢复
                Log.i(TAG, "[Player] onVideoLoading: player-" + player + ", extraInfo-" + extraInfo);
                // Buffering shows the away overlay with its icon unless the live has ended.
                if (!end_push) {
                    pause_bg_view.setVisibility(View.VISIBLE);
                    pause_iv.setVisibility(View.VISIBLE);
                    pause_tv.setText("主播暂时离开一会～");
                    pause_ll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
                Log.i(TAG, "[Player] onVideoPlaying: player-" + player + " firstPlay-" + firstPlay + " info-" + extraInfo);
                //firstPlay 是否首次画面渲染
                if (!end_push) {
                    pause_bg_view.setVisibility(View.GONE);
                    pause_ll.setVisibility(View.GONE);
                }
            }

            @Override
            public void onVideoResolutionChanged(V2TXLivePlayer player, int width, int height) {
                Log.i(TAG, "[Player] onVideoResolutionChanged: player-" + player + " width-" + width + " height-" + height);
                //当播放的分辨率有变化时抛出
            }

            @Override
            public void onWarning(V2TXLivePlayer v2TXLivePlayer, int code, String s, Bundle bundle) {
                Log.d(TAG, "[Player] Override: player-" + v2TXLivePlayer + ", i-" + code + ", s-" + s);
                // Each listed code maps to its own toast; unlisted warning codes are only logged.
                if (code == -1314)
                    MyToast.showLongToast("摄像头设备未授权");
                else if (code == -1316)
                    MyToast.showLongToast("摄像头正在被占用中");
                else if (code == -1301)
                    MyToast.showLongToast("摄像头打开失败");
                else if (code == -1317)
                    MyToast.showLongToast("麦克风设备未授权");
                else if (code == -1319)
                    MyToast.showLongToast("麦克风正在被占用中");
                else if (code == -1302)
                    MyToast.showLongToast("麦克风打开失败");
                else if (code == 1101)
                    MyToast.showLongToast("网络状况不佳");
            }

            @Override
            public void onRenderVideoFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveVideoFrame frame) {
                super.onRenderVideoFrame(player, frame);
            }
        });
        // Zero means the play request started; any other value is shown to the user and reported
        // through Utils.imError.
        int ret = mLivePlayer.startLivePlay(play_url);
        if (ret != 0) {
            if (ret == -5) {
                MyToast.showLongToast("播放失败：" + ret);
                Utils.imError("观看播放失败", ret + "");
            } else {
                MyToast.showLongToast("播放失败：" + ret);
                Utils.imError("观看播放失败", ret + "");
            }
        }
    }

    /**
     * Null until startPlay gets past its URL check, and reset to null in onDestroy after stopping.
     */
    private V2TXLivePlayer mLivePlayer;

    /**
     * 开启直播
     */
    private void startLive() {

        /**
         * 开启播放
         */
        if (!TextUtils.isEmpty(play_url)) {
            startPlay();
        }

        /**
         * 直播点信息
         */
        liveInfo(false);

        // 介绍商品
        introducingGoods(null);

    }

    /**
     * 介绍商品
     */
    private void introducingGoods(String goodsBasicID) {
        // goodsBasicID is null on first load and a specific id when a top_introduce_goods message
        // arrives. Tagging with this lets onDestroy cancel the request.
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("LiveClient.IntroducingGoods")).tag(this);
        postRequest.params("LiveID", live_id);
        postRequest.params("GoodsBasicID", goodsBasicID);
        postRequest.execute(new JsonCallback<FzResponse<IntroducingGoods>>() {
            @Override
            public void onSuccess(FzResponse<IntroducingGoods> introducingGoodsFzResponse, Call call, Response response) {
                if (introducingGoodsFzResponse.flag == FzConfig.SUCCESS) {
                    IntroducingGoods goods = introducingGoodsFzResponse.data;
                    // Success with no data leaves the card as it is.
                    if (goods == null) {
                        return;
                    }
                    introducingGoods = goods;

                    // 商品数据赋值
                    setGoodsCardView();
                } else {
                    // A failure flag hides the card and shows the server message; a network error
                    // below hides it silently.
                    closeScaleAnimationCode();
                    introduce_goods_card_view.setVisibility(View.GONE);
                    MyToast.showLongToast(introducingGoodsFzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

                closeScaleAnimationCode();
                introduce_goods_card_view.setVisibility(View.GONE);

            }
        });
    }

    /**
     * 直播信息
     */
    private void liveInfo(boolean updateCount) {
        // updateCount true is the light refresh used after goods changes: it updates data, gifts
        // and the goods badge only. false is the full setup used once from startLive.
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("LiveClient.LiveInfo")).tag(this);
        postRequest.params("LiveID", live_id);
        postRequest.execute(new JsonCallback<FzResponse<LiveAnchorLiveInfo>>() {
            @Override
            public void onSuccess(FzResponse<LiveAnchorLiveInfo> liveAnchorLiveInfoFzResponse, Call call, Response response) {
                if (liveAnchorLiveInfoFzResponse.flag == FzConfig.SUCCESS) {
                    LiveAnchorLiveInfo info = liveAnchorLiveInfoFzResponse.data;
                    if (info == null) {
                        return;
                    }
                    data = info;

                    // 礼物处理
                    giftList = data.getGift_list();
                    if (giftList != null && giftList.size()>0){
                        gift_iv.setVisibility(View.VISIBLE);
                    }else{
                        gift_iv.setVisibility(View.GONE);
                    }
                    // Pre-downloads every gift image with no follow-up step, so later gift
                    // messages usually find a local path ready.
                    downGif(null);

                    if (updateCount){
                        updateCount(data.getGoods_count());
                    }else {

                        /**
                         * 分享
                         */
                        if (TextUtils.isEmpty(data.getShare_title())) {
                            share_iv.setVisibility(View.GONE);
                        } else {
                            share_iv.setVisibility(View.VISIBLE);
                        }

                        /**
                         * 播放处理
                         */
                        if (TextUtils.isEmpty(play_url)) {
                            // Falls back to the server's URL only when the intent supplied none.
                            play_url = data.getPlay_url();
                            startPlay();
                        }

                        /**
                         * 初始化im
                         */
                        iMinfo = data.getIm();

                        /**
                         * im开关处理
                         */
                        if (Utils.string2int(data.getIm_switch()) == 1) {
                            comment_fl.setVisibility(View.VISIBLE);
                        } else {
                            comment_fl.setVisibility(View.INVISIBLE);
                        }

                        /**
                         * 初始化名字和显示区域
                         */
                        look_num_tv.setText(Utils.string2int(data.getVisitor_num()) + "浏览");
                        // Must run after iMinfo is assigned above, because login uses its user id
                        // and sig and the join uses its room id.
                        loginIM();

                        /**
                         * 购物车数量
                         */
                        updateCount(data.getGoods_count());

                        /**
                         * 直播间信息处理
                         */
                        ImageUtils.loadHeadImage(circle_head, data.getMember_head());
                        member_name_tv.setText(data.getMember_name());
                        likeTotalNum = Utils.string2int(data.getLike_num());
                        like_num_tv.setText(likeTotalNum + "点赞");

                        /**
                         * 访客数显示
                         */
                        if (Utils.string2int(data.getVisitor_num_switch()) == 1) {
                            look_num_tv.setVisibility(View.VISIBLE);
                        } else {
                            look_num_tv.setVisibility(View.GONE);
                        }

                        /**
                         * 暂停处理
                         */
                        if (Utils.string2int(data.getStatus()) == 4) {
                            pause_bg_view.setVisibility(View.VISIBLE);
                            pause_iv.setVisibility(View.GONE);
                            pause_tv.setText("直播已经结束了哦～");
                            pause_ll.setVisibility(View.VISIBLE);
                        } else if (Utils.string2int(data.getStatus()) == 5) {
                            pause_bg_view.setVisibility(View.VISIBLE);
                            pause_iv.setVisibility(View.VISIBLE);
                            pause_tv.setText("主播暂时离开一会～");
                            pause_ll.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    MyToast.showLongToast(liveAnchorLiveInfoFzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * Expects introducingGoods to be set, as the success callback does just before calling it. A
     * present item shows the card with the grow animation; an absent one shrinks and hides it.
     */
    private void setGoodsCardView() {
        LivePlayGoods introducingGoodsData = introducingGoods.getIntroducing_goods();
        if (introducingGoodsData != null) {
            introduce_goods_card_view.setVisibility(View.VISIBLE);
            scaleAnimationCode();// 放大动画
            goods_title.setText(introducingGoodsData.getGoods_name());// 标题
            ImageUtils.loadImageView(goods_img,introducingGoodsData.getGoods_image());// 图片
            // 加个钱符号
            Utils.priceSection(wholesale_price_tv,"¥"+introducingGoodsData.getGoods_wholesale_price(),10);
            num_tv.setText(introducingGoodsData.getNum());
        } else {
            closeScaleAnimationCode();
            introduce_goods_card_view.setVisibility(View.GONE);
        }
    }

    private boolean goodsAnim = false;// 动画没有执行时不能执行去除动画
    /**
     * 放大动画
     */
    private void scaleAnimationCode(){
        goodsAnim = true;
        // Grows from zero to full size over 300ms around a pivot at the card's left edge and
        // bottom.
        ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        scale.setDuration(300);
        scale.setFillAfter(false);
        introduce_goods_card_view.setAnimation(scale);
        introduce_goods_card_view.startAnimation(scale);
    }
    /**
     * 缩小动画
     */
    private void closeScaleAnimationCode(){
        if (!goodsAnim){
            return;
        }
        goodsAnim = false;
        // Mirrors the grow animation from full size to zero; every caller sets the card GONE right
        // after starting it.
        ScaleAnimation scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        scale.setDuration(300);
        scale.setFillAfter(false);
        introduce_goods_card_view.setAnimation(scale);
        introduce_goods_card_view.startAnimation(scale);
    }


    /**
     * 下载礼物动画
     */
    private void downGif(NextStepListener nextStepListener){
        // Works on a snapshot of the list reference, so a later reassignment of giftList doesn't
        // change which objects this run fills.
        final List<LivePlayGift> list = giftList;
        if (list == null){
            return;
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Runs on an io thread (subscribeOn) and downloads each image in turn, blocking on
                // get(); a failed item is skipped with its path left as it was.
                for (int i =0;i<list.size();i++){
                    try {
                        final LivePlayGift data = list.get(i);
                        // 按原图尺寸下载
                        File file = Glide.with(MyApplication.getInstance())
                                .load(data.getGift_img_url())
                                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .get();
                        // Writes into the shared gift object, which is how the giving_gifts
                        // handler learns the GIF is on disk.
                        data.setPath(file.getAbsolutePath());
                    }catch (Exception e){

                    }
                }
                // Emits exactly once after the whole loop, so the listener runs on the main thread
                // only after every download was attempted.
                emitter.onNext("");
                emitter.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String o) throws Exception {
                        if (nextStepListener != null){
                            nextStepListener.nextStep();
                        }
                    }
                });
    }

    /**
     * 更新购物车数量
     * @param count
     */
    private void updateCount(String count){
        // A positive count is shown as given, e.g. "3" shows 3; zero, negative or unparsable
        // values hide the badge.
        if (Utils.string2int(count) > 0){
            goods_msg_tv.setVisibility(View.VISIBLE);
            goods_msg_tv.setText(count);
        }else{
            goods_msg_tv.setVisibility(View.GONE);
        }
    }

    /**
     * 登录im
     */
    private void loginIM(){
        // Already logged in goes straight to imManager. Otherwise login, then set the nickname,
        // and imManager runs whether setting the nickname succeeds or fails; a login error stops
        // the chain with a toast, so no group is joined.
        if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
            String userId = iMinfo.getUser_id();
            String userSig = iMinfo.getGensign();
            V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    // 设置显示内容
                    V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
                    v2TIMUserFullInfo.setNickname(iMinfo.getNickname());
                    V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            imManager();
                        }

                        @Override
                        public void onError(int code, String desc) {
                            imManager();
                        }
                    });
                }

                @Override
                public void onError(int code, String desc) {
                    MyToast.showLongToast(desc+":"+code);
                    Utils.imError("观看登录失败",desc+":"+code);
                }
            });
        }else {
            imManager();
        }
    }

    private void imManager() {
        // Registered on every call; onDestroy removes it.
        V2TIMManager.getInstance().addGroupListener(groupListener);
        //判断房间id是否下存在，存在就不重新进群了
        if (FloatWindow.roomIdList.contains(iMinfo.getRoom_id()) && fromFloatWindow){
            visitor_count = FloatWindow.getInstance().getVisitor_count();
            if (Utils.string2int(visitor_count)>0){
                look_num_tv.setText(Utils.string2int(visitor_count) + "浏览");
            }
            imMessage();
        }else {
            // Otherwise every group recorded in the shared list is quit without waiting for
            // results, the list is cleared, and only then is this room joined.
            if (FloatWindow.roomIdList !=null && FloatWindow.roomIdList.size()>0){
                for (String s : FloatWindow.roomIdList){
                    V2TIMManager.getInstance().quitGroup(s, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(int code, String desc) {

                        }
                    });
                }
                FloatWindow.roomIdList.clear();
            }
            V2TIMManager.getInstance().joinGroup(iMinfo.getRoom_id(), iMinfo.getNickname(), new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    // The room is recorded only after a successful join, which is what later lets
                    // the floating window and this screen skip rejoining.
                    FloatWindow.roomIdList.add(iMinfo.getRoom_id());
                    imMessage();
                }

                @Override
                public void onError(int code, String desc) {
                    // Same mapping as sendMsg: 10010 and 10015 show the ended toast, others show
                    // desc:code, and all failures are logged.
                    if (code == 10010 || code == 10015){
                        MyToast.showLongToast("直播已结束");
                    }else {
                        MyToast.showLongToast(desc+":"+code);
                    }
                    Utils.imError("观看加入群组失败",desc+":"+code);
                }
            });
        }
    }

    private void imMessage() {
        // 设置接收消息监听
        V2TIMManager.getInstance().addSimpleMsgListener(simpleMsgListener);
    }

    private V2TIMGroupListener groupListener = new V2TIMGroupListener() {
        @Override
        public void onGroupCreated(String groupID) {
            super.onGroupCreated(groupID);
        }

        @Override
        public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
            super.onGroupDismissed(groupID, opUser);

        }

        @Override
        public void onReceiveRESTCustomData(String groupID, byte[] customData) {

        }

        // Each entering member of this room other than the anchor triggers joinMsg, so for a batch
        // the banner ends up naming the last member in the list.
        @Override
        public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
            if (TextUtils.equals(groupID, iMinfo.getRoom_id()) && memberList != null) {
                for (V2TIMGroupMemberInfo member : memberList) {
                    if (member != null && !TextUtils.equals(data.getAnchor_user_id(),member.getUserID())){
                        joinMsg(member.getNickName());
                    }
                }
            }
        }

        @Override
        public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {

        }

    };

    // 接收消息监听
    private V2TIMSimpleMsgListener simpleMsgListener = new V2TIMSimpleMsgListener() {

        /**
         * 群文本消息回调
         * @param msgID 消息 ID
         * @param groupID 群组 ID
         * @param sender 消息发送者信息
         * @param text 文本内容
         */
        @Override
        public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
            super.onRecvGroupTextMessage(msgID, groupID, sender, text);
            // Messages from other groups, or without sender info, are ignored.
            if (TextUtils.equals(groupID, iMinfo.getRoom_id()) && sender != null) {
                receiveMsg(sender.getNickName(), text);
            }
        }

        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
            super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);

            // customData is parsed as JSON in the platform's default charset; any exception in
            // parsing or handling is swallowed, so a bad message is simply dropped.
            if (TextUtils.equals(groupID, iMinfo.getRoom_id()) && customData != null) {
                try {
                    ImGroupCustomMsg imGroupCustomMsg = Convert.fromJson(new String(customData),ImGroupCustomMsg.class);
                    if (imGroupCustomMsg == null) {
                        return;
                    }
                    String msg_type = imGroupCustomMsg.getMsg_type();
                    if (TextUtils.equals("start_push",msg_type)){// 开始推流
                        // Restarts with the current play_url only when a player exists and is not
                        // already playing.
                        if (mLivePlayer != null && mLivePlayer.isPlaying() != 1){
                            int ret = mLivePlayer.startLivePlay(play_url);
                            if (ret != 0) {
                                if (ret == -5) {
                                    MyToast.showLongToast("播放失败：" + ret);
                                } else {
                                    MyToast.showLongToast("播放失败：" + ret);
                                }
                            }
                        }

                    } else if (TextUtils.equals("end_push",msg_type)) {// 结束推流
                        // Setting end_push first keeps later player callbacks from replacing the
                        // ended overlay.
                        end_push = true;
                        pause_bg_view.setVisibility(View.VISIBLE);
                        pause_iv.setVisibility(View.GONE);
                        pause_tv.setText("直播已经结束了哦～");
                        pause_ll.setVisibility(View.VISIBLE);
                        closeScaleAnimationCode();
                        introduce_goods_card_view.setVisibility(View.GONE);
                    } else if (TextUtils.equals("add_delete_goods",msg_type)){// 添加删除商品
                        if (dialogFragment != null && dialogFragment.isAdded()){
                            dialogFragment.refreshData();
                        }
                        // Refreshes the open goods dialog and then the badge and gift list through
                        // the light live-info path.
                        liveInfo(true);
                    }else if (TextUtils.equals("top_introduce_goods",msg_type)){// 置顶商品
                        if (dialogFragment != null && dialogFragment.isAdded()){
                            dialogFragment.refreshData();
                        }

                        String top_introduce_type = imGroupCustomMsg.getTop_introduce_type();
                        String goods_basicid = imGroupCustomMsg.getGoods_basicid();
                        // Type 1 loads and shows the named goods card, type 2 hides the card; any
                        // other type only refreshes the dialog.
                        if (Utils.string2int(top_introduce_type) == 1){
                            introducingGoods(goods_basicid);
                        }else if (Utils.string2int(top_introduce_type) == 2) {
                            closeScaleAnimationCode();
                            introduce_goods_card_view.setVisibility(View.GONE);
                        }
                    }else if (TextUtils.equals("online_num",msg_type)){// 在线人数
                        String visitor_count = imGroupCustomMsg.getVisitor_count();
                        // Stored on the activity so the floating window can be created with the
                        // latest count.
                        LivePlayPullActivity.this.visitor_count = visitor_count;
                        look_num_tv.setText(visitor_count + "浏览");
                    }else if (TextUtils.equals("like_num",msg_type)){// 点赞数
                        String count = imGroupCustomMsg.getCount();
                        int count2 = Utils.string2int(count);
                        // Totals only move up, so an out-of-order smaller count is ignored, e.g.
                        // at 120 a message of 118 changes nothing while 125 shows "125点赞".
                        if (count2>likeTotalNum){
                            likeTotalNum = count2;
                            like_num_tv.setText(count2 + "点赞");
                        }
                    }else if (TextUtils.equals("end_live",msg_type)){// 主播结束直播
                        end_push = true;
                        pause_bg_view.setVisibility(View.VISIBLE);
                        pause_iv.setVisibility(View.GONE);
                        pause_tv.setText("直播已经结束了哦～");
                        pause_ll.setVisibility(View.VISIBLE);
                        closeScaleAnimationCode();
                        introduce_goods_card_view.setVisibility(View.GONE);
                    }else if (TextUtils.equals("im_switch_close",msg_type)){// 直播im开关关闭
                        // Resets the badge state and empties the chat so a later reopen starts
                        // clean.
                        is_bottom = true;
                        new_msg_count = 0;
                        new_msg_tv.setVisibility(View.GONE);
                        clearMsg();
                        comment_fl.setVisibility(View.INVISIBLE);
                    }else if (TextUtils.equals("im_switch_open",msg_type)){// 直播im开关开启
                        comment_fl.setVisibility(View.VISIBLE);
                    }else if (TextUtils.equals("giving_gifts",msg_type)){// 打赏礼物(别人的)
                        // The first gift whose msg name matches is handled and the method returns;
                        // an unknown name does nothing.
                        String gift_msg_name = imGroupCustomMsg.getGift_msg_name();
                        if (giftList != null){
                            for (LivePlayGift livePlayGift : giftList){
                                if (TextUtils.equals(gift_msg_name,livePlayGift.getGift_msg_name())){
                                    if (TextUtils.isEmpty(livePlayGift.getPath())){
                                        // With no local file yet, all gifts are downloaded again
                                        // and the gift is queued only if its path got filled.
                                        downGif(new NextStepListener() {
                                            @Override
                                            public void nextStep() {
                                                if (TextUtils.isEmpty(livePlayGift.getPath())){
                                                    return;
                                                }
                                                // Queue cap defaults to 10 and is replaced by the
                                                // server's gift_playing_max when present.
                                                int playingMax = 10;
                                                if (data != null && !TextUtils.isEmpty(data.getGift_playing_max())){
                                                    playingMax = Utils.string2int(data.getGift_playing_max());
                                                }
                                                // When full the oldest waiting gift is dropped
                                                // before adding, e.g. cap 3 with 3 waiting polls one
                                                // and ends with 3; the isEmpty check covers a cap of
                                                // 0 or less.
                                                if (giftQueue.size()>=playingMax && !giftQueue.isEmpty()){
                                                    giftQueue.poll();
                                                }
                                                giftQueue.add(livePlayGift);
                                                setGiftAnim();
                                            }
                                        });
                                    }else {
                                        int playingMax = 10;
                                        if (data != null && !TextUtils.isEmpty(data.getGift_playing_max())){
                                            playingMax = Utils.string2int(data.getGift_playing_max());
                                        }
                                        if (giftQueue.size()>=playingMax && !giftQueue.isEmpty()){
                                            giftQueue.poll();
                                        }
                                        giftQueue.add(livePlayGift);
                                        setGiftAnim();
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }catch (Exception e){
                }
            }
        }
    };

    /**
     * 点赞
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Each tap increments and restarts a 1s timer, so five taps 200ms apart produce one upload
     * with Count 5 one second after the last tap.
     */
    private void like() {
        likeNum++;
        if (likeRun != null) {
            handler.removeCallbacks(likeRun);
        }
        handler.postDelayed(likeRun, 1000);
    }

    private Runnable likeRun = new Runnable() {
        @Override
        public void run() {
            uploadLike();
        }
    };

    /**
     * likeNum is cleared right after the request is sent, not in the callback, so taps during the
     * request go into the next upload; the response is not acted on.
     */
    private void uploadLike() {
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("LiveClient.ThumbUp")).tag(this);
        postRequest.params("LiveID", live_id);
        postRequest.params("Count", likeNum + "");
        postRequest.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> objectFzResponse, Call call, Response response) {
                if (objectFzResponse.flag == FzConfig.SUCCESS) {

                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
        likeNum = 0;
    }

    /**
     * 礼物动画
     */
    private Queue<LivePlayGift> giftQueue = new LinkedList<>();
    private boolean isAnimating = false;

    private void setGiftAnim() {
        try {
            // Does nothing while a GIF is playing; the completion listener calls back in to take
            // the next one.
            if (!giftQueue.isEmpty() && !isAnimating) {
                // The gift leaves the queue before decoding, so if decoding throws, the retry
                // below moves on to the next entry and the recursion ends when the queue is empty.
                final LivePlayGift livePlayGift = giftQueue.poll();
                anim_iv.setVisibility(View.VISIBLE);
                isAnimating = true;
                GifDrawable gifFromFile = new GifDrawable(livePlayGift.getPath());
                anim_iv.setImageDrawable(gifFromFile);
                // One loop per gift, so onAnimationCompleted fires after a single play.
                gifFromFile.setLoopCount(1);
                // Removing before adding keeps the shared listener registered once on this
                // drawable.
                if (gifAnim != null) {
                    gifFromFile.removeAnimationListener(gifAnim);
                }
                gifFromFile.addAnimationListener(gifAnim);
            }
        } catch (Exception e) {
            // A file that fails to load is skipped: the view is hidden, the flag cleared and the
            // next queued gift tried.
            anim_iv.setVisibility(View.GONE);
            isAnimating = false;
            setGiftAnim();
        }
    }

    private AnimationListener gifAnim = new AnimationListener() {
        @Override
        public void onAnimationCompleted(int loopNumber) {
            // Completion hides the view, frees the slot and chains to the next queued gift.
            anim_iv.setVisibility(View.GONE);
            isAnimating = false;
            setGiftAnim();

        }
    };

    /**
     * 发送礼物
     */
    private void sendGift(final LivePlayGift data){
        // The local animation already played when the gift was picked; this only reports it, and
        // only send_status 1 broadcasts a giving_gifts message so other viewers see it.
        PostRequest post = OkGo.post(BaseUrlUtils.baseUrl("LiveClient.SendGift")).tag(this);
        post.params("LiveID",live_id);
        post.params("GiftMsgName",data.getGift_msg_name());
        post.execute(new JsonCallback<FzResponse<SendGift>>() {
            @Override
            public void onSuccess(FzResponse<SendGift> fzResponse, Call call, Response response) {
                if (fzResponse.flag == FzConfig.SUCCESS){
                    SendGift sendGift = fzResponse.data;
                    if (sendGift == null){
                        return;
                    }
                    if (Utils.string2int(sendGift.getSend_status()) == 1){
                        ImGroupCustomMsg imGroupCustomMsg = new ImGroupCustomMsg("giving_gifts");
                        imGroupCustomMsg.setGift_msg_name(data.getGift_msg_name());
                        sendCustomMsg(Convert.toJson(imGroupCustomMsg));
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * Set while the goods dialog plays its own media so onPause doesn't open the floating window;
     * onResume clears it.
     */
    private boolean is_play = false;
    /**
     * Set when leaving by the close button or back, so the onPause that follows doesn't run the
     * background floating-window path.
     */
    private boolean isBackPressed = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 关闭
            case R.id.close_iv:
                // The close button finishes straight away without offering the floating window.
                isBackPressed = true;
                finish();
                break;
            case R.id.item_fl:
                // Showing the overlay again also drops any queued or playing gift so a backlog
                // doesn't replay at once.
                if (content_hide == 1) {
                    anim_iv.setVisibility(View.GONE);
                    isAnimating = false;
                    giftQueue.clear();
                    content_fl.setVisibility(View.VISIBLE);
                    content_hide = 0;
                } else {
                    content_fl.setVisibility(View.GONE);
                    content_hide = 1;
                }
                break;
            // 小屏模式
            case R.id.small_iv:
                // Opens the floating window and finishes; if overlay permission is refused the
                // screen stays.
                exit(false, false);
                break;

            // 点赞
            case R.id.like_num_tv:
            case R.id.like_iv:
                like();
                plus_one_tv.setVisibility(View.VISIBLE);
                // Moves the +1 image 100dp right and 100dp up over 800ms; fillAfter keeps it at
                // the end point.
                Animation lift = new TranslateAnimation(0.0f, displayTool.dip2px(100), 0.0f, -displayTool.dip2px(100));
                lift.setDuration(800);
                lift.setFillAfter(true);
                plus_one_tv.startAnimation(lift);
                break;

            // 主动滚动到底部（新消息）
            case R.id.new_msg_tv:
                is_bottom = true;
                scrollToBottom();
                new_msg_count = 0;
                new_msg_tv.setVisibility(View.GONE);
                break;

            // 发送
            case R.id.send_tv:
                sendMsg();
                break;

            // 关闭讲解商品区域
            case R.id.introduce_goods_close_iv:
                closeScaleAnimationCode();
                introduce_goods_card_view.setVisibility(View.GONE);
                break;

            // Goes through the floating-window flow first, and opens goods detail afterward
            // whether or not the window could be shown.
            case R.id.introduce_goods_card_view:
                exit(new NextStepListener() {
                    @Override
                    public void nextStep() {
                        LivePlayGoods introducing_goods = introducingGoods.getIntroducing_goods();
                        if (introducing_goods != null){
                            GoodsDetailActivity.navigateGoodsDetail(LivePlayPullActivity.this,introducing_goods.getGoods_id(),0);
                        }
                    }
                });
                break;
            case R.id.introduce_goods_bottom_fl:
                LivePlayGoods introducing_goods = introducingGoods.getIntroducing_goods();
                if (introducing_goods != null){
                    // share_btn 1 opens goods detail; any other value loads the goods and shows
                    // the spec picker for cart or buy.
                    if (Utils.string2int(introducing_goods.getShare_btn()) == 1){
                        GoodsDetailActivity.navigateGoodsDetail(this,introducing_goods.getGoods_id(),0);
                    }else{
                        loadSpecData(introducing_goods.getGoods_id());
                    }
                }
                break;

            case R.id.live_play_goods_fl:
                dialogFragment = new LivePlayAddGoodsDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("live_id",live_id);
                bundle.putString("play_url",play_url);
                // Passes type 1 and the room id so the dialog knows its context; onPlay pauses
                // live audio while its media plays.
                bundle.putInt("type",1);
                bundle.putString("room_id",iMinfo.getRoom_id());
                dialogFragment.setArguments(bundle);
                dialogFragment.setiDeleteListener(new LivePlayAddGoodsDialogFragment.IDeleteListener() {
                    @Override
                    public void onPlay() {
                        is_play = true;
                        if (mLivePlayer != null && mLivePlayer.isPlaying() == 1){
                            mLivePlayer.pauseAudio();
                        }
                    }
                });
                dialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "LivePlayAddGoodsDialogFragment");
                break;

            case R.id.gift_iv:
                LivePlayGiftDialogFragment giftDialogFragment = new LivePlayGiftDialogFragment();
                Bundle giftBundle = new Bundle();
                // Relies on the runtime list being Serializable for the cast.
                giftBundle.putSerializable("list", (Serializable) giftList);
                giftDialogFragment.setArguments(giftBundle);
                giftDialogFragment.setiDeleteListener(new LivePlayGiftDialogFragment.IDeleteListener() {
                    @Override
                    public void onClick(int position, LivePlayGift livePlayGift) {
                        try {
                            // Picking a gift clears the queue, forces the slot free and plays it
                            // immediately, then reports it to the server.
                            isAnimating = false;
                            giftQueue.clear();
                            giftQueue.add(livePlayGift);
                            setGiftAnim();
                            sendGift(livePlayGift);
                        }catch (Exception e){

                        }
                    }
                });
                giftDialogFragment.show(getSupportFragmentManager(), "LivePlayGiftDialogFragment");
                break;

            case R.id.share_iv:// 分享
            {
                // Fast double taps are dropped so only one share dialog opens.
                if (ClickUtils.isFastDoubleClick()){
                    return;
                }
                showShare();
            }

            break;
            default:
                break;
        }
    }

    private void showShare(){
        if (isFinishing()) {
            return;
        }
        // Needs live info for the title, cover and share switch, so taps before it arrives are
        // ignored.
        if (data == null) {
            return;
        }

        // 分享弹窗
        mShareDialog = new ShareDialogFragment();
        mShareDialog.setShop_preview(4);
        // Builds the link from StrUtils.SHARE_LIVE with the live id and the current shop id.
        String url = String.format(StrUtils.SHARE_LIVE, live_id, AppDataUtils.getInstance().getCurrentShopId());
        ShareDialogFragment.ShareMessage message = new ShareDialogFragment.ShareMessage(data.getShare_title(), data.getCover_image(), url, data.getTitle());
        message.setExtra(live_id);
        mShareDialog.setMessage(message);
        mShareDialog.show(getSupportFragmentManager(), "SHARE");
    }

    /**
     * 发送自定义消息
     * @param json
     */
    private void sendCustomMsg(String json){
        // Sent at high priority using the default-charset bytes of the JSON; results are ignored.
        V2TIMManager.getInstance().sendGroupCustomMessage(json.getBytes(), iMinfo.getRoom_id(), V2TIMMessage.V2TIM_PRIORITY_HIGH, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {

            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // isBackPressed must be set before exit so the onPause caused by finishing doesn't start a
        // second, background-mode exit.
        isBackPressed = true;
        exit(false,true);
    }

    /**
     * 退出
     */
    private void exit(boolean isBackground,boolean isBack){
        if (!FloatWindow.mIsShowing) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(LivePlayPullActivity.this)) {
                if (isBackground){
                    return;
                }
                FloatWindowRemindDialogFragment fragment = new FloatWindowRemindDialogFragment();
                fragment.setICloseListener(new FloatWindowRemindDialogFragment.ICloseListener() {
                    @Override
                    public void confirm() {
                        FloatActivity.request(LivePlayPullActivity.this, new PermissionListener() {
                            @Override
                            public void onSuccess() {
                                showFloatWindow(isBackground);
                                if (!isBackground){
                                    finish();
                                }
                            }

                            @Override
                            public void onFail() {
                                if (isBack){
                                    finish();
                                }
                            }
                        });
                    }

                    @Override
                    public void cancel() {
                        if (isBack){
                            finish();
                        }
                    }
                });
                fragment.show(getSupportFragmentManager(), "FloatWindowRemindDialogFragment");
            } else {
                showFloatWindow(isBackground);
                if (!isBackground){
                    finish();
                }
            }
        }
    }

    /**
     * Last online count from an online_num message or from the floating window; handed to the
     * window when it is created.
     */
    private String visitor_count;
    /**
     * 显示小窗口
     */
    private void showFloatWindow(boolean isBackground){
        // Audio is paused before the window takes over; onResume resumes it if the player is still
        // running.
        if (mLivePlayer != null && mLivePlayer.isPlaying() == 1){
            mLivePlayer.pauseAudio();
        }
        RoomInfo roomInfo = new RoomInfo();
        // quitGroup is true only when this screen is about to finish, i.e. not in background mode.
        roomInfo.setQuitGroup(!isBackground);
        roomInfo.setRoom_id(iMinfo.getRoom_id());
        roomInfo.setLive_id(live_id);
        roomInfo.setPlayUrl(play_url);
        FloatWindow.getInstance().init(this, roomInfo,visitor_count);
        FloatWindow.getInstance().createView();
    }

    /**
     * 退出
     */
    private void exit(NextStepListener nextStepListener) {
        if (!FloatWindow.mIsShowing) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(LivePlayPullActivity.this)) {
                FloatWindowRemindDialogFragment fragment = new FloatWindowRemindDialogFragment();
                fragment.setICloseListener(new FloatWindowRemindDialogFragment.ICloseListener() {
                    @Override
                    public void confirm() {
                        FloatActivity.request(LivePlayPullActivity.this, new PermissionListener() {
                            @Override
                            public void onSuccess() {
                                showFloatWindow();
                                if (nextStepListener != null){
                                    nextStepListener.nextStep();
                                }
                            }

                            @Override
                            public void onFail() {
                                if (nextStepListener != null){
                                    nextStepListener.nextStep();
                                }
                            }
                        });
                    }

                    @Override
                    public void cancel() {
                        if (nextStepListener != null){
                            nextStepListener.nextStep();
                        }
                    }
                });
                fragment.show(getSupportFragmentManager(), "FloatWindowRemindDialogFragment");
            } else {
                showFloatWindow();
                if (nextStepListener != null){
                    nextStepListener.nextStep();
                }
            }
        }else {
            if (nextStepListener != null){
                nextStepListener.nextStep();
            }
        }
    }

    /**
     * 显示小窗口
     */
    private void showFloatWindow(){
        if (mLivePlayer != null && mLivePlayer.isPlaying() == 1){
            mLivePlayer.pauseAudio();
        }
        // Unlike the other overload this leaves RoomInfo's quitGroup at its default.
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setRoom_id(iMinfo.getRoom_id());
        roomInfo.setLive_id(live_id);
        roomInfo.setPlayUrl(play_url);
        FloatWindow.getInstance().init(this, roomInfo,visitor_count);
        FloatWindow.getInstance().createView();
    }

    @Override
    protected void onResume() {
        is_play = false;
        // Coming back while the window shows means this screen takes over: the window is destroyed
        // and fromFloatWindow is set so IM setup reuses the joined room.
        if (FloatWindow.mIsShowing) {
            fromFloatWindow = true;
            FloatWindow.getInstance().destroy();
        }
        super.onResume();
        // Restores audio paused by showFloatWindow or the goods dialog if the stream is still
        // playing.
        if (mLivePlayer != null && mLivePlayer.isPlaying() == 1){
            mLivePlayer.resumeAudio();
        }
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Going to the background any other way tries to show the floating window in background
        // mode.
        if (!isBackPressed && !is_play) {
            exit(true,false);
        }
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity so callbacks don't touch released views.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
        if (mLivePlayer != null) {
            if (mLivePlayer.isPlaying() == 1) {
                mLivePlayer.stopPlay();
            }
            mLivePlayer = null;
        }
        // A pending like batch is cancelled here and not uploaded.
        if (likeRun != null) {
            handler.removeCallbacks(likeRun);
        }
        // With a floating window showing, the group membership and room list are left for the
        // window; otherwise the list is cleared and the group quit.
        if (!FloatWindow.mIsShowing){
            FloatWindow.roomIdList.clear();
            V2TIMManager.getInstance().quitGroup(iMinfo.getRoom_id(), new V2TIMCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(int code, String msg) {
                }
            });
        }
        // Both listeners were registered on the singleton IM manager and must be removed so it
        // stops calling into this destroyed activity.
        if (groupListener != null) {
            V2TIMManager.getInstance().removeGroupListener(groupListener);
        }
        if (simpleMsgListener != null) {
            V2TIMManager.getInstance().removeSimpleMsgListener(simpleMsgListener);
        }
    }

    /**
     * Ids of non-deleted specs built in loadSpecData and sent with each stock query.
     */
    private String goodsSpecListStr;// 商品规格集合id(用逗号分开的字符串)

    public void closeKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private String mGoodsId;
    private SpecDialog mDialog;
    /**
     * Shows the loading state, fetches goods detail, resets the chosen spec and quantity to 1,
     * opens the spec dialog, then builds goodsSpecListStr.
     */
    private void loadSpecData(String goods_id) {
        if (activity != null) {
            activity.showLoading(true);
        }
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("LiveClient.GoodsDetail")).tag(this);
        postRequest.params("GoodsID", goods_id);
        postRequest.execute(new JsonCallback<FzResponse<GoodsMainDetail>>() {
            @Override
            public void onSuccess(FzResponse<GoodsMainDetail> goodsDetailsFzResponse, Call call, Response response) {
                if (activity != null) {
                    activity.showLoading(false);
                }
                if (goodsDetailsFzResponse.flag == FzConfig.SUCCESS) {
                    mData = goodsDetailsFzResponse.data;
                    if (mData == null) {
                        return;
                    }
                    mGoodsId = mData.getGoods_id();// 传递id
                    mData.setGoods_spec(null);
                    currentNum = 1;
                    showSpecDialog();

                    List<GoodsSpecLocal> goods_spec_list = mData.getGoods_spec_list();
                    if (goods_spec_list != null) {
                        StringBuilder goodsIdStrBuilder = new StringBuilder();
                        for (GoodsSpecLocal choiceSpec : goods_spec_list) {
                            // Only specs with is_del 0 are listed, e.g. ids 11, 12, 13 with is_del
                            // 0, 1, 0 build "11,13," before Utils.removeStartAndEnd is applied
                            // with ','.
                            if (Utils.string2int(choiceSpec.getIs_del()) == 0) {
                                goodsIdStrBuilder.append(choiceSpec.getGoods_id()).append(",");
                            }
                        }
                        String goodsIdStr = Utils.removeStartAndEnd(',', goodsIdStrBuilder.toString());
                        if (TextUtils.isEmpty(goodsIdStr)) {
                            goodsIdStr = "";
                        }
                        goodsSpecListStr = goodsIdStr;// 传递id
                    }

                } else {
                    MyToast.showLongToast(goodsDetailsFzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (activity != null) {
                    activity.showLoading(false);
                }
            }
        });
    }

    /**
     * Builds a fresh dialog each time with the goods, quantity and seckill flag as arguments.
     */
    private void showSpecDialog() {
        if (isFinishing()) return;
        if (mDialog != null) {
            mDialog = null;
        }
        mDialog = new SpecDialog();
        mDialog.setOnGoodsChangeListener(new SpecDialog.OnGoodsChangeListener() {
            @Override
            public void onAddGood(int result) {
            }

            @Override
            public void onSelectChange(List<String> selectList) {

            }

            @Override
            public void onGoodsChange(String goods_id) {
                LivePlayPullActivity.this.mGoodsId = goods_id;
                // Spec ids can carry the "id|storage" form built in switchSpecPlus, e.g. "205|7"
                // becomes "205" before the stock query.
                if (mGoodsId.contains("|")) {
                    String[] split = mGoodsId.split("\\|");
                    mGoodsId = split[0];
                }
                switchSpecPlus();
            }

            @Override
            public void onGoodsCountChange(int goods_count) {
                currentNum = goods_count;
            }

            @Override
            public void onAdd2Cart() {
                addCart();
            }

            @Override
            public void onBuy() {
                // Buying offers the floating window first, then always opens order submit with
                // TYPE 0, the chosen count and goods id, and closes the spec dialog.
                exit(new NextStepListener() {
                    @Override
                    public void nextStep() {
                        Intent intent = new Intent(activity, OrderSubmitActivity.class);
                        intent.putExtra("TYPE", 0);
                        intent.putExtra("COUNT", currentNum);
                        intent.putExtra("ID", mGoodsId);
                        startActivity(intent);
                        if (mDialog.isAdded()) {
                            mDialog.dismissAllowingStateLoss();
                        }
                    }
                });
            }
        });
        Bundle bundle = new Bundle();
        bundle.putSerializable("GOODS", mData);
        bundle.putSerializable("CURRENTNUM", currentNum);
        bundle.putSerializable("miaosha", miaosha);
        mDialog.setArguments(bundle);
        mDialog.show(getSupportFragmentManager(), "SPEC");
    }

    // 规格item切换
    private void switchSpecPlus() {
        HttpParams params = new HttpParams();
        params.put("GoodsID", mGoodsId);
        params.put("GoodsIdList",goodsSpecListStr);
        OkGoUtils.requestApi(this, "Master.GetGoodsStock", params, new RequestCallback<FzResponse<GetGoodsStockPlus>>() {
            @Override
            public void onSuc(FzResponse<GetGoodsStockPlus> fzResponse, Call call, Response response) {
                super.onSuc(fzResponse, call, response);
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    GetGoodsStockPlus data = fzResponse.data;
                    if (data == null) return;
                    if (mData == null) return;
                    mData.setGoods_id(mGoodsId);
                    mData.setGoods_storage(data.getGoods_storage());
                    List<GetGoodsStockStorage> goodStorageList = data.getGoods_storage_list();
                    List<GoodsSpecLocal> detailSpecList = mData.getGoods_spec_list();
                    if (detailSpecList != null) {
                        // Maps each spec sign to "id|storage", sorted by sign, e.g. sign red-L
                        // with id 205 and stock 7 gives "205|7"; specs missing from the stock
                        // reply get "id|0".
                        TreeMap<String, String> specMap = new TreeMap<>();
                        for (GoodsSpecLocal specLocal : detailSpecList) {
                            // 当前选中的规格，同步规格数据
                            if (TextUtils.equals(specLocal.getGoods_id(), mGoodsId)) {
                                mData.setGoods_spec(specLocal.getGoods_spec());
                                mData.setReplenish_status(specLocal.getReplenish_status());
                                mData.setReplenish_txt(specLocal.getReplenish_txt());
                                mData.setGoods_image(specLocal.getGoods_image());
                                mData.setGoods_image_big(specLocal.getGoods_image_big());
                                mData.setActivity_id(specLocal.getActivity_id());
                                mData.setActivity_type(specLocal.getActivity_type());
                                mData.setGoods_wholesale_price(specLocal.getGoods_wholesale_price());
                                mData.setGold_price(specLocal.getGold_price());
                                mData.setBright_points(specLocal.getBright_points());
                                mData.setSeckill_info(specLocal.getSeckill_info());
                                mData.setGroup_info(specLocal.getGroup_info());
                                mData.setPre_sale(specLocal.getPre_sale());
                                mData.setPre_sale_tip(specLocal.getPre_sale_tip());
                            }
                            boolean isMatch = false;
                            if (goodStorageList != null) {
                                for (GetGoodsStockStorage storage : goodStorageList) {
                                    if (TextUtils.equals(specLocal.getGoods_id(), storage.getGoods_id())) {
                                        isMatch = true;
                                        String idAndStorage = storage.getGoods_id() + "|" + storage.getGoods_storage();
                                        specMap.put(specLocal.getGoods_spec_sign(), idAndStorage);
                                        break;
                                    }
                                }
                            }
                            if (!isMatch) {
                                String idAndStorage = specLocal.getGoods_id() + "|" + 0;
                                specMap.put(specLocal.getGoods_spec_sign(), idAndStorage);
                            }
                        }
                        mData.setSpec_list(specMap);
                    }
                    setUI();
                } else {
                    MyToast.showToast(fzResponse.msg);
                }
            }
        });
    }

    private int currentNum = 1;// 购物多少件数量
    private String miaosha = "0";// 是否为秒杀
    /**
     * Updates the dialog only while it is attached, so a stock reply after it closed is dropped.
     */
    private void setUI() {
        if (mDialog != null && mDialog.isAdded()) {
            mDialog.setData(mData, currentNum, miaosha);
        }
    }

    // 添加购物车
    public void addCart() {
        if (activity != null) {
            activity.showLoading(true, R.string.tips_loading);
        }
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("MultiCart.AddCart")).tag(this);
        postRequest.params("GoodsID", mGoodsId);
        postRequest.params("GoodsNum", currentNum);
        postRequest.execute(new JsonCallback<FzResponse<Add2Cart>>() {
            @Override
            public void onSuccess(FzResponse<Add2Cart> cartFzResponse, Call call, Response response) {
                if (activity != null) {
                    activity.showLoading(false);
                }
                if (mDialog != null && mDialog.isAdded()) {
                    mDialog.dismissAllowingStateLoss();
                }
                if (cartFzResponse.flag == FzConfig.SUCCESS) {
                    showAddCartSuccess();
                    CartsManager.getInstance().addCartCount(currentNum);
                } else {
                    MyToast.showLongToast(cartFzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (activity != null) {
                    activity.showLoading(false);
                }
            }
        });
    }

    // 加入购物车成功提示
    private void showAddCartSuccess() {
        // Shows a 147x96dp image toast centred on screen; any failure building it is ignored.
        try {
            DisplayTool displayTool = new DisplayTool();
            Toast toast = new Toast(activity);
            ImageView toastIv = new ImageView(activity);
            Glide.with(activity).load(R.drawable.add_cart_dialog).into(toastIv);
            RelativeLayout layout = new RelativeLayout(activity);
            layout.addView(toastIv, new RelativeLayout.LayoutParams(displayTool.dip2px(147), displayTool.dip2px(96)));
            toast.setView(layout);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {

        }
    }

    /**
     * Replaced on every share tap.
     */
    private ShareDialogFragment mShareDialog;
}
