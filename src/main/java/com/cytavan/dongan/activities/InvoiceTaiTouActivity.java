/*
 * Shows the user's invoice titles in a pull-to-refresh list, adds or edits entries through
 * InvoiceEditActivity, and deletes entries after a confirmation dialog. postFind is the one reload
 * path. It runs on first load, on pull refresh, after a successful delete, and whenever the editor
 * returns RESULT_OK. The adapter is built over mList, and each successful fetch clears and refills
 * that list before notifying the adapter. Every request is tagged with the activity so that
 * onDestroy can cancel any request still pending.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.xue.smart_rv.listener.PullLoadMoreCallback;
import com.xue.smart_rv.view.SmartRecyclerView;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.InvoiceTaiTouItemAdapter;
import com.cytavan.dongan.bean.InvoiceTai;
import com.cytavan.dongan.bean.InvoiceTaiTou;
import com.cytavan.dongan.dialog.DeleteDialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 发票抬头
 *
 */
public class InvoiceTaiTouActivity extends YzActivity {
    @ViewInject(click = "onClick", id = R.id.add_tv)
    private TextView add_tv;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.smart_rv)
    private SmartRecyclerView smart_rv;
    private InvoiceTaiTouItemAdapter mAdapter;
    /**
     * The adapter keeps this same list instance, so the list is only ever cleared and refilled in
     * place and is never reassigned.
     */
    private List<InvoiceTai> mList = new ArrayList<>();
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invoice_tai_tou);
        //黑色状态栏文字
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText("发票抬头");
        mAdapter = new InvoiceTaiTouItemAdapter(this, mList);
        smart_rv.setLinearLayout();
        smart_rv.setAdapter(mAdapter);
        // The loading state stays until the first postFind response replaces it with content,
        // empty or error.
        mEmptyview.showLoading();
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        //设置适配器的点击事件
        mAdapter.setiOnclickListener(new InvoiceTaiTouItemAdapter.IOnclickListener() {
            @Override
            public void editOnclick(int position) {
                InvoiceTai invoiceTai = mList.get(position);
                // Null entries are skipped. An out-of-range position would still throw from
                // mList.get.
                if (invoiceTai == null) {
                    return;
                }
                Intent intent = new Intent(InvoiceTaiTouActivity.this, InvoiceEditActivity.class);
                intent.putExtra("DATA", invoiceTai);
                // Edit and add share request code 328. onActivityResult ignores the request code,
                // so any RESULT_OK from either one triggers a reload.
                startActivityForResult(intent, 328);
            }

            @Override
            public void deleteOnclick(int position) {
                InvoiceTai invoiceTai = mList.get(position);
                if (invoiceTai == null) {
                    return;
                }
                DeleteDialogFragment deleteDialogFragment = new DeleteDialogFragment();
                deleteDialogFragment.setICloseListener(new DeleteDialogFragment.ICloseListener() {
                    @Override
                    public void confirm() {
                        // The delete request is sent only when the user confirms. Dismissing the
                        // dialog sends nothing.
                        delete(invoiceTai);
                    }
                });
                deleteDialogFragment.show(getSupportFragmentManager(), "DeleteDialogFragment");
            }
        });
    }

    private void delete(InvoiceTai invoiceTai) {
        // Only the entry's Tid is sent to the server.
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("Invoice.DelTitle")).tag(this)
                .params("Tid", invoiceTai.getTid());

        request.execute(new JsonCallback<FzResponse<InvoiceTaiTou>>() {
            @Override
            public void onSuccess(FzResponse<InvoiceTaiTou> fzResponse, Call call, Response response) {
                // The server message is shown whether or not the delete succeeded. The list
                // reloads only on success, so a failed delete leaves the shown rows unchanged.
                MyToast.showToast(fzResponse.msg);
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    postFind();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked here, so RESULT_OK from any started activity reloads the
        // list.
        if (resultCode == RESULT_OK) {
            postFind();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        smart_rv.setOnPullLoadMoreListener(new PullLoadMoreCallback() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                postFind();
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                // The list is never paged because postFind fetches everything at once, so
                // load-more is immediately marked as finished.
                smart_rv.setNoMore();
            }
        });
        // The pull listener is installed before the first fetch, so the refresh-completion calls
        // in postFind apply to the same recycler state.
        postFind();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_tv) {
            Intent intent = new Intent(InvoiceTaiTouActivity.this, InvoiceEditActivity.class);

            // The flag 1 marks add mode. Edit mode instead passes the existing entry under "DATA".
            intent.putExtra("is_add", 1);

            startActivityForResult(intent, 328);
        }
    }

    private void postFind() {
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("Invoice.TitleList")).tag(this);
        request.execute(new JsonCallback<FzResponse<InvoiceTaiTou>>() {
            @Override
            public void onSuccess(FzResponse<InvoiceTaiTou> fzResponse, Call call, Response response) {
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    InvoiceTaiTou result = fzResponse.data;
                    // A null payload is handled the same way as an empty list. This branch
                    // notifies the adapter itself because it returns before the shared notify at
                    // the end.
                    if (result == null) {
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                        smart_rv.setFreshCompleted();
                        mEmptyview.showEmpty();
                        return;
                    }
                    List<InvoiceTai> data = result.getList();
                    // The list is cleared before the new data is checked, so stale rows disappear
                    // even when the server returns an empty list.
                    mList.clear();
                    smart_rv.setFreshCompleted();
                    if (data != null && data.size() != 0) {
                        // The view switches to content only when it is not already showing
                        // content, which avoids re-showing the content on every refresh.
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        mList.addAll(data);
                        smart_rv.setPullLoadMoreCompleted();
                    } else {
                        mEmptyview.showEmpty();
                    }
                } else {
                    // A non-success flag shows the empty state, shows the server message in a long
                    // toast, and ends both refresh and load-more.
                    mEmptyview.showEmpty();
                    MyToast.showLongToast(fzResponse.msg);
                    smart_rv.setFreshCompleted();
                    smart_rv.setPullLoadMoreCompleted();
                }
                // One notify here covers both the success branch and the failure branch.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On a network error, mList keeps its previous rows. The retry tap calls
                // smart_rv.autoRefresh rather than postFind directly.
                smart_rv.setPullLoadMoreCompleted();
                mEmptyview.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        smart_rv.autoRefresh();
                    }
                });
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This call pairs with onPageStart in onResume, and both use the simple class name as the
        // page name.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, so no callback touches the views after
        // the activity is destroyed.
        OkGo.getInstance().cancelTag(this);
    }
}
