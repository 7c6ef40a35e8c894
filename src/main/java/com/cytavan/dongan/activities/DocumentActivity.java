/*
 * Reads a document type and title from the intent and puts the title in the header. It then
 * requests the document's content from Master.GetDocment, passing the type as DocType. The content
 * is wrapped in the app's web template and loaded into the web view with Config.BASE_URL as the
 * base, so relative links resolve against the server. A failed flag or a network error leaves the
 * page empty.
 */
package com.cytavan.dongan.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.FixWebView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.Document;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.Utils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Shows a server document of the given type in a web view.
 */
public class DocumentActivity extends YzActivity {


    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;

    @ViewInject(id = R.id.webview)
    private FixWebView mWebview;

    private int mType;
    private String mTitle;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_document);
        // A missing extra gives -1, and that value is still sent as DocType.
        mType = getIntent().getIntExtra("TYPE", -1);
        mTitle = getIntent().getStringExtra("TITLE");
    }

    @Override
    protected void initView() {
        mTitleName.setText(mTitle);
    }

    @Override
    protected void initData() {
        super.initData();
        // Tagged so that onDestroy can cancel it if the screen closes first.
        PostRequest postDownDiscoverSort = OkGo.<FzResponse<Document>>post(BaseUrlUtils.baseUrl("Master.GetDocment")).tag(this)
                .params("service", "Master.GetDocment").params("DocType", mType);
        postDownDiscoverSort.execute(new JsonCallback<FzResponse<Document>>() {
            @Override
            public void onSuccess(FzResponse<Document> docFzResponse, Call call, Response response) {
                if (docFzResponse.flag == FzConfig.SUCCESS) {
                    // The content is loaded only on a success flag, and the data is read without a
                    // null check.
                    mWebview.loadDataWithBaseURL(Config.BASE_URL, Utils.getWebTemplate(DocumentActivity.this, docFzResponse.data.getDoc_content()), "text/html", "utf-8", null);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The web view's pause and resume follow the activity's, so page activity stops while the
        // screen is not visible.
        mWebview.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebview.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled before the web view is destroyed, so no callback loads
        // into a destroyed view.
        OkGo.getInstance().cancelTag(this);
        mWebview.onDestroy();
    }
}
