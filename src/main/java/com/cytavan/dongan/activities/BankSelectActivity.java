/*
 * Loads the list of banks from the server and lets the user pick one, which is returned as the
 * activity result. The full response is kept in mBankList, while the adapter first shows only
 * entries whose is_show flag equals 1. Tapping the open_ll row toggles between that filtered list
 * and the full list, flipping the is_show field along with the row's label and arrow icon. The
 * request is tagged with the activity so that onDestroy can cancel it.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.BankSelectAdapter;
import com.cytavan.dongan.bean.BankSelect;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class BankSelectActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;

    @ViewInject(id = R.id.bank_select_list)
    private RecyclerView mBankSelectList;

    @ViewInject(click = "onClick", id = R.id.open_ll)
    private LinearLayout open_ll;

    @ViewInject(id = R.id.tv)
    private TextView tv;
    @ViewInject(id = R.id.iv)
    private ImageView iv;

    private BankSelectAdapter mAdapter;

    /**
     * Full server list; stays null until the request succeeds, and the toggle checks for that
     * before using it.
     */
    List<BankSelect> mBankList;

    /**
     * True while the full list is shown and false while only flagged banks are shown; it starts
     * false to match the filtered view that initData sets.
     */
    private boolean is_show = false;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bank_select);
    }


    @Override
    protected void initView() {
        mTitleName.setText("选择银行");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mBankSelectList.setLayoutManager(layoutManager);


        mAdapter = new BankSelectAdapter();
        mBankSelectList.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        mBankSelectList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRefreshQuickAdapter baseRefreshQuickAdapter, View view, int position) {
                view.setBackgroundResource(R.color.grey_light);
                // As in the card list, the launching intent carries the result, here under key
                // "DATA" inside a Bundle that is also keyed "DATA".
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                // the position refers to the displayed (possibly filtered) list
                bundle.putSerializable("DATA", (BankSelect) mAdapter.getItem(position));
                intent.putExtra("DATA", bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // A blocking loader is shown before the request, and both callbacks hide it.
        showLoading(true);
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Master.BankList")).tag(this)
                .params("service", "Master.BankList"))
                .execute(new JsonCallback<FzResponse<List<BankSelect>>>() {
                    @Override
                    public void onSuccess(FzResponse<List<BankSelect>> stringFzResponse, Call call, Response response) {
                        showLoading(false);

                        mBankList = stringFzResponse.data;

                        // For example, if the server returns three banks flagged 1, 0 and 1, the
                        // adapter shows the first and third, and the middle one appears only after
                        // expanding.
                        List<BankSelect> datas = new ArrayList<>();
                        for( BankSelect s :mBankList){
                            if(s.getIs_show() == 1){
                                datas.add(s);
                            }
                        }

                        mAdapter.replaceAll(datas);
                        mAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.open_ll:
                // A tap before the data arrives does nothing and leaves the toggle state
                // unchanged.
                if (mBankList == null) {
                    break;
                }
                if(is_show){
                    is_show = false;
                    // Collapsing rebuilds the filtered list the same way initData does, since no
                    // filtered copy is kept.
                    List<BankSelect> datas = new ArrayList<>();
                    for( BankSelect s :mBankList){
                        if(s.getIs_show() == 1){
                            datas.add(s);
                        }
                    }

                    mAdapter.replaceAll(datas);
                    mAdapter.notifyDataSetChanged();

                    tv.setText("展开");
                    iv.setImageResource(R.drawable.jiantou_open);
                }else {
                    is_show = true;

                    // Shows every bank, including those whose flag is not 1.
                    mAdapter.replaceAll(mBankList);
                    mAdapter.notifyDataSetChanged();
                    tv.setText("收起");
                    iv.setImageResource(R.drawable.jiantou_close);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the bank-list request tagged with this activity if it is still running.
        OkGo.getInstance().cancelTag(this);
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
