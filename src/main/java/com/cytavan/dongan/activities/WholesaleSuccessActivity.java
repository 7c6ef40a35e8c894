/*
 * Shows the result page of the wholesale-center review. On load it posts to the Shop.WholesaleInfo
 * endpoint and fills a card with a service QR image, a guide address and two texts; when no QR
 * address comes back it hides the QR block and recentres the card. The two fetched strings are
 * kept in fields and read later by the click handlers that save the QR or copy and open the guide.
 * Leaving the page, by the title arrow or the back key, goes through showDialog, which shows a
 * confirm dialog until a per-member preference flag is stored.
 */
package com.cytavan.dongan.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.WholesaleSucInfo;
import com.cytavan.dongan.event.WholesaleFresh;
import com.cytavan.dongan.fragment.WholesaleSuccessBackDialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.PermissionUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.ToastUtil;
import com.cytavan.dongan.utils.UrlUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

//批发中心-审核结果

public class WholesaleSuccessActivity extends YzActivity
{

    @ViewInject(id = R.id.title_back, click = "onClick")
    private ImageView title_back;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.wholesale_rl)
    private RelativeLayout wholesale_rl;
    @ViewInject(id = R.id.wholesale_iv)
    private ImageView         wholesale_iv;
    @ViewInject(id = R.id.wholesale_url_tv)
    private TextView wholesale_url_tv;
    @ViewInject(id = R.id.wholesale_copy_url_tv, click = "onClick")
    private TextView wholesale_copy_url_tv;

    @ViewInject(id = R.id.content_tv)
    private TextView content_tv;
    @ViewInject(id = R.id.qr_tv_ll)
    private LinearLayout qr_tv_ll;
    @ViewInject(id = R.id.wholesale_save_img_tv, click = "onClick")
    private TextView wholesale_save_img_tv;
    /**
     * Service QR image address from the last successful info response, null until then;
     * saveWholesaleQr reads it.
     */
    private String   wholesale_service_qr;
    @ViewInject(id = R.id.tip_tv)
    private TextView tip_tv;
    @ViewInject(id = R.id.url_ll, click = "onClick")
    private LinearLayout url_ll;
    @ViewInject(id = R.id.open_wb_guide_tv, click = "onClick")
    private TextView open_wb_guide_tv;
    /**
     * Guide address from the info response, shared by the copy, in-app open and browser-open
     * actions; null until the request succeeds.
     */
    private String   wholesale_guide;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_wholesale_success);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView()
    {
        mTitleName.setText("审核结果");
        // The card stays hidden until initData gets a success flag and non-null data, so a failed
        // or empty response leaves it out of sight.
        wholesale_rl.setVisibility(View.GONE);

        open_wb_guide_tv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData()
    {
        super.initData();
        // The request carries no parameters, and the callback only acts in onSuccess, so a
        // transport error leaves the card hidden with no message from here.
        OkGo.<FzResponse<WholesaleSucInfo>>post(BaseUrlUtils.baseUrl("Shop.WholesaleInfo")).execute(new JsonCallback<FzResponse<WholesaleSucInfo>>()
        {
            @Override
            public void onSuccess(FzResponse<WholesaleSucInfo> fzResponse, Call call, Response response)
            {
                if(fzResponse.flag == FzConfig.SUCCESS)
                {
                    WholesaleSucInfo data = fzResponse.data;
                    if(data != null)
                    {
                        wholesale_service_qr = data.getWholesale_service_qr();
                        wholesale_guide = data.getWholesale_guide();
                        wholesale_rl.setVisibility(View.VISIBLE);
                        if(TextUtils.isEmpty(wholesale_service_qr))
                        {
                            qr_tv_ll.setVisibility(View.GONE);
                            // Without a QR the card gets fresh layout params: full width, wrapped
                            // height, 16dp side margins and centred in its parent. Because the
                            // params object is new, any rules the layout file gave the card are
                            // replaced by these.
                            RelativeLayout.LayoutParams layoutParams =
                                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(new DisplayTool().dip2px(16), 0, new DisplayTool().dip2px(16), 0);
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            wholesale_rl.setLayoutParams(layoutParams);
                        }
                        else
                        {
                            qr_tv_ll.setVisibility(View.VISIBLE);
                        }


                        // The image load is called whether or not the QR address is empty.
                        ImageUtils.loadImage(wholesale_iv, wholesale_service_qr);
                        wholesale_url_tv.setText(wholesale_guide);
                        content_tv.setText(data.getWholesale_success_content());
                        tip_tv.setText(data.getWholesale_success_tip());
                    }
                }
                else
                {
                    ToastUtil.showShort(fzResponse.msg);
                }
            }
        });
    }

    private void saveConfirm()
    {
        // This request is sent from the dialog's close listener right before finish, so its
        // callback touches only preferences and the event bus, not this screen's views.
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Shop.WholesaleConfirm")).execute(new JsonCallback<FzResponse<Object>>()
        {
            @Override
            public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response)
            {
                if(fzResponse.flag == FzConfig.SUCCESS)
                {//进入批发中心确认 保存未消失弹框 以后再也不显示该弹框
                    // The key joins a fixed prefix with the current member id, so each member who
                    // signs in on the device has a separate flag; once it is true, showDialog
                    // finishes directly.
                    SharedPreferencesUtil.putBooleanPreference(MyApplication.getInstance(), "WHOLESALECONFIRM_SAVE" + AppDataUtils.getInstance().getCurrentMemberId(), true);
                    EventBus.getDefault().post(new WholesaleFresh());
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch(v.getId())
        {
            case R.id.wholesale_save_img_tv://保存二维码
                saveWholesaleQr();
                break;
            case R.id.wholesale_copy_url_tv://复制链接
                // The clipboard service is taken from the application context, not from this
                // activity.
                ClipboardManager cmb = (ClipboardManager) AppDataUtils.getInstance()
                        .getApplicationContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里
                cmb.setPrimaryClip(ClipData.newPlainText("text", wholesale_guide));
                ToastUtils.showShortToast("链接已复制到粘贴板");
                break;
            case R.id.title_back:
                // The title arrow takes the same path as the back key, so both may show the
                // confirm dialog instead of leaving at once.
                showDialog();
                break;
            case R.id.open_wb_guide_tv://打开批发指南
                Intent intent = new Intent(this, AdDetailActivity.class);
                // The guide address goes through UrlUtils.getH5Url before AdDetailActivity
                // receives it under the "URL" extra, while the url_ll branch hands the raw address
                // to the system.
                intent.putExtra("URL", UrlUtils.getH5Url(wholesale_guide));
                startActivity(intent);
                break;
            case R.id.url_ll:
                // Skipped while the guide address is null or empty, so no view intent is sent with
                // nothing to open.
                if(TextUtils.isEmpty(wholesale_guide))
                {
                    break;
                }
                // An ACTION_VIEW intent with the address as its data lets the system pick an app
                // that can open it.
                Intent browserIntent = new Intent();
                browserIntent.setAction(Intent.ACTION_VIEW);    //浏览网页的Action(动作)
                browserIntent.setData(Uri.parse(wholesale_guide));    //浏览网页的地址
                startActivity(browserIntent);
                break;
            default:
                break;
        }
    }

    private void saveWholesaleQr()
    {
        // Saving runs only when the permission check passes; otherwise nothing is saved here.
        if(PermissionUtils.checkPermissionSaveImg(this))
        {
            ImageUtils.saveImg(this, wholesale_service_qr, false);
        }
    }


    private void showDialog()
    {
        // When the flag for the current member is already true the page just finishes without a
        // dialog.
        if(!SharedPreferencesUtil.getBooleanPreference(MyApplication.getInstance(), "WHOLESALECONFIRM_SAVE" + AppDataUtils.getInstance().getCurrentMemberId()))
        {
            final WholesaleSuccessBackDialogFragment dialogFragment = new WholesaleSuccessBackDialogFragment();
            dialogFragment.setICloseListener(new WholesaleSuccessBackDialogFragment.ICloseListener()
            {
                @Override
                public void close()
                {
                    // Closing dismisses the dialog, fires the confirm request and finishes without
                    // waiting for the reply; if that request fails, the flag stays unset and the
                    // dialog appears again on the next exit.
                    dialogFragment.dismiss();
                    saveConfirm();
                    finish();
                }
            });
            dialogFragment.show(getSupportFragmentManager(), "WholesaleSuccessBackDialogFragment");
        }
        else
        {
            finish();
        }
    }

    /**
     * Back is routed to showDialog without calling super, so the default finish only happens when
     * showDialog calls finish.
     */
    @Override
    public void onBackPressed()
    {
        showDialog();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Page-end tracking pairs with the page-start call in onResume, both keyed by the simple
        // class name.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
