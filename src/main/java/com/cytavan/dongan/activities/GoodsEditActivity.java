/*
 * Shows one goods item's image, name and spec list, and lets the user change spec prices one row
 * at a time or all rows at once. initData posts the details request using the activity type,
 * activity ID and goods ID read from the intent. data2view then fills the views and adapter from
 * the result kept in mData. Tapping a row's price child opens an edit dialog whose callback calls
 * submitSingleSku, and the batch button opens a second dialog whose callback calls submitMulSku.
 * Both submits post Goods.EditGoods with a JSON map from spec id to price and change the adapter
 * only when the response flag is success.
 */
package com.cytavan.dongan.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemChildClickListener;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.SpecAdapter;
import com.cytavan.dongan.bean.EditGoodSpec;
import com.cytavan.dongan.bean.GoodsDetails;
import com.cytavan.dongan.bean.Spec;
import com.cytavan.dongan.fragment.EditGoodDialogFragment;
import com.cytavan.dongan.fragment.EditGoodSucDialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.NoScrollRecyclerView;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class GoodsEditActivity extends YzActivity implements View.OnClickListener {

    @ViewInject(id = R.id.goods_edit_img)
    private ImageView mGoodsEditImg;

    @ViewInject(id = R.id.goods_edit_title)
    private TextView mGoodsEditTitle;

    @ViewInject(id = R.id.goods_edit_list)
    private NoScrollRecyclerView mGoodsEditList;

    @ViewInject(id = R.id.goods_edit_ll)
    private LinearLayout mGoodsEditLl;

    @ViewInject(click = "onClick", id = R.id.goods_edit_batch)
    private Button mGoodsEditBatch;

    @ViewInject(id = R.id.goods_edit_empty)
    private EmptyView mGoodsEditEmpty;

    private SpecAdapter mAdapter;

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;

    /**
     * Read from the intent in fzOnCreate and sent with both the details request and every price
     * edit.
     */
    private String activity_type;
    private String activityID;

    /**
     * Holds the loaded details. It stays null until the details request succeeds, and the batch
     * button checks it before opening its dialog.
     */
    private GoodsDetails mData;

    /**
     * Each dialog reference is replaced on every open, so the submit success handlers dismiss the
     * most recently opened dialog of that kind.
     */
    private EditGoodDialogFragment singleEditGoodDialog;
    private EditGoodDialogFragment mulEditGoodDialog;


    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_edit);

        // These extras are read before initData runs, because the details request uses them.
        activity_type = getIntent().getStringExtra("activity_type");
        activityID = getIntent().getStringExtra("activityID");
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));

    }

    @Override
    protected void initView() {
        mTitleName.setText("编辑商品");
        // Vertical scrolling is turned off in the layout manager, so the spec list never scrolls
        // by itself.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mGoodsEditList.setLayoutManager(mLayoutManager);
        mAdapter = new SpecAdapter();
        mGoodsEditList.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        mGoodsEditList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseRefreshQuickAdapter adapter, View view, int position) {
                // Repeated taps within the fast-click window are dropped, so one tap opens only
                // one dialog.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                final Spec item = mAdapter.getItem(position);
                // The tapped child view must carry a String tag, because a null tag would throw in
                // this switch. Only the "price" tag opens a dialog, and any other tag does
                // nothing.
                switch ((String) view.getTag()) {
                    case "price":

                        singleEditGoodDialog = new EditGoodDialogFragment();
                        Bundle args = new Bundle();
                        // The dialog gets the tapped spec and its row position, and it hands both
                        // back through submit, so the result is written to the same row.
                        args.putSerializable("SPEC", item);
                        args.putInt("POSITION", position);
                        singleEditGoodDialog.setArguments(args);
                        singleEditGoodDialog.setISubmitListener(new EditGoodDialogFragment.ISubmitListener() {
                            @Override
                            public void submit(final Spec spec,int pos) {
                                submitSingleSku(spec,pos);
                            }
                        });
                        singleEditGoodDialog.show(getSupportFragmentManager(), "EditGoodDialogFragment");
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The loading indicator is cleared on both success and error, so it never stays up after
        // the request ends.
        showLoading(true);
        OkGo.<FzResponse<GoodsDetails>>post(BaseUrlUtils.baseUrl("Goods.GoodsDetails"))
                .params("service", "Goods.GoodsDetails")
                .params("ActivityType", activity_type)
                .params("ActivityID", activityID)
                .params("GoodsID", getIntent().getStringExtra("ID"))
                .execute(new JsonCallback<FzResponse<GoodsDetails>>() {
                    @Override
                    public void onSuccess(FzResponse<GoodsDetails> fzResponse, Call call, Response response) {
                        showLoading(false);
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            mData = fzResponse.data;
                            data2view();
                        } else {
                            // On a non-success flag mData stays null, so the batch button only
                            // shows a toast until a later load succeeds.
                            ToastUtils.showShortToast(fzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });

    }

    private void data2view() {
        // Called only after mData is set from a successful response. replaceAll swaps the whole
        // row set for the returned spec list.
        ImageUtils.loadImageView(mGoodsEditImg, mData.getGoods_image());
        mGoodsEditTitle.setText(mData.getGoods_name());
        mAdapter.replaceAll(mData.getSpec_list());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_edit_batch:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (mData != null) {
                    final EditGoodSpec specsBean = new EditGoodSpec();
                    // The batch dialog gets only the goods' lowest price and max sell price, not
                    // any single spec.
                    specsBean.setGoods_lowest_price(mData.getGoods_lowest_price());
                    specsBean.setMax_sell_price(mData.getMax_sell_price());
                    mulEditGoodDialog = new EditGoodDialogFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("EDITGOODSPEC", specsBean);
                    mulEditGoodDialog.setArguments(args);
                    mulEditGoodDialog.setISubmitMulListener(new EditGoodDialogFragment.ISubmitMulListener() {
                        @Override
                        public void submitMul(EditGoodSpec batchSpec) {
                            submitMulSku(batchSpec);
                        }
                    });
                    // Uses a different tag from the single-row dialog, so the two dialogs are
                    // added under separate names.
                    mulEditGoodDialog.show(getSupportFragmentManager(), "EditGoodDialogFragment2");
                } else {
                    ToastUtils.showShortToast("数据请求失败");
                }
                break;
        }
    }

    /**
     * Sends the price of one spec. The adapter row is replaced with spec only after the server
     * accepts it, so a rejected edit leaves the list as it was.
     */
    private void submitSingleSku(final Spec spec, final int pos) {
        // The body maps the spec's id to its new price. For example, sg_id "12" with price 9.5
        // sends GoodsPrice as {"12":9.5}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(spec.getSg_id(), spec.getGoods_price());
        } catch (Exception e) {
            e.printStackTrace();
        }
        showLoading(true);
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Goods.EditGoods"))
                .params("service", "Goods.EditGoods")
                .params("ActivityType", activity_type)
                .params("activityID", activityID)
                .params("GoodsPrice", jsonObject.toString())
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                        showLoading(false);
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            // Replaces the row at the position captured when the dialog opened.
                            mAdapter.setData(pos, spec);
                            if (singleEditGoodDialog != null) {
                                // dismissAllowingStateLoss lets the dialog close even if the
                                // activity's state has already been saved.
                                singleEditGoodDialog.dismissAllowingStateLoss();
                            }
                            // The success dialog is skipped if the activity is already closing or
                            // its state is saved.
                            if (isFinishing() || getSupportFragmentManager().isStateSaved()) return;
                            EditGoodSucDialogFragment sucDialog = new EditGoodSucDialogFragment();
                            Bundle args = new Bundle();
                            args.putSerializable("MSG", fzResponse.msg);
                            sucDialog.setArguments(args);
                            sucDialog.show(getSupportFragmentManager(), "EditGoodSucDialogFragment");
                        } else {
                            ToastUtils.showShortToast(fzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Only the loading indicator is cleared here, so the list and the open
                        // edit dialog stay as they were.
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });
    }

    private void submitMulSku(final EditGoodSpec batchSpec) {
        // These are the adapter's own objects, so the new prices are written into the list only
        // after the server accepts the request.
        final List<Spec> data = mAdapter.getData();
        JSONObject jsonObject = new JSONObject();
        for (Spec spec : data) {
            try {
                // Each spec is sent the batch price raised to at least that spec's own lowest
                // price. For example, a batch price of 8 sends 10 for a spec whose lowest price is
                // 10, and sends 8 for one whose lowest is 5.
                jsonObject.put(spec.getSg_id(), Math.max(batchSpec.getGoods_price(), spec.getGoods_lowest_price()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showLoading(true);
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Goods.EditGoods"))
                .params("service", "Goods.EditGoods")
                .params("ActivityType", activity_type)
                .params("activityID", activityID)
                .params("GoodsPrice", jsonObject.toString())
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                        showLoading(false);
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            // The data is changed in place here, then redrawn.
                            for (Spec spec : data) {
                                // Repeats the clamp used in the request body, so the list shows
                                // the same prices the server was sent.
                                double goodsLowest = spec.getGoods_lowest_price();
                                if (batchSpec.getGoods_price() < goodsLowest) {
                                    spec.setGoods_price(goodsLowest);
                                } else {
                                    spec.setGoods_price(batchSpec.getGoods_price());
                                }
                            }
                            // The Spec objects were changed in place, so a full redraw is needed
                            // to show the new prices.
                            mAdapter.notifyDataSetChanged();
                            if (mulEditGoodDialog != null) {
                                mulEditGoodDialog.dismissAllowingStateLoss();
                            }
                            // Showing a dialog after the state is saved would throw
                            // IllegalStateException, so the success dialog is skipped in that
                            // case.
                            if (isFinishing() || getSupportFragmentManager().isStateSaved()) return;
                            EditGoodSucDialogFragment sucDialog = new EditGoodSucDialogFragment();
                            Bundle args = new Bundle();
                            args.putSerializable("MSG", fzResponse.msg);
                            sucDialog.setArguments(args);
                            sucDialog.show(getSupportFragmentManager(), "EditGoodSucDialogFragment");
                        } else {
                            ToastUtils.showShortToast(fzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The batch prices are written only in onSuccess, so a failed request
                        // leaves every row unchanged.
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause under the class's simple name, so
        // each visit is timed from resume to pause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
