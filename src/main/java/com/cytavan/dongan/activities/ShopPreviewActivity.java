/*
 * Shows a shop's mobile storefront in a web view above today's visitor, order and sales counts,
 * and lets the user share the shop. The ShopInfo passed in the "SHOP" extra supplies the title,
 * page URL and share content, while myShop() fills the counters from the server. Sharing is a
 * chain of steps: lianlianAuth() asks the server whether an account must be opened first,
 * showShare() may ask for a WeChat QR code upload, and canShare() builds the share message with a
 * compressed snapshot of the web view container as its thumbnail. onDestroy passes the activity to
 * OkGoUtils.cancelRequest and destroys the web view.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.MemberLianlian;
import com.cytavan.dongan.bean.MyShop;
import com.cytavan.dongan.bean.ShopInfo;
import com.cytavan.dongan.callback.ICloseListener;
import com.cytavan.dongan.fragment.ShareDialogFragment;
import com.cytavan.dongan.fragment.WxCodeSettingFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.AppConfig;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.LlAuthUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.StrUtils;
import com.cytavan.dongan.utils.UrlUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.CustomWebView;
import com.cytavan.dongan.view.MyToast;

import java.io.ByteArrayOutputStream;

import okhttp3.Call;
import okhttp3.Response;

public class ShopPreviewActivity extends YzActivity {

    @ViewInject(id = R.id.wb_fl)
    private FrameLayout wb_fl;
    @ViewInject(id = R.id.webview)
    private CustomWebView mWebview;
    @ViewInject(click = "onClick", id = R.id.today_ll)
    private LinearLayout today_ll;
    @ViewInject(click = "onClick", id = R.id.title_txt_more)
    private TextView mTitleNameMore;
    @ViewInject(click = "onClick", id = R.id.share_iv)
    private ImageView mShareIv;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    private ShareDialogFragment mShareDialog;
    private ShopInfo mInfo;

    @ViewInject(id = R.id.today_guest)
    private TextView todayGuest;
    @ViewInject(id = R.id.today_order)
    private TextView todayOrder;
    @ViewInject(id = R.id.today_sale)
    private TextView todaySale;
    private String mTitle;
    private String mShopId;

    private MyShop myShop;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_preview);
        // The shop chosen by the caller; mShopId is set only when this extra is present.
        mInfo = (ShopInfo) getIntent().getSerializableExtra("SHOP");
        if (mInfo != null) {
            mShopId = mInfo.getShop_id();
        }

        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        super.initView();
        // Falls back to an empty title when the shop has no page titles object.
        mTitleName.setText(mInfo.getShop_page_titles() == null ? "" : mInfo.getShop_page_titles().getMicro_shop());
        // Hidden here, so the title_txt_more branch of onClick cannot be reached by a tap while it
        // stays gone.
        mTitleNameMore.setVisibility(View.GONE);
        // The shop URL goes through UrlUtils.getH5Url before loading, not straight into the web
        // view.
        mWebview.loadUrl(UrlUtils.getH5Url(mInfo.getMy_wechat_shop_url()));
    }

    @Override
    protected void initData() {
        super.initData();
        myShop();
        // The global settings request runs only while StrUtils reports that no earlier attempt
        // succeeded.
        if (!StrUtils.isGlobalSettingSuc) {
            Utils.globalSetting();
        }
    }

    /**
     * 销售数据
     */
    private void myShop() {
        // Parameterless POST tagged with this activity so it can be cancelled along with the
        // activity's other requests.
        PostRequest request = (PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Shop.MyShop")).tag(this);
        request.execute(new JsonCallback<FzResponse<MyShop>>() {
            @Override
            public void onSuccess(FzResponse<MyShop> fzResponse, Call call, Response response) {
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    myShop = fzResponse.data;
                    // With no data the counters keep their layout text and myShop stays null, so
                    // tapping today_ll does nothing.
                    if (myShop == null) {
                        return;
                    }
                    // The counts arrive as strings and are shown exactly as the server formats
                    // them.
                    todayGuest.setText(myShop.getVisitor_count());
                    todayOrder.setText(myShop.getOrder_count());
                    todaySale.setText(myShop.getOrder_total());
                } else {
                    // A non-success flag shows the server's message instead of touching the
                    // counters.
                    MyToast.showLongToast(fzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.share_iv://分享
                // Taps that come too quickly after the previous one are dropped, so a double tap
                // starts only one auth check.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                lianlianAuth();
                break;
            case R.id.today_ll://微店访客
                if (myShop != null) {
                    // Compares the raw string, so only exactly "0" shows the no-visitors toast;
                    // any other value, even an empty one, opens the visitor page.
                    if (TextUtils.equals("0", myShop.getVisitor_count())) {
                        ToastUtils.showShortToast("今日暂无访客");
                    } else {
                        Intent intent = new Intent(this, AdDetailNoBarActivity.class);
                        intent.putExtra("URL", UrlUtils.getH5Url(AppConfig.get_today_visitor()));
                        startActivity(intent);
                    }
                }
                break;
            case R.id.title_txt_more://更多
                if (mInfo != null) {
                    Intent intent = new Intent(this, ShopDetailActivity.class);
                    intent.putExtra("SHOP", mInfo);
                    startActivity(intent);
                }
                break;
        }

    }

    /**
     * 查询是否需要开通联连认证
     */
    private void lianlianAuth() {
        // The loading indicator stays up until one of the callbacks below hides it.
        showLoading(true);
        HttpParams params = new HttpParams();
        // Type 2 is the value this screen sends to Lianlian.NeedOpenAccount.
        params.put("Type", 2);
        OkGoUtils.requestApi(this, "Lianlian.NeedOpenAccount", params, new RequestCallback<FzResponse<MemberLianlian>>() {
            @Override
            public void onSuc(FzResponse<MemberLianlian> fzResponse, Call call, Response response) {
                super.onSuc(fzResponse, call, response);
                showLoading(false);
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    final MemberLianlian memberLianlian = fzResponse.data;
                    // A missing payload or a to_operation that parses to 0 goes straight to
                    // sharing; for example "0" shares at once, while "1" opens the auth dialog
                    // below.
                    if (memberLianlian == null || Utils.string2int(memberLianlian.getTo_operation()) == 0) {
                        //继续分享
                        showShare();
                    } else {
                        //弹框
                        if (isFinishing()) return;
                        int toAuth = Utils.string2int(memberLianlian.getTo_operation());
                        String to_tip = memberLianlian.getTo_tip();
                        // The parsed operation code and tip go to LlAuthUtils; confirm does
                        // nothing here, and only cancel carries on to showShare().
                        LlAuthUtils.getInstance(ShopPreviewActivity.this).toAuth(toAuth, to_tip, false, getSupportFragmentManager(), new ICloseListener() {
                            @Override
                            public void confirm() {
                            }

                            @Override
                            public void cancel() {//继续分享
                                showShare();
                            }
                        });
                    }
                } else {
                    MyToast.showToast(fzResponse.msg);
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                showLoading(false);
                // Of all failures, only an HTTP 404 still lets sharing continue; every other
                // failure just hides the loading indicator.
                if (response != null && response.code() == 404) {
                    //继续分享
                    showShare();
                }
            }
        });
    }

    /**
     * 是否需要上传二维码
     */
    private void showShare() {
        // Returns at once when the activity is finishing, so no dialog is shown on a closing
        // screen.
        if (isFinishing()) return;
        // A stored value of 0 means no WeChat QR code has been generated yet, so the setup dialog
        // comes first.
        int has_qrcode = SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "has_qrcode");//是否生成了微信二维码
        if (has_qrcode == 0) {
            showLoading(false);
            final WxCodeSettingFragment fragment = new WxCodeSettingFragment();
            fragment.setICloseListener(new WxCodeSettingFragment.ICloseListener() {
                @Override
                public void confirm() {
                }

                @Override
                public void cancel() {
                    // The force switch is kept as a string: "1" stops the share when the dialog is
                    // cancelled, and any other value continues to canShare().
                    int force_upload = Utils.string2int(SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), "FORCE_UPLOAD_QRCODE_SWITCH"));
                    if (force_upload != 1) {//非强制上传
                        canShare();
                    }
                }
            });
            fragment.show(getSupportFragmentManager(), "wx_qr_code_setting");
        } else {
            canShare();
        }
    }

    /**
     * 分享
     */
    private void canShare() {
        if (isFinishing()) return;
        if (mInfo == null) {
            return;
        }
        mShareDialog = new ShareDialogFragment();
        mShareDialog.setShop_preview(1);
        // The link and the applet path are built by formatting the Config templates with the shop
        // id; the second field is left null.
        ShareDialogFragment.ShareMessage message = new ShareDialogFragment.ShareMessage(
                mInfo.getShop_name(),
                null,
                String.format(Config.SHARE_HOME, mInfo.getShop_id()),
                String.format(Config.SHARE_HOME_APPLET, mInfo.getShop_id()),
                mInfo.getShop_name()
        );
        // The thumbnail is a fresh snapshot of the web view container at the moment of sharing.
        message.setThumbImage(cavasBitmap(wb_fl));
        message.setShop_logo(mInfo.getShop_logo());
        message.setShop_name(mInfo.getShop_name());
        mShareDialog.setMessage(message);
        mShareDialog.show(getSupportFragmentManager(), "SHARE");
    }

    /**
     * 截图
     * 当这个控件当前可见时
     */

    public Bitmap cavasBitmap(View view) {
        // Height is four fifths of the width, for example 1080 px wide gives 1080 * 4 / 5 = 864
        // px, so the top part of the view is captured; the view must be laid out with a non-zero
        // width, because Bitmap.createBitmap rejects zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getWidth() * 4 / 5, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The view draws its current on-screen state into the bitmap.
        view.draw(canvas);
        return compress(bitmap);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any Lianlian auth dialog still held by LlAuthUtils each time this screen comes
        // back to the front.
        LlAuthUtils.getInstance(this).dismissDialog();
        // Starts Umeng page timing under the class name; onPause ends it with the same key.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGoUtils.cancelRequest(this);
        mWebview.onDestroy();
    }

    /**
     * Re-encodes the bitmap as JPEG at quality 30 and decodes it again, giving a new bitmap of the
     * same size with a much smaller encoded form; the input bitmap is left as it was.
     */
    public static Bitmap compress(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 30, baos);
        byte[] b = baos.toByteArray();
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

}
