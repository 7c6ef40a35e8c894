package com.cytavan.dongan.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.widgets.pulltorefresh.PulltoRefreshView;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.MessageAdapter;
import com.cytavan.dongan.bean.Message;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.RefreshViewCallBack;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.EmptyView;

import java.util.List;

public class MessageListActivity extends YzActivity{

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.notice_list)
    private PulltoRefreshView mNoticeList;
    @ViewInject(id = R.id.notice_empty)
    private EmptyView mNoticeEmpty;

    private MessageAdapter mAdapter;
    private RefreshViewCallBack<FzResponse<List<Message>>> mCallBack;
    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_box_notice);
        mAdapter = new MessageAdapter(this);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText(getIntent().getStringExtra("TITLE"));
        mNoticeList.setLayoutManager(new LinearLayoutManager(this));
        mNoticeList.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        mNoticeEmpty.showLoading();
        HttpParams params = new HttpParams();
        params.put("service",  "Member.MessageList");
        params.put("MessageType",   getIntent().getStringExtra("TYPE"));
        mCallBack = new RefreshViewCallBack<FzResponse<List<Message>>>(this, BaseUrlUtils.baseUrl("Member.MessageList"), mAdapter, mNoticeList) {
            @Override
            public void loadResult(int mode, Exception e) {
                switch (mode) {
                    case MODE_NODATA:
                       mNoticeEmpty.showEmpty();
                        break;
                    case MODE_SUCCESS:
                        if (!mNoticeEmpty.isContent()) {
                           mNoticeEmpty.showContent();
                        }
                        break;
                    case MODE_ERROR:
                       mNoticeEmpty.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mCallBack.firstLoading();
                            }
                        });
                        break;
                }
            }

        };
        mCallBack.setParams(params);
        mCallBack.firstLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
