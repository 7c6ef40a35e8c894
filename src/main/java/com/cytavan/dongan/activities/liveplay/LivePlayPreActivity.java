/*
 * Shows the preview page for a scheduled live broadcast. getLiveInfo fills the header with the
 * anchor, cover, title and a countdown. postFind pages the live goods into a two-column grid under
 * that header. Outside replay mode it logs into Tencent IM, joins the room group and listens for
 * custom group messages. Either a LiveInfo status of 3 or a "start_push" message leaves the group
 * and hands off to LivePlayPullActivity. Shared fields carry state between the callbacks: data,
 * iMinfo, is_replay, mPage and isToPull. onDestroy cancels the requests and the timer and leaves
 * the group unless that handoff already did.
 */
package com.cytavan.dongan.activities.liveplay;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.umeng.analytics.MobclickAgent;
import com.xue.smart_rv.listener.PullLoadMoreCallback;
import com.xue.smart_rv.view.SmartRecyclerView;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.GoodsDetailActivity;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.activities.liveplay.floatwindow.FloatWindow;
import com.cytavan.dongan.adapter.LivePlayGoodsPreAdapter;
import com.cytavan.dongan.bean.IMinfo;
import com.cytavan.dongan.bean.ImGroupCustomMsg;
import com.cytavan.dongan.bean.LiveAnchorLiveGoods;
import com.cytavan.dongan.bean.LiveAnchorLiveInfo;
import com.cytavan.dongan.bean.LivePlayGoods;
import com.cytavan.dongan.fragment.ShareDialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.Convert;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.SpaceItemDecoration;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.StrUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.CircleImageView;
import com.cytavan.dongan.view.MyToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 预告页
 */
public class LivePlayPreActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(click = "onClick", id = R.id.title_img_more)
    private ImageView mTitleImgMore;

    @ViewInject(id = R.id.smart_rv)
    private SmartRecyclerView smart_rv;

    @ViewInject(click = "onClick", id = R.id.confirm_tv)
    private TextView confirm_tv;

    @ViewInject(id = R.id.bottom_fl)
    private FrameLayout bottom_fl;

    private View mHeaderView;

    private CircleImageView circle_head;
    private TextView member_name_tv;

    private ImageView cover_iv;
    private TextView title_tv;
    private TextView desc_tv;
    private LinearLayout empty_ll;

    @ViewInject(id = R.id.time_text_tv)
    private TextView time_text_tv;
    @ViewInject(id = R.id.time_tv)
    private TextView time_tv;

    private ShareDialogFragment mShareDialog;

    /**
     * Holds at most one timer. getLiveInfo cancels the old one before it makes another, and so
     * does onDestroy. When it finishes it calls getLiveInfo again, so the refreshed status decides
     * what happens next.
     */
    private CountDownTimer countDownTimer;

    /**
     * The last non-null LiveInfo payload, and null until the first one arrives. showShare checks
     * it before use, and both handoffs read the play URL from it.
     */
    private LiveAnchorLiveInfo data;

    private String live_id;//交易直播 直播id

    /**
     * Starts from the "is_replay" intent extra, default 0. getLiveInfo can later force it to 1.
     */
    private int is_replay;//1回放
    //分页参数
    private String mPageParams = "PageIndex";//页码
    private String mPageSizeParams = "PageSize";//页面数目

    //分页参数
    private int mPage = 1;
    private int mPageSize = 10;

    /**
     * Reused by every postFind call. Each put overwrites the same three keys, so no value from an
     * earlier page lingers.
     */
    private HttpParams httpParams = new HttpParams();
    /**
     * Shared with mAdapter by reference. A successful page-1 reply clears it, and later pages
     * append to it.
     */
    private List<LivePlayGoods> mList = new ArrayList<>();

    private LivePlayGoodsPreAdapter mAdapter;

    private DisplayTool displayTool = new DisplayTool();

    /**
     * Starts as an empty instance and is replaced by data.getIm() in getLiveInfo. onDestroy reads
     * its room id even when no info ever arrived.
     */
    private IMinfo iMinfo = new IMinfo();

    @Override
    protected void fzOnCreate(@org.jetbrains.annotations.Nullable Bundle bundle) {
        setContentView(R.layout.activity_live_play_pre);
        // Both extras are read here, and initView relies on is_replay to choose the replay layout.
        live_id = getIntent().getStringExtra("live_id");
        is_replay = getIntent().getIntExtra("is_replay", 0);

        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        // Replay mode uses a fixed title and hides the bottom bar and the share icon. Otherwise
        // the share icon also starts hidden, and getLiveInfo shows it once a share title exists.
        if (is_replay == 1) {
            mTitleName.setText("往期回看");
            bottom_fl.setVisibility(View.GONE);
            mTitleImgMore.setVisibility(View.GONE);
        } else {
            mTitleName.setText(getTitle());

            mTitleImgMore.setImageResource(R.drawable.icon_share_black);
            mTitleImgMore.setVisibility(View.GONE);
        }

        mHeaderView = LayoutInflater.from(this).inflate(R.layout.live_play_pre_head, null);

        FrameLayout item_fl = mHeaderView.findViewById(R.id.item_fl);
        FrameLayout cover_fl = mHeaderView.findViewById(R.id.cover_fl);
        cover_iv = mHeaderView.findViewById(R.id.cover_iv);
        circle_head = mHeaderView.findViewById(R.id.circle_head);
        member_name_tv = mHeaderView.findViewById(R.id.member_name_tv);
        title_tv = mHeaderView.findViewById(R.id.title_tv);
        desc_tv = mHeaderView.findViewById(R.id.desc_tv);
        empty_ll = mHeaderView.findViewById(R.id.empty_ll);

        // The header card is forced to the full screen width with content height.
        int wScreen = displayTool.getwScreen();

        ViewGroup.LayoutParams layoutParams = item_fl.getLayoutParams();
        layoutParams.width = wScreen;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        item_fl.setLayoutParams(layoutParams);

        setParams(cover_fl);
        setParams(cover_iv);

        mAdapter = new LivePlayGoodsPreAdapter(LivePlayPreActivity.this, mList);
        // The grid has two staggered columns, and the inflated header becomes its first item.
        smart_rv.setStaggeredGridLayout(2);
        smart_rv.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(this, 12), DensityUtils.dip2px(this, 10), DensityUtils.dip2px(this, 5), 1, 2));
        smart_rv.setAdapter(mAdapter);
        smart_rv.addHeadView(mHeaderView);
    }

    /**
     * Gives a view the full screen width and a height of width * 55 / 120 with integer division.
     * For example, 1080 px wide gives 59400 / 120 = 495 px tall.
     */
    private void setParams(View image) {
        int width = displayTool.getwScreen();
        int height = width * 55 / 120;

        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        image.setLayoutParams(layoutParams);
    }

    @Override
    protected void initEvent() {
        mAdapter.setiOnclickListener(new LivePlayGoodsPreAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position) {
                // The click position indexes mList directly to pick the goods id passed to the
                // detail page.
                GoodsDetailActivity.navigateGoodsDetail(LivePlayPreActivity.this,
                        mList.get(position).getGoods_id(), position);
            }
        });
    }

    /**
     * 预告页
     */
    private void getLiveInfo() {
        // The request is tagged with this activity so that cancelTag in onDestroy drops it.
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("LiveClient.LiveInfo"))
                .tag(this)
                .params("LiveID", live_id);
        request.execute(new JsonCallback<FzResponse<LiveAnchorLiveInfo>>() {
            @Override
            public void onSuccess(FzResponse<LiveAnchorLiveInfo> liveAnchorLiveInfoFzResponse, Call call, Response response) {
                if (liveAnchorLiveInfoFzResponse.flag == FzConfig.SUCCESS) {
                    data = liveAnchorLiveInfoFzResponse.data;
                    // If the payload is null, nothing on screen changes. data is left null as
                    // well, and any running countdown keeps going.
                    if (data == null) {
                        return;
                    }

                    // A status of 4 combined with a replay switch of 0 turns on replay mode,
                    // whatever the intent extra said.
                    if (Utils.string2int(data.getStatus()) == 4
                            && Utils.string2int(data.getReplay_switch()) == 0) {
                        is_replay = 1;
                    }

                    // The share icon follows whether a share title exists. The replay branch below
                    // hides it again.
                    if (TextUtils.isEmpty(data.getShare_title())) {
                        mTitleImgMore.setVisibility(View.GONE);
                    } else {
                        mTitleImgMore.setVisibility(View.VISIBLE);
                    }

                    // IM
                    iMinfo = data.getIm();
                    // IM is only joined outside replay mode. getLiveInfo runs again on refresh and
                    // when the countdown ends, so loginIM can run more than once.
                    if (is_replay == 1) {
                        mTitleName.setText("往期回看");
                        bottom_fl.setVisibility(View.GONE);
                        mTitleImgMore.setVisibility(View.GONE);
                    } else {
                        loginIM();
                    }

                    // 主播信息
                    ImageUtils.loadHeadImage(circle_head, data.getMember_head());
                    member_name_tv.setText(data.getMember_name());

                    ImageUtils.loadImage(cover_iv, data.getCover_image());

                    title_tv.setText(data.getTitle());
                    desc_tv.setText(data.getIntro());

                    // A start_btn of 1 shows confirm_tv, which opens the start settings from
                    // onClick.
                    int startbtn = Utils.string2int(data.getStart_btn());
                    if (startbtn == 1) {
                        confirm_tv.setVisibility(View.VISIBLE);
                    } else {
                        confirm_tv.setVisibility(View.GONE);
                    }

                    // Without this cancel, a second getLiveInfo call (refresh or timer end) would
                    // leave two timers writing to time_tv and both fetching again.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    // Both values are epoch seconds. If start_time is 90 seconds ahead, time is 90
                    // and the timer runs for 90000 ms. Otherwise the server's tips text replaces
                    // the countdown.
                    long currentTimeMillis = System.currentTimeMillis() / 1000;
                    long time = Utils.string2Long(data.getStart_time()) - currentTimeMillis;
                    if (time > 0) {
                        time_text_tv.setText("倒计时");
                        countDownTimer = countdowntimer(time * 1000, time_tv);
                        countDownTimer.start();
                    } else {
                        time_text_tv.setText(data.getTips());
                        time_tv.setText("");
                    }

                    // A status of 3 hands off to the player. isToPull stops onDestroy from leaving
                    // the group again, and the room id is taken out of FloatWindow.roomIdList.
                    if (Utils.string2int(data.getStatus()) == 3) {
                        isToPull = true;
                        FloatWindow.roomIdList.remove(iMinfo.getRoom_id());
                        // The pull page opens from both callbacks, so a failed quit still opens
                        // the player. finish() below runs at once and does not wait for the
                        // callback.
                        V2TIMManager.getInstance().quitGroup(iMinfo.getRoom_id(), new V2TIMCallback() {
                            @Override
                            public void onSuccess() {
                                Intent intent = new Intent(LivePlayPreActivity.this, LivePlayPullActivity.class);
                                intent.putExtra("live_id", live_id);
                                intent.putExtra("play_url", data.getPlay_url());
                                startActivity(intent);
                            }

                            @Override
                            public void onError(int code, String desc) {
                                Intent intent = new Intent(LivePlayPreActivity.this, LivePlayPullActivity.class);
                                intent.putExtra("live_id", live_id);
                                intent.putExtra("play_url", data.getPlay_url());
                                startActivity(intent);
                            }
                        });
                        finish();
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
     * IM 登录
     */
    private void loginIM() {
        // Login is skipped when already logged in. After login, the nickname is set, and the group
        // is joined whether or not setSelfInfo succeeds. If login fails, a toast is shown,
        // Utils.imError is told, and no join is attempted.
        if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
            String userID = iMinfo.getUser_id();
            String sign = iMinfo.getGensign();
            V2TIMManager.getInstance().login(
                    userID, sign, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            V2TIMUserFullInfo info = new V2TIMUserFullInfo();
                            info.setNickname(iMinfo.getNickname());
                            V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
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
                            MyToast.showLongToast(desc + ":" + code);
                            Utils.imError("观看预告登录失败", desc + ":" + code);
                        }
                    });
        } else {
            imManager();
        }
    }

    /**
     * IM 管理
     */
    private void imManager() {
        // Joins the room group under the user's nickname, and only a successful join registers the
        // message listener. Codes 10010 and 10015 show the "直播已结束" toast, other codes show
        // desc:code, and every failure is passed to Utils.imError.
        V2TIMManager.getInstance().joinGroup(iMinfo.getRoom_id(), iMinfo.getNickname(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                imMessage();
            }

            @Override
            public void onError(int code, String desc) {
                if (code == 10010 || code == 10015) {
                    MyToast.showLongToast("直播已结束");
                } else {
                    MyToast.showLongToast(desc + ":" + code);
                }
                Utils.imError("观看预告加入群组失败", desc + ":" + code);
            }
        });
    }

    /**
     * IM 消息
     */
    private void imMessage() {
        // The listener is added to the global manager and so hears every group. That is why
        // onRecvGroupCustomMessage checks groupID.
        V2TIMManager.getInstance().addSimpleMsgListener(simpleMsgListener);
    }

    /**
     * 群自定义消息监听
     */
    private V2TIMSimpleMsgListener simpleMsgListener = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
            super.onRecvGroupTextMessage(msgID, groupID, sender, text);
        }

        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender,
                                             byte[] customData) {
            super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
            // Messages from any group other than this live's room are ignored.
            if (TextUtils.equals(groupID, iMinfo.getRoom_id())) {
                if (customData != null) {
                    try {
                        // The payload is decoded as a JSON string with the platform default
                        // charset. Any exception in decoding or handling is caught and dropped, so
                        // a malformed message does nothing.
                        ImGroupCustomMsg bean = Convert.fromJson(new String(customData), ImGroupCustomMsg.class);
                        if (bean == null) {
                            return;
                        }

                        String msg_type = bean.getMsg_type();
                        // "start_push" runs the same leave-then-open-player handoff as a LiveInfo
                        // status of 3. "end_push" is matched but causes no action.
                        if (TextUtils.equals(msg_type, "start_push")) {
                            // 直播开始
                            // 结束预告页

                            isToPull = true;
                            FloatWindow.roomIdList.remove(iMinfo.getRoom_id());
                            V2TIMManager.getInstance().quitGroup(iMinfo.getRoom_id(), new V2TIMCallback() {
                                @Override
                                public void onSuccess() {
                                    Intent intent = new Intent(LivePlayPreActivity.this, LivePlayPullActivity.class);
                                    intent.putExtra("live_id", live_id);
                                    intent.putExtra("play_url", data.getPlay_url());
                                    startActivity(intent);
                                }

                                @Override
                                public void onError(int code, String desc) {
                                    Intent intent = new Intent(LivePlayPreActivity.this, LivePlayPullActivity.class);
                                    intent.putExtra("live_id", live_id);
                                    intent.putExtra("play_url", data.getPlay_url());
                                    startActivity(intent);
                                }
                            });
                            finish();
                        } else if (TextUtils.equals(msg_type, "end_push")) {
                        }

                    } catch (Exception e) {
                    }
                }
            }
        }
    };

    /**
     * Set to true just before either handoff to the pull page, so onDestroy skips its own group
     * quit and roomIdList removal.
     */
    private boolean isToPull = false;

    /**
     * 倒计时
     */
    public CountDownTimer countdowntimer(long count_down, final TextView daojishiTv) {
        // Ticks every 1000 ms into the given TextView. onFinish fetches the live info again
        // instead of changing the text.
        return new CountDownTimer(count_down, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //获取小时 分 秒 等参数
                long hour = millisUntilFinished / (1000 * 60 * 60);
                long min = (millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60);
                long sec = (millisUntilFinished % (1000 * 60)) / 1000 - 1;

                // A second of -1 borrows a minute. For example, 120500 ms gives min 2 and sec -1,
                // which becomes min 1 and sec 59, shown as "01分59秒".
                if (sec < 0) {
                    min--;
                    if (min < 0) {
                        hour--;
                        min = 59;
                        sec = 59;
                        // When there is nothing left to borrow, every field is clamped to zero
                        // instead of showing negative values.
                        if (hour < 0) {
                            hour = 0;
                            min = 0;
                            sec = 0;
                        }
                    } else {
                        sec = 59;
                    }
                }

                // The hour part is left off once it reaches zero.
                if (hour > 0) {
                    daojishiTv.setText(String.format("%02d", hour) + "小时" + String.format("%02d", min) + "分" + String.format("%02d", sec) + "秒");
                } else {
                    daojishiTv.setText(String.format("%02d", min) + "分" + String.format("%02d", sec) + "秒");
                }
            }

            @Override
            public void onFinish() {
                getLiveInfo();
            }
        };
    }

    @Override
    protected void initData() {
        super.initData();
        // Refresh re-reads the live info and restarts at page 1. Load more increments mPage before
        // the request, and postFind rolls it back on failure.
        smart_rv.setOnPullLoadMoreListener(new PullLoadMoreCallback() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                getLiveInfo();
                mPage = 1;
                postFind();//列表
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                mPage++;
                postFind();//列表
            }
        });

        getLiveInfo();//预告页
        mPage = 1;
        postFind();//列表
    }

    /**
     * 直播产品
     */
    private void postFind() {
        // The page captured here lets both callbacks drop a reply once mPage has moved on, for
        // example when a refresh resets it to 1.
        final int page = mPage;
        httpParams.put("LiveID", live_id);
        httpParams.put(mPageParams, String.valueOf(mPage));
        httpParams.put(mPageSizeParams, String.valueOf(mPageSize));

        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("LiveClient.LiveGoods"))
                .tag(this)
                .params(httpParams);
        request.execute(new JsonCallback<FzResponse<LiveAnchorLiveGoods>>() {
            @Override
            public void onSuccess(FzResponse<LiveAnchorLiveGoods> liveAnchorLiveGoodsFzResponse, Call call, Response response) {
                // A later page answered after a refresh is stale and dropped.
                if (page != mPage) {
                    return;
                }
                if (liveAnchorLiveGoodsFzResponse.flag == FzConfig.SUCCESS) {
                    LiveAnchorLiveGoods data = liveAnchorLiveGoodsFzResponse.data;
                    if (data == null) {
                        return;
                    }

                    //取出商品
                    List<LivePlayGoods> goods_list = data.getGoods_list();

                    // Page 1 replaces the list. An empty first page shows empty_ll and marks that
                    // there is nothing more to load.
                    if (mPage == 1) {
                        mList.clear();
                        smart_rv.setFreshCompleted();
                        if (goods_list == null || goods_list.size() == 0) {
                            empty_ll.setVisibility(View.VISIBLE);
                            smart_rv.setNoMore("");
                        } else {
                            empty_ll.setVisibility(View.GONE);
                            mList.addAll(goods_list);
                            smart_rv.setPullLoadMoreCompleted();
                        }
                    } else {
                        // On later pages, an empty or null list ends loading, and the earlier
                        // items stay.
                        if (goods_list == null || goods_list.size() == 0) {
                            smart_rv.setNoMore();
                        } else {
                            mList.addAll(goods_list);
                            smart_rv.setPullLoadMoreCompleted();
                        }
                    }
                } else {
                    MyToast.showLongToast(liveAnchorLiveGoodsFzResponse.msg);
                    // A failed request undoes the load-more increment so the next load more asks
                    // for the same page again. mPage never drops below 1.
                    if (mPage > 1) {
                        mPage--;
                    }
                    smart_rv.setFreshCompleted();
                    smart_rv.setPullLoadMoreCompleted();
                }
                // Runs after every success or failure that is still current. The early returns
                // above skip it.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Replies that are no longer current are ignored here too. Otherwise the increment
                // is undone as in the failure branch.
                if (page != mPage) {
                    return;
                }
                if (mPage > 1) {
                    mPage--;
                }
                smart_rv.setPullLoadMoreCompleted();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.title_img_more:
                // Rapid repeated taps are ignored so the share dialog does not open twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                showShare();
                break;
            case R.id.confirm_tv:
                // 开播设置
                Intent intent = new Intent(this, LivePlayStartSettingActivity.class);
                intent.putExtra("live_id", live_id);
                startActivity(intent);
                finish();
                break;
        }
    }

    private void showShare() {
        // Sharing needs the loaded live info. The link is built from StrUtils.SHARE_LIVE with the
        // live id and the current shop id, and the live id also rides along as the message extra.
        if (!isFinishing() && data != null) {
            mShareDialog = new ShareDialogFragment();
            mShareDialog.setShop_preview(4);
            mShareDialog.setIs_live_pre(1);

            ShareDialogFragment.ShareMessage message = new ShareDialogFragment.ShareMessage(data.getShare_title(),
                    data.getCover_image(),
                    String.format(StrUtils.SHARE_LIVE, live_id, AppDataUtils.getInstance().getCurrentShopId()),
                    data.getTitle());
            message.setExtra(live_id);

            mShareDialog.setMessage(message);
            mShareDialog.show(getSupportFragmentManager(), "SHARE");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page timing is paired between onResume and onPause under the simple class name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the getLiveInfo and postFind requests still in flight, since all of them carry
        // this tag.
        OkGo.getInstance().cancelTag(this);

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Leaves the room group unless a handoff already did. The result of the quit is ignored.
        if (!isToPull) {
            FloatWindow.roomIdList.remove(iMinfo.getRoom_id());
            V2TIMManager.getInstance().quitGroup(iMinfo.getRoom_id(), new V2TIMCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String desc) {
                }
            });
        }

        // Unregisters the listener that imMessage added so it stops receiving messages after
        // destruction.
        if (simpleMsgListener != null) {
            V2TIMManager.getInstance().removeSimpleMsgListener(simpleMsgListener);
        }
    }
}
