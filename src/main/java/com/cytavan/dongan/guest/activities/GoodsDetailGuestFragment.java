/*
 * Shows a guest-mode goods detail page. The goods id comes from the fragment arguments and is
 * posted to the Guest.GoodsDetail service, and the returned GoodsMainDetail fills a banner (images
 * alone, or a video followed by the images), the title, lowest price, freight, non-delivery area,
 * a spec summary and two HTML web views. Spec choice and add-to-cart go through SpecGuestDialog,
 * which calls back into this fragment: a goods change reloads details for the new id, a count
 * change updates the summary, and add-to-cart posts the current id and count to Guest.AddCart.
 * Cart and spec taps first pass the guest login check. EventBus registration spans onCreate to
 * onDestroy, where pending tagged requests are also cancelled and the web views and video banner
 * released.
 */
package com.cytavan.dongan.guest.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.base.BaseFragment;
import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.FixWebView;
import com.feeljoy.widgets.imggrid.ImageInfo;
import com.feeljoy.widgets.popupwindow.FzPopupWindow;
import com.lzy.okgo.OkGo;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.ImagePreview2Activity;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.bean.GoodsMainDetail;
import com.cytavan.dongan.bean.VideoImage;
import com.cytavan.dongan.event.ScrollBottomEvent;
import com.cytavan.dongan.event.VideoResumeEvent;
import com.cytavan.dongan.guest.bean.AddCartGuest;
import com.cytavan.dongan.guest.http.JsonCallbackGuest;
import com.cytavan.dongan.guest.utils.GuestUtils;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.GoodDetailBannerView;
import com.cytavan.dongan.view.GoodDetailVideoBannerView;
import com.cytavan.dongan.view.MyReboundScrollView;
import com.cytavan.dongan.view.MyToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the spec dialog's listener, so the dialog can swap the displayed goods, report the
 * chosen quantity and trigger the add-to-cart request handled here.
 */
public class GoodsDetailGuestFragment extends BaseFragment implements SpecGuestDialog.OnGoodsChangeListener {

    /**
     * Switches between loading, content, empty and error states: initView starts it on loading and
     * the detail response replaces that state.
     */
    @ViewInject(id = R.id.goods_details_empty)
    private EmptyView mGoodsDetailsEmpty;
    @ViewInject(id = R.id.goods_details_title)
    private TextView mGoodsDetailsTitle;
    @ViewInject(id = R.id.goods_details_freight)
    private TextView mGoodsDetailsFreight;
    @ViewInject(id = R.id.goods_spec)
    private TextView mGoodsSpec;
    /**
     * Tapping this row opens the spec dialog, but only after the guest login check passes.
     */
    @ViewInject(click = "onClick", id = R.id.goods_specll)
    private LinearLayout mGoodsSpecll;
    @ViewInject(id = R.id.goods_details_des)
    private FixWebView mFixWebView;
    /**
     * Image-only banner; data2View shows exactly one of this and the video banner, depending on
     * whether the goods has a video URL.
     */
    @ViewInject(id = R.id.goods_details_imags)
    private GoodDetailBannerView mGoodsDetailsImags;
    @ViewInject(id = R.id.goods_details_imags_video)
    private GoodDetailVideoBannerView mGoodsDetailsImagsVideo;
    @ViewInject(click = "onClick", id = R.id.goods_details_cart)
    private View mGoodsDetailsCart;
    @ViewInject(click = "onClick", id = R.id.goods_details_cart_spec)
    private TextView mGoodsDetailsCartSpec;
    /**
     * Hidden by data2View when the notes are empty or the literal text "null".
     */
    @ViewInject(id = R.id.goods_details_notes)
    private FixWebView mGoodsDetailsNotes;//注意事项
    /**
     * Its scroll position drives the small floating video and the scroll-to-bottom event set up in
     * initEvent.
     */
    @ViewInject(id = R.id.goods_detail_content)//ScrollView竟听
    private MyReboundScrollView myReboundScrollView;

    @ViewInject(id = R.id.not_deliver_area_tv)
    private TextView not_deliver_area_tv;//不送地区文字显示
    @ViewInject(click = "onClick", id = R.id.not_deliver_area_ll)//不送地区显示
    private LinearLayout not_deliver_area_ll;

    @ViewInject(id = R.id.price_tv)
    private TextView price_tv;

    @ViewInject(id = R.id.service_name_tv)
    private TextView service_name_tv;

    @ViewInject(click = "onClick", id = R.id.serve_ll)
    private LinearLayout mServeLl;
    /**
     * Null until the first successful detail response; data2View, getGoodsSelect and the dialog
     * all read from it.
     */
    private GoodsMainDetail mData;
    /**
     * Starts as the argument id, is replaced by the server's goods_id on each successful load and
     * by the dialog's id on goods change, and is the GoodsID sent when adding to cart.
     */
    private String mGoodsId;
    /**
     * Created once on first use and reused; its arguments are replaced each time it is shown.
     */
    private SpecGuestDialog mDialog;
    /**
     * Quantity sent as GoodsNum; reset to 1 on every render and updated by the dialog's count
     * callback.
     */
    private int currentNum = 1;

    /**
     * Host activity cast in onAttach, so this fragment must be attached to a YzActivity or the
     * cast throws ClassCastException.
     */
    private YzActivity yzActivity;

    /**
     * Stores the id under "GOODSID", the same key onCreate reads back, so create instances through
     * this method.
     */
    public static GoodsDetailGuestFragment newInstance(String goodsId) {
        Bundle bundle = new Bundle();
        bundle.putString("GOODSID", goodsId);
        GoodsDetailGuestFragment fragment = new GoodsDetailGuestFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        yzActivity = (YzActivity) getActivity();
    }

    /**
     * Delivered on the main thread while registered, and passes the reported play position on to
     * the video banner so playback resumes there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoResume(VideoResumeEvent event) {
        if (mGoodsDetailsImagsVideo != null) {
            mGoodsDetailsImagsVideo.videoResume(event.getPlayPosition());
        }
    }


    /**
     * getArguments() is expected to be set by newInstance; the EventBus registration here is
     * paired with the unregister in onDestroy.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mGoodsId = getArguments().getString("GOODSID");

        EventBus.getDefault().register(this);
    }

    /**
     * Request code that onRequestPermissionsResult matches to recognise the storage permission
     * answer.
     */
    private static final int WRITE_PERMISSION_REQ_CODE = 300;

    /**
     * Becomes true only once a storage request comes back with every result granted.
     */
    private boolean hasPermission = false;

    /**
     * 检查是否有权限写入SD卡
     */
    private boolean checkPublishPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            List<String> needRequestPermissonList = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(yzActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissonList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (needRequestPermissonList != null && needRequestPermissonList.size() != 0) {
                ActivityCompat.requestPermissions(getActivity(),
                        needRequestPermissonList.toArray(new String[0]),
                        WRITE_PERMISSION_REQ_CODE);

                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case WRITE_PERMISSION_REQ_CODE:
                if (grantResults.length == 0) return;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                hasPermission = true;
                break;
        }
    }


    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_details_guest, viewGroup, false);
    }

    /**
     * Loading stays visible until the detail request calls showContent, showEmpty or showError.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        mGoodsDetailsEmpty.showLoading();
        mFixWebView.setFocusableInTouchMode(false);
        mFixWebView.requestFocus();

        mGoodsDetailsNotes.setFocusableInTouchMode(false);
        mGoodsDetailsNotes.requestFocus();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Builds one ImageInfo per image, all sharing the banner's size and window position, with
        // the status bar height subtracted from Y; e.g. three images give three entries and the
        // tapped position becomes CURRENT_ITEM in the preview.
        mGoodsDetailsImags.setiOnclickListener(new GoodDetailBannerView.IOnclickListener() {
            @Override
            public void itemOnclick(int position) {
                if (mData.getImage_list() != null && mData.getImage_list().size() > 0) {
                    List<ImageInfo> imageInfo = new ArrayList<>();
                    for (int i = 0; i < mData.getImage_list().size(); i++) {
                        ImageInfo info = new ImageInfo();
                        info.imageViewWidth = mGoodsDetailsImags.getWidth();
                        info.imageViewHeight = mGoodsDetailsImags.getHeight();
                        int[] location = new int[2];
                        mGoodsDetailsImags.getLocationInWindow(location); //获取在当前窗口内的绝对坐标

                        info.imageViewX = location[0];
                        info.imageViewY = location[1] - DensityUtils.getStatuBarH(getActivity());
                        info.setBigImageUrl(mData.getImage_list().get(i).getGoods_image());
                        imageInfo.add(info);
                    }
                    if (imageInfo.size() > 0) {
                        Intent intent = new Intent(yzActivity, ImagePreview2Activity.class);
                        intent.putExtra("IMAGE_INFO", (Serializable) imageInfo);
                        intent.putExtra("CURRENT_ITEM", position);
                        startActivity(intent);
                    }

                }
            }
        });
        // Same preview launch as the image banner, but measured from the video banner's size and
        // position.
        mGoodsDetailsImagsVideo.setiOnclickListener(new GoodDetailVideoBannerView.IOnclickListener() {
            @Override
            public void itemOnclick(int position) {
                if (mData.getImage_list() != null && mData.getImage_list().size() > 0) {
                    List<ImageInfo> imageInfo = new ArrayList<>();
                    for (int i = 0; i < mData.getImage_list().size(); i++) {
                        ImageInfo info = new ImageInfo();
                        info.imageViewWidth = mGoodsDetailsImagsVideo.getWidth();
                        info.imageViewHeight = mGoodsDetailsImagsVideo.getHeight();
                        int[] location = new int[2];
                        mGoodsDetailsImagsVideo.getLocationInWindow(location); //获取在当前窗口内的绝对坐标

                        info.imageViewX = location[0];
                        info.imageViewY = location[1] - DensityUtils.getStatuBarH(getActivity());
                        info.setBigImageUrl(mData.getImage_list().get(i).getGoods_image());
                        imageInfo.add(info);
                    }
                    if (imageInfo.size() > 0) {
                        Intent intent = new Intent(yzActivity, ImagePreview2Activity.class);
                        intent.putExtra("IMAGE_INFO", (Serializable) imageInfo);
                        intent.putExtra("CURRENT_ITEM", position);
                        startActivity(intent);
                    }

                }
            }
        });

        //scrollview滚动监听
        myReboundScrollView.setOnScrollListener(new MyReboundScrollView.OnScrollListener() {
            @Override
            public void onScrollBottomListener() {
                //滚动到底部
                EventBus.getDefault().post(new ScrollBottomEvent());

            }

            @Override
            public void onScrollChange() {
                // Once scrollY exceeds the screen width from DisplayTool the video shrinks to its
                // small player, and scrolling back hides it; e.g. with a width of 1080, scrollY
                // 1200 shows the small video and 900 hides it.
                if (myReboundScrollView.getScrollY() > displayTool.getwScreen()) {
                    mGoodsDetailsImagsVideo.smallVideo();

                } else {
                    mGoodsDetailsImagsVideo.hideSmallVideo();
                }
            }

            @Override
            public void onMove() {

            }

            @Override
            public void onUp() {

            }
        });


    }

    @Override
    protected void initData() {
        super.initData();
        OkGo.<FzResponse<GoodsMainDetail>>post(BaseUrlUtils.baseUrl("Guest.GoodsDetail"))
                .tag(this)
                .params("service", "Guest.GoodsDetail")
                .params("GoodsID", mGoodsId)
                .execute(new JsonCallbackGuest<FzResponse<GoodsMainDetail>>() {
                    @Override
                    public void onSuccess(final FzResponse<GoodsMainDetail> goodsDetailsFzResponse, Call call, Response response) {
                        if (goodsDetailsFzResponse.flag == FzConfig.SUCCESS) {
                            mGoodsDetailsEmpty.showContent();
                            mData = goodsDetailsFzResponse.data;
                            if (mData == null)
                                return;
                            // Takes the id from the server response so later add-to-cart requests
                            // use it.
                            mGoodsId = mData.getGoods_id();
                            data2View();

                        } else {
                            MyToast.showLongToast( goodsDetailsFzResponse.msg);
                            mGoodsDetailsEmpty.showEmpty(R.drawable.ic_loading_img, goodsDetailsFzResponse.msg);
                            if (mDialog != null && mDialog.isAdded()) {
                                mDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // The error view's retry listener repeats the whole detail request.
                        mGoodsDetailsEmpty.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initData();
                            }
                        });
                        if (mDialog != null && mDialog.isAdded()) {
                            mDialog.dismiss();
                        }
                        // Clears any loading indicator left on the host activity.
                        if (yzActivity != null) {
                            yzActivity.showLoading(false);
                        }
                    }
                });
    }

    /**
     * Runs only after a successful response with non-null mData, and rebuilds every view from it.
     */
    private void data2View() {
        //不送地区
        if (TextUtils.isEmpty(mData.getNot_deliver_area())) {
            not_deliver_area_ll.setVisibility(View.GONE);
        } else {
            not_deliver_area_ll.setVisibility(View.VISIBLE);
            not_deliver_area_tv.setText(mData.getNot_deliver_area());
        }

        //保证切换数据时规格不变
        if (!isSelectAttr) {
            isSelectAttr = true;
            mData.setGoods_spec(null);
        }

        // Every render, including one after a goods change, starts the quantity again at 1.
        currentNum = 1;
        if (TextUtils.isEmpty(mData.getVideo_url())) {//不是视频
            mGoodsDetailsImags.setVisibility(View.VISIBLE);
            mGoodsDetailsImagsVideo.setVisibility(View.GONE);
            // With no images the banner's items are left as they were.
            if (mData.getImage_list() != null && mData.getImage_list().size() > 0) {
                List<String> urls = new ArrayList<>();
                for (int i = 0; i < mData.getImage_list().size(); i++) {
                    urls.add(mData.getImage_list().get(i).getGoods_image());
                }
                mGoodsDetailsImags.setItems(urls);
            }

        } else {//视频
            mGoodsDetailsImags.setVisibility(View.GONE);
            mGoodsDetailsImagsVideo.setVisibility(View.VISIBLE);

            // The video with its cover comes first, then one entry per image; e.g. a video plus
            // two images gives three items.
            List<VideoImage> urls = new ArrayList<>();
            urls.add(new VideoImage(mData.getVideo_url(), mData.getVideo_cover()));
            if (mData.getImage_list() != null && mData.getImage_list().size() > 0) {

                for (int i = 0; i < mData.getImage_list().size(); i++) {
                    urls.add(new VideoImage(mData.getImage_list().get(i).getGoods_image()));
                }
            }
            mGoodsDetailsImagsVideo.setItems(urls, getActivity());

        }

        mGoodsDetailsTitle.setText(mData.getGoods_name());

        // Concatenating with an empty string turns the price value into display text.
        price_tv.setText("" + mData.getGoods_lowest_price());//显示最低价格


        // 如果弹框SpecDialog正在显示，需要刷新数据
        if (mDialog != null && mDialog.isAdded()) {
            mDialog.setData(mData, currentNum);
        }

        // Empty freight and "0.00" both show as zero; any other string is shown as is, e.g.
        // "12.50".
        if (TextUtils.isEmpty(mData.getGoods_freight()) || mData.getGoods_freight().equals("0.00")) {
            mGoodsDetailsFreight.setText("运费：0.00");
        } else {
            mGoodsDetailsFreight.setText("运费：" + mData.getGoods_freight());
        }
        mGoodsSpec.setText(getGoodsSelect());

        // The body is wrapped in the shared web template and loaded with BASE_URL as its base, so
        // relative links and resources resolve against the server.
        mFixWebView.loadDataWithBaseURL(Config.BASE_URL, Utils.getWebTemplate(yzActivity, mData.getGoods_body()), "text/html", "utf-8", null);
        if (!TextUtils.isEmpty(mData.getGoods_notes()) && !"null".equals(mData.getGoods_notes())) {
            mGoodsDetailsNotes.setVisibility(View.VISIBLE);
            mGoodsDetailsNotes.loadDataWithBaseURL(Config.BASE_URL, Utils.getWebTemplate(yzActivity, mData.getGoods_notes()), "text/html", "utf-8", null);
        } else {
            mGoodsDetailsNotes.setVisibility(View.GONE);
        }

    }

    /**
     * Joins the goods_spec values with commas in map iteration order and strips the leading and
     * trailing commas; e.g. values Red and L give "Red,L," and then "已选择：Red,L". With no spec it
     * returns the select prompt. Requires mData to be set.
     */
    public String getGoodsSelect() {
        if (mData.getGoods_spec() == null || mData.getGoods_spec().size() <= 0) {
            return "请选择规格";
        }
        StringBuilder strSpec = new StringBuilder();
        for (Map.Entry<String, String> entry : mData.getGoods_spec().entrySet()) {
            strSpec.append(entry.getValue()).append(",");
        }
        return "已选择：" + Utils.removeStartAndEnd(',', strSpec.toString());
    }

    /**
     * 检查选中的 规则组合 是否符合要求
     */
    private boolean isEnable() {
        // 判断  [items] 和  [spec_list] 是否需要进行后续计算
        // 选中数
        List<String> specIds = new ArrayList<>();
        // 键值对转换为键集合
        specIds.addAll(mData.getGoods_spec().keySet());

        // 选中的 > 1
        if (specIds.size() > 1) {
            // With more than one selected key, it returns true at once when every key is empty.
            boolean isCountDown = true;
            for (int i = 0; i < specIds.size(); i++) {
                if (!TextUtils.isEmpty(specIds.get(i))) {
                    isCountDown = false;
                    break;
                }
            }
            // 全部为空时直接返回 true
            if (isCountDown) {
                return true;
            }
        }

        // 遍历 库存  查找到 若选中的 都包含在库存中  则返回true
        for (Map.Entry<String, String> entry : mData.getSpec_list().entrySet()) {
            String key = entry.getKey();
            // 是否包含 key
            boolean isContains = false;
            for (int i = 0; i < specIds.size(); i++) {
                if (!TextUtils.isEmpty(specIds.get(i)) && key.contains(specIds.get(i))) {
                    isContains = true;
                } else {
                    isContains = false;
                    break;
                }
            }
            // 两个都选中的一起在库存列表里面  并且 实际库存大于0
            if (isContains) {
                // The stock is the second field of the value split on "|"; e.g. selected ids 3 and
                // 7, key "3_7" and value "x|5" give 5 > 0, so true.
                return Integer.valueOf(entry.getValue().split("\\|")[1]) > 0;
            }
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Fast repeated taps are dropped before any branch runs; each branch also returns once the
        // fragment has no host activity.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            // A guest who is not logged in gets the login dialog; otherwise the guest cart
            // activity opens.
            case R.id.goods_details_cart://购物车
                if (yzActivity == null) {
                    return;
                }
                if(!GuestUtils.isLogin()){
                    GuestUtils.loginDialog(yzActivity);
                }else{
                    startActivity(CartGuestActivity.class, false);
                }
                break;
            // Both spec entry points share the same login gate before the dialog opens.
            case R.id.goods_details_cart_spec://规格 加入购物车
                if (yzActivity == null) {
                    return;
                }
                if(!GuestUtils.isLogin()){
                    GuestUtils.loginDialog(yzActivity);
                }else{
                    showSpecDialog();
                }
                break;
            case R.id.goods_specll:
                if (yzActivity == null) {
                    return;
                }
                if(!GuestUtils.isLogin()){
                    GuestUtils.loginDialog(yzActivity);
                }else{
                    showSpecDialog();
                }
                break;

            // Also needs loaded data, because the popup shows the non-delivery text from mData.
            case R.id.not_deliver_area_ll://不送地区
                if (yzActivity == null) {
                    return;
                }
                if (mData == null) {
                    return;
                }
                //配送说明
                LinearLayout areaView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_not_deliver_area, null);
                TextView areaTv = areaView.findViewById(R.id.dialog_tv);
                TextView confirmTv = areaView.findViewById(R.id.confirm_tv);
                final FzPopupWindow areaPopup = new FzPopupWindow(getActivity(), areaView);
                // The 400dp height is converted to pixels and written to the window attributes
                // before the popup is shown.
                areaPopup.getWindow().getAttributes().height = DensityUtils.dip2px(yzActivity, 400);
                areaTv.setText(mData.getNot_deliver_area());
                confirmTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm button only closes the popup.
                        areaPopup.dismiss();
                    }
                });
                areaPopup.show();
                break;
        }
    }

    /**
     * Skipped when the fragment is not added, since showing a child dialog needs the child
     * fragment manager; the current goods and quantity are passed as fresh arguments on every
     * show.
     */
    private void showSpecDialog() {
        if (!isAdded()) {
            return;
        }
        if (mDialog == null) {
            mDialog = new SpecGuestDialog();
            mDialog.setOnGoodsChangeListener(this);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("GOODS", mData);
        bundle.putSerializable("CURRENTNUM", currentNum);
        mDialog.setArguments(bundle);
        mDialog.show(getChildFragmentManager(), "SPEC");
    }

    /**
     * False until data2View first runs; it decides whether the server's spec selection is cleared.
     */
    private boolean isSelectAttr = false;

    @Override
    public void onGoodsChange(String goodsId) {
        mGoodsId = goodsId;
        initData();
    }

    @Override
    public void onGoodsCountChange(int currentNum) {
        this.currentNum = currentNum;
        mGoodsSpec.setText(getGoodsSelect());
    }

    @Override
    public void onAdd2Cart() {
        if (yzActivity == null) {
            return;
        }
        yzActivity.showLoading(true, R.string.tips_loading);
        OkGo.<FzResponse<AddCartGuest>>post(BaseUrlUtils.baseUrl("Guest.AddCart"))
                .tag(this)
                .params("service", "Guest.AddCart")
                .params("GoodsID", mGoodsId)
                .params("GoodsNum", currentNum)
                .execute(new JsonCallbackGuest<FzResponse<AddCartGuest>>() {
                    @Override
                    public void onSuccess(final FzResponse<AddCartGuest> stringFzResponse, Call call, Response response) {
                        if (stringFzResponse.flag == FzConfig.SUCCESS) {
                            AddCartGuest data = stringFzResponse.data;
                            String msg = "";
                            if (data != null) {
                                msg = data.getMsg();
                            }
                            showAddCartSuccess(msg);
                        } else {
                            MyToast.showLongToast(stringFzResponse.msg);
                        }
                        // Dismissal allows state loss because the response can arrive after the
                        // fragment's state has been saved.
                        if (mDialog.isAdded()) {
                            mDialog.dismissAllowingStateLoss();
                        }
                        // Loading is cleared on both the success and the error path, so the
                        // overlay never stays up.
                        if (yzActivity != null) {
                            yzActivity.showLoading(false);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (yzActivity != null) {
                            yzActivity.showLoading(false);
                        }
                    }
                });
    }

    /**
     * Skipped when detached; the message goes under "MSG" to the success dialog shown in the child
     * fragment manager.
     */
    private void showAddCartSuccess(String msg) {
        if (!isAdded()) {
            return;
        }
        AddCartSucGuestFragment sucGuestFragment = new AddCartSucGuestFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("MSG", msg);
        sucGuestFragment.setArguments(bundle);
        sucGuestFragment.show(getChildFragmentManager(), "AddCartSucGuestFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
        mFixWebView.onDestroy();

        mGoodsDetailsNotes.onDestroy();

        EventBus.getDefault().unregister(this);
        if (mGoodsDetailsImagsVideo != null) {
            mGoodsDetailsImagsVideo.onDestory();
        }
    }

    /**
     * Supplies the screen width that the scroll listener compares scrollY against.
     */
    private DisplayTool displayTool = new DisplayTool();
    private Map<Integer, CountDownTimer> map = new HashMap<>();

}
