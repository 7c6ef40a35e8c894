/*
 * Shows one after-sale request for a single order item, either refund only or return and refund,
 * and lets the user act on it. On start the return id and its crypto companion are read from the
 * intent. initData then fires two independent requests: the request detail, which data2View
 * renders into a 4-step or 6-step progress strip, status text, action buttons and an optional
 * shipping countdown, and the merchant's return address. Cancel, shipment submission and changed
 * logistics all reload the page through initData. Child screens report back through
 * onActivityResult, keyed by the three request codes. Tagged requests, the single countdown timer
 * and the float view are released in onDestroy.
 */
package com.cytavan.dongan.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.imggrid.ImageInfo;
import com.feeljoy.widgets.popupwindow.FzPopupWindow;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.SaleDetailAdapter;
import com.cytavan.dongan.bean.Address_t;
import com.cytavan.dongan.bean.AfterDetail;
import com.cytavan.dongan.bean.SaleExpress;
import com.cytavan.dongan.dialog.SaleSelectExpressDialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.ActivityCache;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.FloatBtnUtil;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.TimeUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class SaleDetailActivity extends YzActivity {
    /**
     * Timeline of refund log entries, filled by mAdapter from the detail's refund log on every
     * data2View.
     */
    @ViewInject(id = R.id.return_record)
    private NoScrollRecyclerView mReturnRecord;
    @ViewInject(id = R.id.return_backll)
    private LinearLayout mReturnBackll;
    private SaleDetailAdapter mAdapter;
    @ViewInject(id = R.id.order_title)
    private TextView title;
    @ViewInject(id = R.id.iv)
    private ImageView iv;
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.return_state)
    private TextView mReturnState;
    @ViewInject(id = R.id.return_tips)
    private TextView mReturnTips;
    @ViewInject(click = "onClick", id = R.id.remind_tv)
    private TextView remindTv;
    @ViewInject(click = "onClick", id = R.id.return_cancle)
    private TextView mReturnCancle;
    @ViewInject(click = "onClick", id = R.id.return_change)
    private TextView mReturnChange;
    @ViewInject(click = "onClick", id = R.id.return_retry)
    private TextView mReturnRetry;
    @ViewInject(id = R.id.return_logisticsll)
    private LinearLayout mReturnLogisticsll;
    @ViewInject(click = "onClick", id = R.id.return_logistics_scan)
    private ImageView mReturnLogisticsScan;
    @ViewInject(id = R.id.return_logistics_name)
    private TextView mReturnLogisticsName;
    @ViewInject(id = R.id.return_logistics_num)
    private EditText mReturnLogisticsNum;
    @ViewInject(click = "onClick", id = R.id.return_logistics_commit)
    private TextView mReturnLogisticsCommit;
    @ViewInject(id = R.id.return_moneyll)
    private LinearLayout mReturnMoneyll;

    @ViewInject(id = R.id.return_logistics_time_ll)
    private LinearLayout mReturnLogisticsTimeLl;
    @ViewInject(id = R.id.return_logistics_time)
    private TextView mReturnLogisticsTime;
    @ViewInject(id = R.id.phone_tv)
    private TextView phoneTv;
    @ViewInject(id = R.id.email_tv)
    private TextView emailTv;
    @ViewInject(id = R.id.addressss)
    private TextView addressTv;
    @ViewInject(id = R.id.companyname)
    private TextView companyname;
    /**
     * Detail payload from the AfterSale.AfterSaleDetails request. It is null until the first
     * successful response and is replaced on every reload. data2View and several click handlers
     * read it.
     */
    private AfterDetail mAfterDetail;

    /**
     * Plain return id from the intent extra "RETURN_ID". It is sent with every request and
     * forwarded to ChangeLogisticsActivity.
     */
    private String return_id;
    /**
     * Crypto form of the return id, from the extra "ReturnIdCrypto". It is sent alongside
     * return_id in every request.
     */
    private String return_id_crypto;
    @ViewInject(id = R.id.look_ll)
    private LinearLayout look_ll;
    @ViewInject(id = R.id.item_ll)
    private LinearLayout item_ll;
    @ViewInject(id = R.id.image_video_num_tv)
    private TextView image_video_num_tv;
    @ViewInject(click = "onClick", id = R.id.look_image)
    private TextView look_image;
    @ViewInject(click = "onClick", id = R.id.look_video)
    private TextView look_video;

    //4步流程
    @ViewInject(id = R.id.tv_4_1)
    private TextView tv_4_1;
    @ViewInject(id = R.id.tv_4_2)
    private TextView tv_4_2;
    @ViewInject(id = R.id.tv_4_3)
    private TextView tv_4_3;
    @ViewInject(id = R.id.tv_4_4)
    private TextView tv_4_4;
    @ViewInject(id = R.id.time_4_1)
    private TextView time_4_1;
    @ViewInject(id = R.id.time_4_2)
    private TextView time_4_2;
    @ViewInject(id = R.id.time_4_3)
    private TextView time_4_3;
    @ViewInject(id = R.id.time_4_4)
    private TextView time_4_4;
    @ViewInject(id = R.id.state_4_1)
    private TextView state_4_1;
    @ViewInject(id = R.id.state_4_2)
    private TextView state_4_2;
    @ViewInject(id = R.id.state_4_3)
    private TextView state_4_3;
    @ViewInject(id = R.id.state_4_4)
    private TextView state_4_4;

    //6步流程
    @ViewInject(id = R.id.tv_6_1)
    private TextView tv_6_1;
    @ViewInject(id = R.id.tv_6_2)
    private TextView tv_6_2;
    @ViewInject(id = R.id.tv_6_3)
    private TextView tv_6_3;
    @ViewInject(id = R.id.tv_6_4)
    private TextView tv_6_4;
    @ViewInject(id = R.id.tv_6_5)
    private TextView tv_6_5;
    @ViewInject(id = R.id.tv_6_6)
    private TextView tv_6_6;
    @ViewInject(id = R.id.time_6_1)
    private TextView time_6_1;
    @ViewInject(id = R.id.time_6_2)
    private TextView time_6_2;
    @ViewInject(id = R.id.time_6_3)
    private TextView time_6_3;
    @ViewInject(id = R.id.time_6_4)
    private TextView time_6_4;
    @ViewInject(id = R.id.time_6_5)
    private TextView time_6_5;
    @ViewInject(id = R.id.time_6_6)
    private TextView time_6_6;
    @ViewInject(id = R.id.state_6_1)
    private TextView state_6_1;
    @ViewInject(id = R.id.state_6_2)
    private TextView state_6_2;
    @ViewInject(id = R.id.state_6_3)
    private TextView state_6_3;
    @ViewInject(id = R.id.state_6_4)
    private TextView state_6_4;
    @ViewInject(id = R.id.state_6_5)
    private TextView state_6_5;
    @ViewInject(id = R.id.state_6_6)
    private TextView state_6_6;
    @ViewInject(id = R.id.coupon_ll)
    private LinearLayout coupon_ll;
    @ViewInject(id = R.id.coupon_tv)
    private TextView coupon_tv;
    @ViewInject(click = "onClick", id = R.id.copy_address_tv)
    private TextView copy_address_tv;
    /**
     * Merchant return address, used by showReturnAddress and by the copy button.
     */
    private Address_t returnAddress;
    @ViewInject(click = "onClick", id = R.id.coupon_see_tv)
    private TextView coupon_see_tv;
    @ViewInject(id = R.id.admin_remark_ll)
    private LinearLayout admin_remark_ll;
    @ViewInject(id = R.id.admin_remark_tv)
    private TextView admin_remark_tv;
    @ViewInject(id = R.id.address_full_name_tv)
    private TextView address_full_name_tv;
    @ViewInject(click = "onClick", id = R.id.express_name_ll)
    private LinearLayout express_name_ll;

    /**
     * Only countdown on the page, for the ship-by deadline. It is cancelled before a new one
     * starts, at the start of each data2View and in onDestroy, so no stale timer keeps writing
     * into mReturnLogisticsTime.
     */
    private CountDownTimer timmer;
    /**
     * Express company id, chosen in the express dialog or filled by auto_match_express. It is
     * passed back into both of them. submitLogistics sends the displayed name, not this id.
     */
    private String expressID;
    private boolean isServer;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_saledetail);
        // The two ids are read before initView and initData run, which both depend on them being
        // set.
        return_id = getIntent().getStringExtra("RETURN_ID");
        return_id_crypto = getIntent().getStringExtra("ReturnIdCrypto");
        // Darkens the status bar and pads the title bar by the status bar height so the title is
        // not drawn under it.
        StatusBarUtil.darkMode(this);
//        修改statusbar的高度和设置浸入式
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        // The layout manager refuses vertical scrolling, so the log list never scrolls on its own.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecyclerView垂直滚动
                return false;
            }
        };
        mReturnRecord.setLayoutManager(manager);
        // The adapter starts empty; data2View replaces its contents with the detail's refund log.
        mAdapter = new SaleDetailAdapter(this);
        mReturnRecord.setAdapter(mAdapter);

        // Loading state holds until one of the initData callbacks switches it to content, empty or
        // error.
        mEmptyview.showLoading();

        View remindView = LayoutInflater.from(this).inflate(R.layout.sale_detail_remind, null);
        // The remind popup is inflated once here and reused by every tap on remind_tv.
        mServeWindow = new FzPopupWindow(this, remindView);

        floatBtnUtil = new FloatBtnUtil(this);
        // FloatBtnUtil watches item_ll for keyboard changes; its hide callback is one of the two
        // triggers for express auto-matching.
        floatBtnUtil.setFloatView(item_ll, new FloatBtnUtil.KeyBoardListener() {
            @Override
            public void show() {
            }

            @Override
            public void hide() {
                // Closing the keyboard after typing a tracking number tries to match the number to
                // an express company. auto_match_express returns early if the field is empty.
                auto_match_express();
            }
        });
    }

    @Override
    protected void initData() {
        // initData is also the reload path: it runs again after a cancel, a submitted shipment, a
        // changed logistics result and on error retry taps.
        super.initData();
        ((GetRequest) OkGo.get(Config.BASE_URL).tag(this)
                .params("service", "AfterSale.AfterSaleDetails")
                .params("ReturnID", return_id)
                .params("ReturnIdCrypto", return_id_crypto))
                .execute(new JsonCallback<FzResponse<AfterDetail>>() {
                    @Override
                    public void onSuccess(FzResponse<AfterDetail> fzResponse, Call call, Response response) {
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            mEmptyview.showContent();
                            mAfterDetail = fzResponse.data;
                            if (mAfterDetail == null) {
                                return;
                            }
                            data2View();
                        } else {
                            // A failure flag shows the empty state and the server message. The
                            // address request may later overwrite the empty state.
                            mEmptyview.showEmpty();
                            MyToast.showLongToast(fzResponse.msg);
                        }

                        showLoading(false);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // The retry listener reruns the whole of initData, so both requests are
                        // sent again, not only the one that failed.
                        mEmptyview.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initData();
                            }
                        });
                        showLoading(false);
                    }
                });

        ((GetRequest) OkGo.get(Config.BASE_URL).tag(this)
                .params("service", "AfterSale.ReturnAddress"))
                .execute(new JsonCallback<FzResponse<Address_t>>() {
                    @Override
                    public void onSuccess(FzResponse<Address_t> fzResponse, Call call, Response response) {
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            // returnAddress is replaced only on success. A failed reload keeps the
                            // previous address and its labels on screen.
                            returnAddress = fzResponse.data;
                            showReturnAddress();
                            mEmptyview.showContent();
                        } else {
                            mEmptyview.showEmpty();
                            MyToast.showLongToast(fzResponse.msg);
                        }
                        showLoading(false);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mEmptyview.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initData();
                            }
                        });
                        showLoading(false);
                    }
                });
    }

    /**
     * Prefixes each field with its Chinese label. It assumes returnAddress is non-null, which
     * holds because it is only called right after a successful response assigns it.
     */
    private void showReturnAddress() {
        companyname.setText("收货人：" + returnAddress.getCompanyname());
        addressTv.setText("收货地址：" + returnAddress.getAddress());
        emailTv.setText("邮编：" + returnAddress.getZipcode());
        phoneTv.setText("电话号码：" + returnAddress.getPhone());
    }


    private FzPopupWindow mServeWindow;
    private FloatBtnUtil floatBtnUtil;

    @Override
    public void onClick(View v) {
        // The superclass handler runs first for every click, then the switch handles this screen's
        // views by id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.copy_address_tv:
                // A tap before the address has loaded does nothing.
                if (returnAddress == null) {
                    break;
                }
                // Builds the clipboard text in the order receiver, zip code, phone, address, one
                // per line. This differs from the on-screen order.
                ClipboardManager cmb = (ClipboardManager) AppDataUtils.getInstance().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // returnAddress is assigned only when the ReturnAddress request succeeds.
                ClipData clip = ClipData.newPlainText("text", "收货人：" + returnAddress.getCompanyname() + "\n" +
                        "邮编：" + returnAddress.getZipcode() + "\n" +
                        "电话号码：" + returnAddress.getPhone() + "\n" +
                        "收货地址：" + returnAddress.getAddress());
                cmb.setPrimaryClip(clip);
                MyToast.showLongToast("复制成功");
                break;
            case R.id.coupon_see_tv:
                // jump_type picks the target: 1 opens RefundActivity, 2 opens CouponActivity, and
                // any other value does nothing. data2View hides this button when jump_type is 0.
                if (mAfterDetail != null) {
                    if (mAfterDetail.getJump_type() == 1) {
                        startActivity(RefundActivity.class, false);
                    } else if (mAfterDetail.getJump_type() == 2) {
                        startActivity(CouponActivity.class, false);
                    }
                }
                break;
            case R.id.express_name_ll:
                // Fast double taps are dropped so the express dialog is not shown twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                expressList();
                break;
            case R.id.look_image:
                // Turns each image URL into an ImageInfo whose start rectangle is the look_image
                // button itself. Every image therefore expands from the same on-screen spot in the
                // preview.
                if (mAfterDetail.getImages_list() != null && mAfterDetail.getImages_list().size() > 0) {
                    //组装数据源
                    ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                    for (int i = 0; i < mAfterDetail.getImages_list().size(); i++) {
                        ImageInfo info = new ImageInfo();
                        info.imageViewWidth = look_image.getWidth();
                        info.imageViewHeight = look_image.getHeight();
                        int[] location = new int[2];
                        // Window coordinates include the status bar. Subtracting its height gives
                        // a y relative to the content area; for example, a window y of 800 with a
                        // 72 px status bar yields 728.
                        look_image.getLocationInWindow(location);
                        info.imageViewX = location[0];
                        info.imageViewY = location[1] - DensityUtils.getStatuBarH(this);
                        info.setBigImageUrl(mAfterDetail.getImages_list().get(i));
                        imageInfo.add(info);
                    }

                    if (imageInfo.size() > 0) {
                        Intent intent = new Intent(this, ImagePreview2Activity.class);
                        intent.putExtra("IMAGE_INFO", imageInfo);
                        // The preview always opens on the first image.
                        intent.putExtra("CURRENT_ITEM", 0);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.look_video:
                // The video screen gets an empty title and the detail's video URL, and is asked to
                // start paused with a transition.
                Intent intent = new Intent(this, VideoDetailActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("URL", mAfterDetail.getVideo_url());
                intent.putExtra("IS_PAUSE", true);
                intent.putExtra("TRANSITION", true);
                startActivity(intent);
                break;
            case R.id.remind_tv:
                mServeWindow.show();
                break;
            case R.id.return_cancle:
                // Cancelling goes through a confirmation dialog before the request is sent.
                cancleConfirm();
                break;
            case R.id.return_change:
                // Passes both ids and the current express name, tracking number and express id, so
                // the logistics screen starts from what is on record.
                Intent change = new Intent(this, ChangeLogisticsActivity.class);
                change.putExtra("RETURNID", return_id);
                change.putExtra("ReturnIdCrypto", return_id_crypto);
                change.putExtra("COMPANYNAME", mAfterDetail.getExpress_name());
                change.putExtra("NUM", mAfterDetail.getShipping_code());
                change.putExtra("ID", mAfterDetail.getExpress_id());
                // A RESULT_OK from this request reloads the detail in onActivityResult.
                startActivityForResult(change, REQUEST_CHANGE_LOGISTICS);
                break;
            case R.id.return_logistics_scan:
                Intent scan = new Intent(this, ScanActivity.class);
                // The scanner returns the code in extra "CODE"; onActivityResult puts it into the
                // tracking number field.
                startActivityForResult(scan, REQUEST_SCAN);
                break;
            case R.id.return_retry:
                retry();
                break;
            case R.id.return_logistics_commit:
                // Debounced so one tap cannot submit the shipment twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                submitLogistics();
                // The analytics event is logged on every non-debounced tap, even when validation
                // in submitLogistics stops the submit.
                MobclickAgent.onEvent(this, "return_logistics_commit");
                break;

            default:
                break;
        }
    }

    /**
     * 选择快递
     */
    private void expressList() {
        // The current expressID goes to the dialog in its arguments. The callback stores the
        // picked company's id and name, and a null selection changes nothing.
        SaleSelectExpressDialogFragment expressFragment = new SaleSelectExpressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ExpressID",expressID);
        expressFragment.setArguments(bundle);
        expressFragment.setiDeleteListener(new SaleSelectExpressDialogFragment.IDeleteListener() {
            @Override
            public void selected(SaleExpress express) {
                if (express != null) {
                    expressID = express.getExpress_id();
                    mReturnLogisticsName.setText(express.getExpress_name());
                }
            }
        });
        expressFragment.show(getSupportFragmentManager(), "express");
    }

    private void submitLogistics() {
        // Both fields are trimmed and checked in order. The first empty one produces a toast and
        // stops the submit before any loading indicator is shown.
        String company = mReturnLogisticsName.getText().toString().trim();
        if (TextUtils.isEmpty(company)) {
            MyToast.showLongToast("输入快递公司名称");
            return;
        }
        String num = mReturnLogisticsNum.getText().toString().trim();
        if (TextUtils.isEmpty(num)) {
            MyToast.showLongToast("输入快递单号");
            return;
        }

        // The loading indicator is cleared in both callbacks below. On success the reload's own
        // callbacks also clear it.
        showLoading(true, R.string.tips_committing);
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("AfterSale.AfterSaleExpress")).tag(this)
                .params("ReturnID", return_id)
                .params("ReturnIdCrypto", return_id_crypto)
                .params("ExpressName", company)
                .params("ShippingCode", num))
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            // The number field is cleared before the reload, so a
                            // hidden-and-reshown logistics form starts empty.
                            mReturnLogisticsNum.setText("");
                            initData();
                            MyToast.showLongToast(fzResponse.msg);
                        } else {
                            MyToast.showLongToast(fzResponse.msg);
                        }
                        showLoading(false);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });
    }

    /**
     * Distinct request codes route results in onActivityResult. Scan fills the number,
     * change-logistics reloads, and the reapply flow closes this screen.
     */
    private final int REQUEST_SCAN = 666;
    private final int REQUEST_CHANGE_LOGISTICS = 103;
    private final int REQUEST_AFTER_STATE = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens are ignored; only RESULT_OK is acted on.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CHANGE_LOGISTICS) {
                initData();
            } else if (requestCode == REQUEST_SCAN) {
                // The scanned code replaces the tracking number and the cursor moves to its end.
                // The number is then auto-matched to a company, as when the keyboard closes.
                String num = data.getStringExtra("CODE");
                mReturnLogisticsNum.setText(num);
                mReturnLogisticsNum.setSelection(mReturnLogisticsNum.length());
                auto_match_express();
            } else if (requestCode == REQUEST_AFTER_STATE) {
                // A completed reapply flow closes this detail page.
                finish();
            }
        }
    }

    /**
     * 自动匹配快递公司
     */
    private void auto_match_express() {
        // Nothing is sent for an empty number. The current expressID, which may still be null,
        // goes along with the number.
        String num = mReturnLogisticsNum.getText().toString().trim();
        if (TextUtils.isEmpty(num)) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("express_id", expressID);
        params.put("express_no", num);
        OkGoUtils.requestApi(this, "Express.AutoMatchExpress", params, new RequestCallback<FzResponse<SaleExpress>>() {
            @Override
            public void onSuc(FzResponse<SaleExpress> response, Call call, Response response2) {
                super.onSuc(response, call, response2);
                // Any server message is toasted first, whether or not the match succeeded.
                if (!TextUtils.isEmpty(response.msg)) {
                    MyToast.showToast(response.msg);
                }
                if (response.flag == FzConfig.SUCCESS) {
                    SaleExpress data = response.data;
                    // Only a returned match with is_match true overwrites the chosen company. A
                    // non-matching success keeps what the user had.
                    if (data != null && data.isIs_match()) {
                        expressID = data.getExpress_id();
                        mReturnLogisticsName.setText(data.getExpress_name());
                    }
                } else {
                    // On a failure flag the name text is left as is and only the hint changes. The
                    // hint is visible only while the field is empty.
                    mReturnLogisticsName.setHint("请选择快递公司");
                }

            }
        });
    }

    private void retry() {
        // Reapplying starts from the order goods, using the detail's og id and its crypto form.
        Intent intent = new Intent(this, ReturnReplySelectActivity.class);
        intent.putExtra("OGID", mAfterDetail.getOg_id());
        intent.putExtra("OgIdCrypto", mAfterDetail.getOg_id_crypto());
        startActivityForResult(intent, REQUEST_AFTER_STATE);
        // The activity is registered with ActivityCache before the reapply flow runs.
        ActivityCache.addActivity(this);
    }

    private void cancleConfirm() {
        // Only the positive button calls cancle; the negative button just closes the dialog.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("确定取消申请？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancle();
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * Sends the cancel for this return. On a success flag it shows loading and reloads, and the
     * reload's callbacks hide the loader. A failure flag only toasts the server message.
     */
    private void cancle() {
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("AfterSale.CancelAfterSale")).tag(this)
                .params("ReturnID", return_id)
                .params("ReturnIdCrypto", return_id_crypto))
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            showLoading(true, R.string.tips_loading);
                            initData();
                        } else {
                            MyToast.showLongToast(fzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * 更新详情数据
     */
    private void data2View() {
        // apply_type 1 means refund only and uses the 4-step strip and money layout. Any other
        // value is treated as return and refund with the 6-step strip.
        if (mAfterDetail.getApply_type() == 1) {
            mTitleName.setText("退款详情");
        } else {
            mTitleName.setText("退货退款详情");
        }
        if (mAfterDetail.getApply_type() == 1) {
            //申请即退款
            time_4_1.setText(TimeUtil.getTime(mAfterDetail.getApply_time() * 1000L));
            time_4_2.setText(TimeUtil.getTime(mAfterDetail.getAdmin_time() * 1000L));
            // The third step of the 4-step strip gets no time here.
            time_4_4.setText(TimeUtil.getTime(mAfterDetail.getRefund_time() * 1000L));
        } else {
            //其他方式
            time_6_1.setText(TimeUtil.getTime(mAfterDetail.getApply_time() * 1000L));
            time_6_2.setText(TimeUtil.getTime(mAfterDetail.getAdmin_time() * 1000L));
            time_6_3.setText(TimeUtil.getTime(mAfterDetail.getSend_time() * 1000L));
            time_6_4.setText(TimeUtil.getTime(mAfterDetail.getReceive_time() * 1000L));
            time_6_5.setText(TimeUtil.getTime(mAfterDetail.getReceive_time() * 1000L));
            time_6_6.setText(TimeUtil.getTime(mAfterDetail.getRefund_time() * 1000L));
        }

        //优惠券提示
        if (TextUtils.isEmpty(mAfterDetail.getCoupon_text())) {
            coupon_ll.setVisibility(View.GONE);
        } else {
            coupon_ll.setVisibility(View.VISIBLE);
            coupon_tv.setText(mAfterDetail.getCoupon_text());
            if (mAfterDetail.getJump_type() == 0) {//显示文字 不点击
                coupon_see_tv.setVisibility(View.GONE);
            } else {//显示 查看 可点击
                coupon_see_tv.setVisibility(View.VISIBLE);
            }
        }

        // Name and phone are separated by five spaces on one line. Area and address are joined
        // with no separator on the next.
        address_full_name_tv.setText("收件人：" + mAfterDetail.getFull_name()
                + "     " + mAfterDetail.getUser_phone() + "\n地址：" + mAfterDetail.getUser_area() + mAfterDetail.getUser_address());

        image_video_num_tv.setText("图片/视频: " + mAfterDetail.getImages_num());
        // Each preview button is shown only when its flag equals 1; any other value hides it.
        if (mAfterDetail.getHas_image() == 1) {//是否有图片
            look_image.setVisibility(View.VISIBLE);
        } else {
            look_image.setVisibility(View.GONE);
        }
        if (mAfterDetail.getHas_video() == 1) {//是否有视频
            look_video.setVisibility(View.VISIBLE);
        } else {
            look_video.setVisibility(View.GONE);
        }

        ImageUtils.loadImageView(iv, mAfterDetail.getGoods_image());
        title.setText(mAfterDetail.getGoods_name());
        // The log list is replaced, not appended, so a reload does not duplicate entries.
        mAdapter.replaceAll(mAfterDetail.getRefund_log());
        // Every action button, the logistics form and the countdown row are hidden first. The
        // switch below then shows only those the current state allows, so nothing stays visible
        // from an earlier render.
        mReturnCancle.setVisibility(View.GONE);
        mReturnChange.setVisibility(View.GONE);
        mReturnRetry.setVisibility(View.GONE);
        mReturnLogisticsll.setVisibility(View.GONE);
        mReturnLogisticsTimeLl.setVisibility(View.GONE);
        // Stops any countdown from a previous render. Only the state that needs one restarts it
        // below.
        if (timmer != null) {
            timmer.cancel();
            timmer = null;
        }

        // The logistics input form is driven by fill_in alone, separately from apply_state.
        if (mAfterDetail.getFill_in() == 1) {
            mReturnLogisticsll.setVisibility(View.VISIBLE);
        } else {
            mReturnLogisticsll.setVisibility(View.GONE);
        }
        // The merchant remark row is hidden by default and shown only for a refusal that carries a
        // remark.
        admin_remark_ll.setVisibility(View.GONE);
        if (mAfterDetail.getApply_type() == 1) {
            mReturnMoneyll.setVisibility(View.VISIBLE);
            mReturnBackll.setVisibility(View.GONE);
            remindTv.setVisibility(View.INVISIBLE);
            // States 0 to 4 map to cancelled, waiting, agreed, refused and refunded. An unlisted
            // value leaves the strip and texts as the previous render left them.
            switch (mAfterDetail.getApply_state()) {
                case 0:// 0：已取消退款
                    setProgress4(false, false, false, false);
                    mReturnState.setText("已取消退款");
                    mReturnTips.setText(mAfterDetail.getCancel_reason());
                    // Cancelled and refused states offer reapplying. The waiting state offers
                    // cancelling.
                    mReturnRetry.setVisibility(View.VISIBLE);
                    break;
                case 1://1：等待商家处理
                    setProgress4(true, false, false, false);
                    mReturnState.setText("等待商家处理");
                    mReturnTips.setText("商家预计48小时内进行处理，请耐心等待");
                    mReturnCancle.setVisibility(View.VISIBLE);
                    break;
                case 2://2：商家同意 等待退款
                    setProgress4(true, true, true, false);
                    mReturnState.setText("商家同意");
                    mReturnTips.setText("商家已同意您的退款申请，请耐心等待商家退款");
                    break;
                case 3://3：商家拒绝
                    setProgress4(true, true, false, false);
                    mReturnState.setText("商家已拒绝");
                    mReturnTips.setText("商家拒绝了您的退款申请");
                    if (!TextUtils.isEmpty(mAfterDetail.getAdmin_remark())) {
                        admin_remark_ll.setVisibility(View.VISIBLE);
                        admin_remark_tv.setText(mAfterDetail.getAdmin_remark());
                    }
                    mReturnRetry.setVisibility(View.VISIBLE);
                    break;
                case 4://4：退款成功
                    setProgress4(true, true, true, true);
                    mReturnState.setText("退款成功");
                    mReturnTips.setText("您的货款已退回，请注意查收");
                    break;
            }
        } else {
            mReturnMoneyll.setVisibility(View.GONE);
            mReturnBackll.setVisibility(View.VISIBLE);
            // The remind text is visible only for return and refund. For refund only it is
            // INVISIBLE, keeping its space.
            remindTv.setVisibility(View.VISIBLE);
            // Same state codes as above. State 2 splits three ways: delay_state 1, then an empty
            // express name, then the rest.
            switch (mAfterDetail.getApply_state()) {
                case 0:
                    setProgress(false, false, false, false, false, false);
                    mReturnState.setText("已取消退货");
                    mReturnTips.setText(mAfterDetail.getCancel_reason());
                    mReturnRetry.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    setProgress(true, false, false, false, false, false);
                    mReturnState.setText("等待商家处理");
                    mReturnTips.setText("商家预计48小时内进行处理，请耐心等待");
                    mReturnCancle.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // A delayed shop status shows five steps done and refund in progress, whatever
                    // the express name.
                    if (mAfterDetail.getDelay_state() == 1) {//店铺延迟状态
                        setProgress(true, true, true, true, true, false);
                        mReturnState.setText("商家退款中");
                        mReturnTips.setText("商家验货合格后，将在第一时间为您退款，请耐心等待");
                    } else if (TextUtils.isEmpty(mAfterDetail.getExpress_name())) {
                        setProgress(true, true, false, false, false, false);
                        mReturnState.setText("商家同意");
                        mReturnTips.setText("商家已同意您的退货退款申请");
                        mReturnCancle.setVisibility(View.VISIBLE);
                        mReturnLogisticsTimeLl.setVisibility(View.VISIBLE);
                        String content = "请在%s内将货品发出并填写物流信息，超时系统将自动取消申请";
                        startTimmer(mReturnLogisticsTime, content, mAfterDetail.getCount_down(), 1);
                    } else {
                        setProgress(true, true, true, false, false, false);
                        mReturnState.setText("等待商家确认收货");
                        mReturnTips.setText("商家预计7天内确认收货，请耐心等待");
                        mReturnChange.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    setProgress(true, true, false, false, false, false);
                    mReturnState.setText("商家已拒绝");
                    mReturnTips.setText("商家拒绝了您的退货退款申请");
                    if (!TextUtils.isEmpty(mAfterDetail.getAdmin_remark())) {
                        admin_remark_ll.setVisibility(View.VISIBLE);
                        admin_remark_tv.setText(mAfterDetail.getAdmin_remark());
                    }
                    mReturnRetry.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    setProgress(true, true, true, true, true, true);
                    mReturnState.setText("退款成功");
                    mReturnTips.setText("您的货款已退回，请注意查收");
                    break;
            }
        }
    }

    /**
     * 6步流程进度
     */
    private void setProgress(boolean one, boolean two, boolean three, boolean four, boolean five, boolean six) {
        tv_6_1.setSelected(one);
        tv_6_2.setSelected(two);
        tv_6_3.setSelected(three);
        tv_6_4.setSelected(four);
        tv_6_5.setSelected(five);
        tv_6_6.setSelected(six);
        state_6_1.setSelected(one);
        state_6_2.setSelected(two);
        state_6_3.setSelected(three);
        state_6_4.setSelected(four);
        state_6_5.setSelected(five);
        state_6_6.setSelected(six);

        // A reached step's badge is enlarged to 14sp text in a 22dp square. Steps passed false
        // keep whatever size they already have.
        if (one) {
            tv_6_1.setTextSize(14);
            ViewGroup.LayoutParams params = tv_6_1.getLayoutParams();
            params.width = Utils.dip2px(22);
            params.height = Utils.dip2px(22);
        }
        if (two) {
            tv_6_2.setTextSize(14);
            ViewGroup.LayoutParams params = tv_6_2.getLayoutParams();
            params.width = Utils.dip2px(22);
            params.height = Utils.dip2px(22);
        }
        if (three) {
            tv_6_3.setTextSize(14);
            ViewGroup.LayoutParams params = tv_6_3.getLayoutParams();
            params.width = Utils.dip2px(22);
            params.height = Utils.dip2px(22);

        }
        if (four) {
            tv_6_4.setTextSize(14);
            ViewGroup.LayoutParams params = tv_6_4.getLayoutParams();
            params.width = Utils.dip2px(22);
            params.height = Utils.dip2px(22);

        }
        if (five) {
            tv_6_5.setTextSize(14);
            ViewGroup.LayoutParams params = tv_6_5.getLayoutParams();
            params.width = Utils.dip2px(22);
            params.height = Utils.dip2px(22);

        }
        if (six) {
            tv_6_6.setTextSize(14);
            ViewGroup.LayoutParams params = tv_6_6.getLayoutParams();
            params.width = Utils.dip2px(22);
            params.height = Utils.dip2px(22);
        }
    }

    /**
     * 4步流程进度
     */
    private void setProgress4(boolean one, boolean two, boolean three, boolean four) {
        tv_4_1.setSelected(one);
        tv_4_2.setSelected(two);
        tv_4_3.setSelected(three);
        tv_4_4.setSelected(four);
        state_4_1.setSelected(one);
        state_4_2.setSelected(two);
        state_4_3.setSelected(three);
        state_4_4.setSelected(four);

        if (one) {
            tv_4_1.setTextSize(14);
            ViewGroup.LayoutParams params = tv_4_1.getLayoutParams();
            params.width = Utils.dip2px(22);
            params.height = Utils.dip2px(22);
        }
        if (two) {
            tv_4_2.setTextSize(14);
            ViewGroup.LayoutParams params = tv_4_2.getLayoutParams();
            params.width = Utils.dip2px(22);
            params.height = Utils.dip2px(22);
        }
        if (three) {
            tv_4_3.setTextSize(14);
            ViewGroup.LayoutParams params = tv_4_3.getLayoutParams();
            params.width = Utils.dip2px(22);
            params.height = Utils.dip2px(22);

        }
        if (four) {
            tv_4_4.setTextSize(14);
            ViewGroup.LayoutParams params = tv_4_4.getLayoutParams();
            params.width = Utils.dip2px(22);
            params.height = Utils.dip2px(22);

        }
    }

    /**
     * @param total    传入的总秒数
     * @param interval 间隔时间 一般1秒 可以根据需求定
     */
    private void startTimmer(final TextView txt, final String formatString, long total, int interval) {
        if (timmer != null) {
            timmer.cancel();
        }
        // The tick period is 10 ms shorter than the interval. onTick adds 15 ms back before
        // splitting the remaining time.
        timmer = new CountDownTimer(total * 1000, (interval * 1000) - 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 15 ms counts a reading a few milliseconds short of a whole second as that
                // second. 89,990 ms becomes 90,005 and shows 1分30秒, not 1分29秒.
                long totalTime = millisUntilFinished + 15;
                // Splits milliseconds into days, hours, minutes and seconds with modulo per unit.
                // The day part is left out when it is zero.
                long day = totalTime / (24 * 60 * 60 * 1000);
                long hour = (totalTime % (24 * 60 * 60 * 1000) / (60 * 60 * 1000));
                long min = ((totalTime % (60 * 60 * 1000)) / (60 * 1000));
                long sec = (totalTime % (60 * 1000)) / 1000;
                String timeStr = "";
                if (day != 0) {
                    timeStr = day + "天" + hour + "时" + min + "分" + sec + "秒";
                } else {
                    timeStr = hour + "时" + min + "分" + sec + "秒";
                }

                // Text before the placeholder is unchanged by formatting, so the index of "%" in
                // the format string is where the time text starts in the result.
                final SpannableString ss = new SpannableString(String.format(formatString, timeStr));

                int index = formatString.indexOf("%");
                if (index != -1) {
                    // The time text is coloured red across its own length. With no "%" the text is
                    // shown unstyled.
                    ss.setSpan(new ForegroundColorSpan(txt.getContext().getResources().getColor(R.color.main_red)),
                            index, index + timeStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                txt.setText(ss);
            }

            @Override
            public void onFinish() {
                // When the countdown ends, mReturnTips gets a false tag and is enabled, and the
                // label shows 0秒.
                mReturnTips.setTag(false);
                mReturnTips.setEnabled(true);
                String timeStr = "0秒";
                final SpannableString ss = new SpannableString(String.format(formatString, timeStr));

                int index = formatString.indexOf("%");
                if (index != -1) {
                    // The red span covers two characters, the length of "0秒".
                    ss.setSpan(new ForegroundColorSpan(mReturnTips.getContext().getResources().getColor(R.color.main_red)),
                            index, index + 2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                txt.setText(ss);
            }
        };
        timmer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity, both the OkGo ones and those made via
        // OkGoUtils, so their callbacks do not touch views after destruction.
        OkGo.getInstance().cancelTag(this);
        OkGoUtils.cancelRequest(this);
        // The countdown is stopped so it stops writing to the destroyed layout.
        if (timmer != null) {
            timmer.cancel();
        }
        if (floatBtnUtil != null) {
            // Releases the keyboard watcher set up in initView.
            floatBtnUtil.clearFloatView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing for analytics is started here and ended in onPause under the same class-name
        // key.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
