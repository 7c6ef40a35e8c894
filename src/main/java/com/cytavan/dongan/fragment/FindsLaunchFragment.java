/*
 * Shows one category's post feed in a pull-to-refresh list. The layout, header and click handling
 * are picked by a style string ("1" to "5" or "7") that comes in with a category id. findView
 * builds the adapter and head views for that style, initalizationEvent wires clicks, search boxes
 * and tab bars, and initData registers the pull listener. Each refresh, load-more, tab, category
 * or search action sets mPage and the filter fields (mSecondCid, mThreeCid, keyWordStr) and then
 * calls postFind, which posts them all to Post.PostList. Its callback fills the shared mList,
 * updates headers and tabs from the returned sub-categories kept in mSubs, and notifies the
 * adapter for the current style.
 */
package com.cytavan.dongan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.feeljoy.annotation.view.Ioc;
import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.LoadingDialog;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.lzy.okgo.OkGo;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.AdDetailActivity;
import com.cytavan.dongan.activities.FindsTopicDetailsActivity;
import com.cytavan.dongan.activities.VideoDetailActivity;
import com.cytavan.dongan.adapter.CoverFlowAdapter;
import com.cytavan.dongan.adapter.PostListStyle1Adapter;
import com.cytavan.dongan.adapter.PostListStyle2Adapter;
import com.cytavan.dongan.adapter.PostListStyle7Adapter;
import com.cytavan.dongan.adapter.RecyclerViewImage3Adapter;
import com.cytavan.dongan.base.BasePagerFragment;
import com.cytavan.dongan.bean.CategoryData;
import com.cytavan.dongan.bean.PostCategory;
import com.cytavan.dongan.bean.PostData;
import com.cytavan.dongan.bean.PostItemData;
import com.cytavan.dongan.coverflow.CoverFlowLayoutManger;
import com.cytavan.dongan.coverflow.RecyclerCoverFlow;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.popwindow.PostStyle1PopWin;
import com.cytavan.dongan.utils.SpaceItemDecoration;
import com.cytavan.dongan.utils.UrlUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.GridSpacingItemDecoration;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.PostStyle3Title;
import com.cytavan.dongan.view.gridrecyclerview.PullLoadHeadFootGridRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 发现页面下拉刷新
 */
public class FindsLaunchFragment extends BasePagerFragment {
    /**
     * The feed list. findView switches it to a two-column staggered grid for styles 1 and 3 and to
     * a linear layout for styles 2, 4, 5 and 7, and adds head views for styles 1 (category 1
     * only), 2 and 3.
     */
    @ViewInject(id = R.id.finds_launch_rv)
    private PullLoadHeadFootGridRecyclerView mFindLaunchRv;
    /**
     * Fixed copy of the style 3 tab bar from the layout. The list's ShowOrHideTabListener shows or
     * hides it. It carries the same labels, highlight and click handling as
     * mHeaderPostStyle3Title, which scrolls with the list as a head view.
     */
    @ViewInject(id = R.id.post_style3_fix_tab_title)
    private PostStyle3Title mPostStyle3Title;
    /**
     * Comes from the layout rather than being added as a head view. It is made visible and
     * labelled only in style 7, and later relabelled from the response's first two sub-categories.
     */
    @ViewInject(id = R.id.post_style7_fix_tab_title)
    private PostStyle3Title mHeaderPostStyle7Title;
    /**
     * Created in code only for style 3 and added as the second head view, after the cover-flow
     * banner.
     */
    private PostStyle3Title mHeaderPostStyle3Title;
    /**
     * Category id read from the arguments and sent as FirstCid. In style 1 the value 1 also builds
     * the extra header with picker, tabs and search box.
     */
    private int mCid;
    /**
     * Style string read from the arguments. Every branch compares it with TextUtils.equals, so a
     * null or unmatched value builds no adapter and wires no list clicks.
     */
    private String mStyle;
    /**
     * Only the adapter matching mStyle is created and the rest stay null. That is why later code
     * tests both the style string and the adapter before using one.
     */
    private PostListStyle1Adapter mPostListStyle1Adapter;
    private PostListStyle2Adapter mPostListStyle2Adapter;
    private PostListStyle1Adapter mPostListStyle3Adapter;
    private PostListStyle2Adapter mPostListStyle4Adapter;
    private PostListStyle2Adapter mPostListStyle5Adapter;
    private PostListStyle7Adapter mPostListStyle7Adapter;
    /**
     * Sub-categories from the latest successful response, replaced on each one. The tab and header
     * listeners read it and check it for null, so before the first reply their taps start no
     * request.
     */
    private List<PostCategory> mSubs;
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;
    /**
     * Root view cached across view recreation so that inflaterView can return the same tree, with
     * its listeners and adapter, instead of inflating again.
     */
    private View view;

    /**
     * Parameter names used for paging in postFind. Pages are 1-based and mPageSize rows (20) are
     * asked for per page.
     */
    private String mPageParams = "PageIndex";
    /**
     * Page to request next. Every refresh, search or filter change sets it to 1, load-more raises
     * it, and a failed later page lowers it again.
     */
    private int mPage = 1;
    private String mPageSizeParams = "PageSize";
    private int mPageSize = 20;
    /**
     * One list shared by whichever adapter is built. It is handed to the adapter at construction,
     * and postFind clears or appends to it in place before calling notifyDataSetChanged.
     */
    private List<PostItemData> mList = new ArrayList<>();

    /**
     * Views of the style 1 header. They are found only when mCid is 1 and stay null otherwise.
     */
    private View mHeaderStyle1View;
    private TextView mHeaderStyle1Tv;
    private PostStyle3Title mPostStyle1Jianpin;
    /**
     * Second-level id sent as SecondCid. The style 1 popup, the style 2 grid and the style 3 or 7
     * tabs set it, and it stays in later requests until another choice replaces it.
     */
    private int mSecondCid;
    /**
     * Third-level id sent as ThreeCid. Only the tab row in the style 1 header sets it.
     */
    private int mThreeCid;
    private EditText mSearchKeyStyle1;
    private ImageView mSearchDeleteStyle1;
    /**
     * Views of the style 2 header: a three-column sub-category grid plus the lock panel that is
     * shown when a reply reports is_lock 1.
     */
    private View mHeaderStyle2View;
    private RecyclerView mHeaderStyle2RecyclerView;
    private RecyclerViewImage3Adapter mHeaderStyle2Image3Adapter;
    private LinearLayout mEmptyLl;
    private ImageView mEmptyIv;
    private TextView mEmptyTv;

    /**
     * Style 3 banner. It is filled from the response's images on page 1.
     */
    private View mHeaderStyle3View;
    private RecyclerCoverFlow mRecyclerCoverFlow;
    private CoverFlowAdapter mHeadStyle3CoverFlowAdapter;

    @ViewInject(id = R.id.search_key)
    private EditText mSearchKey;
    @ViewInject(click = "onClick", id = R.id.search_delete)
    private ImageView mSearchDelete;
    /**
     * Built lazily by getProgressDialg and reused by every showLoading call.
     */
    private LoadingDialog mProgressDialog;
    private InputMethodManager imm;
    /**
     * Keyword sent as KeyWord. Both the fragment's search box and the style 1 header box write it.
     * It also decides which empty-result text and panel appear on page 1.
     */
    private String keyWordStr = "";
    /**
     * Shown only when a page-1 reply has no rows while a keyword is set. It is hidden whenever
     * rows arrive or the keyword is empty.
     */
    @ViewInject(id = R.id.search_no_data_ll)
    private LinearLayout search_no_data_ll;
    @ViewInject(id = R.id.search_ll)
    private LinearLayout search_ll;

    /**
     * Packs the category id and style under CID and STYLE, which onCreate reads back. Without
     * these arguments mCid stays 0 and mStyle null, and no style branch applies.
     */
    public static FindsLaunchFragment newInstance(int cid,String style) {
        Bundle args = new Bundle();
        args.putInt("CID",cid);
        args.putString("STYLE",style);
        FindsLaunchFragment fragment = new FindsLaunchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read once here, before inflaterView, so findView already knows the style
        // and category.
        if (getArguments() != null) {
            mCid = getArguments().getInt("CID");
            mStyle = getArguments().getString("STYLE");
        }
        // Kept for search(), which hides the soft keyboard when a search is submitted.
        imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the cached tree. It must first be removed from any previous parent, because a
        // View can have only one parent and adding it again would throw.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.fragment_finds_launch, container, false);
        // Fills the annotated fields. findView and initalizationEvent read them, so this has to
        // run before either of them.
        Ioc.initInjectedView(this, view);
        findView(view);
        initalizationEvent();
        return view;
    }

    private void findView(View view) {
        // The fragment's own search bar is visible by default. Only style 1 with category 1 hides
        // it and uses the search box inside its header instead.
        search_ll.setVisibility(View.VISIBLE);
        if (TextUtils.equals("1",mStyle)){
            // Style 1: a two-column staggered grid of PostListStyle1Adapter items, with status 0.
            mPostListStyle1Adapter = new PostListStyle1Adapter(getActivity(),  mList);
            mPostListStyle1Adapter.setStatus(0);
            mFindLaunchRv.setStaggeredGridLayout(2);
            mFindLaunchRv.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(getActivity(), 12), DensityUtils.dip2px(getActivity(), 10), DensityUtils.dip2px(getActivity(), 5),0,2));
            mFindLaunchRv.setAdapter(mPostListStyle1Adapter);
            // Category 1 in style 1 gets a header with a category picker, a pair of tabs and its
            // own search box. initalizationEvent and the response handler touch these views only
            // under the same mCid == 1 test.
            if (mCid == 1){
                search_ll.setVisibility(View.GONE);
                mHeaderStyle1View = LayoutInflater.from(getActivity()).inflate(R.layout.post_style1_head,null);
                mHeaderStyle1Tv = mHeaderStyle1View.findViewById(R.id.head_tv);
                mPostStyle1Jianpin = mHeaderStyle1View.findViewById(R.id.post_style1_jianpin);
                mSearchKeyStyle1 = mHeaderStyle1View.findViewById(R.id.search_key);
                mSearchDeleteStyle1 = mHeaderStyle1View.findViewById(R.id.search_delete);
                mFindLaunchRv.addHeadView(mHeaderStyle1View);
                // The header's search box gets its own hint. It feeds the same keyWordStr as the
                // fragment's box.
                mSearchKeyStyle1.setHint("可搜索帖子内容和商品");
            }
        }else if (TextUtils.equals("2",mStyle)){
            // Style 2: a linear list whose head view holds a three-column grid of sub-categories
            // and a lock panel that is hidden until a reply says the feed is locked.
            mHeaderStyle2View = LayoutInflater.from(getActivity()).inflate(R.layout.post_style2_head,null);
            mHeaderStyle2RecyclerView = mHeaderStyle2View.findViewById(R.id.recycler_view);
            mEmptyLl = mHeaderStyle2View.findViewById(R.id.empty_ll);
            mEmptyIv = mHeaderStyle2View.findViewById(R.id.empty_iv);
            mEmptyTv = mHeaderStyle2View.findViewById(R.id.empty_tv);
            mHeaderStyle2RecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(3, DensityUtils.dip2px(getActivity(),19), false);
            mHeaderStyle2RecyclerView.addItemDecoration(gridSpacingItemDecoration);
            mHeaderStyle2Image3Adapter = new RecyclerViewImage3Adapter();
            mHeaderStyle2RecyclerView.setAdapter(mHeaderStyle2Image3Adapter);
            mPostListStyle2Adapter = new PostListStyle2Adapter(getActivity(),  mList);
            mFindLaunchRv.setLinearLayout();
            mFindLaunchRv.setAdapter(mPostListStyle2Adapter);
            mPostListStyle2Adapter.setStatus(1);
            mFindLaunchRv.addHeadView(mHeaderStyle2View);
        }else if (TextUtils.equals("3",mStyle)){
            // Style 3: two head views, the cover-flow banner and then a tab bar built in code,
            // over a two-column staggered grid.
            mHeaderStyle3View = LayoutInflater.from(getActivity()).inflate(R.layout.post_style3_head,null);
            mHeaderPostStyle3Title = new PostStyle3Title(getActivity());
            mRecyclerCoverFlow = mHeaderStyle3View.findViewById(R.id.cover_flow);
            mHeadStyle3CoverFlowAdapter =  new CoverFlowAdapter(getActivity());
            mRecyclerCoverFlow.setAdapter(mHeadStyle3CoverFlowAdapter);
            // Selection changes in the banner are ignored; only taps on an item do anything.
            mRecyclerCoverFlow.setOnItemSelectedListener(new CoverFlowLayoutManger.OnSelected() {
                @Override
                public void onItemSelected(int position) {
                }
            });
            mHeadStyle3CoverFlowAdapter.setOnClickLstn(new CoverFlowAdapter.onItemClick(){
                @Override
                public void clickItem(int pos) {
                    // The tapped position indexes the banner adapter's own list, which holds the
                    // response images. An item with an empty cnt_url ignores the tap.
                    String cntUrl = ((PostItemData) mHeadStyle3CoverFlowAdapter.getList().get(pos)).getCnt_url();
                    if (!TextUtils.isEmpty(cntUrl)){
                        Intent intent = new Intent(getActivity(), AdDetailActivity.class);
                        intent.putExtra("URL",UrlUtils.getH5Url(cntUrl));
                        startActivity(intent);
                    }
                }
            });
            mPostListStyle3Adapter = new PostListStyle1Adapter(getActivity(), mList);
            mPostListStyle3Adapter.setStatus(0);
            mFindLaunchRv.setStaggeredGridLayout(2);
            mFindLaunchRv.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(getActivity(), 12), DensityUtils.dip2px(getActivity(), 10), DensityUtils.dip2px(getActivity(), 5),2,2));
            mFindLaunchRv.setAdapter(mPostListStyle3Adapter);
            mFindLaunchRv.addHeadView(mHeaderStyle3View);
            mFindLaunchRv.addHeadView(mHeaderPostStyle3Title);
        }else if (TextUtils.equals("4",mStyle)){
            // Style 4: a linear list using PostListStyle2Adapter in its style-4 mode, with no head
            // views.
            mPostListStyle4Adapter = new PostListStyle2Adapter(getActivity(),  mList);
            mFindLaunchRv.setLinearLayout();
            mFindLaunchRv.setAdapter(mPostListStyle4Adapter);
            mPostListStyle4Adapter.setStyle4(true);
        }else if (TextUtils.equals("5",mStyle)){
            // Style 5: the same adapter class with default settings and no head views.
            mPostListStyle5Adapter = new PostListStyle2Adapter(getActivity(),  mList);
            mFindLaunchRv.setLinearLayout();
            mFindLaunchRv.setAdapter(mPostListStyle5Adapter);
        }else if (TextUtils.equals("7",mStyle)){
            // Style 7: a linear list under the fixed two-tab bar. The default labels set here are
            // replaced by sub-category names once a reply has at least two of them.
            mHeaderPostStyle7Title.setVisibility(View.VISIBLE);
            mHeaderPostStyle7Title.setText("平台公告","企业新闻");
            mPostListStyle7Adapter = new PostListStyle7Adapter(getActivity(),  mList);
            mFindLaunchRv.setLinearLayout();
            mFindLaunchRv.setAdapter(mPostListStyle7Adapter);
        }

        // The loading state stays until the first reply, which switches to content, or to the
        // error view if a first-page request fails.
        mEmptyview.showLoading();

    }

    private void initalizationEvent() {
        // Wires clicks for whichever adapter findView created. The null check means an unbuilt
        // adapter for an odd style is never touched.
        if (TextUtils.equals("1",mStyle)  && mPostListStyle1Adapter != null){
            mPostListStyle1Adapter.setiOnclickListener(new PostListStyle1Adapter.IOnclickListener() {
                @Override
                public void itemOnclick(int positon) {
                    // A first_category of 3 opens the web detail page, and only when cnt_url is
                    // set; the images and video of the row go along. Any other category opens the
                    // topic detail screen by post id.
                    PostItemData postItemData = mList.get(positon);
                    if (postItemData.getFirst_category() == 3){
                        String cntUrl = postItemData.getCnt_url();
                        if (!TextUtils.isEmpty(cntUrl)){
                            Intent intent = new Intent(getActivity(), AdDetailActivity.class);
                            intent.putExtra("URL",UrlUtils.getH5Url(cntUrl));
                            intent.putExtra("IS_VISIBILE_SAVE",true);
                            intent.putExtra("IMAGE_LIST", (Serializable) mList.get(positon).getList_imgs());
                            intent.putExtra("VIDEO_URL",mList.get(positon).getVideo_url());
                            startActivity(intent);
                        }
                    }else {
                        Intent intent = new Intent(getActivity(), FindsTopicDetailsActivity.class);
                        intent.putExtra("PostId",postItemData.getPost_id());
                        startActivity(intent);
                    }

                }

                @Override
                public void delete(int position) {

                }
            });
            if (mCid == 1){
                mHeaderStyle1Tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each tap builds a new popup anchored to the header text and listing
                        // mSubs. Picking one sets SecondCid and reloads from page 1 with the
                        // dialog showing.
                        PostStyle1PopWin postStyle1PopWin = new PostStyle1PopWin(getActivity());
                        postStyle1PopWin.showPopWindow(mHeaderStyle1Tv,mSubs);
                        postStyle1PopWin.setOnclickListener(new PostStyle1PopWin.OnclickListener() {
                            @Override
                            public void onclick(int cid) {
                                mSecondCid = cid;
                                mPage = 1;
                                postFind();
                                showLoading(true);
                            }
                        });
                    }
                });
                mPostStyle1Jianpin.setOnTitleClickListener(new PostStyle3Title.OnTitleClickListener() {
                    @Override
                    public void onClickActivies(View view) {
                        // Uses the first sub-category whose active flag is 1. It needs at least
                        // two jianpin_subs, and the first one's cid becomes ThreeCid. The loop
                        // stops at that active entry even when no request is made.
                        if (mSubs != null && mSubs.size() >= 0){
                            for (PostCategory postCategory : mSubs) {
                                if (postCategory.getActive() == 1){
                                    List<PostCategory> jianpinSubs = postCategory.getJianpin_subs();
                                    if (jianpinSubs != null && jianpinSubs.size() >= 2){
                                        mThreeCid = jianpinSubs.get(0).getCid();
                                        mPage = 1;
                                        postFind();
                                        showLoading(true);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    @Override
                    public void onClickSalt(View view) {
                        // Same as onClickActivies, but takes the second jianpin entry's cid.
                        if (mSubs != null && mSubs.size() >= 0){
                            for (PostCategory postCategory : mSubs) {
                                if (postCategory.getActive() == 1){
                                    List<PostCategory> jianpinSubs = postCategory.getJianpin_subs();
                                    if (jianpinSubs != null && jianpinSubs.size() >= 2){
                                        mThreeCid = jianpinSubs.get(1).getCid();
                                        mPage = 1;
                                        postFind();
                                        showLoading(true);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                });

                mSearchKeyStyle1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            // Only the keyboard's search action submits. The text is trimmed, so
                            // an entry of spaces searches with an empty KeyWord, just like no
                            // keyword.
                            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                keyWordStr = mSearchKeyStyle1.getText().toString().trim();
                                search();
                                return true;
                            }
                            return false;
                        }
                        });
                mSearchKeyStyle1.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The clear button shows only while the trimmed text is non-empty, so
                        // spaces alone keep it hidden.
                        if (mSearchKeyStyle1.getText().toString().trim().length() > 0) {
                            mSearchDeleteStyle1.setVisibility(View.VISIBLE);
                        } else {
                            mSearchDeleteStyle1.setVisibility(View.GONE);
                        }
                    }
                });
                mSearchDeleteStyle1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing the box also fires afterTextChanged, which hides the clear
                        // button. The feed then reloads from page 1 without a keyword.
                        mSearchKeyStyle1.setText("");
                        keyWordStr = "";
                        showLoading(true);
                        mPage = 1;
                        postFind();
                    }
                });
            }
        }else if (TextUtils.equals("2",mStyle) && mPostListStyle2Adapter != null){
            mPostListStyle2Adapter.setiOnclickListener(new PostListStyle2Adapter.IOnclickListener() {
                @Override
                public void itemOnclick(int positon) {
                    // A post without video_url opens the topic detail and passes the style as an
                    // int (2 here). A post with one opens the video screen with an empty title.
                    if (TextUtils.isEmpty(mList.get(positon).getVideo_url())){
                        Intent intent = new Intent(getActivity(), FindsTopicDetailsActivity.class);
                        intent.putExtra("PostId",mList.get(positon).getPost_id());
                        intent.putExtra("Style", Integer.valueOf(mStyle));
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                        intent.putExtra("URL",mList.get(positon).getVideo_url());
                        intent.putExtra("title","");
                        startActivity(intent);
                    }
                }
            });
            mHeaderStyle2Image3Adapter.setOnItemClickListener(new BaseRefreshQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseRefreshQuickAdapter baseRefreshQuickAdapter, View view, int i) {
                    List<PostCategory> datas = mHeaderStyle2Image3Adapter.getData();
                    // The bounds check ignores a tap index beyond the grid's data. Tapping the
                    // sub-category that is already active (active 1) does nothing, so only a
                    // different category triggers a page-1 reload.
                    if (datas != null && datas.size() > i){
                        PostCategory postCategory = datas.get(i);
                        if (postCategory != null){
                            if (postCategory.getActive() != 1){
                                mSecondCid = postCategory.getCid();
                                mPage = 1;
                                postFind();
                                showLoading(true);
                            }
                        }
                    }
                }
            });
        }else if (TextUtils.equals("3",mStyle) && mPostListStyle3Adapter != null){
            mPostListStyle3Adapter.setiOnclickListener(new PostListStyle1Adapter.IOnclickListener() {
                @Override
                public void itemOnclick(int positon) {
                    // Rows without a cnt_url ignore the tap; the others open the web detail page.
                    String cntUrl = mList.get(positon).getCnt_url();
                    if (!TextUtils.isEmpty(cntUrl)){
                        Intent intent = new Intent(getActivity(), AdDetailActivity.class);
                        intent.putExtra("URL", UrlUtils.getH5Url(cntUrl));
                        startActivity(intent);
                    }
                }

                @Override
                public void delete(int position) {

                }
            });

            // A value of 1 shows the fixed tab bar; any other value hides it.
            mFindLaunchRv.setShowOrHideTabListener(new PullLoadHeadFootGridRecyclerView.ShowOrHideTabListener() {
                @Override
                public void showOrHideTab(int is) {
                    if (is == 1){
                        mPostStyle3Title.setVisibility(View.VISIBLE);
                    }else {
                        mPostStyle3Title.setVisibility(View.GONE);
                    }
                }
            });

            // First tab selects mSubs[0] and second selects mSubs[1] as SecondCid, then page 1
            // reloads. With fewer than two sub-categories nothing happens.
            mPostStyle3Title.setOnTitleClickListener(new PostStyle3Title.OnTitleClickListener() {
                @Override
                public void onClickActivies(View view) {
                    if (mSubs != null && mSubs.size() >= 2){
                        mSecondCid = mSubs.get(0).getCid();
                        mPage = 1;
                        postFind();
                        showLoading(true);
                    }
                }
                @Override
                public void onClickSalt(View view) {
                    if (mSubs != null && mSubs.size() >= 2){
                        mSecondCid = mSubs.get(1).getCid();
                        mPage = 1;
                        postFind();
                        showLoading(true);
                    }
                }
            });

            // Same handlers as the fixed bar, so a tap on either copy loads the same category.
            mHeaderPostStyle3Title.setOnTitleClickListener(new PostStyle3Title.OnTitleClickListener() {
                @Override
                public void onClickActivies(View view) {
                    if (mSubs != null && mSubs.size() >= 2){
                        mSecondCid = mSubs.get(0).getCid();
                        mPage = 1;
                        postFind();
                        showLoading(true);
                    }
                }
                @Override
                public void onClickSalt(View view) {
                    if (mSubs != null && mSubs.size() >= 2){
                        mSecondCid = mSubs.get(1).getCid();
                        mPage = 1;
                        postFind();
                        showLoading(true);
                    }
                }
            });
        }else if (TextUtils.equals("4",mStyle) && mPostListStyle4Adapter != null){
            mPostListStyle4Adapter.setiOnclickListener(new PostListStyle2Adapter.IOnclickListener() {
                @Override
                public void itemOnclick(int positon) {
                    // Only items with a cnt_url open the web detail page; the others ignore the
                    // tap.
                    String cntUrl = mList.get(positon).getCnt_url();
                    if (!TextUtils.isEmpty(cntUrl)){
                        Intent intent = new Intent(getActivity(), AdDetailActivity.class);
                        intent.putExtra("URL",UrlUtils.getH5Url(cntUrl));
                        startActivity(intent);
                    }
                }
            });
        }else if (TextUtils.equals("5",mStyle) && mPostListStyle5Adapter != null){
            mPostListStyle5Adapter.setiOnclickListener(new PostListStyle2Adapter.IOnclickListener() {
                @Override
                public void itemOnclick(int positon) {
                    // Every item opens the topic detail screen by its post id.
                    Intent intent = new Intent(getActivity(), FindsTopicDetailsActivity.class);
                    intent.putExtra("PostId",mList.get(positon).getPost_id());
                    startActivity(intent);
                }
            });
        }else if (TextUtils.equals("7",mStyle) && mPostListStyle7Adapter != null){
            // The tabs pick the first or second sub-category as SecondCid, following the same rule
            // as style 3.
            mHeaderPostStyle7Title.setOnTitleClickListener(new PostStyle3Title.OnTitleClickListener() {
                @Override
                public void onClickActivies(View view) {
                    if (mSubs != null && mSubs.size() >= 2){
                        mSecondCid = mSubs.get(0).getCid();
                        mPage = 1;
                        postFind();
                        showLoading(true);
                    }
                }
                @Override
                public void onClickSalt(View view) {
                    if (mSubs != null && mSubs.size() >= 2){
                        mSecondCid = mSubs.get(1).getCid();
                        mPage = 1;
                        postFind();
                        showLoading(true);
                    }
                }
            });
            mPostListStyle7Adapter.setiOnclickListener(new PostListStyle7Adapter.IOnclickListener() {
                @Override
                public void itemOnclick(int positon) {
                    // How a row opens follows the active tab. With the first sub-category active,
                    // rows open their cnt_url in the web page; otherwise they open topic details.
                    // With fewer than two sub-categories, taps are ignored.
                    if (mSubs != null && mSubs.size() >= 2){
                        if (mSubs.get(0).getActive() == 1){
                            String cntUrl = mList.get(positon).getCnt_url();
                            if (!TextUtils.isEmpty(cntUrl)){
                                Intent intent = new Intent(getActivity(), AdDetailActivity.class);
                                intent.putExtra("URL",UrlUtils.getH5Url(cntUrl));
                                startActivity(intent);
                            }
                        }else {
                            Intent intent = new Intent(getActivity(), FindsTopicDetailsActivity.class);
                            intent.putExtra("PostId",mList.get(positon).getPost_id());
                            startActivity(intent);
                        }
                    }
                }
            });
        }

        // Runs for every style. mPostListIv2 shows once the first visible position is 5 or more:
        // position 5 shows it and position 4 hides it. onClick uses it to jump back to the top.
        mFindLaunchRv.setDistanceListener(new PullLoadHeadFootGridRecyclerView.DistanceListener() {
            @Override
            public void firstVisiblePosition(int position) {
                if (position >= 5){
                    mPostListIv2.setVisibility(View.VISIBLE);
                }else {
                    mPostListIv2.setVisibility(View.GONE);
                }
            }

            @Override
            public void distanceY(int disY) {

            }
        });

        // The fragment's own search box works like the style 1 header box and writes the same
        // keyWordStr.
        mSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyWordStr = mSearchKey.getText().toString().trim();
                    search();
                    return true;
                }
                return false;
            }
        });

        mSearchKey.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mSearchKey.getText().toString().trim().length() > 0) {
                    mSearchDelete.setVisibility(View.VISIBLE);
                } else {
                    mSearchDelete.setVisibility(View.GONE);
                }
            }
        });

    }
    //搜索
    private void search() {
        // Hides the keyboard before reloading. Any exception from that step is ignored, so the
        // search still runs.
        try {
            if (getActivity() != null){
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
        // Every search restarts at page 1 with the current keyWordStr and whatever category
        // filters are already set.
        showLoading(true);
        mPage = 1;
        postFind();
    }

    @Override
    protected void initData() {
        super.initData();
        // Paging is hooked up only for the styles findView builds an adapter for.
        if (TextUtils.equals("1", mStyle) || TextUtils.equals("2", mStyle) || TextUtils.equals("3", mStyle) || TextUtils.equals("4", mStyle) || TextUtils.equals("5", mStyle) || TextUtils.equals("7", mStyle)){
            mFindLaunchRv.setOnPullLoadMoreListener(new PullLoadHeadFootGridRecyclerView.PullLoadMoreListener() {
                @Override
                public void onRefresh() {
                    // Pull-down restarts at page 1. Load-more raises mPage before requesting, and
                    // postFind's failure paths lower it again.
                    mPage = 1;
                    postFind();
                }

                @Override
                public void onLoadMore() {
                    mPage++;
                    postFind();
                }
            });
            // Puts the list into its refreshing state after the listener is in place.
            mFindLaunchRv.setRefreshing(true);
        }

    }

    private void postFind() {
        // Captures the page this request is for, so the callbacks can compare it with mPage when
        // the reply arrives.
        final int page = mPage;
        // Every filter goes out on each call, including SecondCid and ThreeCid as 0 until a tap
        // sets them. Page number and size are sent as strings.
        OkGo.post(BaseUrlUtils.baseUrl("Post.PostList"))
                .params("service", "Post.PostList")
                .params("FirstCid", mCid)
                .params("SecondCid", mSecondCid)
                .params("ThreeCid", mThreeCid)
                .params("KeyWord",keyWordStr)
                .params(mPageParams, String.valueOf(mPage))
                .params(mPageSizeParams, String.valueOf(mPageSize))
                .execute(new JsonCallback<FzResponse<PostData>>() {
                    @Override
                    public void onSuccess(FzResponse<PostData> response, Call call, okhttp3.Response response2) {
                        // Drops stale load-more replies. If page 3 is in flight and a refresh
                        // resets mPage to 1, the page-3 reply has 3 != 1 and 3 != mPage, so it is
                        // ignored. Page-1 replies are always processed.
                        if (page != 1 && page != mPage) {
                            return;
                        }
                        if (response.flag == FzConfig.SUCCESS) {
                            PostData data = response.data;
                            List<PostItemData> list = data.getList();
                            List<PostItemData> images = data.getImages();
                            // mSubs is replaced before any branch, so the tab listeners see the
                            // newest sub-categories even after a later page.
                            mSubs = data.getSubs();
                            CategoryData category = data.getCategory();
                            if (category != null){
                                // The category info is posted on the default EventBus for any
                                // subscriber.
                                EventBus.getDefault().post(category);
                            }

                            if (page == 1) {
                                // Page-1 replies dismiss the dialog that tab, search or clear
                                // actions opened.
                                showLoading(false);

                                // Header and tab updates run only on page 1 and only when
                                // sub-categories came back.
                                if (mSubs != null && mSubs.size() > 0){
                                    if (TextUtils.equals("2", mStyle)  && mHeaderStyle2Image3Adapter != null){
                                        mHeaderStyle2Image3Adapter.replaceAll(mSubs);
                                        // is_lock 1 shows the lock panel. A lock_type of 3
                                        // switches to the longer level name; 2 and any other value
                                        // keep the default.
                                        if (data.getIs_lock() == 1){
                                            mEmptyLl.setVisibility(View.VISIBLE);
                                            Glide.with(getActivity()).load(R.drawable.post_lock_img).into(mEmptyIv);
                                            String levelName = "批发商";
                                            if (data.getLock_type() == 2){

                                            }else if (data.getLock_type() == 3){
                                                levelName = "高级批发商";
                                            }
                                            String lockTip = "成为"+levelName+"就可以学习喽，请继续努力呀!";
                                            SpannableString spannableString = new SpannableString(lockTip);
                                            // For example, with levelName = "批发商" the text begins
                                            // "成为批发商…". That gives levelStart = 2 and colours indices 2 to
                                            // 5. With "高级批发商" it colours 2 to 7. Both spans are
                                            // skipped when the index comes back -1.
                                            int levelStart = Utils.indexStr(lockTip, levelName);
                                            if (levelStart != -1){
                                                spannableString.setSpan(  new ForegroundColorSpan(getResources().getColor(R.color.bg_green)),levelStart,(levelStart+levelName.length()),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            }
                                            int tipStart = Utils.indexStr(lockTip, "请继续努力呀!");
                                            if (tipStart != -1){
                                                // The span covers the seven characters of 请继续努力呀!,
                                                // so tipStart + 7 is its end.
                                                spannableString.setSpan(  new ForegroundColorSpan(getResources().getColor(R.color.select_post_category)),tipStart,tipStart + 7,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            }
                                            mEmptyTv.setText(spannableString);
                                        }else {
                                            mEmptyLl.setVisibility(View.GONE);
                                        }
                                    }else if (TextUtils.equals("3", mStyle)){
                                        // Both copies of the tab bar get the same labels and the
                                        // same highlighted tab, depending on whether the first
                                        // sub-category is active.
                                        if (mSubs.size() >= 2){
                                            mHeaderPostStyle3Title.setText(mSubs.get(0).getName(),mSubs.get(1).getName());
                                            mPostStyle3Title.setText(mSubs.get(0).getName(),mSubs.get(1).getName());
                                            if (mSubs.get(0).getActive() == 1){
                                                mHeaderPostStyle3Title.setTabActivity();
                                                mPostStyle3Title.setTabActivity();
                                            }else {
                                                mHeaderPostStyle3Title.setTabSalt();
                                                mPostStyle3Title.setTabSalt();
                                            }
                                        }
                                    }else if (TextUtils.equals("7", mStyle)  && mPostListStyle7Adapter != null){
                                        // The adapter status follows the active tab: 1 when the
                                        // first sub-category is active, 0 otherwise.
                                        if (mSubs.size() >= 2){
                                            mHeaderPostStyle7Title.setText(mSubs.get(0).getName(),mSubs.get(1).getName());
                                            if (mSubs.get(0).getActive() == 1){
                                                mHeaderPostStyle7Title.setTabActivity();
                                                mPostListStyle7Adapter.setStatus(1);
                                            }else {
                                                mHeaderPostStyle7Title.setTabSalt();
                                                mPostListStyle7Adapter.setStatus(0);
                                            }
                                        }
                                    }else if (TextUtils.equals("1", mStyle)){
                                        // mHeaderStyle1Tv exists only when the category-1 header
                                        // was built. The first active sub-category names the
                                        // picker, and its jianpin_subs drive the tab row: hidden
                                        // when empty, otherwise shown, with labels and highlight
                                        // set only when there are at least two.
                                        if (mHeaderStyle1Tv != null && mCid == 1){
                                            for (PostCategory postCategory : mSubs) {
                                                if (postCategory.getActive() == 1){
                                                    mHeaderStyle1Tv.setText(postCategory.getName());
                                                    List<PostCategory> jianpinSubs = postCategory.getJianpin_subs();

                                                    if (jianpinSubs != null && jianpinSubs.size() > 0){
                                                        mPostStyle1Jianpin.setVisibility(View.VISIBLE);
                                                        if (jianpinSubs.size() >= 2){
                                                            mPostStyle1Jianpin.setText(jianpinSubs.get(0).getName(),jianpinSubs.get(1).getName());
                                                            if (jianpinSubs.get(0).getActive() == 1){
                                                                mPostStyle1Jianpin.setTabActivity();
                                                            }else {
                                                                mPostStyle1Jianpin.setTabSalt();
                                                            }
                                                        }
                                                    }else {
                                                        mPostStyle1Jianpin.setVisibility(View.GONE);
                                                    }
                                                    break;
                                                }

                                            }
                                        }
                                    }
                                }

                                //头图
                                if (images != null && images.size() > 0){
                                    // Banner images are used only in style 3. The cover flow is
                                    // made visible and starts at position 2.
                                    if (TextUtils.equals("3", mStyle) && mRecyclerCoverFlow != null){
                                        mRecyclerCoverFlow.setVisibility(View.VISIBLE);
                                        mHeadStyle3CoverFlowAdapter.setList(images);
                                        mRecyclerCoverFlow.scrollToPosition(2);
                                    }
                                }

                                if (!mEmptyview.isContent()){
                                    mEmptyview.showContent();
                                }
                                // A first page resets the no-more state before the code below
                                // decides it again.
                                mFindLaunchRv.setNoMore(false);
                                // Page 1 replaces the whole list, so a refresh or new filter never
                                // mixes old rows with new ones.
                                mList.clear();
                                if (list != null && list.size() != 0) {
                                    search_no_data_ll.setVisibility(View.GONE);
                                    mList.addAll(list);
                                    mFindLaunchRv.setPullLoadMoreCompleted();
                                } else {
                                    // For an empty first page, the footer text is blank for a
                                    // locked style 2 feed or when a keyword is set, and shows the
                                    // no-data text only without a keyword. The search-empty panel
                                    // appears only in the keyword case.
                                    if (TextUtils.equals("2", mStyle) && data.getIs_lock() == 1){
                                        mFindLaunchRv.setNoMore("");
                                    }else if (TextUtils.isEmpty(keyWordStr)){
                                        mFindLaunchRv.setNoMore("还没有数据");
                                    }else {
                                        mFindLaunchRv.setNoMore("");
                                    }

                                    if (TextUtils.isEmpty(keyWordStr)){
                                        search_no_data_ll.setVisibility(View.GONE);
                                    }else{
                                        search_no_data_ll.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                if (!mEmptyview.isContent()){
                                    mEmptyview.showContent();
                                }
                                // Later pages append their rows. An empty later page marks the end
                                // of the feed.
                                if (list != null && list.size() != 0){
                                    mList.addAll(list);
                                    mFindLaunchRv.setPullLoadMoreCompleted();
                                }else {
                                    mFindLaunchRv.setNoMore("没有更多数据");
                                }
                            }
                        } else {
                            // A non-success flag keeps the current rows. On a later page mPage
                            // drops by one, so the next load-more asks for the same page again: a
                            // failed page 3 leaves mPage at 2.
                            if (page == 1 && !mEmptyview.isContent()){
                                mEmptyview.showContent();
                            }
                            if (page > 1) {
                                mPage--;
                            }
                            showLoading(false);
                            MyToast.showLongToast(response.msg);
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }
                        // Notifies the adapter for the current style after every reply, success or
                        // not, because mList is changed in place.
                        if (TextUtils.equals("1", mStyle) && mPostListStyle1Adapter != null){
                            mPostListStyle1Adapter.notifyDataSetChanged();
                        }else if (TextUtils.equals("2", mStyle) && mPostListStyle2Adapter != null){
                            mPostListStyle2Adapter.notifyDataSetChanged();
                        }else if (TextUtils.equals("3", mStyle) && mPostListStyle3Adapter != null){
                            mPostListStyle3Adapter.notifyDataSetChanged();
                        }else if (TextUtils.equals("4", mStyle) && mPostListStyle4Adapter != null){
                            mPostListStyle4Adapter.notifyDataSetChanged();
                        }else if (TextUtils.equals("5", mStyle) && mPostListStyle5Adapter != null){
                            mPostListStyle5Adapter.notifyDataSetChanged();
                        }else if (TextUtils.equals("7", mStyle) && mPostListStyle7Adapter != null){
                            mPostListStyle7Adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        // Only a request that still matches mPage steps it back: page 3 failing
                        // with mPage 3 leaves 2. A reply made stale by a refresh changes nothing.
                        if (page > 1 && page == mPage) {
                            mPage--;
                        }
                        showLoading(false);
                        mFindLaunchRv.setPullLoadMoreCompleted();
                        // A failed later page keeps the rows already shown. Only a failed first
                        // page replaces them with the error view.
                        if (page > 1) {
                            return;
                        }
                        // Retry always restarts from page 1.
                        mEmptyview.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPage = 1;
                                postFind();
                            }
                        });
                    }
                });
    }

    /**
     * Scroll-to-top button. The distance listener in initalizationEvent shows and hides it.
     */
    @ViewInject(click = "onClick",id = R.id.post_list_iv2)
    private ImageView mPostListIv2;
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.post_list_iv2:
                if (mFindLaunchRv != null && mFindLaunchRv.getmRecyclerView() != null){
                    mFindLaunchRv.getmRecyclerView().scrollToPosition(0);
                }
                break;
            case R.id.search_delete:
                // Clearing the main search box drops the keyword and reloads page 1 with the
                // dialog showing. The text watcher then hides this button.
                mSearchKey.setText("");
                keyWordStr = "";
                showLoading(true);
                mPage = 1;
                postFind();
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading(boolean show, String title) {
        // Skipped while the fragment is not attached, because the dialog and resources need a live
        // context.
        if(!isAdded()){
            return;
        }
        if (show) {
            getProgressDialg().setMessage(title).show();
        } else {
            getProgressDialg().dismiss();
        }
    }

    @Override
    public void showLoading(boolean show, int title) {
        // Resolves the string resource id and hands the text to the String version.
        showLoading(show,getResources().getString(title));
    }

    @Override
    public void showLoading(boolean show) {
        // Shows or hides the dialog with an empty message, as every reload in this fragment does.
        showLoading(show,"");
    }

    @Override
    public LoadingDialog getProgressDialg() {
        // Created on first use and reused afterwards. It is laid out horizontally on a partly
        // transparent ARGB background with white message text.
        if (mProgressDialog == null){
            mProgressDialog = new LoadingDialog(getContext());
            mProgressDialog.setOrientation(LinearLayout.HORIZONTAL).setBackgroundColor(Color.parseColor("#aa000000")).setMessageColor(Color.WHITE);
        }
        return mProgressDialog;
    }

}
