/*
 * Shows the member's bound bank cards in a pull-to-refresh list and returns the tapped card to the
 * caller as the activity result. A RefreshViewCallBack built in getData posts the paged card-list
 * request and drives the adapter, the list view and the empty, error and content states. It is
 * kept in mCallBack so that deletes and the retry button can reload through it. Unbinding a card
 * asks for confirmation, posts a delete request and refreshes on success. The title's more button
 * opens AddBankActivity, and a successful return from it rebuilds the list loader.
 */
package com.cytavan.dongan.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.PulltoRefreshView;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.BankListAdapter;
import com.cytavan.dongan.bean.BankList;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.http.RefreshViewCallBack;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class BankListActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(click = "onClick", id = R.id.title_txt_more)
    private TextView mTitleTxtMore;
    @ViewInject(id = R.id.balance_display)
    private PulltoRefreshView mDisplay;
    @ViewInject(id = R.id.balance_emptyview)
    private EmptyView mEmptyview;


    /**
     * Created in getData and replaced each time getData runs; delete and the error retry both read
     * it, so getData must have run before either can work.
     */
    private RefreshViewCallBack<FzResponse<List<BankList>>> mCallBack;
    //adapter
    private BankListAdapter mAdapter;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_balance_details);
    }


    @Override
    protected void initView() {
        mTitleName.setText("选择银行卡");
        mTitleTxtMore.setText("添加");

        mAdapter = new BankListAdapter();
        mDisplay.setAdapter(mAdapter);

        // The loading state stays until the callback's loadResult switches to empty, error or
        // content.
        mEmptyview.showLoading();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mDisplay.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRefreshQuickAdapter baseRefreshQuickAdapter, View view, int position) {
                view.setBackgroundResource(R.color.grey_light);
                // The launching intent is reused as the result, so any extras the caller sent come
                // back along with the added "BANK" entry.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                // The card is stored under key "BANK" inside a Bundle that is itself stored under
                // "BANK", so the caller must unwrap both levels to read it.
                bundle.putSerializable("BANK", (Serializable) mAdapter.getItem(position));
                intent.putExtra("BANK", bundle);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onItemChildClick(BaseRefreshQuickAdapter adapter, View view, final int position) {


                // The delete icon and the unbind text open the same confirmation dialog; cancel
                // dismisses it without a request, and confirm calls delete with the card at this
                // position.
                if (view.getId() == R.id.bank_delete) {
                    new AlertDialog.Builder(BankListActivity.this).setMessage("确认解除绑定？")
                            .setNeutralButton("取消", null).setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    delete((BankList) mAdapter.getItem(position));
                                }
                            }).show();

                } else if (view.getId() == R.id.bank_unbind_tv) {

                    new AlertDialog.Builder(BankListActivity.this).setMessage("确认解除绑定？")
                            .setNeutralButton("取消", null).setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    delete((BankList) mAdapter.getItem(position));
                                }
                            }).show();
                }
            }

        });
    }

    private void delete(BankList bankList) {
        // Shows a blocking loader, posts Member.DelBankCard with the card's id, and hides the
        // loader on both success and error. On success the server message is toasted whatever the
        // flag, but only a flag equal to FzConfig.SUCCESS reloads the list through mCallBack.
        showLoading(true, getString(R.string.commit));
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Member.DelBankCard"))
                .params("service", "Member.DelBankCard")
                .params("BankcardID", bankList.getBankcard_id()))
                .execute(new JsonCallback<FzResponse<String>>() {
                    @Override
                    public void onSuccess(FzResponse<String> stringFzResponse, Call call, Response response) {
                        showLoading(false);
                        MyToast.showLongToast(stringFzResponse.msg);
                        if (stringFzResponse.flag == FzConfig.SUCCESS) {
                            mCallBack.onRefresh();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });
    }

    @Override
    protected void initData() {
        super.initData();

        getData();
    }

    /**
     * Builds a new paging callback bound to this adapter and view, sets the fixed request params
     * (the service name and an empty Keyword) and the field names used for page index and page
     * size, then starts the first load.
     */
    public void getData() {
        mCallBack = new RefreshViewCallBack<FzResponse<List<BankList>>>(this, BaseUrlUtils.baseUrl("Member.BankCardList"), mAdapter, mDisplay) {
            @Override
            public void loadResult(int resultMode, Exception e) {
                super.loadResult(resultMode, e);
                // Mode 1 shows the empty view. Mode 2 shows an error view whose retry calls
                // firstLoading again. Mode 3 switches to the list content only if it is not
                // already showing.
                switch (resultMode) {
                    case 1:
                        mEmptyview.showEmpty();
                        break;
                    case 2:
                        mEmptyview.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mCallBack.firstLoading();
                            }
                        });
                        break;
                    case 3:
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        break;
                }
            }
        };

        HttpParams param = new HttpParams();
        param.put("service", "Member.BankCardList");
        param.put("Keyword", "");

        mCallBack.setParams(param);
        mCallBack.setPageParams("PageIndex");
        mCallBack.setPageSizeParams("PageSize");

        mCallBack.firstLoading();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Opens the add-card screen with TYPE 0, an empty BcID and request code 0.
        Intent intent = new Intent(this, AddBankActivity.class);
        intent.putExtra("TYPE", 0);
        intent.putExtra("BcID", "");
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK return rebuilds the loader and starts a first load, whatever the request
        // code.
        if (resultCode == RESULT_OK) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Still null if getData never ran.
        if (mCallBack != null) {
            mCallBack.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing is started here and ended in onPause with the same class name, so the two
        // calls pair up.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
