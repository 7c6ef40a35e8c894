/*
 * Lets the user edit one text value (a WeChat ID, shop description, shop name or member name) and
 * save it to the server. The caller passes the current value, title, hint, length and a TYPE code
 * in the intent. fzOnCreate reads these, initView fills the title bar and edit box, and initEvent
 * keeps the clear icon in step with the text. Tapping save trims and checks the text, then posts
 * it under a field chosen by TYPE. On a success flag it returns the saved text to the caller as
 * the INFO extra with RESULT_OK.
 */
package com.cytavan.dongan.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.SystemUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;
import okhttp3.Response;

public class EditInfoActivity extends YzActivity {
    /**
     * Values of the TYPE extra. submit maps each one to the form field it sends, and any other
     * value sends no field.
     */
    public static final int WX_TYPE = 0;                        //微信号
    public static final int SHOP_DESC = 1;                      //店铺描述
    public static final int SHOP_NAME = 2;                      //店铺名称
    public static final int MEMBER_NAME = 3;                     //会员名称

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(click = "onClick", id = R.id.title_txt_more)
    private TextView mTitleTxtSave;
    @ViewInject(id = R.id.info_edit)
    private EditText mInfoEdit;
    @ViewInject(click = "onClick", id = R.id.info_delete)
    private ImageView mInfoDelete;

    private String mInfoName;
    private String mTitle;
    private String mHint;
    private int mMaxLength;
    private int type;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_editinfo);
        this.mInfoName = getIntent().getStringExtra("INFO");
        this.mTitle = getIntent().getStringExtra("TITLE");
        this.mHint = getIntent().getStringExtra("HINT");
        // LENGTH defaults to 10 when the caller does not pass it.
        this.mMaxLength = getIntent().getIntExtra("LENGTH", 10);
        // Set to -1 when the caller gives no TYPE, which matches none of the constants above.
        type = getIntent().getIntExtra("TYPE", -1);
        // The length filter uses double the LENGTH extra, so LENGTH 10 allows 20 characters.
        this.mMaxLength *= 2;

        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        this.mTitleName.setText(mTitle);
        this.mTitleTxtSave.setText("保存");
        mTitleTxtSave.setVisibility(View.VISIBLE);
        this.mTitleTxtSave.setTextColor(getResources().getColor(R.color.txt_black));

        this.mInfoEdit.setText(mInfoName);
        this.mInfoEdit.setHint(mHint);
        this.mInfoEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        // The clear icon starts visible only when there is starting text; afterTextChanged keeps
        // it in step after that.
        if (!TextUtils.isEmpty(this.mInfoName)) {
            this.mInfoDelete.setVisibility(View.VISIBLE);
        }
        // Puts the cursor after the prefilled text so typing appends to it.
        mInfoEdit.setSelection(mInfoEdit.getText().length());
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // 输入监听
        this.mInfoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses INVISIBLE rather than GONE when hiding, so the icon keeps its layout space.
                if (mInfoEdit.getText().length() > 0) {
                    mInfoDelete.setVisibility(View.VISIBLE);
                } else {
                    mInfoDelete.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.info_delete) {
            // Clearing the text fires afterTextChanged, which hides the delete icon.
            mInfoEdit.setText("");

        } else if (id == R.id.title_txt_more) {
            // Ignores a save tap that ClickUtils judges too soon after the last one, so one edit
            // is not posted twice.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            submit();

        }
    }

    private void submit() {
        // validate
        final String info = mInfoEdit.getText().toString().trim();
        if (TextUtils.isEmpty(info)) {
            MyToast.showLongToast("请将信息填写完成");
            mInfoEdit.requestFocus();
            return;

        }
        // Without a network only a toast is shown and nothing is sent.
        if (SystemUtils.isNetworkAvailable(this)) {
            HttpParams httpParams = new HttpParams();
            if (type == WX_TYPE) {
                httpParams.put("WxCode", info);
            } else if (type == SHOP_DESC) {
                httpParams.put("ShopDesc", info);
            } else if (type == SHOP_NAME) {
                httpParams.put("ShopName", info);
            } else if (type == MEMBER_NAME) {
                httpParams.put("MemberName", info);
            }
            showLoading(true, R.string.tips_committing);
            // Tagged with this activity so that cancelTag in onDestroy can drop the request.
            OkGo.<FzResponse<String>>post(BaseUrlUtils.baseUrl("Shop.EditShopInfo"))
                    .tag(this)
                    .params(httpParams)
                    .execute(new JsonCallback<FzResponse<String>>() {
                        @Override
                        public void onSuccess(FzResponse<String> stringFzResponse, Call call, Response response) {
                            // The server message is shown whether or not the flag reports success.
                            // On failure the screen stays open for another try.
                            MyToast.showLongToast(stringFzResponse.msg);
                            showLoading(false);
                            if (stringFzResponse.flag == FzConfig.SUCCESS) {
                                Intent intent = new Intent();
                                // Returns the trimmed text, not the raw contents of the box.
                                intent.putExtra("INFO", info);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            showLoading(false);
                        }
                    });

        } else {
            MyToast.showLongToast(getString(R.string.error_net));

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the save request tagged in submit if it is still running.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟key值
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page timing that onResume opened under the same class name.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
