/*
 * Shows one product evaluation by reading an evaluation id from the launching intent, posting it
 * to the Evaluate.EvaluateInfo service and filling in the goods image, name, text and a
 * three-column image grid from the reply. An EmptyView shows loading first, then content, an empty
 * state, or an error whose retry repeats the request. Tapping a grid image opens a preview screen
 * with every image and the tapped index. Requests are tagged with this activity and cancelled in
 * onDestroy, and analytics page start and end are reported in onResume and onPause.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.imggrid.ImageInfo;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.EvaluateDetailImgAdapter;
import com.cytavan.dongan.bean.EvaluateDetail;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class EvaluateDetailActivity extends YzActivity {
    @ViewInject(id = R.id.gevaluate_recycle)
    private RecyclerView mGevaluateRecycle;
    @ViewInject(id = R.id.gevaluate_goods_img)
    private ImageView mEvaluateGoodsImg;
    @ViewInject(id = R.id.gevaluate_goods_name)
    private TextView mEvaluateGoodsName;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    private EvaluateDetailImgAdapter mAdapter;
    @ViewInject(id = R.id.evaluate_detail_content)
    private TextView mEvaluateDetailContent;
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyView;
    /**
     * Taken from the "EVALUATEID" intent extra and sent as the EvaluateID request parameter.
     */
    private String evaluateID;
    private EvaluateDetail mData;
    /**
     * imgList feeds the grid and mImageInfo feeds the preview; both are filled in the same order,
     * so a grid position indexes the matching ImageInfo.
     */
    private List<String> imgList;
    /**
     * Stays null until showImgData runs, which is why the click handler checks it first.
     */
    private ArrayList<ImageInfo> mImageInfo;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_evaluate_detail);
        evaluateID = getIntent().getStringExtra("EVALUATEID");

        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleName.setText(getTitle());
        mEmptyView.showLoading();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mGevaluateRecycle.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRefreshQuickAdapter adapter, View view, int position) {
                // With no evaluation images, or before data arrives, a tap does nothing.
                if (mImageInfo != null && mImageInfo.size() > 0) {
                    Intent intent = new Intent(EvaluateDetailActivity.this, ImagePreview2Activity.class);
                    intent.putExtra("IMAGE_INFO", mImageInfo);
                    intent.putExtra("CURRENT_ITEM", position);
                    startActivity(intent);
                    // Passing 0 for both animations switches to the preview without a transition.
                    overridePendingTransition(0, 0);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        HttpParams params = new HttpParams();
        params.put("service", "Evaluate.EvaluateInfo");
        params.put("EvaluateID", evaluateID);

        // Tagging with this activity lets onDestroy cancel the request, so callbacks cannot touch
        // a destroyed screen.
        OkGo.<FzResponse<EvaluateDetail>>post(BaseUrlUtils.baseUrl("Evaluate.EvaluateInfo"))
                .tag(this)
                .params(params)
                .execute(new JsonCallback<FzResponse<EvaluateDetail>>() {
                    @Override
                    public void onSuccess(FzResponse<EvaluateDetail> evaluateFzResponse, Call call, Response response) {
                        // Any flag other than FzConfig.SUCCESS counts as failure and shows the
                        // empty state with the server's msg as a toast.
                        if (evaluateFzResponse.flag == FzConfig.SUCCESS) {
                            mData = evaluateFzResponse.data;
                            // After an error and a retry the view may not be showing content yet,
                            // so it is switched only when needed.
                            if (!mEmptyView.isContent()) {
                                mEmptyView.showContent();
                            }
                            data2View();
                        } else {
                            mEmptyView.showEmpty();
                            MyToast.showLongToast(evaluateFzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mEmptyView.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry reruns initData, which sends the same request with the
                                // same evaluateID.
                                initData();
                            }
                        });
                    }
                });
    }

    private void data2View() {
        // Only the image load is skipped while finishing; the text fields are still set.
        if (!isFinishing()) {
            ImageUtils.loadImage(mEvaluateGoodsImg, mData.getGoods_image());
        }
        mEvaluateGoodsName.setText(mData.getGoods_name());
        mEvaluateDetailContent.setText(mData.getEva_content());
        // The grid is built only when eva_image is non-empty, so an evaluation without images
        // leaves the grid and mImageInfo unset.
        if (!TextUtils.isEmpty(mData.getEva_image())) {
            showImgData();
        }
    }

    private void showImgData() {
        imgList = new ArrayList<>();
        mImageInfo = new ArrayList<>();
        mAdapter = new EvaluateDetailImgAdapter(this);
        // Three columns, so seven images fill three rows of three, three and one.
        final GridLayoutManager manager = new GridLayoutManager(this, 3);
        mGevaluateRecycle.setLayoutManager(manager);
        mGevaluateRecycle.setAdapter(mAdapter);
        // eva_image is a comma-separated URL list; "a.jpg" gives one entry and "a.jpg,b.jpg" gives
        // two, in that order.
        if (!mData.getEva_image().contains(",")) {
            imgList.add(mData.getEva_image());
            ImageInfo info = new ImageInfo();
            info.setBigImageUrl(mData.getEva_image());
            mImageInfo.add(info);
        } else {
            String imageUrls[] = mData.getEva_image().split(",");
            for (int i = 0; i < imageUrls.length; i++) {
                imgList.add(imageUrls[i]);
                ImageInfo info = new ImageInfo();
                info.setBigImageUrl(imageUrls[i]);
                mImageInfo.add(info);
            }
        }
        // Each call builds a new adapter and lists, so the grid reflects only the latest response.
        mAdapter.replaceAll(imgList);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The class's simple name is the page name, and it must match the one passed to onPageEnd
        // in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
