/*
 * Looks up a shop certification by the code the user types and shows the result in a card. A
 * search starts from the search button, guarded against fast double taps, or from the keyboard's
 * search action. Both go through search, which checks the input and calls the SolidShop.Detail
 * API. The callback switches between the filled card and the empty view, so only one of them is
 * visible after each reply. Requests are cancelled in onDestroy.
 */
package com.cytavan.dongan.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.SolidShopSearch;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.ToastUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 查询实体店认证
 */
public class SolidShopSearchActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.search_key)
    private EditText mSearchKey;
    @ViewInject(click = "onClick", id = R.id.search_start)
    private TextView mSearchStart;
    /**
     * empty_ll and card_view are shown alternately: empty_ll for no match or an error reply,
     * card_view for a found record.
     */
    @ViewInject(id = R.id.empty_ll)
    private LinearLayout empty_ll;
    @ViewInject(id = R.id.card_view)
    private CardView card_view;
    /**
     * Marker shown only for a record whose status is -2.
     */
    @ViewInject(id = R.id.status_iv)
    private ImageView status_iv;
    @ViewInject(id = R.id.text_tv1)
    private TextView text_tv1;
    @ViewInject(id = R.id.text_tv2)
    private TextView text_tv2;
    @ViewInject(id = R.id.text_tv3)
    private TextView text_tv3;
    @ViewInject(id = R.id.text_tv4)
    private TextView text_tv4;
    @ViewInject(id = R.id.item_ll)
    private LinearLayout item_ll;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_solid_shop_search);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleName.setText("查询实体店认证");
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled and consumed with true; other actions return
                // false so the editor keeps its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) mSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden after the request is started, using the window token
                    // of the currently focused view.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_start:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                search();
                break;
        }
    }

    private void search() {
        // Input is trimmed first, so a key of only spaces counts as empty and sends no request.
        String realName = mSearchKey.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            ToastUtil.showLong("请输入官方认证码");
            return;
        }
        HttpParams httpParams = new HttpParams();
        // The trimmed text is sent as the AuthCode parameter, and the reply is parsed as
        // FzResponse<SolidShopSearch>.
        httpParams.put("AuthCode", realName);
        OkGoUtils.requestApi(this, "SolidShop.Detail"
                , httpParams, new RequestCallback<FzResponse<SolidShopSearch>>() {
                    @Override
                    public void onSuc(FzResponse<SolidShopSearch> fzResponse, Call call, Response response) {
                        super.onSuc(fzResponse, call, response);
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            SolidShopSearch bean = fzResponse.data;
                            // A successful reply with no data is treated the same as no match.
                            if (bean == null) {
                                card_view.setVisibility(View.GONE);
                                empty_ll.setVisibility(View.VISIBLE);
                                return;
                            }
                            card_view.setVisibility(View.VISIBLE);
                            empty_ll.setVisibility(View.GONE);
                            //0-待审核 -1-审核不通过  -2-已过期（审核已通过）1-审核通过
                            if (Utils.string2int(bean.getStatus()) == -2) {
                                status_iv.setVisibility(View.VISIBLE);
                            } else {
                                status_iv.setVisibility(View.GONE);
                            }
                            // Card fields are filled in order: code, address, real name, validity
                            // period.
                            text_tv1.setText(bean.getAuth_code());
                            text_tv2.setText(bean.getAddress());
                            text_tv3.setText(bean.getReal_name());
                            text_tv4.setText(bean.getValidity_period());
                        } else {
                            // Any non-success flag clears the card, shows the empty view and shows
                            // the server's message.
                            card_view.setVisibility(View.GONE);
                            empty_ll.setVisibility(View.VISIBLE);
                            MyToast.showToast(fzResponse.msg);
                        }
                    }
                });
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests started with this activity, matching the this passed to requestApi in
        // search.
        OkGoUtils.cancelRequest(this);
    }
}
