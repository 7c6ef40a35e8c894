/*
 * Shows the signed-in member's profile, growth level, and post and trial counts, with a two-tab
 * area that switches between a post list fragment and a trial list fragment. Setup builds the post
 * tab first. The header data comes from a Post.MyInfo request in initData, which runs again
 * whenever a FreshTrial event is posted. The response is kept in mData, and the trial tab reads it
 * both to decide whether the member may open the tab and to build the trial fragment. EventBus
 * registration in fzOnCreate is paired with unregistration in onDestroy.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.PostMyInfo;
import com.cytavan.dongan.event.FreshTrial;
import com.cytavan.dongan.fragment.FindsMyPostFragment;
import com.cytavan.dongan.fragment.FindsMyTrialFragment;
import com.cytavan.dongan.fragment.PostTryDialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.AppConfig;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.UrlUtils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.PostStyle4Title;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的宝贝
 */
public class MyPostActivity extends YzActivity {

    /**
     * Last successful Post.MyInfo payload; it stays null until a response with data arrives, and
     * the trial tab refuses to open while it is null.
     */
    private PostMyInfo mData;

    @ViewInject(id = R.id.head_iv)
    private ImageView headIv;

    @ViewInject(id = R.id.name_tv)
    private TextView nameTv;

    @ViewInject(id = R.id.level_iv)
    private ImageView levelIv;

    @ViewInject(id = R.id.level_tv)
    private TextView levelTv;

    @ViewInject(click = "onClick", id = R.id.what_is_score_tv)
    private TextView what_is_score_tv;

    @ViewInject(id = R.id.score_desc_tv)
    private TextView score_desc_tv;

    @ViewInject(id = R.id.progress_bar)
    private ProgressBar mProgressBar;

    @ViewInject(id = R.id.post_tv1)
    private TextView post_tv1;

    @ViewInject(id = R.id.post_tv2)
    private TextView post_tv2;

    @ViewInject(id = R.id.post_tv3)
    private TextView post_tv3;

    @ViewInject(id = R.id.post_tv4)
    private TextView post_tv4;

    @ViewInject(id = R.id.post_tv5)
    private TextView post_tv5;

    @ViewInject(id = R.id.trial_tv1)
    private TextView trial_tv1;

    @ViewInject(id = R.id.trial_tv2)
    private TextView trial_tv2;

    @ViewInject(id = R.id.trial_tv3)
    private TextView trial_tv3;

    @ViewInject(click = "onClick", id = R.id.paihangbang_tv)
    private TextView paihangbang_tv;

    @ViewInject(id = R.id.post_ll)
    private LinearLayout post_ll;

    @ViewInject(id = R.id.trial_ll)
    private LinearLayout trial_ll;

    @ViewInject(click = "onClick", id = R.id.back_iv)
    private ImageView backIv;

    @ViewInject(id = R.id.post_style4_tab_title)
    private PostStyle4Title mPostStyle4Title;

    private FragmentManager mManager;

    // 种草
    private FindsMyPostFragment mFindsMyPostFragment;

    // 试用
    private FindsMyTrialFragment mFindsMyTrialFragment;

    /**
     * Index of the tab now shown, 0 for posts and 1 for trials; starting at -1 makes the first
     * switchFragment(0) do its work instead of being skipped as a repeat.
     */
    private int mCurrntTab = -1;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_post);
        EventBus.getDefault().register(this);
        mManager = getSupportFragmentManager();
        // After the activity is recreated the FragmentManager may already hold these fragments
        // under their tags, so they are looked up first; switchFragment then shows them instead of
        // adding second copies to the container.
        mFindsMyPostFragment = (FindsMyPostFragment) mManager.findFragmentByTag("FindsMyPostFragment");
        mFindsMyTrialFragment = (FindsMyTrialFragment) mManager.findFragmentByTag("FindsMyTrialFragment");
        switchFragment(0);

        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.ll1));
    }

    /**
     * Hides both fragments and shows the one for the requested tab, creating it and adding it
     * under its tag the first time. A request for the tab already shown does nothing and commits
     * nothing. commitAllowingStateLoss lets the switch go through even after state has been saved,
     * at the cost of the change not being kept in that saved state.
     */
    private void switchFragment(int tab) {
        FragmentTransaction transaction = mManager.beginTransaction();
        if (mCurrntTab != tab) {
            mCurrntTab = tab;
            hideFragments(transaction);
            switch (tab) {
                case 0:
                    if (null == mFindsMyPostFragment) {
                        // 种草
                        mFindsMyPostFragment = FindsMyPostFragment.instantiation(2);
                        // The tag must match the one looked up in fzOnCreate, or a restored
                        // fragment would not be found and a duplicate would be added.
                        transaction.add(R.id.container, mFindsMyPostFragment, "FindsMyPostFragment");
                    }
                    transaction.show(mFindsMyPostFragment);
                    transaction.commitAllowingStateLoss();
                    break;

                case 1:
                    // The trial fragment is built from mData, so callers must ensure mData is not
                    // null before asking for tab 1; onClickSalt returns early in that case.
                    if (null == mFindsMyTrialFragment) {
                        // 试用
                        mFindsMyTrialFragment = FindsMyTrialFragment.instantiation(mData.getHas_trial_info());
                        transaction.add(R.id.container, mFindsMyTrialFragment, "FindsMyTrialFragment");
                    }
                    transaction.show(mFindsMyTrialFragment);
                    transaction.commitAllowingStateLoss();
                    break;
            }
        }
    }

    /**
     * Null checks are needed because a fragment only exists once its tab has been shown or it was
     * restored by tag.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (null != mFindsMyPostFragment) {
            transaction.hide(mFindsMyPostFragment);
        }
        if (null != mFindsMyTrialFragment) {
            transaction.hide(mFindsMyTrialFragment);
        }
    }

    @Override
    protected void initView() {
        super.initView();

    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // 宝贝
        mPostStyle4Title.setOnTitleClickListener(new PostStyle4Title.OnTitleClickListener() {

            @Override
            public void onClickActivies(View background) {
                // The header rows and tab title update on every click, while switchFragment
                // ignores a repeat click on the tab already shown.
                mPostStyle4Title.setTabActivity();
                post_ll.setVisibility(View.VISIBLE);
                trial_ll.setVisibility(View.GONE);
                switchFragment(0);
            }

            // Trial tab: without loaded data nothing happens. A can_try of 0 opens a dialog
            // carrying the required level as a number and as text instead of switching tabs, and
            // any other value shows the trial rows and fragment.
            @Override
            public void onClickSalt(View background) {
                if (mData == null) {
                    return;
                }
                // 成长值跳转
                if (mData.getCan_try() == 0) {
                    // 弹框,没有权限
                    PostTryDialogFragment mPostTryDialog = new PostTryDialogFragment();

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("LEVEL_NEED", mData.getLevel_need());//试客报名所需等级
                    bundle.putSerializable("LEVEL_NEED_TXT", mData.getLevel_need_txt());//文字等级

                    mPostTryDialog.setArguments(bundle);

                    // Shown through the support FragmentManager under the tag "post_try"; the
                    // current tab and visible rows stay as they were.
                    mPostTryDialog.show(getSupportFragmentManager(), "post_try");
                } else {
                    mPostStyle4Title.setTabSalt();
                    post_ll.setVisibility(View.GONE);
                    trial_ll.setVisibility(View.VISIBLE);
                    switchFragment(1);
                }
            }
        });

    }

    /**
     * 刷新种草
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshTrial(FreshTrial data) {
        // Runs on the main thread because initData's callback writes straight to views; each event
        // triggers a fresh Post.MyInfo request.
        initData();
    }

    @Override
    protected void initData() {
        super.initData();
        // The service name is sent both in the URL built by BaseUrlUtils and as a "service" form
        // parameter.
        OkGo.post(BaseUrlUtils.baseUrl("Post.MyInfo"))
                .params("service", "Post.MyInfo")
                .execute(new JsonCallback<FzResponse<PostMyInfo>>() {

                    @Override
                    public void onSuccess(FzResponse<PostMyInfo> response, Call call, okhttp3.Response response2) {
                        // Only a flag equal to FzConfig.SUCCESS updates the screen; any other flag
                        // shows the server message in a long toast and leaves mData unchanged.
                        if (response.flag == FzConfig.SUCCESS) {
                            mData = response.data;
                            // mData is replaced before this check, so a success with no data
                            // leaves mData null and the trial tab blocked, while the views keep
                            // their earlier values.
                            if (null == mData)
                                return;
                            //基本信息
                            ImageUtils.loadHeadImage(headIv, mData.getMember_head());

                            nameTv.setText(mData.getMember_name());

                            // 成长值
                            ImageUtils.loadImage(levelIv, mData.getLevel_ico());

                            levelTv.setText(mData.getLevel_name());

                            score_desc_tv.setText(mData.getScore_txt());

                            post_tv1.setText(mData.getTotal_post_num());
                            post_tv2.setText(mData.getVerify_post_num());
                            post_tv3.setText(mData.getRecom_post_num());
                            post_tv4.setText(mData.getTop_post_num());
                            post_tv5.setText(mData.getTotal_laud_num());

                            trial_tv1.setText(mData.getMy_trial_count());
                            trial_tv2.setText(mData.getMy_trial_uncomplete());
                            trial_tv3.setText(mData.getMy_trial_complete());

                            // Progress is the percentage of the needed score, using integer
                            // division: a score of 30 with 120 needed gives 3000 / 120 = 25. When
                            // score_need is 0 the bar is left unchanged, which avoids dividing by
                            // zero.
                            if (mData.getScore_need() != 0) {
                                // 进度
                                mProgressBar.setProgress(mData.getScore()*100/mData.getScore_need());
                            }

                        } else {
                            MyToast.showLongToast(response.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        // Failures go only to JsonCallback's own handling; mData and the views
                        // stay as they were.
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * The leaderboard and growth-rules links each open AdDetailActivity with a "URL" extra built
     * from an AppConfig address through UrlUtils.getH5Url; the back icon closes this activity.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.paihangbang_tv:// 试客排行榜
                Intent intent = new Intent(MyPostActivity.this, AdDetailActivity.class);
                intent.putExtra("URL", UrlUtils.getH5Url(AppConfig.get_trial_ranks()));
                startActivity(intent);
                break;

            case R.id.back_iv:
                finish();

                break;

            case R.id.what_is_score_tv://成长规则
                Intent intentGrowth = new Intent(MyPostActivity.this, AdDetailActivity.class);
                intentGrowth.putExtra("URL", UrlUtils.getH5Url(AppConfig.get_trial_growth()));
                startActivity(intentGrowth);
                break;
            default:
                break;
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page timing starts here and ends in onPause, both keyed by the simple class
        // name so the two calls match.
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
        // Pairs with the register call in fzOnCreate so the bus drops its reference to the
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

}
