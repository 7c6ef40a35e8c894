/*
 * Shows one goods item in a two-page ViewPager, with page 0 a GoodsDetailFragment and page 1 a
 * MaterialChildFragment, and a GoodTitle tab bar kept in step with the pager. Static helpers put
 * the goods id and optional extras on the Intent. fzOnCreate defers reading the extras and
 * building the pager through two queued posts, so fields and the adapter stay unset until then.
 * EventBus events either switch to page 1 (ScrollBottomEvent) or set the tab's count
 * (GoodNumEvent). Selecting page 1 clears that count and sends a Selection.MaterialView POST.
 */
package com.cytavan.dongan.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.feeljoy.annotation.view.ViewInject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.GoodDetailPagerAdapter;
import com.cytavan.dongan.event.GoodNumEvent;
import com.cytavan.dongan.event.ScrollBottomEvent;
import com.cytavan.dongan.fragment.GoodsDetailFragment;
import com.cytavan.dongan.fragment.MaterialChildFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.GoodTitle;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 *商品详情页
 *
 **/

public class GoodsDetailActivity extends YzActivity {
    /**
     * The order is fixed: index 0 is details and index 1 is material, matching the setCurrentItem
     * calls and onPageSelected.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private GoodsDetailFragment mGoodsDetailFragment;
    private MaterialChildFragment materialChildFragment;
    private GoodDetailPagerAdapter mAdapter;

    @ViewInject(id = R.id.title_tab)
    private GoodTitle mTitleTab;
    @ViewInject(id = R.id.goods_details_pager)
    private ViewPager mGoodsDetailsPager;

    /**
     * This stays null until the deferred runnable in fzOnCreate runs.
     */
    private String mGoodsId;

    /**
     * Only the goods id goes on the Intent and the position argument is not stored, so the screen
     * reads position as -1; navigateGoodsDetailPosition is the helper that carries it.
     */
    public static void navigateGoodsDetail(Context context, String goodsid, int position) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("GOODSID", goodsid);
        context.startActivity(intent);
    }

    /**
     * -1 means no position was given, and it is also the default passed to getIntExtra.
     */
    private int position = -1;

    public static void navigateGoodsDetailPosition(Context context, String goodsid, int position) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("GOODSID", goodsid);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }


    /**
     * When true, initPagerEvent jumps to the material page once the pager is set up.
     */
    private boolean isToMetrial;

    /**
     * No activityID or activity_type extra is put, so those fields read back as null rather than
     * keeping their "" initial values.
     */
    public static void navigateGoodsDetailTOMetrial(Context context, String goodsid, int seckill, boolean isToMetrial) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("GOODSID", goodsid);
        //0代表普通商品,1代表秒杀商品
        intent.putExtra("Seckill", seckill);
        intent.putExtra("TO_METRIAL", isToMetrial);
        context.startActivity(intent);
    }

    public static void navigateGoodsDetailTOMetrial(Context context, String goodsid,
                                                   int seckill,
                                                   boolean isToMetrial,
                                                   String activityID,
                                                   String activity_type) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("GOODSID", goodsid);
        //0代表普通商品,1代表秒杀商品
        intent.putExtra("Seckill", seckill);
        intent.putExtra("activityID", activityID);
        intent.putExtra("activity_type", activity_type);
        intent.putExtra("TO_METRIAL", isToMetrial);
        context.startActivity(intent);
    }

    /**
     * All three are overwritten by getStringExtra in the deferred runnable, which gives null for a
     * missing extra, so the "" defaults do not survive; group_token is put by none of these
     * helpers.
     */
    private String group_token = "";
    private String activityID = "";//活动ID
    private String activity_type = "";//活动类型

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_details);
        EventBus.getDefault().register(this);

        // Reading the extras and building the pager both wait for this runnable; any code that
        // runs first sees mGoodsId null and mFragments empty.
        postAfterFullDrawn(new Runnable() {
            @Override
            public void run() {
                //GoodsID
                mGoodsId = getIntent().getStringExtra("GOODSID");

                position = getIntent().getIntExtra("position", -1);
                group_token = getIntent().getStringExtra("group_token");
                activityID = getIntent().getStringExtra("activityID");
                activity_type = getIntent().getStringExtra("activity_type");
                isToMetrial = getIntent().getBooleanExtra("TO_METRIAL", false);

                outliveid = getIntent().getStringExtra("outliveid");
                opentype = getIntent().getStringExtra("opentype");
                // out_scheme falls back to 0 when the extra is absent.
                out_scheme = getIntent().getIntExtra("out_scheme", 0);

                initPager();
                initPagerEvent();
            }
        });

        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_root));
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The runner is deferred twice, first onto the decor view's queue and then from there onto the
     * main-looper handler, so it runs after work already queued at each step. A null runner is
     * ignored.
     */
    protected void postAfterFullDrawn(final Runnable runner) {
        if (runner == null) {
            return;
        }
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                sHandler.post(runner);
            }
        });
    }

    /**
     * Instance field initialisers run before fzOnCreate, so the handler is ready by the time
     * postAfterFullDrawn uses it.
     */
    private Handler sHandler = new Handler(Looper.getMainLooper());

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedChange(ScrollBottomEvent selectedEvent) {
        if (mGoodsDetailsPager != null) {
            // If this changes the page, it fires onPageSelected, which clears the count and posts
            // MaterialView.
            mGoodsDetailsPager.setCurrentItem(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goodNum(GoodNumEvent goodNumEvent) {
        if (mTitleTab != null) {
            mTitleTab.setMsgTv(goodNumEvent.getCount());
        }
    }

    private void initPager() {
        mGoodsDetailFragment = GoodsDetailFragment.newInstance(mGoodsId, position, group_token, activityID,
                activity_type, outliveid, opentype, out_scheme);
        materialChildFragment = MaterialChildFragment.newInstance(1, mGoodsId, activityID, activity_type);

        mFragments.add(mGoodsDetailFragment);
        mFragments.add(materialChildFragment);

        mAdapter = new GoodDetailPagerAdapter(getSupportFragmentManager(), mFragments);
        mGoodsDetailsPager.setAdapter(mAdapter);
    }

    private String outliveid;
    private String opentype;
    private int out_scheme;


    private void initPagerEvent() {
        mTitleTab.setOnTitleClickListener(new GoodTitle.OnTitleClickListener() {
            @Override
            public void onClickActivies(View title) {
                mGoodsDetailsPager.setCurrentItem(0);
            }

            @Override
            public void onClickSalt(View title) {
                mGoodsDetailsPager.setCurrentItem(1);
                MobclickAgent.onEvent(GoodsDetailActivity.this, "hot_material");
            }
        });
        mGoodsDetailsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mTitleTab.setTabActivity();
                } else if (position == 1) {
                    mTitleTab.setTabSalt();
                    if (mTitleTab != null) {
                        // Opening the material page resets the count that goodNum last set.
                        mTitleTab.setMsgTv(0);
                    }
                    PostRequest postRequest = OkGo.post(
                            BaseUrlUtils.baseUrl("Selection.MaterialView"))
                            .params("service", "Selection.MaterialView")
                            .params("GoodsID", mGoodsId);
                    // The reply is not used, so the request only tells the server that the
                    // material page was viewed.
                    postRequest.execute(new JsonCallback<FzResponse<Object>>() {
                        @Override
                        public void onSuccess(FzResponse<Object> materialResponse, Call call, Response response) {

                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //需要时直接打开素材页
        if (isToMetrial) {
            mGoodsDetailsPager.setCurrentItem(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels OkGo requests tagged with this activity so their callbacks don't touch views
        // after destruction.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("商品详情页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("商品详情页");
    }

}
