/*
 * Manages the shop's goods with two pager tabs, on sale and taken off sale, each backed by a
 * GoodsManageFragment. The screen talks to the fragments only through EventBus. Changing tabs
 * posts DismissEvent, choosing a category in the popup posts RefreshEvent with its class id, and
 * the back key posts a KeyEvent with the current tab index. TitleEvent posts coming back rewrite
 * the tab titles with their counts. The category popup is filled from the first-level goods class
 * request in initData, and the search icon opens GoodsSearchActivity.
 */
package com.cytavan.dongan.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.BasePagerAdapter;
import com.cytavan.dongan.bean.MyInfo;
import com.cytavan.dongan.event.DismissEvent;
import com.cytavan.dongan.event.RefreshEvent;
import com.cytavan.dongan.event.TitleEvent;
import com.cytavan.dongan.fragment.GoodsManageFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.StrUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.ClassPopupWindow;
import com.cytavan.dongan.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商品管理
 */
public class GoodsManageActivity extends YzActivity {

    @ViewInject(id = R.id.goods_tab)
    private PagerSlidingTabStrip mGoodsTab;

    @ViewInject(id = R.id.goods_pager)
    private ViewPager mGoodsPager;

    @ViewInject(click = "onClick", id = R.id.title_img_more)
    private ImageView mTitleImgMore;

    @ViewInject(click = "onClick", id = R.id.title_img)
    private ImageView mTitleImg;

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;

    private List<String> mTitles;
    private List<Fragment> mFragments;

    private BasePagerAdapter mPagerAdapter;
    private ClassPopupWindow mPopupWindow;

    /**
     * Index of the selected tab, updated on page change and sent with the back-key event.
     */
    private int index;
    private MyInfo myInfo;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_management);
        // Registered here and unregistered in onDestroy, so updataTitle receives TitleEvent posts
        // only while the activity exists.
        EventBus.getDefault().register(this);

        // Both lists are created here before initView adds the titles and fragments to them.
        mTitles = new ArrayList<>();

        mFragments = new ArrayList<>();
        mPopupWindow = new ClassPopupWindow(this);
        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void initView() {
        mTitleName.setText("商品管理");
        mTitleImgMore.setImageResource(R.drawable.navbar_icon_search);
        mTitleImgMore.setVisibility(View.VISIBLE);
        // Titles start with a count of 0 until a TitleEvent with type 0 supplies the real counts.
        mTitles.add("出售中(0)");
        mTitles.add("已下架(0)");
        iniTab();
    }

    @Override
    protected void initData() {
        // Runs the global setting request only while its success flag is not yet set.
        if (!StrUtils.isGlobalSettingSuc) {
            Utils.globalSetting();
        }
        // If the flag is not success, the popup keeps whatever data it already had and nothing is
        // shown to the user.
        OkGo.<FzResponse<List<com.cytavan.dongan.bean.Class>>>post(BaseUrlUtils.baseUrl("Selection.GoodsFirstClass"))
                .params("service", "Selection.GoodsFirstClass")
                .params("Sense", "shop")
                .execute(new JsonCallback<FzResponse<List<com.cytavan.dongan.bean.Class>>>() {
                    @Override
                    public void onSuccess(FzResponse<List<com.cytavan.dongan.bean.Class>> fzResponse, Call call, Response response) {
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            mPopupWindow.setData(fzResponse.data);
                        }
                    }
                });
    }

    private void iniTab() {
        // Fragment 0 and fragment 1 line up with the titles added in initView at positions 0 and
        // 1.
        mFragments.add(GoodsManageFragment.instantiation(0));
        mFragments.add(GoodsManageFragment.instantiation(1));
        mPagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        mGoodsPager.setAdapter(mPagerAdapter);
        mGoodsTab.setViewPager(mGoodsPager);
        mGoodsTab.setDividerColor(Color.TRANSPARENT);
        mGoodsTab.setIndicatorColorResource(R.color.color_44ba);
        mGoodsTab.setTextSize(Utils.sp2px(this, 14));
        mGoodsTab.setTextColorResource(R.color.txt_black);
        mGoodsTab.setSelectedTextColorResource(R.color.color_44ba);
        // The indicator height is 3dp, there is no underline, and the indicator is inset by 50dp
        // on each tab.
        mGoodsTab.setIndicatorHeight(new DisplayTool().dip2px(3));
        mGoodsTab.setUnderlineHeight(Utils.dip2px(0));
        mGoodsTab.setIndicatorPadding(Utils.dip2px(50));
        mGoodsTab.setShouldExpand(true);
    }

    @Override
    protected void initEvent() {
        mGoodsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The newly shown fragment is refreshed on every tab change.
                index = position;
                ((GoodsManageFragment) mFragments.get(position)).onRefresh();

                // Tells subscribers to close anything they have open when the tab changes.
                EventBus.getDefault().post(new DismissEvent());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mPopupWindow.setOnItemClickListener(new BaseRefreshQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRefreshQuickAdapter adapter, View view, int position) {
                // The popup closes first, then the chosen class id is broadcast for the fragments
                // to reload.
                mPopupWindow.dismiss();
                EventBus.getDefault().post(new RefreshEvent(((com.cytavan.dongan.bean.Class) adapter.getItem(position)).getClass_id()));
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_img_more) {
            startActivity(GoodsSearchActivity.class, false);
        } else if (v.getId() == R.id.title_img) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                // The dropdown opens 45dp to the left of and 10dp below the tapped title image.
                mPopupWindow.showAsDropDown(v, -new DisplayTool().dip2px(45), new DisplayTool().dip2px(10));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and does not finish the activity. Instead it posts a
        // KeyEvent with false and the current tab index for subscribers to handle.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new com.cytavan.dongan.event.KeyEvent(false, index));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void updataTitle(TitleEvent event) {
        // Only type 0 events rewrite the titles. Other types are ignored.
        if (event.type == 0) {
            mTitles.clear();
            mTitles.add("出售中(" + event.upSize + ")");
            mTitles.add("已下架(" + event.downSize + ")");
            // Both titles are rebuilt from the event counts and the tab strip is redrawn to show
            // them.
            mGoodsTab.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
