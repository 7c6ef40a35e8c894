/*
 * Runs the broadcaster's side of a live stream: it pushes camera and microphone video to an RTMP
 * URL and shows the room's chat, viewer and like counts, and gift animations. Startup is a chain:
 * initEvent asks for permissions, a grant calls startLive, and liveInfo fetches the room data from
 * the server. On a full load that response calls startCamera and then loginIM, which leads to
 * imManager joining the group and imMessage registering the message listener. The shared fields
 * data, iMinfo and giftList are filled by that response and read by the IM callbacks, the click
 * handlers and the lifecycle hooks. Leaving goes through a dialog that calls the pause or end
 * endpoint, and onDestroy releases the pusher and the IM listeners.
 */
package com.cytavan.dongan.activities.liveplay;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.pulltorefresh.SpaceItemDecoration;
import com.lzy.okgo.OkGo;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.activities.liveplay.floatwindow.NextStepListener;
import com.cytavan.dongan.adapter.LiveCommentAdapter;
import com.cytavan.dongan.bean.IMinfo;
import com.cytavan.dongan.bean.ImGroupCustomMsg;
import com.cytavan.dongan.bean.LiveAnchorLiveInfo;
import com.cytavan.dongan.bean.LiveComment;
import com.cytavan.dongan.bean.LivePlayGift;
import com.cytavan.dongan.callback.PermissionCallBack;
import com.cytavan.dongan.dialog.ExitLivePlayPushDialogFragment;
import com.cytavan.dongan.dialog.LivePlayAddGoodsDialogFragment;
import com.cytavan.dongan.event.AddDeleteGoods;
import com.cytavan.dongan.event.LiveGoodsRefresh;
import com.cytavan.dongan.event.LivePlayApply;
import com.cytavan.dongan.fragment.ShareDialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.Convert;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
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

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LivePlayPushCameraActivity extends YzActivity {
    private static final String TAG = "fffhvvdddd";
    @ViewInject(click = "onClick", id = R.id.new_msg_tv)
    private TextView new_msg_tv;
    @ViewInject(id = R.id.goods_msg_tv)
    private TextView goods_msg_tv;
    @ViewInject(click = "onClick", id = R.id.like_fl)
    private FrameLayout like_fl;
    @ViewInject(click = "onClick", id = R.id.user_ll)
    private LinearLayout user_ll;
    @ViewInject(id = R.id.join_anim_ll)
    private LinearLayout join_anim_ll;
    @ViewInject(id = R.id.join_ll)
    private LinearLayout join_ll;
    @ViewInject(id = R.id.anim_iv)
    private GifImageView anim_iv;
    @ViewInject(id = R.id.join_name_tv)
    private TextView join_name_tv;
    @ViewInject(id = R.id.recycler_view)
    private RecyclerView mRecyclerView;
    private LiveCommentAdapter mLiveCommentAdapter;
    @ViewInject(click = "onClick", id = R.id.close_iv)
    private ImageView close_iv;
    @ViewInject(id = R.id.circle_head)
    private CircleImageView circle_head;
    @ViewInject(id = R.id.member_name_tv)
    private TextView member_name_tv;
    @ViewInject(id = R.id.like_num_tv)
    private TextView like_num_tv;
    @ViewInject(id = R.id.look_num_tv)
    private TextView look_num_tv;
    @ViewInject(click = "onClick", id = R.id.live_play_camera_fl)
    private FrameLayout live_play_camera_fl;
    @ViewInject(click = "onClick", id = R.id.live_play_beauty_fl)
    private FrameLayout live_play_beauty_fl;
    @ViewInject(click = "onClick", id = R.id.live_play_goods_fl)
    private FrameLayout live_play_goods_fl;
    @ViewInject(click = "onClick", id = R.id.live_play_add_goods_fl)
    private FrameLayout live_play_add_goods_fl;
    @ViewInject(id = R.id.content_fl)
    private FrameLayout content_fl;
    @ViewInject(click = "onClick", id = R.id.item_fl)
    private FrameLayout item_fl;
    @ViewInject(click = "onClick", id = R.id.share_iv)
    private ImageView share_iv;
    /**
     * Render target handed to the pusher in startCamera, so the local camera preview appears here.
     */
    @ViewInject(id = R.id.pusher_tx_cloud_view)
    private TXCloudVideoView mPushRenderView;
    /**
     * Stays null until startCamera passes its push_url check; onResume, onPause, onDestroy and the
     * camera flip all test for null first.
     */
    private V2TXLivePusher mLivePusher;
    private String live_id;
    private String push_url;
    /**
     * Replaced by the "frontCamera" intent extra in fzOnCreate and toggled by the camera-flip
     * button; it also decides encoder mirroring.
     */
    private boolean frontCamera = true;//默认前置摄像头
    /**
     * Null until the first successful LiveInfo response; startCamera, showShare, the gift queue
     * limit and onMemberEnter read it afterwards.
     */
    private LiveAnchorLiveInfo data;
    /**
     * Starts as an empty object so that room-id lookups made before the response have an instance
     * to call; it is replaced by data.getIm() on the first full load.
     */
    private IMinfo iMinfo = new IMinfo();
    /**
     * Highest like count shown so far; IM updates only ever raise it.
     */
    private int likeTotalNum = 0;
    private int content_hide = 0;//0-显示全部 1-隐藏底部内容
    private int new_msg_count = 0;//未读消息
    /**
     * True while the comment list shows its last item; receiveMsg uses it to choose between
     * auto-scrolling and raising the unread counter.
     */
    private boolean is_bottom = true;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_live_play_push_camera);
        // Registered here and unregistered in onDestroy, so the goods events reach only a live
        // instance.
        EventBus.getDefault().register(this);
        live_id = getIntent().getStringExtra("live_id");
        push_url = getIntent().getStringExtra("push_url");
        frontCamera = getIntent().getBooleanExtra("frontCamera", true);
        StatusBarUtil.darkMode(this, false);
        // Keeps the display awake for the whole broadcast, because the screen would otherwise time
        // out during a stream.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void initView() {
        mLiveCommentAdapter = new LiveCommentAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mLiveCommentAdapter);
        // Adds 8dp of spacing between comment rows, converted to pixels for this device.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(this, 8)));
    }

    private void scrollToBottom() {
        // Jumps to the last adapter position, the newest comment appended by receiveMsg.
        mRecyclerView.scrollToPosition(mLiveCommentAdapter.getItemCount() - 1);
    }

    //添加或删除商品
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addDeleteGoods(AddDeleteGoods event) {
        // Refetches the room with isUpdateCount true, so only the goods badge and gift data
        // refresh and the camera and IM are not started again.
        liveInfo(true);
    }

    //购物车数量
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveGoodsRefresh(LiveGoodsRefresh event) {
        if (event != null) {
            // Concatenation turns the int count into the String that updateCount parses back.
            updateCount("" + event.getGoods_count());
        }
    }

    //进入直播间
    private void joinMsg(String nickName) {
        join_ll.setVisibility(View.VISIBLE);
        // Banner text greeting the nickname; receiveMsg hides join_ll again as soon as a comment
        // arrives.
        join_name_tv.setText("欢迎 " + nickName + " 进入直播间");
        // Slides the banner from 44dp below its place up to its layout position; 200ms with
        // fillAfter false means the view ends where the layout puts it.
        Animation translateAnimation = new TranslateAnimation(0, 0, new DisplayTool().dip2px(44), 0);
        translateAnimation.setDuration(200);
        translateAnimation.setFillAfter(false);
        join_anim_ll.startAnimation(translateAnimation);
    }

    //接受评论消息
    private void receiveMsg(String nickName, String msg) {
        LiveComment liveComment = new LiveComment();
        liveComment.setName(nickName);
        liveComment.setMsg(msg);
        // New comments are always appended at the end, so the newest is at the bottom.
        mLiveCommentAdapter.addData(liveComment);
        // When the reader is at the bottom, the list follows the new comment; otherwise the badge
        // counts unseen ones. For example, three comments arriving while scrolled up show "3条新消息".
        if (is_bottom) {
            scrollToBottom();
            new_msg_count = 0;
            new_msg_tv.setVisibility(View.GONE);
        } else {
            new_msg_count++;
            new_msg_tv.setText(new_msg_count + "条新消息");
            new_msg_tv.setVisibility(View.VISIBLE);
        }
        // Any comment replaces the welcome banner, so at most one of the two is shown at a time.
        join_ll.setVisibility(View.GONE);
    }

    //清空消息
    private void clearMsg() {
        // Swaps in an empty list instead of deleting rows one by one.
        mLiveCommentAdapter.replaceAll(new ArrayList<LiveComment>());
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Camera and microphone are needed to push; the storage permissions are requested in the
        // same prompt.
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        requestPermission(LivePlayPushCameraActivity.this, permissions, new PermissionCallBack() {
            @Override
            public void permission_granted() {
                // Everything else depends on this: without a grant, liveInfo never runs, the
                // pusher is never created and the IM is never joined.
                startLive();
            }

            @Override
            public void permission_denied() {
                // On denial only a toast is shown and the screen stays idle.
                MyToast.showLongToast("直播需要您的相机和麦克风权限,请去设置-应用管理-" + getString(R.string.app_name) + "-权限-相机和麦克风，授予相机和麦克风权限");
            }
        });
        //列表滑动监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Calls with dy 0, such as those from layout passes, are skipped so they cannot
                // change is_bottom.
                if (dy == 0) return;
                //是否已滑到底部
                if (isSlideToBottom(recyclerView)) {
                    // Reaching the end by hand counts as having read everything, so the counter
                    // and badge reset.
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
     * Reports whether the visible window reaches the end of the content. For example, with a range
     * of 1000, an extent of 400 and an offset of 600, 1000 >= 1000 gives true; a null view gives
     * false.
     */
    private boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * 开始推流
     */
    private void startCamera() {
        // With no URL the method returns before any pusher exists, so mLivePusher stays null and
        // the lifecycle hooks leave it alone.
        if (TextUtils.isEmpty(push_url)) {
            MyToast.showLongToast("推流url为空");
            return;
        }
        // The pusher is created in RTMP mode, matching the RTMP push_url it is given below.
        mLivePusher = new V2TXLivePusherImpl(LivePlayPushCameraActivity.this, V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP);
        mLivePusher.setRenderView(mPushRenderView);
        mLivePusher.setObserver(new V2TXLivePusherObserver() {
            @Override
            public void onError(int code, String msg, Bundle extraInfo) {
                // Every error is logged; only the codes listed here also show a toast.
                Log.d(TAG, "onError: code-" + code + " msg-" + msg + " info-" + extraInfo);
                if (code == -8) {
                    MyToast.showLongToast("连接断开，请重新进入");
                } else if (code == -6 || code == -7) {
                    MyToast.showLongToast("请求服务器超时，请重新进入");
                }
            }

            @Override
            public void onWarning(int code, String msg, Bundle extraInfo) {
                Log.d(TAG, "onWarning: code-" + code + " msg-" + msg + " info-" + extraInfo);
                if (code == -1314) {
                    MyToast.showLongToast("摄像头设备未授权");
                } else if (code == -1316) {
                    MyToast.showLongToast("摄像头正在被占用中");
                } else if (code == -1301) {
                    MyToast.showLongToast("摄像头打开失败");
                } else if (code == -1317) {
                    MyToast.showLongToast("麦克风设备未授权");
                } else if (code == -1319) {
                    MyToast.showLongToast("麦克风正在被占用中");
                } else if (code == -1302) {
                    MyToast.showLongToast("麦克风打开失败");
                } else if (code == 1101) {
                    MyToast.showLongToast("网络状况不佳");
                }
            }
        });
        // Mirroring follows the lens: true for the front camera and false for the rear. The flip
        // button repeats this pairing.
        if (frontCamera) {
            mLivePusher.setEncoderMirror(true);
        } else {
            mLivePusher.setEncoderMirror(false);
        }
        // The preview starts on the chosen lens before pushing begins.
        mLivePusher.startCamera(frontCamera);
        //可选（如果有需求根据实际情况调整自己的视频分辨率，达到最适合自己的分辨率进行直播即可）:
        if (TextUtils.equals(data.getLive_video_resolution(), "720")) {
            V2TXLiveDef.V2TXLiveVideoEncoderParam param = new V2TXLiveDef.V2TXLiveVideoEncoderParam(V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1280x720);
            param.videoResolutionMode = V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait;
            mLivePusher.setVideoQuality(param);
        } else if (TextUtils.equals(data.getLive_video_resolution(), "1080")) {
            V2TXLiveDef.V2TXLiveVideoEncoderParam param = new V2TXLiveDef.V2TXLiveVideoEncoderParam(V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1920x1080);
            param.videoResolutionMode = V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait;
            mLivePusher.setVideoQuality(param);
        } else if (TextUtils.equals(data.getLive_video_resolution(), "540")) {
            V2TXLiveDef.V2TXLiveVideoEncoderParam param = new V2TXLiveDef.V2TXLiveVideoEncoderParam(V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution960x540);
            param.videoResolutionMode = V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait;
            mLivePusher.setVideoQuality(param);
        }
        // A return of 0 means the push started; any other value is shown and reported through
        // Utils.imError.
        int result = mLivePusher.startPush(push_url);
        if (result != 0) {
            MyToast.showLongToast("直播失败：" + result);
            Utils.imError("主播直播失败", "" + result);
        }
        // The microphone is started whatever startPush returned.
        mLivePusher.startMicrophone();
    }

    /**
     * 获取直播信息
     */
    private void startLive() {
        liveInfo(false);
    }

    /**
     * Posts LiveID to the LiveInfo endpoint. Both modes store data and giftList and prefetch the
     * gift GIFs. With isUpdateCount true only the goods badge changes; with false the full start
     * sequence runs.
     */
    private void liveInfo(boolean isUpdateCount) {
        // Tagged with this activity so that onDestroy can cancel the request.
        OkGo.<FzResponse<LiveAnchorLiveInfo>>post(BaseUrlUtils.baseUrl("LiveAnchor.LiveInfo"))
                .tag(this)
                .params("LiveID", live_id)
                .execute(new JsonCallback<FzResponse<LiveAnchorLiveInfo>>() {
                    @Override
                    public void onSuccess(FzResponse<LiveAnchorLiveInfo> response, Call call, okhttp3.Response response2) {
                        if (response.flag == FzConfig.SUCCESS) {
                            // A success flag with no body is ignored, so data keeps its previous
                            // value.
                            if (response.data == null) return;
                            data = response.data;
                            giftList = data.getGift_list();
                            // A null listener means the prefetch only fills the paths for later
                            // gift messages.
                            downGif(null);
                            if (isUpdateCount) {
                                updateCount(data.getGoods_count());
                            } else {
                                // The share button is offered only when the server supplies a
                                // share title, which showShare also uses.
                                if (TextUtils.isEmpty(data.getShare_title())) {
                                    share_iv.setVisibility(View.GONE);
                                } else {
                                    share_iv.setVisibility(View.VISIBLE);
                                }
                                // startCamera reads data, so it must run after data is assigned
                                // above; loginIM likewise needs iMinfo from this response.
                                startCamera();
                                iMinfo = data.getIm();
                                loginIM();
                                //更新加入的商品数
                                updateCount(data.getGoods_count());
                                ImageUtils.loadHeadImage(circle_head, data.getMember_head());
                                member_name_tv.setText(data.getMember_name());
                                // The initial like total is the floor that later like_num messages
                                // must exceed.
                                likeTotalNum = Utils.string2int(data.getLike_num());
                                like_num_tv.setText(Utils.string2int(data.getLike_num()) + "点赞");
                                // Shows online count / visitor count, each parsed with
                                // Utils.string2int.
                                look_num_tv.setText(Utils.string2int(data.getOnline_num()) + "人观看/" + Utils.string2int(data.getVisitor_num()) + "浏览");
                            }
                        } else {
                            // A server-side failure shows the server's message and starts nothing.
                            MyToast.showLongToast(response.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    //更新购物车数量
    private void updateCount(String goods_count) {
        // The badge is shown only for a positive count. For example, "3" shows 3, while "0" hides
        // it.
        if (Utils.string2int(goods_count) > 0) {
            goods_msg_tv.setVisibility(View.VISIBLE);
            goods_msg_tv.setText(goods_count);
        } else {
            goods_msg_tv.setVisibility(View.GONE);
        }
    }

    //IM登录
    private void loginIM() {
        // An existing IM session is reused; otherwise the room's user id and signature log in
        // first.
        if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
            String user_id = iMinfo.getUser_id();
            String sign = iMinfo.getGensign();
            V2TIMManager.getInstance().login(user_id, sign, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    //设置名称
                    V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
                    v2TIMUserFullInfo.setNickname(iMinfo.getNickname());
                    V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            imManager();
                        }

                        @Override
                        public void onError(int code, String desc) {
                            // The group is joined even if setting the nickname fails; only the
                            // name is lost.
                            imManager();
                        }
                    });
                }

                @Override
                public void onError(int code, String desc) {
                    // A login failure ends the chain: no group is joined and no messages are
                    // received.
                    MyToast.showLongToast(desc + ":" + code);
                    Utils.imError("主播登录失败", desc + ":" + code);
                }
            });
        } else {
            imManager();
        }
    }

    //加入群组
    private void imManager() {
        // The group listener is added before joining, so member-enter events from the moment of
        // joining are caught.
        V2TIMManager.getInstance().addGroupListener(groupListener);
        V2TIMManager.getInstance().joinGroup(iMinfo.getRoom_id(), iMinfo.getNickname(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // Tells the room the push has started; the message listener is attached only after
                // the join succeeds, so chat is never handled for a group that was not joined.
                sendCustomMsg(Convert.toJson(new ImGroupCustomMsg("start_push")), iMinfo.getRoom_id());
                //消息事件
                imMessage();
            }

            @Override
            public void onError(int code, String desc) {
                // These two codes get the "live ended" toast and all others show the SDK text;
                // every failure is reported.
                if (code == 10010 || code == 10015) {
                    MyToast.showLongToast("直播已结束");
                } else {
                    MyToast.showLongToast(desc + ":" + code);
                }
                Utils.imError("主播加入群组失败", desc + ":" + code);
            }
        });
    }

    //发送自定义消息
    private void sendCustomMsg(String msg, String room_id) {
        // Sends the JSON as raw bytes at high priority. The receiving handler decodes with new
        // String(bytes), the same default charset. Success is ignored and failure is toasted and
        // reported.
        V2TIMManager.getInstance().sendGroupCustomMessage(msg.getBytes(), room_id, V2TIMMessage.V2TIM_PRIORITY_HIGH, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
            }

            @Override
            public void onError(int code, String desc) {
                MyToast.showLongToast(desc + ":" + code);
                Utils.imError("主播发送自定义消息失败", desc + ":" + code);
            }
        });
    }

    //消息入口
    private void imMessage() {
        V2TIMManager.getInstance().addSimpleMsgListener(simpleMsgListener);
    }

    /**
     * Handles only messages whose group id matches the current room id.
     */
    private V2TIMSimpleMsgListener simpleMsgListener = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
            super.onRecvGroupTextMessage(msgID, groupID, sender, text);
            // Text messages from an unknown sender are dropped.
            if (TextUtils.equals(groupID, iMinfo.getRoom_id()) && sender != null) {
                //文本消息
                receiveMsg(sender.getNickName(), text);
            }
        }

        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
            super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
            if (TextUtils.equals(groupID, iMinfo.getRoom_id()) && customData != null) {
                // Any failure in parsing or handling a custom message is swallowed, so a malformed
                // payload is ignored without affecting the stream.
                try {
                    String json = new String(customData);
                    ImGroupCustomMsg imGroupCustomMsg = Convert.fromJson(json, ImGroupCustomMsg.class);
                    if (imGroupCustomMsg == null) return;
                    String msg_type = imGroupCustomMsg.getMsg_type();
                    //自定义消息
                    if (TextUtils.equals(msg_type, "online_num")) {
                        //在线人数及各数
                        String count = imGroupCustomMsg.getCount();
                        String visitor_count = imGroupCustomMsg.getVisitor_count();
                        // Shows the counts exactly as they arrive in the message, without parsing.
                        look_num_tv.setText(count + "人观看/" + visitor_count + "浏览");
                    } else if (TextUtils.equals(msg_type, "like_num")) {
                        //点赞
                        int like_num = Utils.string2int(imGroupCustomMsg.getCount());
                        // Only larger values are applied, so late or out-of-order messages cannot
                        // lower the count. For example, with a total of 50, a message of 48 is
                        // ignored and a message of 52 shows "52点赞".
                        if (like_num > likeTotalNum) {
                            likeTotalNum = like_num;
                            like_num_tv.setText(like_num + "点赞");
                        }
                    } else if (TextUtils.equals(msg_type, "end_live")) {
                        //直播已结束
                        MyToast.showLongToast("直播已结束");
                        // Ending from the server side posts the same event as a local stop and
                        // closes the screen; onDestroy then releases the pusher and the group.
                        EventBus.getDefault().post(new LivePlayApply());
                        finish();
                    } else if (TextUtils.equals(msg_type, "im_switch_close")) {
                        //关闭IM消息
                        is_bottom = true;
                        new_msg_count = 0;
                        new_msg_tv.setVisibility(View.GONE);
                        clearMsg();
                    } else if (TextUtils.equals(msg_type, "giving_gifts")) {
                        //礼物
                        String gift_msg_name = imGroupCustomMsg.getGift_msg_name();
                        if (giftList != null) {
                            for (LivePlayGift livePlayGift : giftList) {
                                if (TextUtils.equals(gift_msg_name, livePlayGift.getGift_msg_name())) {
                                    // An empty path means the GIF was not downloaded. downGif runs
                                    // again for the whole list, and the gift is queued only if a
                                    // path exists afterwards.
                                    if (TextUtils.isEmpty(livePlayGift.getPath())) {
                                        //文件下载未结束
                                        downGif(new NextStepListener() {
                                            @Override
                                            public void nextStep() {
                                                if (TextUtils.isEmpty(livePlayGift.getPath())) return;
                                                // The queue limit comes from the server and defaults
                                                // to 10 when data or the field is empty.
                                                int gift_playing_max;
                                                if (data == null || TextUtils.isEmpty(data.getGift_playing_max())) {
                                                    gift_playing_max = 10;
                                                } else {
                                                    gift_playing_max = Utils.string2int(data.getGift_playing_max());
                                                }
                                                // When the queue is full the oldest gift is dropped
                                                // before the new one is added. For example, with a
                                                // limit of 10 and 10 queued, one is polled, one is
                                                // added, and the size stays 10.
                                                if (giftQueue.size() >= gift_playing_max && !giftQueue.isEmpty()) {
                                                    giftQueue.poll();
                                                }
                                                giftQueue.add(livePlayGift);
                                                setGiftAnim();
                                            }
                                        });
                                    } else {
                                        int gift_playing_max;
                                        if (data == null || TextUtils.isEmpty(data.getGift_playing_max())) {
                                            gift_playing_max = 10;
                                        } else {
                                            gift_playing_max = Utils.string2int(data.getGift_playing_max());
                                        }
                                        if (giftQueue.size() >= gift_playing_max && !giftQueue.isEmpty()) {
                                            giftQueue.poll();
                                        }
                                        giftQueue.add(livePlayGift);
                                        setGiftAnim();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Replaced on every LiveInfo response; downGif writes each gift's local path into these
     * objects.
     */
    private List<LivePlayGift> giftList;

    //下载GIF
    private void downGif(NextStepListener nextStepListener) {
        // Downloads each gift image at original size through Glide, blocking on an io thread, and
        // stores its absolute file path. A failure on one item leaves that path empty and moves to
        // the next. One empty value is emitted at the end, so the listener runs once on the main
        // thread after all items.
        if (giftList == null) return;
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                for (int i = 0; i < giftList.size(); i++) {
                    try {
                        LivePlayGift livePlayGift = giftList.get(i);
                        String filePath = Glide.with(MyApplication.getInstance())
                                .load(livePlayGift.getGift_img_url())
                                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                .get().getAbsolutePath();
                        livePlayGift.setPath(filePath);
                    } catch (Exception e) {
                    }
                }
                emitter.onNext("");
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                if (nextStepListener != null) {
                    nextStepListener.nextStep();
                }
            }
        });
    }

    //礼物队列
    private Queue<LivePlayGift> giftQueue = new LinkedList<>();
    //是否正在播放动画
    private boolean isAnimating = false;

    /**
     * Plays the head of the queue only when nothing is playing. Loop count 1 makes the GIF play
     * once, and gifAnim fires at the end to start the next, so the queue drains in order.
     */
    private void setGiftAnim() {
        try {
            if (!giftQueue.isEmpty() && !isAnimating) {
                LivePlayGift livePlayGift = giftQueue.poll();
                anim_iv.setVisibility(View.VISIBLE);
                isAnimating = true;
                GifDrawable gifDrawable;
                // Opening the file can throw, for example when the path cannot be read; the catch
                // then hides the view and tries the next gift. The queue shrinks on each attempt,
                // so this recursion stops when it is empty.
                gifDrawable = new GifDrawable(livePlayGift.getPath());
                anim_iv.setImageDrawable(gifDrawable);
                gifDrawable.setLoopCount(1);
                // Removing before adding leaves exactly one registration of gifAnim on this
                // drawable.
                if (gifAnim != null) {
                    gifDrawable.removeAnimationListener(gifAnim);
                }
                gifDrawable.addAnimationListener(gifAnim);
            }
        } catch (Exception e) {
            anim_iv.setVisibility(View.GONE);
            isAnimating = false;
            setGiftAnim();
        }

    }

    //礼物动画监听
    private AnimationListener gifAnim = new AnimationListener() {
        @Override
        public void onAnimationCompleted(int loopNumber) {
            anim_iv.setVisibility(View.GONE);
            isAnimating = false;
            setGiftAnim();
        }
    };


    //IM群组消息回调
    private V2TIMGroupListener groupListener = new V2TIMGroupListener() {
        @Override
        public void onReceiveRESTCustomData(String s, byte[] bytes) {
        }

        @Override
        public void onGroupCreated(String groupID) {
            super.onGroupCreated(groupID);
        }

        @Override
        public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
            super.onGroupDismissed(groupID, opUser);
        }

        @Override
        public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
            // Only members joining this room are greeted, and the anchor's own user id is skipped.
            // Each entrant overwrites the banner, so in a batch the last name stays.
            if (TextUtils.equals(groupID, iMinfo.getRoom_id()) && memberList != null) {
                for (V2TIMGroupMemberInfo v2TIMGroupMemberInfo : memberList) {
                    if (v2TIMGroupMemberInfo == null) continue;
                    //进入消息
                    if (!TextUtils.equals(data.getAnchor_user_id(), v2TIMGroupMemberInfo.getUserID())) {
                        joinMsg(v2TIMGroupMemberInfo.getNickName());
                    }
                }
            }
        }

        @Override
        public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
        }
    };

    /**
     * Single click dispatcher for every view bound with click = "onClick".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                //关闭
                exitLive();
                break;
            case R.id.item_fl:
                //切换显示隐藏底部内容
                if (content_hide == 0) {
                    //隐藏
                    content_fl.setVisibility(View.GONE);
                    content_hide = 1;
                } else {
                    //显示
                    anim_iv.setVisibility(View.GONE);
                    isAnimating = false;
                    giftQueue.clear();
                    content_fl.setVisibility(View.VISIBLE);
                    content_hide = 0;
                }
                break;
            case R.id.new_msg_tv:
                //群消息
                is_bottom = true;
                scrollToBottom();
                new_msg_count = 0;
                new_msg_tv.setVisibility(View.GONE);
                break;
            case R.id.live_play_camera_fl:
                //镜头翻转
                if (mLivePusher != null && mLivePusher.isPushing() == 1) {
                    if (frontCamera) {
                        frontCamera = false;
                    } else {
                        frontCamera = true;
                    }
                    if (frontCamera) {
                        mLivePusher.setEncoderMirror(true);
                    } else {
                        mLivePusher.setEncoderMirror(false);
                    }
                    mLivePusher.startCamera(frontCamera);
                } else {
                    MyToast.showLongToast("请确保正在直播推流中");
                }
                break;
            case R.id.live_play_goods_fl:
                //商品
                LivePlayAddGoodsDialogFragment goodsDialog = new LivePlayAddGoodsDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("live_id", live_id);
                bundle.putInt("type", 0);
                bundle.putString("room_id", iMinfo.getRoom_id());
                goodsDialog.setArguments(bundle);
                goodsDialog.showAllowingStateLoss(getSupportFragmentManager(), "LivePlayAddGoodsDialogFragment");
                break;
            case R.id.live_play_add_goods_fl:
                //添加商品
                LivePlayAddGoodsDialogFragment addGoodsDialog = new LivePlayAddGoodsDialogFragment();
                Bundle addGoodsBundle = new Bundle();
                addGoodsBundle.putString("live_id", live_id);
                addGoodsBundle.putInt("type", 0);
                // Same dialog and arguments as the goods button, plus toAddGoods set to 1.
                addGoodsBundle.putInt("toAddGoods", 1);
                addGoodsBundle.putString("room_id", iMinfo.getRoom_id());
                addGoodsDialog.setArguments(addGoodsBundle);
                addGoodsDialog.showAllowingStateLoss(getSupportFragmentManager(), "LivePlayAddGoodsDialogFragment");
                break;
            case R.id.share_iv:
                //分享
                if (ClickUtils.isFastDoubleClick()) return;
                showShare();
                break;
        }
    }

    private ShareDialogFragment mShareDialog;

    private void showShare() {
        // Sharing needs the loaded room data and a screen that is not finishing.
        if (LivePlayPushCameraActivity.this.isFinishing() || data == null) return;
        mShareDialog = new ShareDialogFragment();
        mShareDialog.setShop_preview(4);
        // The share link is StrUtils.SHARE_LIVE formatted with the live id and the current shop
        // id; title, cover and description come from data.
        ShareDialogFragment.ShareMessage message = new ShareDialogFragment.ShareMessage(data.getShare_title(), data.getCover_image(), String.format(StrUtils.SHARE_LIVE, live_id, AppDataUtils.getInstance().getCurrentShopId()), data.getTitle());
        mShareDialog.setMessage(message);
        mShareDialog.show(getSupportFragmentManager(), "SHARE");
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it opens the same pause/end dialog as the close
        // button.
        exitLive();
    }

    //退出
    private void exitLive() {
        // The dialog's pause and stop callbacks each guard against double taps and then call the
        // matching server endpoint.
        ExitLivePlayPushDialogFragment exitLivePlayPushDialogFragment = new ExitLivePlayPushDialogFragment();
        exitLivePlayPushDialogFragment.setICloseListener(new ExitLivePlayPushDialogFragment.ICloseListener() {
            @Override
            public void pause() {
                //暂停
                if (ClickUtils.isFastDoubleClick()) return;
                pauseLive();
            }

            @Override
            public void stop() {
                //停止
                if (ClickUtils.isFastDoubleClick()) return;
                stopLive();
            }
        });
        exitLivePlayPushDialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "ExitLivePlayPushDialogFragment");
    }

    /**
     * 暂停直播
     */
    private void pauseLive() {
        // Posts PauseLive. On a success flag it tells the room pause_push, posts LivePlayApply and
        // finishes. On a failure flag only the message is toasted and the stream continues.
        showLoading(true);
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("LiveAnchor.PauseLive"))
                .tag(this)
                .params("LiveID", live_id)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> response, Call call, okhttp3.Response response2) {
                        showLoading(false);
                        MyToast.showLongToast(response.msg);
                        if (response.flag == FzConfig.SUCCESS) {
                            //返回上一页
                            sendCustomMsg(Convert.toJson(new ImGroupCustomMsg("pause_push")), iMinfo.getRoom_id());
                            EventBus.getDefault().post(new LivePlayApply());
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        // A network error only hides the loading indicator, leaving the broadcast
                        // running.
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });
    }

    /**
     * 结束直播
     */
    private void stopLive() {
        // Same flow as pauseLive, but it calls EndLive and announces end_push to the room.
        showLoading(true);
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("LiveAnchor.EndLive"))
                .tag(this)
                .params("LiveID", live_id)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> response, Call call, okhttp3.Response response2) {
                        showLoading(false);
                        MyToast.showLongToast(response.msg);
                        if (response.flag == FzConfig.SUCCESS) {
                            //返回上一页
                            sendCustomMsg(Convert.toJson(new ImGroupCustomMsg("end_push")), iMinfo.getRoom_id());
                            EventBus.getDefault().post(new LivePlayApply());
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });
    }

    /**
     * Set by onPause so that onResume announces start_push again only after a real pause.
     */
    private boolean is_pause = false;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        // Audio and video resume only if a pusher was created; start_push is resent only after a
        // pause had been announced.
        if (mLivePusher != null) {
            mLivePusher.resumeAudio();
            mLivePusher.resumeVideo();
            if (is_pause) {
                is_pause = false;
                if (iMinfo != null) {
                    sendCustomMsg(Convert.toJson(new ImGroupCustomMsg("start_push")), iMinfo.getRoom_id());
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        // Backgrounding pauses both streams and tells the room pause_push; is_pause makes onResume
        // announce the return.
        if (mLivePusher != null) {
            mLivePusher.pauseAudio();
            mLivePusher.pauseVideo();
            is_pause = true;
            if (iMinfo != null) {
                sendCustomMsg(Convert.toJson(new ImGroupCustomMsg("pause_push")), iMinfo.getRoom_id());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, so no callback touches views after
        // destruction.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
        if (mLivePusher != null) {
            // The camera is stopped first; the push is stopped only if it is still running, and
            // the field is cleared afterwards.
            mLivePusher.stopCamera();
            if (mLivePusher.isPushing() == 1) {
                mLivePusher.stopPush();
            }
            mLivePusher = null;
        }

        // Leaves the IM room; the results of quitting are ignored.
        V2TIMManager.getInstance().quitGroup(iMinfo.getRoom_id(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int i, String s) {
            }
        });
        // Both listeners are removed so the IM SDK holds no callbacks into this destroyed
        // activity.
        if (groupListener != null) {
            V2TIMManager.getInstance().removeGroupListener(groupListener);
        }
        if (simpleMsgListener != null) {
            V2TIMManager.getInstance().removeSimpleMsgListener(simpleMsgListener);
        }
    }
}
