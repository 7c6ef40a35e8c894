/*
 * Lets a user change their password. initView restricts what the new-password field accepts, and
 * the submit button runs local checks first. Only when every check passes is a POST sent, with the
 * old and new passwords each encrypted by Rsa.encryptByPublic. On a success flag the user is
 * logged out through AppDataUtils and LoginActivity opens in a fresh task, so the next sign-in
 * uses the new password. The request is tagged with this activity, and onDestroy uses that tag to
 * cancel it if it is still pending.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.Rsa;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

public class ChangePwdActivity extends YzActivity implements View.OnClickListener {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.current_pwd)
    private EditText mCurrentPwd;
    @ViewInject(id = R.id.new_pwd)
    private EditText mNewPwd;
    @ViewInject(id = R.id.ascertain_pwd)
    private EditText mAscertainPwd;
    @ViewInject(id = R.id.submit, click = "onClick")
    private Button mSubmit;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_pwd);
    }

    @Override
    protected void initView() {
        mTitleName.setText("修改密码");

        mSubmit.setOnClickListener(this);

        // Each chunk typed or pasted is matched as a whole against the pattern, so one matching
        // character rejects the entire chunk: pasting "ab☀" (U+2600 falls in the last range)
        // inserts nothing. LengthFilter then caps the field at 16 characters.
        mNewPwd.setFilters(new InputFilter[]{new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    // An empty result discards all of the inserted text, not only the matched
                    // characters.
                    return "";
                }
                // Null tells the EditText to keep the source exactly as typed.
                return null;
            }
        }, new InputFilter.LengthFilter(16)});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Rapid repeat taps are dropped so that a single press cannot send two update
                // requests.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                submit();
                break;
        }
    }

    private void submit() {
        // Input is trimmed, so a field of only spaces counts as empty, and the trimmed value is
        // what gets encrypted and sent.
        String currentPwd = mCurrentPwd.getText().toString().trim();
        if (TextUtils.isEmpty(currentPwd)) {
            MyToast.showLongToast("请输入当前密码");
            return;
        }

        String newPwd = mNewPwd.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd)) {
            MyToast.showLongToast("请输入新密码");
            return;
        }
        // The new password needs at least 6 characters after trimming, and the input filter allows
        // at most 16. The confirm field has no filter, but it must equal this value.
        if (newPwd.length() < 6) {
            MyToast.showLongToast(getString(R.string.tips_error_psw));
            mNewPwd.requestFocus();
            return;
        }

        String confirmPwd = mAscertainPwd.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPwd)) {
            MyToast.showLongToast("请再次输入新密码");
            return;
        }
        // Both values are compared after trimming, so "abc123 " and "abc123" match.
        if (!confirmPwd.equals(newPwd)) {
            MyToast.showLongToast("两次密码不一致");
            return;
        }
        // Both onSuccess and onError hide this loading state again, so the two callbacks must stay
        // paired with it.
        showLoading(true);
        PostRequest post = OkGo.post(BaseUrlUtils.baseUrl("Member.UpdatePassWord"))
                .tag(this)
                .params("service", "Member.UpdatePassWord")
                .params("oldPassWord", Rsa.encryptByPublic(currentPwd))
                .params("newPassWord", Rsa.encryptByPublic(newPwd));
        post.execute(new JsonCallback<FzResponse<String>>() {

            @Override
            public void onSuccess(FzResponse<String> memberInfoFzResponse, Call call, Response response) {
                showLoading(false);
                // Only a flag equal to FzConfig.SUCCESS counts as success. Any other flag shows
                // the server's msg and leaves the user on this screen.
                if (memberInfoFzResponse.flag == FzConfig.SUCCESS) {
                    // If logout returns false, nothing further happens after the loading state is
                    // hidden.
                    if (AppDataUtils.getInstance().logout()) {
                        Intent intent = new Intent(ChangePwdActivity.this, LoginActivity.class);
                        // CLEAR_TASK together with NEW_TASK empties the back stack, so Back cannot
                        // return to screens from the old session.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        MyToast.showLongToast(memberInfoFzResponse.msg);
                        finish();
                    }
                } else {
                    ToastUtils.showShortToast(memberInfoFzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The base JsonCallback error handling runs first, then the loading state is
                // cleared.
                super.onError(call, response, e);
                showLoading(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This cancels the request that submit tagged with this activity, if it has not finished
        // yet.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
