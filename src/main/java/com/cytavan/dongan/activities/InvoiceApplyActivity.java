/*
 * Lets the user request an invoice for one order. It loads the order's invoice defaults, shows a
 * form whose visible rows depend on the invoice kind and the header kind, checks the input,
 * confirms in a dialog and posts the request. initData calls Invoice.GetInfo and the invoice count
 * request. The type and invoiceType fields drive setInvoiceType, setViewUi and setOpenClose, which
 * show or hide rows and swap the header and tax-number text between the company and person
 * entries. Choosing kind 2 first calls Invoice.CheckNeedNormal and may show a reminder dialog
 * before the switch happens. submit checks the required fields, and applyInvoice is reached only
 * from the confirm dialog's commit callback; it sends Invoice.Submit and opens the success screen.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.CheckNeedNormal;
import com.cytavan.dongan.bean.FeeExplain;
import com.cytavan.dongan.bean.InvoiceInfo;
import com.cytavan.dongan.bean.InvoiceTai;
import com.cytavan.dongan.bean.OrderInvoice;
import com.cytavan.dongan.dialog.InvoiceApplyConfirmDialogFragment;
import com.cytavan.dongan.dialog.InvoiceGoodsRemindDialogFragment;
import com.cytavan.dongan.dialog.InvoiceTaiTouListDialogFragment;
import com.cytavan.dongan.dialog.InvoiceTypeDialogFragment;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.AppConfig;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.UrlUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.InvoiceMoneyDescPopupWindow;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;
import okhttp3.Response;

public class InvoiceApplyActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(click = "onClick", id = R.id.title_txt_more)
    private TextView mTitleMore;
    @ViewInject(id = R.id.money_tv)
    private TextView money_tv;
    @ViewInject(id =R.id.money_desc_iv)
    private ImageView money_desc_iv;
    @ViewInject(click = "onClick",id =R.id.money_desc_ll)
    private LinearLayout money_desc_ll;

    @ViewInject(id = R.id.order_code_tv)
    private TextView order_code_tv;

    @ViewInject(click = "onClick",id = R.id.invoice_num_ll)
    private LinearLayout invoice_num_ll;
    @ViewInject(id = R.id.invoice_num_tv)
    private TextView invoice_num_tv;

    /**
     * chk_1 and chk_2 work as a two-way switch. onClick passes 1 or 2 to setInvoiceType, and
     * setViewUi always sets both checked states so that exactly one stays checked.
     */
    @ViewInject(click = "onClick", id = R.id.chk_1)
    private CheckBox chk_1;//企业抬头
    @ViewInject(click = "onClick", id = R.id.chk_2)
    private CheckBox chk_2;//个人抬头

    /**
     * Visible only for the special kind when has_special_goods is 1. Tapping it reopens the goods
     * reminder dialog with is_look set to 1, using the last CheckNeedNormal result.
     */
    @ViewInject(click = "onClick",id = R.id.red_ll)
    private LinearLayout red_ll;//红色的
    @ViewInject(id = R.id.red_tv)
    private TextView red_tv;//红色的

    @ViewInject(id = R.id.pu_tv)
    private TextView pu_tv;//普通
    @ViewInject(id = R.id.zhuan_tv)
    private TextView zhuan_tv;//专用

    @ViewInject(click = "onClick",id = R.id.invoice_type_ll)
    private LinearLayout invoice_type_ll;//发票类型弹框
    @ViewInject(id = R.id.invoice_type_tv)
    private TextView invoice_type_tv;//发票类型弹框

    /**
     * Shown for the company header and hidden for the person header by setViewUi.
     */
    @ViewInject(id = R.id.num_ll)
    private LinearLayout num_ll;//编号
    @ViewInject(click = "onClick",id = R.id.tai_tou_select_tv)
    private TextView tai_tou_select_tv;//选择抬头
    @ViewInject(id = R.id.tai_tou_et)
    private EditText tai_tou_et;//抬头
    @ViewInject(id = R.id.shui_hao_et)
    private EditText shui_hao_et;//税号
    /**
     * Visible for the company header. It is made INVISIBLE, not GONE, for the person header, so it
     * keeps its space in the row.
     */
    @ViewInject(id = R.id.xing_shuihao)
    private TextView xing_shuihao;//税号星星

    @ViewInject(id = R.id.email_ll)
    private LinearLayout email_ll;//邮箱
    @ViewInject(id = R.id.email_et)
    private EditText email_et;//邮箱

    @ViewInject(id = R.id.address_et)
    private EditText address_et;//地址
    @ViewInject(id = R.id.phone_et)
    private EditText phone_et;//电话
    @ViewInject(id = R.id.bank_name_et)
    private EditText bank_name_et;//银行
    @ViewInject(id = R.id.bank_num_et)
    private EditText bank_num_et;//银行账号

    @ViewInject(id = R.id.remark_ll)
    private LinearLayout remark_ll;//备注ll
    @ViewInject(id = R.id.remark_et)
    private EditText remark_et;//备注
    /**
     * For the normal kind this block follows isOpen through setOpenClose. For the special kind it
     * is forced visible and its toggle button is hidden.
     */
    @ViewInject(id = R.id.open_close_ll)
    private LinearLayout open_close_ll;//展开区域
    @ViewInject(click = "onClick",id = R.id.open_close_button_ll)
    private LinearLayout open_close_button_ll;//展开按钮
    @ViewInject(id = R.id.open_close_button_iv)
    private ImageView open_close_button_iv;//展开图片
    @ViewInject(id = R.id.open_close_button_tv)
    private TextView open_close_button_tv;//展开字体

    @ViewInject(click = "onClick",id = R.id.commit_tv)
    private TextView commit_tv;//提交

    /**
     * These four markers are visible only while the special kind is selected. That is also the
     * only case in which submit requires four extra fields: address, phone, bank name and bank
     * number.
     */
    @ViewInject(id = R.id.xing_1)
    private TextView xing_1;
    @ViewInject(id = R.id.xing_2)
    private TextView xing_2;
    @ViewInject(id = R.id.xing_3)
    private TextView xing_3;
    @ViewInject(id = R.id.xing_4)
    private TextView xing_4;

    /**
     * Starts as the launching Intent's "OrderCode" extra and is null if that extra is missing. It
     * is replaced by the server's order_code once Invoice.GetInfo succeeds. Every request in this
     * screen sends it.
     */
    private String orderCode;

    /**
     * While the company entry is on screen, the person pair holds the person header and tax text
     * the user typed. The qiYe pair does the same for the company text while the person entry is
     * shown. setViewUi saves and restores them whenever the header type changes.
     */
    private String personTaiTou;
    private String personShuiHao;

    private String qiYeTaiTou;
    private String qiYeShuiHao;

    /**
     * "0", or an empty value, means there is no saved header, and in that case tai_tou_select_tv
     * is hidden. The value is replaced by Invoice.GetInfo and by a pick from the saved-header list
     * dialog.
     */
    private String tid="0";//抬头id
    /**
     * Also acts as the previous type that setViewUi compares against before swapping text. It is
     * written only at the end of setViewUi. If it were changed elsewhere, the next switch could
     * skip the swap or swap the wrong way.
     */
    private int type = 1;//1是企业抬头，2是个人抬头
    /**
     * Sent as InvoiceType by invoiceNum and by applyInvoice. The kind dialog can change it to
     * another value; a choice of 2 is applied only after checkNeedNormal answers.
     */
    private int invoiceType = 0;//0是普通，非0是专用
    /**
     * Flipped between 0 and 1 by open_close_button_ll. It only affects the normal kind, because
     * the special kind and the person header override the same views.
     */
    private int isOpen = 0;//0收起，1展开

    /**
     * Filled by submit from the trimmed inputs. tai_tou_name, shui_hao and email go to the confirm
     * dialog. tai_tou_name and email also go to the Submit request, and tai_tou_name goes to the
     * success screen. address, phone and the bank fields are set only for the special kind and are
     * not read again when the request is built.
     */
    private String tai_tou_name;
    private String shui_hao;
    private String email;
    private String address;
    private String phone;
    private String bank_name;
    private String bank_num;

    /**
     * Only passed on to the invoice kind dialog as SPECIAL_INVOICE_SWITCH.
     */
    private int special_invoice_switch;//0：未开通专票 1：已开通
    private String invoice_normal_name;//普票名称
    private String invoice_special_name;//专票名称
    /**
     * Set to 1 when the reminder dialog closes after a kind-2 check that found special goods, and
     * set to 0 on every other kind change. setInvoiceType reads it to show red_ll.
     */
    private int has_special_goods;//是否有专票商品 0：无 1：有
    /**
     * Null until Invoice.GetInfo succeeds. It is handed to the amount popup as is.
     */
    private FeeExplain fee_explain;//发票金额详情说明
    /**
     * Null until invoiceNum succeeds, and reset to null if a later answer has no data. While it is
     * null, taps on invoice_num_ll are ignored.
     */
    private OrderInvoice orderInvoice;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        // The orderCode read here is the one the first requests send. type, invoiceType and isOpen
        // are reset to the same values as their initializers, so the form starts on company
        // header, normal kind, collapsed.
        setContentView(R.layout.activity_ll_invoice_apply);
        if (getIntent() != null) {
            orderCode = getIntent().getStringExtra("OrderCode");
        }
        type = 1;
        invoiceType = 0;
        isOpen = 0;

        //这里使用自己写的工具类
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }


    @Override
    protected void initView() {
        // Uses the activity's title as the screen heading, and the right-hand title text opens the
        // rules page in onClick.
        mTitleName.setText(getTitle());
        mTitleMore.setText("开票规则");

    }

    @Override
    protected void initEvent() {
        super.initEvent();



    }

    /**
     * 按发票类型刷新界面，参数为抬头类型（1是企业抬头，2是个人抬头）
     */
    private void setInvoiceType(int titleType){

        // Normal kind: both header checkboxes and the toggle are shown, and the collapse state is
        // reapplied before setViewUi. The order matters. For a person header, setViewUi then hides
        // the toggle and shows remark_ll again; calling setOpenClose after it with isOpen 0 would
        // hide remark_ll.
        if(this.invoiceType==0){
            // A null or empty name from the server falls back to a built-in label.
            if(TextUtils.isEmpty(invoice_normal_name)){
                invoice_type_tv.setText("增值税电子普通发票");
            }else{
                invoice_type_tv.setText(invoice_normal_name);
            }
            pu_tv.setVisibility(View.VISIBLE);//普票
            zhuan_tv.setVisibility(View.GONE);
            red_ll.setVisibility(View.GONE);
            chk_1.setVisibility(View.VISIBLE);
            chk_2.setVisibility(View.VISIBLE);
            open_close_button_ll.setVisibility(View.VISIBLE);
            setOpenClose();
            setViewUi(titleType);
            xing_1.setVisibility(View.INVISIBLE);
            xing_2.setVisibility(View.INVISIBLE);
            xing_3.setVisibility(View.INVISIBLE);
            xing_4.setVisibility(View.INVISIBLE);

        }else{
            if(TextUtils.isEmpty(invoice_special_name)){
                invoice_type_tv.setText("增值税电子专用发票");
            }else{
                invoice_type_tv.setText(invoice_special_name);
            }
            pu_tv.setVisibility(View.GONE);
            // The red goods notice appears only when the kind-2 check found special goods.
            if(has_special_goods==1){
                red_ll.setVisibility(View.VISIBLE);
            }else{
                red_ll.setVisibility(View.GONE);
            }
            open_close_button_ll.setVisibility(View.GONE);
            // The collapsible block and remark_ll are forced visible whatever isOpen says, because
            // the special kind's required fields live in them.
            open_close_ll.setVisibility(View.VISIBLE);//普通的 展开的
            chk_1.setVisibility(View.VISIBLE);
            setViewUi(1);
            remark_ll.setVisibility(View.VISIBLE);
            chk_2.setVisibility(View.GONE);
            zhuan_tv.setVisibility(View.VISIBLE);//专票
            xing_1.setVisibility(View.VISIBLE);
            xing_2.setVisibility(View.VISIBLE);
            xing_3.setVisibility(View.VISIBLE);
            xing_4.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置展开关闭
     */
    private void setOpenClose() {
        // isOpen 0 hides both the remark row and the extra-field block and shows the expand label
        // and down arrow. Any other value shows them and the up arrow.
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

    /**
     * 1是企业抬头，2是个人抬头
     * @param type
     */
    private void setViewUi(int type){
        //企业抬头
        if(type==1){
            // In this method the parameter type shadows the field. this.type still holds the
            // previous header type until the final assignment.
            chk_1.setChecked(true);
            chk_2.setChecked(false);
            num_ll.setVisibility(View.VISIBLE);
            xing_shuihao.setVisibility(View.VISIBLE);
            shui_hao_et.setHint("请填写企业税号");

            // The saved-header link is offered only for the company header and only when a saved
            // tid exists.
            if(TextUtils.isEmpty(tid)||TextUtils.equals("0",tid)){
                tai_tou_select_tv.setVisibility(View.GONE);
            }else{
                tai_tou_select_tv.setVisibility(View.VISIBLE);
            }
            // Runs only when the header type actually changes, so repeated taps on the already
            // checked box keep the typed text. Coming from person: the current fields are stored
            // as the person values, then the company values are restored, with null turned into
            // "". The cursor is placed at the end.
            if(type!=this.type) {
                personTaiTou = tai_tou_et.getText().toString();
                if (TextUtils.isEmpty(qiYeTaiTou)) {
                    qiYeTaiTou = "";
                }
                tai_tou_et.setText(qiYeTaiTou);
                tai_tou_et.setSelection(tai_tou_et.getText().length());

                personShuiHao = shui_hao_et.getText().toString();
                if (TextUtils.isEmpty(qiYeShuiHao)) {
                    qiYeShuiHao = "";
                }
                shui_hao_et.setText(qiYeShuiHao);
                shui_hao_et.setSelection(shui_hao_et.getText().length());
            }

        }else{
            chk_1.setChecked(false);
            chk_2.setChecked(true);

            xing_shuihao.setVisibility(View.INVISIBLE);
            shui_hao_et.setHint("请填写税号或身份证号");
            num_ll.setVisibility(View.GONE);
            // The person header hides the expand toggle and always shows the remark row, whatever
            // isOpen holds.
            open_close_button_ll.setVisibility(View.GONE);
            remark_ll.setVisibility(View.VISIBLE);
            tai_tou_select_tv.setVisibility(View.GONE);

            // Example: on company with "A" typed, tapping chk_2 stores "A" in qiYeTaiTou. It then
            // shows personTaiTou, which is "" the first time, and moves the cursor to the end.
            if(type!=this.type) {
                qiYeTaiTou = tai_tou_et.getText().toString();
                if (TextUtils.isEmpty(personTaiTou)) {
                    personTaiTou = "";
                }
                tai_tou_et.setText(personTaiTou);
                tai_tou_et.setSelection(tai_tou_et.getText().length());

                qiYeShuiHao = shui_hao_et.getText().toString();
                if (TextUtils.isEmpty(personShuiHao)) {
                    personShuiHao = "";
                }
                shui_hao_et.setText(personShuiHao);
                shui_hao_et.setSelection(shui_hao_et.getText().length());
            }

        }
        // Written last so that the next call sees this value as the previous type.
        this.type = type;
    }

    /**
     * 初始化页面
     */
    @Override
    protected void initData() {
        super.initData();

        HttpParams params = new HttpParams();
        params.put("OrderCode", orderCode);
        // The request is asynchronous. invoiceNum below starts at once, so it sends the orderCode
        // from the Intent rather than the server's order_code.
        OkGoUtils.requestApi(this, "Invoice.GetInfo", params, new RequestCallback<FzResponse<InvoiceInfo>>() {
            @Override
            public void onSuc(FzResponse<InvoiceInfo> info, Call call, Response response) {
                super.onSuc(info, call, response);
                if (info.flag == FzConfig.SUCCESS) {
                    InvoiceInfo data=info.data;
                    // With no data the form keeps its initial state: normal kind, company header,
                    // no saved tid.
                    if(data==null){
                        return;
                    }
                    special_invoice_switch=Utils.string2int(data.getSpecial_invoice_switch());
                    invoice_normal_name=data.getInvoice_normal_name();
                    invoice_special_name=data.getInvoice_special_name();
                    red_tv.setText("部分商品开"+invoice_normal_name+"，点击查看");
                    // Runs before tid is read below, so setViewUi still sees the old tid. That is
                    // why the visibility check on tai_tou_select_tv is repeated once tid is set.
                    setInvoiceType(1);

                    tid=data.getTid();
                    // A null or empty tid becomes "0", the value that means no saved header.
                    if(TextUtils.isEmpty(tid)){
                        tid="0";
                    }
                    fee_explain=data.getFee_explain();
                    if(TextUtils.isEmpty(tid)||TextUtils.equals("0",tid)){
                        tai_tou_select_tv.setVisibility(View.GONE);
                    }else{
                        tai_tou_select_tv.setVisibility(View.VISIBLE);
                    }


                    // Each prefill overwrites a field only when the server value is non-empty, and
                    // puts the cursor at the end. The type is 1 at this point, so the name and
                    // number become the company entry.
                    String name= data.getName();
                    if (!TextUtils.isEmpty(name)) {
                        tai_tou_et.setText(name);
                        tai_tou_et.setSelection(tai_tou_et.getText().length());
                    }

                    String num=data.getNum();
                    if (!TextUtils.isEmpty(num)) {
                        shui_hao_et.setText(num);
                        shui_hao_et.setSelection(shui_hao_et.getText().length());
                    }
                    String address=data.getAddress();
                    if (!TextUtils.isEmpty(address)) {
                        address_et.setText(address);
                        address_et.setSelection(address_et.getText().length());
                    }

                    String phone=data.getPhone();
                    if (!TextUtils.isEmpty(phone)) {
                        phone_et.setText(phone);
                        phone_et.setSelection(phone_et.getText().length());
                    }

                    String bank_name=data.getBank_name();
                    if (!TextUtils.isEmpty(bank_name)) {
                        bank_name_et.setText(bank_name);
                        bank_name_et.setSelection(bank_name_et.getText().length());
                    }

                    String bank_num=data.getBank_num();
                    if (!TextUtils.isEmpty(bank_num)) {
                        bank_num_et.setText(bank_num);
                        bank_num_et.setSelection(bank_num_et.getText().length());
                    }

                    // The fee is shown with a currency sign prefix, exactly as the server sent it.
                    money_tv.setText("¥"+data.getFee());

                    // Later requests, such as invoiceNum on a kind change, CheckNeedNormal and
                    // Submit, use this server value.
                    orderCode=data.getOrder_code();
                    order_code_tv.setText(orderCode);

                } else {
                    MyToast.showToast(info.msg);
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
            }
        });

        invoiceNum();//数量
    }

    /**
     * 发票数量
     */
    private void invoiceNum(){
        // Called again after every applied kind change with the current invoiceType, so the count
        // follows the selected kind.
        HttpParams params = new HttpParams();
        params.put("OrderCode", orderCode);
        params.put("InvoiceType", invoiceType);
        OkGoUtils.requestApi(this, "Invoice.OrderInvoice", params, new RequestCallback<FzResponse<OrderInvoice>>() {
            @Override
            public void onSuc(FzResponse<OrderInvoice> info, Call call, Response response) {
                super.onSuc(info, call, response);
                if (info.flag == FzConfig.SUCCESS) {
                    // Assigned before the null check. An empty answer clears orderInvoice, which
                    // disables the details tap, while the last count text stays on screen.
                    orderInvoice=info.data;
                    if (orderInvoice==null) {
                        return;
                    }
                    invoice_num_tv.setText("共"+orderInvoice.getInvoice_count() +"张发票，查看详情");
                } else {
                    MyToast.showToast(info.msg);
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
            }
        });
    }

    /**
     * 提交申请
     */
    private void submit(){
        // Checks run in a fixed order and stop at the first empty field with a long toast. The
        // header name is always required. The tax number is required only for type 1. The normal
        // kind then needs only email, and the special kind needs address, phone, bank name, bank
        // number and then email.
        tai_tou_name = tai_tou_et.getText().toString().trim();
        if(TextUtils.isEmpty(tai_tou_name)){
            MyToast.showLongToast("请填写发票抬头");
            return;
        }
        // Reset so that a person header passes an empty tax number to the confirm dialog even if
        // the field still holds text.
        shui_hao = "";
        if(type==1) {
            shui_hao = shui_hao_et.getText().toString().trim();
            if (TextUtils.isEmpty(shui_hao)) {
                MyToast.showLongToast("请填写企业税号");
                return;
            }
        }
        if(invoiceType==0){//普票
            email = email_et.getText().toString().trim();
            if (TextUtils.isEmpty(email)) {
                MyToast.showLongToast("请填写电子邮箱");
                return;
            }


        }else{//专票
            address=address_et.getText().toString().trim();
            if (TextUtils.isEmpty(address)) {
                MyToast.showLongToast("请填写单位地址");
                return;
            }
            phone = phone_et.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                MyToast.showLongToast("请填写单位电话");
                return;
            }
            bank_name = bank_name_et.getText().toString().trim();
            if (TextUtils.isEmpty(bank_name)) {
                MyToast.showLongToast("请填写开户银行");
                return;
            }
            bank_num = bank_num_et.getText().toString().trim();
            if (TextUtils.isEmpty(bank_num)) {
                MyToast.showLongToast("请填写银行账号");
                return;
            }

            email = email_et.getText().toString().trim();
            if (TextUtils.isEmpty(email)) {
                MyToast.showLongToast("请填写电子邮箱");
                return;
            }
        }
        // The confirm dialog only shows the summary. Nothing is sent until its commit callback
        // calls applyInvoice.
        InvoiceApplyConfirmDialogFragment confirmDialogFragment = new InvoiceApplyConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("INVOICE_TYPE", invoiceType);
        bundle.putInt("TYPE", type);
        bundle.putString("INVOICE_NORMAL_NAME", invoice_normal_name);
        bundle.putString("INVOICE_SPECIAL_NAME", invoice_special_name);
        bundle.putString("TAI_TOU_NAME", tai_tou_name);
        bundle.putString("SHUI_HAO",  shui_hao);
        bundle.putString("EMAIL",  email);
        confirmDialogFragment.setArguments(bundle);
        confirmDialogFragment.setiDeleteListener(new InvoiceApplyConfirmDialogFragment.IDeleteListener() {
            @Override
            public void commit() {
                applyInvoice();
            }
        });
        confirmDialogFragment.show(getSupportFragmentManager(), "InvoiceApplyConfirmDialogFragment");
    }

    private void applyInvoice(){
        // The loading indicator shown here is hidden in both onSuc and onFail, so each outcome
        // must keep that call.
        showLoadingNoDis(true, 0);
        HttpParams params = new HttpParams();

        params.put("InvoiceType", invoiceType);
        params.put("Type", type);

        params.put("OrderCode", orderCode);
        // A person header never links to a saved header, so Tid "0" is sent for it while the
        // saved tid is kept for the company header.
        params.put("Tid", type == 2 ? "0" : tid);
        params.put("Name", tai_tou_name);
        // Read from the field instead of shui_hao, so for a person header any typed tax or ID
        // number is still sent.
        params.put("Num", shui_hao_et.getText().toString().trim());

        params.put("Email", email);
        // Address, phone, bank and remark are read from the fields for both kinds. For the normal
        // kind they may hold values prefilled by GetInfo or by a saved header even while
        // collapsed.
        params.put("Address", address_et.getText().toString().trim());
        params.put("Phone", phone_et.getText().toString().trim());
        params.put("BankName", bank_name_et.getText().toString().trim());
        params.put("BankNum", bank_num_et.getText().toString().trim());
        params.put("Remark", remark_et.getText().toString().trim());

        OkGoUtils.requestApi(this, "Invoice.Submit", params, new RequestCallback<FzResponse<Object>>() {
            @Override
            public void onSuc(FzResponse<Object> info, Call call, Response response) {
                super.onSuc(info, call, response);
                showLoadingNoDis(false, 0);
                // On success the header name is passed to the success screen, and this activity
                // finishes so that Back does not return to the filled form.
                if (info.flag == FzConfig.SUCCESS) {
                    Intent intent = new Intent(InvoiceApplyActivity.this, InvoiceCommitSucActivity.class);
                    intent.putExtra("TAI_TOU_NAME",tai_tou_name);
                    startActivity(intent);
                    finish();
                } else {
                    MyToast.showToast(info.msg);
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                showLoadingNoDis(false, 0);
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.money_desc_ll:
                // The popup is built with fee_explain, which is null before GetInfo succeeds. It
                // opens below money_desc_iv, shifted 107dp left and 3dp down, with dip2px
                // converting to pixels.
                InvoiceMoneyDescPopupWindow invoiceMoneyDescPopupWindow = new InvoiceMoneyDescPopupWindow(InvoiceApplyActivity.this,fee_explain);
                if (invoiceMoneyDescPopupWindow.isShowing()) {
                    invoiceMoneyDescPopupWindow.dismiss();
                } else {
                    invoiceMoneyDescPopupWindow.showAsDropDown(money_desc_iv,-new DisplayTool().dip2px(107),new DisplayTool().dip2px(3));
                }


                break;
            case R.id.commit_tv:
                // Ignores a second tap in quick succession so that submit cannot open two confirm
                // dialogs.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                submit();
                break;
            // The header checkboxes go through setInvoiceType rather than setViewUi, so the
            // kind-specific rows are reapplied with the header switch.
            case R.id.chk_1://企业抬头
                setInvoiceType(1);
                break;
            case R.id.chk_2://个人抬头
                setInvoiceType(2);

                break;
            case R.id.open_close_button_ll://展开
                // Maps 0 to 1 and any other value to 0, then redraws the collapsible rows.
                isOpen = isOpen == 0 ? 1 : 0;
                setOpenClose();
                break;
            case R.id.invoice_num_ll://张数
                // Does nothing until invoiceNum has stored a result.
                if (orderInvoice==null) {
                    return;
                }
                Intent intent = new Intent(this, InvoiceListDetailActivity.class);
                intent.putExtra("orderInvoice",orderInvoice);
                startActivity(intent);
                break;
            // The saved-header list dialog fills the form from the chosen entry. tid is taken as
            // returned, without the "0" normalisation applied in initData, and each field is
            // overwritten only when the chosen value is non-empty.
            case R.id.tai_tou_select_tv://选择历史抬头
                InvoiceTaiTouListDialogFragment listDialogFragment = new InvoiceTaiTouListDialogFragment();
                listDialogFragment.setiDeleteListener(new InvoiceTaiTouListDialogFragment.IDeleteListener() {
                    @Override
                    public void selected(InvoiceTai invoiceTai) {
                        if (invoiceTai==null) {
                            return;
                        }
                        tid=invoiceTai.getTid();
                        String name= invoiceTai.getName();
                        if (!TextUtils.isEmpty(name)) {
                            tai_tou_et.setText(name);
                            tai_tou_et.setSelection(tai_tou_et.getText().length());
                        }

                        String num=invoiceTai.getNum();
                        if (!TextUtils.isEmpty(num)) {
                            shui_hao_et.setText(num);
                            shui_hao_et.setSelection(shui_hao_et.getText().length());
                        }
                        String address=invoiceTai.getAddress();
                        if (!TextUtils.isEmpty(address)) {
                            address_et.setText(address);
                            address_et.setSelection(address_et.getText().length());
                        }
                        String phone=invoiceTai.getPhone();
                        if (!TextUtils.isEmpty(phone)) {
                            phone_et.setText(phone);
                            phone_et.setSelection(phone_et.getText().length());
                        }
                        String bank_name=invoiceTai.getBank_name();
                        if (!TextUtils.isEmpty(bank_name)) {
                            bank_name_et.setText(bank_name);
                            bank_name_et.setSelection(bank_name_et.getText().length());
                        }
                        String bank_num=invoiceTai.getBank_num();
                        if (!TextUtils.isEmpty(bank_num)) {
                            bank_num_et.setText(bank_num);
                            bank_num_et.setSelection(bank_num_et.getText().length());
                        }
                    }
                });
                listDialogFragment.show(getSupportFragmentManager(), "InvoiceTaiTouListDialogFragment");

                break;
            case R.id.title_txt_more://开票规则
                Intent ruleIntent = new Intent(InvoiceApplyActivity.this, AdDetailActivity.class);
                // Opens the invoice rules page in AdDetailActivity, using the URL built from the
                // configured rule path.
                ruleIntent.putExtra("URL", UrlUtils.getH5Url(AppConfig.get_invoice_rule()));
                startActivity(ruleIntent);
                break;
            case R.id.red_ll://红色的那里
                // Null until a kind-2 check succeeds with data, so the notice does nothing before
                // that.
                if (checkNeedNormal==null) {
                    return;
                }

                InvoiceGoodsRemindDialogFragment goodsRemindDialogFragment = new InvoiceGoodsRemindDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("CheckNeedNormal", checkNeedNormal);
                bundle.putInt("is_look",1);
                goodsRemindDialogFragment.setArguments(bundle);
                goodsRemindDialogFragment.show(getSupportFragmentManager(), "InvoiceGoodsRemindDialogFragment");

                break;
            case R.id.invoice_type_ll://发票类型
                InvoiceTypeDialogFragment invoiceTypeDialogFragment = new InvoiceTypeDialogFragment();
                Bundle typeArgs = new Bundle();
                // The dialog gets the current kind, the switch flag and both names to build its
                // choices. The pick comes back through selected.
                typeArgs.putInt("INVOICE_TYPE", invoiceType);
                typeArgs.putInt("SPECIAL_INVOICE_SWITCH", special_invoice_switch);
                typeArgs.putString("INVOICE_NORMAL_NAME", invoice_normal_name);
                typeArgs.putString("INVOICE_SPECIAL_NAME", invoice_special_name);
                invoiceTypeDialogFragment.setArguments(typeArgs);

                invoiceTypeDialogFragment.setiDeleteListener(new InvoiceTypeDialogFragment.IDeleteListener() {
                    @Override
                    public void selected(final int type) {

                        // Picking the kind already in use changes nothing and makes no request.
                        if (invoiceType==type) {
                            return;
                        }
                        // Kind 2 is applied only inside checkNeedNormal's callback. Any other
                        // choice is applied at once: has_special_goods is cleared and the form is
                        // redrawn for the current header type, read through
                        // InvoiceApplyActivity.this because the parameter shadows the field.
                        if(type==2){//专票，先检查是否有需开普票的商品
                            checkNeedNormal(type);
                        }else{
                            has_special_goods = 0;
                            invoiceType = type;
                            setInvoiceType(InvoiceApplyActivity.this.type);
                            invoiceNum();//数量
                        }

                    }
                });
                invoiceTypeDialogFragment.show(getSupportFragmentManager(), "InvoiceTypeDialogFragment");
                break;
        }
    }


    /**
     * Holds the last CheckNeedNormal answer. red_ll reuses it to reopen the reminder in view-only
     * mode.
     */
    private CheckNeedNormal checkNeedNormal;

    private void checkNeedNormal(final int selectType){
        // The loading shown here is hidden in both onSuc and onFail.
        showLoading(true);
        HttpParams params = new HttpParams();
        params.put("OrderCode", orderCode);
        OkGoUtils.requestApi(this, "Invoice.CheckNeedNormal", params, new RequestCallback<FzResponse<CheckNeedNormal>>() {
            @Override
            public void onSuc(FzResponse<CheckNeedNormal> info, Call call, Response response) {
                super.onSuc(info, call, response);
                showLoading(false);
                if (info.flag == FzConfig.SUCCESS) {
                    // Overwritten with each answer. If the data is null the method returns, the
                    // kind stays unchanged, and the red notice can no longer open.
                    checkNeedNormal=info.data;
                    if (checkNeedNormal==null) {
                        return;
                    }
                    // With special goods, the switch waits until the reminder dialog's onClose,
                    // which then sets has_special_goods to 1. Without them, the kind changes at
                    // once with has_special_goods 0. In both paths the form is redrawn and the
                    // invoice count reloaded.
                    if(Utils.string2int(checkNeedNormal.getHas_special_goods())==1){//是否有专用发票商品 1:有
                        InvoiceGoodsRemindDialogFragment goodsRemindDialogFragment = new InvoiceGoodsRemindDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("CheckNeedNormal", checkNeedNormal);
                        goodsRemindDialogFragment.setArguments(bundle);
                        goodsRemindDialogFragment.setICloseInterface(new InvoiceGoodsRemindDialogFragment.ICloseInterface() {
                            @Override
                            public void onClose() {
                                has_special_goods = 1;
                                invoiceType = selectType;
                                setInvoiceType(InvoiceApplyActivity.this.type);
                                invoiceNum();//数量
                            }
                        });
                        goodsRemindDialogFragment.show(getSupportFragmentManager(), "InvoiceGoodsRemindDialogFragment");

                    }else{
                        has_special_goods = 0;
                        invoiceType = selectType;
                        setInvoiceType(InvoiceApplyActivity.this.type);
                        invoiceNum();//数量
                    }

                } else {
                    // A failed check only shows the server message, and the current kind stays in
                    // place.
                    MyToast.showToast(info.msg);
                }

            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                showLoading(false);
            }
        });
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending OkGo requests tagged with this activity and then calls
        // OkGoUtils.cancelRequest, so that late callbacks do not reach the views of a destroyed
        // screen.
        OkGo.getInstance().cancelTag(this);
        OkGoUtils.cancelRequest(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing starts here and ends in onPause, keyed by the class's simple name so that
        // both calls match.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
