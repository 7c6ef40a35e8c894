/*
 * Shows one class's posters in a two-column pull-to-refresh grid and opens a full-screen preview
 * when a poster image is tapped. The class ID comes in through the fragment arguments set by
 * instantiation, is read in onCreate, and is later sent with the paged "Master.PosterList"
 * request. initView creates the adapter and initData hands that same adapter and list to a
 * RefreshViewCallBack, which fills them page by page using the "PageIndex" and "PageSize"
 * parameters. Each load result switches mOrdeEmpty between its empty, error and content states,
 * and onDestroy cancels the callback.
 */
package com.cytavan.dongan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.DensityUtils;
import com.feeljoy.widgets.imggrid.ImageInfo;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.PulltoRefreshView;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemChildClickListener;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.ImagePreview2Activity;
import com.cytavan.dongan.adapter.PosterAdapter;
import com.cytavan.dongan.base.BasePagerFragment;
import com.cytavan.dongan.bean.Poster;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.RefreshViewCallBack;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.view.EmptyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 海报
 */
public class PosterFragment extends BasePagerFragment {

    @ViewInject(id = R.id.order_list)
    private PulltoRefreshView mOrderList;
    @ViewInject(id = R.id.orde_empty)
    private EmptyView mOrdeEmpty;
    /**
     * Root view cached across view recreations, so the layout is inflated only once per fragment
     * instance.
     */
    private View view;
    private RefreshViewCallBack<FzResponse<List<Poster>>> mCallBack;
    private PosterAdapter mAdapter;
    /**
     * Class ID taken from the "ClassID" argument and sent unchanged as the "ClassID" request
     * parameter.
     */
    private String classID;

    /**
     * Only construction path that sets the "ClassID" argument that onCreate reads.
     */
    public static PosterFragment instantiation(String classID) {
        Bundle bundle = new Bundle();
        bundle.putString("ClassID", classID);
        PosterFragment fragment = new PosterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Requires the fragment to be built through instantiation, because otherwise getArguments
        // returns null and this call throws.
        classID = bundle.getString("ClassID");
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view may still be attached to the previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        if (view != null) {
            ViewGroup vg = (ViewGroup) view.getParent();
            if (vg != null) {
                vg.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_poster, container, false);
        }
        return view;
    }

    @Override
    protected void initView(View view) {
        // Span count 2 lays the posters out two per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mOrderList.setLayoutManager(mLayoutManager);
        mAdapter = new PosterAdapter();
        mOrderList.setAdapter(mAdapter);
        // The loading state stays up until loadResult reports no data, an error or success.
        mOrdeEmpty.showLoading();
    }

    @Override
    protected void initEvent() {
        mOrderList.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseRefreshQuickAdapter adapter, View view, int position) {
                // Ignores a tap that follows the previous one too closely, so one touch cannot
                // start two preview activities.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Only taps on the image child open the preview, and other child views of the item
                // do nothing here.
                if (view.getId() == R.id.iv) {
                    List<ImageInfo> imageInfoList = new ArrayList<>();
                    // Builds one ImageInfo for every loaded poster so the preview can page through
                    // all of them, and the tapped position then indexes into this list.
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        ImageInfo info = new ImageInfo();
                        //图片地址
                    info.setBigImageUrl(((Poster) mAdapter.getItem(i)).getPath());
                        // Every entry takes the size and on-screen position of the tapped view,
                        // not of its own cell.
                        info.imageViewWidth = view.getWidth();
                        info.imageViewHeight = view.getHeight();
                        int[] points = new int[2];
                        // getLocationInWindow fills points with the view's x and y in window
                        // coordinates, and the y value is then offset by
                        // DensityUtils.getStatuBarH.
                        view.getLocationInWindow(points);
                        info.imageViewX = points[0];
                        info.imageViewY = points[1] - DensityUtils.getStatuBarH(getActivity());
                        imageInfoList.add(info);
                    }
                    Context context = view.getContext();
                    Intent intent = new Intent(context, ImagePreview2Activity.class);
                    Bundle bundle = new Bundle();
                    //传入所有的图片对象集合
                    bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfoList);
                    //图片显示的位置
                    bundle.putInt("CURRENT_ITEM", position);
                    //保存图片的标志  允许图片保存
                    bundle.putBoolean("SAVE_VISIBLE", true);
               bundle.putInt("page_type",1);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    MobclickAgent.onEvent(getActivity(), "look_poster_large_image");
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The callback receives the adapter and the list view so it can fill and page them itself,
        // and this subclass only updates the empty view after the base handling.
        mCallBack = new RefreshViewCallBack<FzResponse<List<Poster>>>(getActivity(), BaseUrlUtils.baseUrl("Master.PosterList"), mAdapter, mOrderList) {
            @Override
            public void loadResult(int flag, Exception e) {
                super.loadResult(flag, e);
                switch (flag) {
                    case MODE_NODATA:
                        mOrdeEmpty.showEmpty();
                        break;
                    case MODE_ERROR:
                        mOrdeEmpty.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry from the error view restarts from the first page with the
                                // same parameters.
                                mCallBack.firstLoading();
                            }
                        });
                        break;
                    case MODE_SUCCESS:
                        // Switches to content only when another state is showing, so later
                        // successful pages leave the view as it is.
                        if (!mOrdeEmpty.isContent()) {
                            mOrdeEmpty.showContent();
                        }
                        break;
                }
            }
        };
        HttpParams params = new HttpParams();
        params.put("service", "Master.PosterList");
        params.put("ClassID", classID);
        // Names of the page-number and page-size parameters the callback adds to each request on
        // top of the params set below.
        mCallBack.setPageParams("PageIndex");
        mCallBack.setPageSizeParams("PageSize");
        mCallBack.setParams(params);
        mCallBack.firstLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mCallBack is null when initData never ran, so it is checked before cancelling.
        if (mCallBack != null) {
            mCallBack.cancel();
        }
    }
}
