/*
 * Shows one invoice's details, fetched from the "Invoice.InvoiceDetail" API with an invoice id
 * taken from the fragment arguments. onCreate stores the id, initData sends the request, and the
 * success callback fills the injected views, shows or hides sections by the invoice's type, kind
 * and status, and saves the linked order ids. Taps reach onClick, which toggles the expandable
 * section, opens email sending, opens the order detail, or previews the invoice. The preview path
 * calls "Invoice.GetSnapshot" and hands the returned pictures to an image preview activity.
 * onDestroy cancels requests registered under this fragment through OkGoUtils.
 */
package com.cytavan.dongan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.model.HttpParams;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.ImagePreview3Activity;
import com.cytavan.dongan.activities.InvoiceHistoryActivity;
import com.cytavan.dongan.activities.InvoiceSendEmailActivity;
import com.cytavan.dongan.activities.OrderDetailActivity;
import com.cytavan.dongan.base.BasePagerFragment;
import com.cytavan.dongan.bean.ImagePreInfo;
import com.cytavan.dongan.bean.InvoiceDetail;
import com.cytavan.dongan.bean.InvoiceGetSnapshot;
import com.cytavan.dongan.bean.InvoicePicTip;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class InvoiceDetailFragment extends BasePagerFragment {


    @ViewInject(id = R.id.invoice_type_name_tv)
    private TextView invoice_type_name_tv;
    @ViewInject(id = R.id.name_tv)
    private TextView name_tv;
    @ViewInject(id = R.id.money_tv)
    private TextView money_tv;
    @ViewInject(id = R.id.time_tv)
    private TextView time_tv;
    @ViewInject(id = R.id.email_tv)
    private TextView email_tv;
    @ViewInject(id = R.id.order_code_tv, click = "onClick")
    private TextView order_code_tv;
    @ViewInject(id = R.id.address_tv)
    private TextView address_tv;
    @ViewInject(id = R.id.phone_tv)
    private TextView phone_tv;
    @ViewInject(id = R.id.shui_hao_tv)
    private TextView shui_hao_tv;
    @ViewInject(id = R.id.bank_name_tv)
    private TextView bank_name_tv;
    @ViewInject(id = R.id.bank_num_tv)
    private TextView bank_num_tv;
    @ViewInject(id = R.id.remark_tv)
    private TextView remark_tv;
    @ViewInject(id = R.id.user_name_tv)
    private TextView user_name_tv;
    @ViewInject(id = R.id.user_phone_tv)
    private TextView user_phone_tv;
    @ViewInject(id = R.id.user_address_tv)
    private TextView user_address_tv;
    @ViewInject(id = R.id.status_tv)
    private TextView status_tv;


    @ViewInject(id = R.id.shui_hao_ll)
    private LinearLayout shui_hao_ll;
    @ViewInject(id = R.id.remark_ll)
    private LinearLayout remark_ll;
    @ViewInject(id = R.id.open_close_ll)
    private LinearLayout open_close_ll;
    @ViewInject(id = R.id.user_info_card_view)
    private CardView user_info_card_view;
    @ViewInject(id = R.id.invoice_email_ll)
    private LinearLayout invoice_email_ll;
    @ViewInject(id = R.id.look_invoice_ll, click = "onClick")
    private LinearLayout look_invoice_ll;
    @ViewInject(id = R.id.email_ll, click = "onClick")
    private LinearLayout email_ll;
    @ViewInject(id = R.id.open_close_button_ll, click = "onClick")
    private LinearLayout open_close_button_ll;
    @ViewInject(id = R.id.open_close_button_tv)
    private TextView open_close_button_tv;
    @ViewInject(id = R.id.open_close_button_iv)
    private ImageView open_close_button_iv;
    /**
     * Read from the "InvoiceId" argument and reused as the InvoiceId parameter of both requests
     * and as the email screen's extra; it stays null when the fragment has no arguments.
     */
    private String invoice_id;
    /**
     * Cached root view, so a second inflaterView call reuses the already filled views instead of
     * inflating a new layout.
     */
    private View view;
    /**
     * Filled only when the detail response arrives, so a tap on the order code before then passes
     * null extras to the order screen.
     */
    private String order_id;
    private String order_id_crypto;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            invoice_id = getArguments().getString("InvoiceId");
        }
    }

    /**
     * The "InvoiceId" key written here must match the key read in onCreate.
     */
    public static InvoiceDetailFragment instantiation(String invoice_id) {
        Bundle bundle = new Bundle();
        bundle.putString("InvoiceId",invoice_id);
        InvoiceDetailFragment fragment = new InvoiceDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An Android view can have only one parent, so the cached view is detached from its old
        // container before it is returned again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            view = inflater.inflate(R.layout.fragment_invoice_detail, container, false);
        }
        return view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    /**
     * Expand state for the extra section: 0 means collapsed, any other value means expanded. It
     * starts collapsed, and onClick flips it between 0 and 1.
     */
    private int isOpen = 0;

    /**
     * Applies isOpen to the remark and extra sections and sets the toggle's expand or collapse
     * label and arrow icon. It is called only for type-1 invoices and after each toggle tap.
     */
    private void setOpenClose() {
        if (isOpen == 0) {
            remark_ll.setVisibility(View.GONE);
            open_close_ll.setVisibility(View.GONE);
            open_close_button_tv.setText("展开");
            open_close_button_iv.setImageResource(R.drawable.down_gray_jiantou_icon);
        } else {
            remark_ll.setVisibility(View.VISIBLE);
            open_close_ll.setVisibility(View.VISIBLE);
            open_close_button_tv.setText("收起");
            open_close_button_iv.setImageResource(R.drawable.up_gray_jiantou_icon);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        HttpParams params=new HttpParams();
        params.put("InvoiceId",invoice_id);
        OkGoUtils.requestApi(InvoiceDetailFragment.this, "Invoice.InvoiceDetail", params, new RequestCallback<FzResponse<InvoiceDetail>>() {
            @Override
            public void onSuc(FzResponse<InvoiceDetail> invoiceDetailFzResponse, Call call, Response response) {
                super.onSuc(invoiceDetailFzResponse, call, response);
                // A flag other than FzConfig.SUCCESS shows the server message; a successful
                // response with null data returns and leaves the layout as inflated.
                if (invoiceDetailFzResponse.flag==FzConfig.SUCCESS){
                    InvoiceDetail invoiceDetail=invoiceDetailFzResponse.data;
                    if (invoiceDetail==null){
                        return;
                    }
                    // Type 1 makes the remark and extra sections collapsible under the current
                    // isOpen. Any other type hides the toggle and extra section and always shows
                    // the remark.
                    if (Utils.string2int(invoiceDetail.getType()) ==1){
                        open_close_button_ll.setVisibility(View.VISIBLE);
                        setOpenClose();
                    }else {
                        open_close_button_ll.setVisibility(View.GONE);
                        open_close_ll.setVisibility(View.GONE);
                        remark_ll.setVisibility(View.VISIBLE);
                    }

                    // TextUtils.isEmpty treats both null and "" as empty, so the tax number row is
                    // hidden in either case.
                    if (TextUtils.isEmpty(invoiceDetail.getNum())){
                        shui_hao_ll.setVisibility(View.GONE);
                    }else {
                        shui_hao_ll.setVisibility(View.VISIBLE);
                        shui_hao_tv.setText(invoiceDetail.getNum());
                    }

                    // Only invoice_type 1 shows the user info card and hides the email row. 0 and
                    // every other value, for example 2, show the email row and hide the card.
                    int invoice_type= Utils.string2int(invoiceDetail.getInvoice_type());
                    if (invoice_type==0){
                        invoice_email_ll.setVisibility(View.VISIBLE);
                        user_info_card_view.setVisibility(View.GONE);
                    }else if(invoice_type==1){
                        invoice_email_ll.setVisibility(View.GONE);
                        user_info_card_view.setVisibility(View.VISIBLE);
                    }else {
                        invoice_email_ll.setVisibility(View.VISIBLE);
                        user_info_card_view.setVisibility(View.GONE);
                    }

                    // Saved for the order_code_tv tap, which forwards both ids to the order detail
                    // screen.
                    order_id=invoiceDetail.getOrder_id();
                    order_id_crypto=invoiceDetail.getOrder_id_crypto();
                    invoice_type_name_tv.setText(invoiceDetail.getInvoice_type_name());
                    name_tv.setText(invoiceDetail.getName());
                    money_tv.setText(invoiceDetail.getFee()+"元");
                    time_tv.setText(invoiceDetail.getCreate_time());
                    email_tv.setText(invoiceDetail.getEmail());
                    order_code_tv.setText(invoiceDetail.getOrder_code());
                    address_tv.setText(invoiceDetail.getAddress());
                    phone_tv.setText(invoiceDetail.getPhone());
                    bank_name_tv.setText(invoiceDetail.getBank_name());
                    bank_num_tv.setText(invoiceDetail.getBank_num());
                    remark_tv.setText(invoiceDetail.getRemark());
                    user_name_tv.setText(invoiceDetail.getUser_name());
                    user_phone_tv.setText(invoiceDetail.getUser_phone());
                    user_address_tv.setText(invoiceDetail.getUser_address());
                    // A send_email_btn value of 0 hides the send-email entry; any other value
                    // shows it.
                    if (Utils.string2int(invoiceDetail.getSend_email_btn())==0){
                        email_ll.setVisibility(View.GONE);
                    }else {
                        email_ll.setVisibility(View.VISIBLE);
                    }

                    // Status mapping: 0 shows "in progress" in red, 2 shows "failed" in grey, 3
                    // shows "voided" in grey, and any other value, for example 1, shows "issued"
                    // in green. The view-invoice entry is hidden for 0 and 2 and shown for the
                    // rest.
                    if (Utils.string2int(invoiceDetail.getStatus())==0){
                        status_tv.setText("开票中");
                        status_tv.setTextColor(ContextCompat.getColor(getActivity(),R.color.main_red));
                        status_tv.setBackgroundResource(R.drawable.bg_fef2f0_10);
                        look_invoice_ll.setVisibility(View.GONE);
                    }else if (Utils.string2int(invoiceDetail.getStatus())==2){
                        status_tv.setText("开票失败");
                        status_tv.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_99));
                        status_tv.setBackgroundResource(R.drawable.bg_f5f5f5_10);
                        look_invoice_ll.setVisibility(View.GONE);

                    }else if (Utils.string2int(invoiceDetail.getStatus())==3){
                        status_tv.setText("已作废");
                        status_tv.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_99));
                        status_tv.setBackgroundResource(R.drawable.bg_f5f5f5_10);
                        look_invoice_ll.setVisibility(View.VISIBLE);
                    }else {
                        status_tv.setText("已开票");
                        status_tv.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_44ba));
                        status_tv.setBackgroundResource(R.drawable.bg_e5f7f5_10);
                        look_invoice_ll.setVisibility(View.VISIBLE);
                    }



                }else {
                    MyToast.showToast(invoiceDetailFzResponse.msg);
                }
            }

            // Failure is left to the base callback; the views keep their inflated defaults.
            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
            }
        });
    }

    /**
     * Shows the loading indicator and hides it again on both the success and the failure path, so
     * it never stays up after a reply.
     */
    private void getSnapshot() {
        showLoading(true);
        HttpParams params=new HttpParams();
        params.put("InvoiceId",invoice_id);
        OkGoUtils.requestApi(InvoiceDetailFragment.this, "Invoice.GetSnapshot", params, new RequestCallback<FzResponse<InvoiceGetSnapshot>>() {
            @Override
            public void onSuc(FzResponse<InvoiceGetSnapshot> invoiceGetSnapshotFzResponse, Call call, Response response) {
                super.onSuc(invoiceGetSnapshotFzResponse, call, response);
                showLoading(false);
                if (invoiceGetSnapshotFzResponse.flag== FzConfig.SUCCESS){
                    InvoiceGetSnapshot data=invoiceGetSnapshotFzResponse.data;
                    if (data==null){
                        return;
                    }
                    List<InvoicePicTip> invoice_pics =data.getInvoice_pics();
                    // Each InvoicePicTip becomes one ImagePreInfo, with its pic as the large image
                    // URL and its tips as the description, in list order. A null or empty list
                    // shows a toast instead of opening the preview.
                    if (invoice_pics!=null&&invoice_pics.size()>0){

                        List<ImagePreInfo> list = new ArrayList<>();
                        ImagePreInfo imagePreInfo;
                        for (InvoicePicTip tip : invoice_pics) {
                            imagePreInfo = new ImagePreInfo();
                            imagePreInfo.setBigImageUrl(tip.getPic());
                            imagePreInfo.setDesc(tip.getTips());
                            list.add(imagePreInfo);
                        }
                        Intent previewIntent = new Intent(getActivity(), ImagePreview3Activity.class);
                        Bundle bundle = new Bundle();
                        // The cast works because ArrayList implements Serializable; the preview
                        // reads the list under "IMAGE_INFO".
                        bundle.putSerializable( "IMAGE_INFO",(Serializable) list);
                        bundle.putBoolean("is_invoice",true);
                        // The server's show_download_btn string is passed through unchanged for
                        // the preview to interpret.
                        bundle.putString("show_download_btn",data.getShow_download_btn());
                        previewIntent.putExtras(bundle);
                        startActivity(previewIntent);
                    }else {
                        MyToast.showToast("未获取到发票");
                    }
                }else {
                    MyToast.showToast(invoiceGetSnapshotFzResponse.msg);
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                showLoading(false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            // Opens the invoice history list; this id has no injected field in this class.
            case R.id.title_txt_more:
                startActivity(new Intent(getActivity(), InvoiceHistoryActivity.class));
                break;
            case R.id.open_close_button_ll:
                // Flips isOpen between 0 and 1, then setOpenClose redraws the section to match.
                isOpen = isOpen == 0 ? 1 : 0;
                setOpenClose();
                break;
            case R.id.email_ll:
                Intent intent = new Intent(getActivity(), InvoiceSendEmailActivity.class);
                intent.putExtra("InvoiceId", invoice_id);
                startActivity(intent);
                break;
            case R.id.look_invoice_ll:

                // Drops rapid repeat taps so a double tap does not fire two snapshot requests and
                // open two previews.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                getSnapshot();

                break;
            case R.id.order_code_tv:
                Intent orderIntent = new Intent(getActivity(), OrderDetailActivity.class);
                orderIntent.putExtra("ID", order_id);
                orderIntent.putExtra("OrderIdCrypto", order_id_crypto);
                startActivity(orderIntent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still in flight so their callbacks do not touch the views of a
        // destroyed fragment.
        OkGoUtils.cancelRequest(this);
    }
}
