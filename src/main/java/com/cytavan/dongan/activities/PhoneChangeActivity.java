/*
 * Runs the screen for replacing the mobile number shown in old_phone_tv with a new one. It loads
 * the current request state from the server and shows either a status panel or an application
 * form, then validates the form, uploads the chosen images to Qiniu and submits the resulting file
 * keys. initData sets isAuth, and submit, uploadImg and Img9Submit all branch on it the same way.
 * The upload runs in a fixed order: submit fills the file lists and counters, uploadImg fetches
 * encrypted tokens and starts one Qiniu put per file on a background thread, and the last
 * successful completion calls Img9Submit.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.imggrid.ImageInfo;
import com.google.gson.Gson;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.AsyncRun;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.ImgSelectorAdapter;
import com.cytavan.dongan.bean.ChangeMobile;
import com.cytavan.dongan.bean.QiniuToken;
import com.cytavan.dongan.bean.SelectCountry;
import com.cytavan.dongan.dialog.QiniuUploadWaitFragment;
import com.cytavan.dongan.event.BackHomeShopEvent;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.FileUtils;
import com.cytavan.dongan.utils.GridLayoutManagerWrapper;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.KefuUtils;
import com.cytavan.dongan.utils.PermissionUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.ToastUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;
import com.cytavan.dongan.view.Rsa;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/*
 *
 *更换手机号
 * */

public class PhoneChangeActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;//主标题

    /**
     * Shows the contact-support label after initView. Its click goes to onClick, which opens
     * KefuUtils unless the click is a fast double click.
     */
    @ViewInject(click = "onClick", id = R.id.title_txt_more)
    private TextView mTitleTxtMore;

    /**
     * Result panel for an existing request. initData and a successful Img9Submit show it and hide
     * commit_ll, the form panel; any other server state shows the form instead.
     */
    @ViewInject(id = R.id.status_ll)
    private LinearLayout status_ll;
    @ViewInject(id = R.id.commit_ll)
    private LinearLayout commit_ll;
    /**
     * invoice_ll, self_ll and other_ll are the three upload sections. initData shows only self_ll
     * when there is no auth name; otherwise setUseSelf switches them.
     */
    @ViewInject(id = R.id.invoice_ll)
    private LinearLayout invoice_ll;
    @ViewInject(id = R.id.self_ll)
    private LinearLayout self_ll;
    @ViewInject(id = R.id.other_ll)
    private LinearLayout other_ll;
    /**
     * Visible only when the server returns a non-empty auth name, which is also the case where
     * isAuth becomes 1.
     */
    @ViewInject(id = R.id.auth_ll)
    private LinearLayout auth_ll;

    @ViewInject(id = R.id.status_iv)
    private ImageView status_iv;
    @ViewInject(id = R.id.title_tv)
    private TextView title_tv;
    @ViewInject(id = R.id.sub_title_tv)
    private TextView sub_title_tv;
    /**
     * back_home_tv is shown for a pending request (state 1) and again_tv for a rejected one (state
     * 2); each of these states shows exactly one of the pair.
     */
    @ViewInject(click = "onClick", id = R.id.back_home_tv)
    private TextView back_home_tv;
    @ViewInject(click = "onClick", id = R.id.again_tv)
    private TextView again_tv;

    /**
     * chk_1 to chk_3 act as a single choice of region. onClick checks one, unchecks the others and
     * keeps authType in step.
     */
    @ViewInject(click = "onClick", id = R.id.chk_1)
    private CheckBox chk_1;
    @ViewInject(click = "onClick", id = R.id.chk_2)
    private CheckBox chk_2;
    @ViewInject(click = "onClick", id = R.id.chk_3)
    private CheckBox chk_3;
    /**
     * chk_yes and chk_no are set through setUseSelf, so their checked state and the visible
     * sections change together.
     */
    @ViewInject(click = "onClick", id = R.id.chk_yes)
    private CheckBox chk_yes;
    @ViewInject(click = "onClick", id = R.id.chk_no)
    private CheckBox chk_no;
    private int authType = 1;//地区类型，1、中国大陆，2、港澳台，3、海外
    private int useSelf = 1;//是否使用自己的发票 ：1是 0否
    /**
     * Set only by initData, from whether the auth name is empty. submit, uploadImg and Img9Submit
     * branch on it in the same shape, so the file lists, the tokens used and the request fields
     * stay aligned.
     */
    private int isAuth = 0;//是否有授权人，1有，0无
    @ViewInject(id = R.id.old_phone_tv)
    private TextView old_phone_tv;

    /**
     * Hidden while authType is 1. For regions 2 and 3 it opens the country picker, whose result
     * fills select_country_tv and country_id.
     */
    @ViewInject(click = "onClick", id = R.id.country_ll)
    private LinearLayout country_ll;

    @ViewInject(id = R.id.select_country_tv)
    private TextView select_country_tv;

    @ViewInject(id = R.id.new_phone_et)
    private EditText new_phone_et;


    @ViewInject(id = R.id.auth_name_tv)
    private TextView auth_name_tv;

    @ViewInject(id = R.id.auth_name_tv2)
    private TextView auth_name_tv2;

    @ViewInject(id = R.id.invoice_tip_tv)
    private TextView invoice_tip_tv;

    @ViewInject(id = R.id.self_tip_tv)
    private TextView self_tip_tv;

    @ViewInject(id = R.id.other_tip_tv)
    private TextView other_tip_tv;

    @ViewInject(id = R.id.guarantee_tip_tv)
    private TextView guarantee_tip_tv;


    @ViewInject(click = "onClick", id = R.id.invoice_example_ll)
    private LinearLayout invoice_example_ll;

    @ViewInject(click = "onClick", id = R.id.self_ll1)
    private LinearLayout self_ll1;

    @ViewInject(click = "onClick", id = R.id.self_ll2)
    private LinearLayout self_ll2;

    @ViewInject(click = "onClick", id = R.id.self_ll3)
    private LinearLayout self_ll3;

    /**
     * Holds the reason text. initEvent only warns once the length reaches 100 and does not cut the
     * text; submit rejects it when it is blank after trimming.
     */
    @ViewInject(id = R.id.cause_et)
    private EditText cause_et;

    /**
     * Each image grid owns one adapter with its own add and delete request codes: invoice 80 and
     * 81, self 82 and 83, other 84 and 85. onActivityResult matches these codes to route picker
     * results back to the right grid.
     */
    @ViewInject(id = R.id.invoice_list)
    private NoScrollRecyclerView invoice_list;
    private ImgSelectorAdapter invoiceImgAdapter;//上传发票图片

    @ViewInject(id = R.id.self_list)
    private NoScrollRecyclerView self_list;
    private ImgSelectorAdapter selfImgAdapter;//上传免责声明

    @ViewInject(id = R.id.other_list)
    private NoScrollRecyclerView other_list;
    private ImgSelectorAdapter otherImgAdapter;//上传其他凭证

    @ViewInject(click = "onClick", id = R.id.commit_tv)
    private TextView commit_tv;

    /**
     * Server reply from initData. It stays null until the first successful load, and the region,
     * invoice-choice, sample and template branches of onClick skip their work while it is null.
     */
    private ChangeMobile changeMobile;
    /**
     * Empty or null means no country is chosen. Picking any region in onClick resets it to empty,
     * and submit requires it whenever authType is not 1.
     */
    private String country_id;//国家或者地区id

    /**
     * Creates the Qiniu UploadManager up front; uploadToImg also creates one lazily if it is still
     * null.
     */
    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_phone_change);
        uploadManager = new UploadManager();
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    /**
     * Builds three image grids that differ in their request codes and, for the other-proof grid,
     * in the adapter's second constructor argument. Each grid is set up the same way otherwise.
     */
    @Override
    protected void initView() {
        mTitleName.setText(getTitle());
        mTitleTxtMore.setText("联系客服");

        invoiceImgAdapter = new ImgSelectorAdapter(this, 2);
        invoiceImgAdapter.setShopAuth(2);
        invoiceImgAdapter.setAddRequestCode(80);
        invoiceImgAdapter.setDelRequestCode(81);
        // The anonymous subclass turns off vertical scrolling, so the grid does not scroll on its
        // own.
        GridLayoutManagerWrapper invoiceLayoutManager = new GridLayoutManagerWrapper(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        invoice_list.setLayoutManager(invoiceLayoutManager);
        invoice_list.setAdapter(invoiceImgAdapter);

        selfImgAdapter = new ImgSelectorAdapter(this, 2);
        selfImgAdapter.setShopAuth(2);
        selfImgAdapter.setAddRequestCode(82);
        selfImgAdapter.setDelRequestCode(83);
        GridLayoutManagerWrapper selfLayoutManager = new GridLayoutManagerWrapper(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        self_list.setLayoutManager(selfLayoutManager);
        self_list.setAdapter(selfImgAdapter);

        otherImgAdapter = new ImgSelectorAdapter(this, 4);
        otherImgAdapter.setShopAuth(2);
        otherImgAdapter.setAddRequestCode(84);
        otherImgAdapter.setDelRequestCode(85);
        GridLayoutManagerWrapper otherLayoutManager = new GridLayoutManagerWrapper(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        other_list.setLayoutManager(otherLayoutManager);
        other_list.setAdapter(otherImgAdapter);
    }

    /**
     * Starts the form on mainland China: chk_1 checked, authType 1 and the country row hidden.
     * This matches what the chk_1 click branch sets, apart from clearing the country.
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        chk_1.setChecked(true);
        chk_2.setChecked(false);
        chk_3.setChecked(false);
        authType = 1;
        country_ll.setVisibility(View.GONE);
        cause_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s. The toast fires on every change while the length
                // is 100 or more, so each further keystroke past the limit repeats it.
                if (cause_et.getText().length() >= 100) {
                    MyToast.showLongToast("最多输入100字");
                }
            }
        });
    }


    /**
     * Loads the current request from Shop.ChangeMobile and lays out the screen from it. State 1
     * shows the pending panel and state 2 the rejected panel. Any other value shows the form,
     * filled with the old number and the server's tips.
     */
    @Override
    protected void initData() {
        super.initData();
        HttpParams params = new HttpParams();
        OkGoUtils.requestApi(this, "Shop.ChangeMobile", params, new RequestCallback<FzResponse<ChangeMobile>>() {
            @Override
            public void onSuc(FzResponse<ChangeMobile> data, Call call, Response response) {
                super.onSuc(data, call, response);
                // Hides the loading indicator, such as the one retryChangeMobile shows before
                // calling this method; initData itself never shows one.
                showLoading(false);
                if (data.flag == FzConfig.SUCCESS) {
                    changeMobile = data.data;
                    if (changeMobile != null) {
                        title_tv.setText(changeMobile.getMsg());
                        sub_title_tv.setText(changeMobile.getSub_msg());
                        if (Utils.string2int(changeMobile.getState()) == 1) {
                            status_iv.setImageResource(R.drawable.green_shizhong_icon);
                            commit_ll.setVisibility(View.GONE);
                            status_ll.setVisibility(View.VISIBLE);
                            back_home_tv.setVisibility(View.VISIBLE);
                            again_tv.setVisibility(View.GONE);
                        } else if (Utils.string2int(changeMobile.getState()) == 2) {
                            status_iv.setImageResource(R.drawable.red_x_icon);
                            commit_ll.setVisibility(View.GONE);
                            status_ll.setVisibility(View.VISIBLE);
                            back_home_tv.setVisibility(View.GONE);
                            again_tv.setVisibility(View.VISIBLE);
                        } else {

                            commit_ll.setVisibility(View.VISIBLE);
                            status_ll.setVisibility(View.GONE);
                            old_phone_tv.setText(changeMobile.getOld_mobile());
                            invoice_tip_tv.setText(changeMobile.getInvoice_tips());
                            guarantee_tip_tv.setText(changeMobile.getGuarantee_tips());
                            other_tip_tv.setText(changeMobile.getOther_tips());

                            // With no auth name, isAuth is 0 and only the self (disclaimer)
                            // section is shown, so submit will ask for self images alone.
                            if (TextUtils.isEmpty(changeMobile.getAuth_name())) {
                                isAuth = 0;
                                auth_ll.setVisibility(View.GONE);
                                self_tip_tv.setText(changeMobile.getSelf_tips());
                                self_ll.setVisibility(View.VISIBLE);
                                other_ll.setVisibility(View.GONE);
                                invoice_ll.setVisibility(View.GONE);
                            } else {
                                // With an auth name, isAuth is 1, the server tips replace the self
                                // tips, and setUseSelf(1) starts on the user's own invoice,
                                // showing the invoice and other sections.
                                isAuth = 1;

                                auth_ll.setVisibility(View.VISIBLE);
                                self_tip_tv.setText(changeMobile.getTips());

                                auth_name_tv.setText(changeMobile.getAuth_name());
                                auth_name_tv2.setText(changeMobile.getAuth_name());

                                setUseSelf(1);
                            }

                        }
                    }


                } else {
                    MyToast.showToast(data.msg);
                }

            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                // On a network failure the loading indicator is hidden and the current layout
                // stays as it was.
                showLoading(false);
            }
        });
    }


    /**
     * Stores the invoice choice and syncs the checkboxes and sections. 1 shows the invoice and
     * other sections; any other value is treated as 0 and shows the self and other sections with
     * the invoice section hidden.
     */
    private void setUseSelf(int isSelf) {
        useSelf = isSelf;
        if (useSelf == 1) {
            chk_yes.setChecked(true);
            chk_no.setChecked(false);
            self_ll.setVisibility(View.GONE);
            other_ll.setVisibility(View.VISIBLE);
            invoice_ll.setVisibility(View.VISIBLE);
        } else {
            chk_yes.setChecked(false);
            chk_no.setChecked(true);
            self_ll.setVisibility(View.VISIBLE);
            other_ll.setVisibility(View.VISIBLE);
            invoice_ll.setVisibility(View.GONE);


        }
    }

    /**
     * 提交
     */
    private void submit() {

        // Validation runs in a fixed order and stops at the first failure: country (only outside
        // mainland), then the new number, then the reason, then the images for the current branch.
        if (authType != 1) {
            if (TextUtils.isEmpty(country_id)) {
                MyToast.showLongToast("请选择国家/地区");
                return;
            }
        }
        if (TextUtils.isEmpty(new_phone_et.getText().toString().trim())) {
            MyToast.showLongToast("请输入手机号");
            new_phone_et.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(cause_et.getText().toString().trim())) {
            MyToast.showLongToast("请输入更换手机号原因说明");
            cause_et.requestFocus();
            return;
        }

        // The lists and counters are reset on every attempt, so a retry after a failed upload
        // neither resends old keys nor counts earlier completions. The reset happens before the
        // image checks, so a failed image check still leaves them empty.
        invoiceFileList.clear();
        selfFileList.clear();
        otherFileList.clear();
        invoiceQNList.clear();
        selfQNList.clear();
        otherQNList.clear();

        uploadCount = 0;
        totalFileCount = 0;
        totalPercent = 0.0;
        totalProgress = 0;

        // Chooses which grids must be non-empty using the same isAuth and useSelf branches as
        // uploadImg and Img9Submit. For example, isAuth 1 and useSelf 0 with 2 self images and 3
        // other images gives totalFileCount 5.
        if (isAuth == 1) {
            if (useSelf == 1) {

                if (invoiceImgAdapter.getData().size() == 0) {
                    MyToast.showLongToast("请上传缴费发票");
                    return;
                }

                // Each chosen image becomes a File built from its path. totalFileCount grows by
                // one per file and later decides when Img9Submit runs.
                int size = invoiceImgAdapter.getData().size();
                for (int i = 0; i < size; i++) {
                    File file = new File(invoiceImgAdapter.getData().get(i).path);
                    invoiceFileList.add(file);
                    totalFileCount++;
                }

            } else {
                if (selfImgAdapter.getData().size() == 0) {
                    MyToast.showLongToast("请上传免责声明");
                    return;
                }
                if (otherImgAdapter.getData().size() == 0) {
                    MyToast.showLongToast("请上传其他凭证");
                    return;
                }
                int size = selfImgAdapter.getData().size();
                for (int i = 0; i < size; i++) {
                    File file = new File(selfImgAdapter.getData().get(i).path);
                    selfFileList.add(file);
                    totalFileCount++;
                }

                int otherSize = otherImgAdapter.getData().size();
                for (int i = 0; i < otherSize; i++) {
                    File file = new File(otherImgAdapter.getData().get(i).path);
                    otherFileList.add(file);
                    totalFileCount++;
                }

            }
        } else {

            if (selfImgAdapter.getData().size() == 0) {
                MyToast.showLongToast("请上传免责声明");
                return;
            }
            int size = selfImgAdapter.getData().size();
            for (int i = 0; i < size; i++) {
                File file = new File(selfImgAdapter.getData().get(i).path);
                selfFileList.add(file);
                totalFileCount++;
            }
        }

        uploadImg();

    }

    /**
     * uploadCount counts successful Qiniu completions; when it equals totalFileCount the form is
     * submitted.
     */
    private int uploadCount = 0;//上传图片的数量
    /**
     * Sum of the percents of finished files, each adding 1.0. The progress handler divides it by
     * totalFileCount to get overall progress.
     */
    private double totalPercent = 0.00;//七牛进度百分比
    /**
     * Highest whole percent shown so far; updateStatus never lets the bar move below it.
     */
    private int totalProgress = 0;//进度条 百分比
    private int totalFileCount = 0;//总共要上传的文件数

    private List<File> invoiceFileList = new ArrayList<>();
    private List<File> selfFileList = new ArrayList<>();
    private List<File> otherFileList = new ArrayList<>();
    /**
     * Progress dialog created in uploadImg. Img9Submit and the failure paths dismiss it when the
     * activity is not finishing.
     */
    private QiniuUploadWaitFragment waitFragment;

    /**
     * Fetches encrypted upload tokens, then uploads every collected file; nothing runs if
     * totalFileCount is 0. On a good reply with at least 10 tokens, a new thread pairs each file
     * with a token, passes the token through Rsa.decryptByPrivate, builds the key and starts the
     * put. A shorter list, a failed flag or a network error closes the dialog instead.
     */
    private void uploadImg() {
        if (totalFileCount == 0) {
            ToastUtils.showShortToast("图片不能为空");
            return;
        }
        // The dialog is shown only while the activity is not finishing, with HAS_PROGRESS set to 1
        // in its arguments.
        if (!isFinishing()) {
            waitFragment = new QiniuUploadWaitFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("HAS_PROGRESS", 1);
            waitFragment.setArguments(bundle);
            waitFragment.show(getSupportFragmentManager(), "QiniuUploadWaitFragment");
        }
        HttpParams params = new HttpParams();
        params.put("PrefixType", "3");
        // Always asks for 10 tokens, and the reply is used only when it holds at least that many.
        params.put("count", 10);
        OkGo.post(BaseUrlUtils.baseUrl("Master.GetEncryptedQnUpToken")).params(params).execute(new JsonCallback<FzResponse<List<QiniuToken>>>() {
            @Override
            public void onSuccess(FzResponse<List<QiniuToken>> qiniuTokenFzResponse, Call call, Response response) {

                if (qiniuTokenFzResponse.flag == FzConfig.SUCCESS) {
                    final List<QiniuToken> data = qiniuTokenFzResponse.data;
                    if (data != null && data.size() >= 10) {
                        // The upload calls are made off the main thread; uploadToImg and
                        // updateStatus reach the UI through AsyncRun.runInMain.
                        Thread t = new Thread(new Runnable() {
                            public void run() {
                                if (isAuth == 1) {
                                    if (useSelf == 1) {
                                        for (int i = 0; i < invoiceFileList.size(); i++) {
                                            if (data.size() > i) {
                                                String mToken = Rsa.decryptByPrivate(data.get(i).getToken());
                                                String key = data.get(i).getKey();
                                                File file = invoiceFileList.get(i);
                                                // The storage key is the server key, a dot and
                                                // whatever FileUtils.getExtensionName returns for
                                                // the file name. It is appended to the list before
                                                // the put, so by the time the last upload completes
                                                // every key is already listed.
                                                String fileKey = key + "." + FileUtils.getExtensionName(file.getName());
                                                invoiceQNList.add(fileKey);
                                                uploadToImg(mToken, fileKey, file);
                                            }
                                        }
                                    } else {
                                        for (int i = 0; i < selfFileList.size(); i++) {
                                            if (data.size() > i) {
                                                String mToken = Rsa.decryptByPrivate(data.get(i).getToken());
                                                String key = data.get(i).getKey();
                                                File file = selfFileList.get(i);
                                                String fileKey = key + "." + FileUtils.getExtensionName(file.getName());
                                                selfQNList.add(fileKey);
                                                uploadToImg(mToken, fileKey, file);
                                            }
                                        }

                                        // 其他凭证从第3个token开始使用
                                        for (int j = 0; j < otherFileList.size(); j++) {
                                            // For example, with 2 self files using tokens 0 and 1,
                                            // other file j takes token j + 2, so three other files
                                            // take tokens 2, 3 and 4.
                                            if (data.size() > j + 2) {
                                                String mToken = Rsa.decryptByPrivate(data.get(j + 2).getToken());
                                                String key = data.get(j + 2).getKey();
                                                File file = otherFileList.get(j);
                                                String fileKey = key + "." + FileUtils.getExtensionName(file.getName());
                                                otherQNList.add(fileKey);
                                                uploadToImg(mToken, fileKey, file);
                                            }
                                        }
                                    }
                                } else {
                                    for (int i = 0; i < selfFileList.size(); i++) {
                                        if (data.size() > i) {
                                            String mToken = Rsa.decryptByPrivate(data.get(i).getToken());
                                            String key = data.get(i).getKey();
                                            File file = selfFileList.get(i);
                                            String fileKey = key + "." + FileUtils.getExtensionName(file.getName());
                                            selfQNList.add(fileKey);
                                            uploadToImg(mToken, fileKey, file);
                                        }
                                    }
                                }

                            }
                        });
                        t.start();
                    } else if (!isFinishing() && waitFragment != null) {
                        waitFragment.dismiss();
                    }
                } else {
                    if (!isFinishing() && waitFragment != null) {
                        waitFragment.dismiss();
                    }
                    MyToast.showLongToast(qiniuTokenFzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (!isFinishing() && waitFragment != null) {
                    waitFragment.dismiss();
                }
            }
        });

    }


    private UploadManager uploadManager;

    /**
     * Puts one file to Qiniu with its decrypted token and key. A progress handler feeds overall
     * progress to updateStatus, and the completion handler counts successes. The success that
     * brings uploadCount to totalFileCount calls Img9Submit; a failure reports through
     * Utils.uploadImgMsg on the main thread and closes the dialog.
     */
    private void uploadToImg(final String mToken, final String keyName, File file) {
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        UpProgressHandler upProgressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // This local shadows the int field of the same name; only updateStatus changes the
                // field.
                double totalProgress;
                // A file reaching 1.0 is folded into totalPercent, while partial values are added
                // on top without being stored. For example, with 3 files, the first finishing
                // gives totalPercent 1.0 and progress 1.0/3 = 0.33; the second at 0.5 then gives
                // (1.0 + 0.5)/3 = 0.5.
                if (percent == 1.0) {
                    totalPercent = totalPercent + percent;
                    totalProgress = totalPercent / totalFileCount;
                } else {
                    totalProgress = (totalPercent + percent) / totalFileCount;
                }

                updateStatus(totalProgress);
            }
        };
        // Only the progress handler is set; the other UploadOptions arguments are null or false.
        UploadOptions options = new UploadOptions(null, null, false,
                upProgressHandler, null);
        uploadManager.put(file, keyName, mToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {//七牛异步回调
                        //res包含hash、key等信息，具体字段取决于上传策略的设置
                        if (info.isOK()) {
                            uploadCount++;
                            // A failed file never increments uploadCount, so a single failure
                            // keeps the count short and the form is not submitted.
                            if (totalFileCount == uploadCount) {//图片上传成功
                                Img9Submit();
                            }
                        } else {
                            final ResponseInfo responseInfo = info;
                            AsyncRun.runInMain(new Runnable() {
                                public void run() {
                                    Utils.uploadImgMsg(PhoneChangeActivity.this, mToken, responseInfo, keyName, "更换手机号上传失败");
                                    if (!isFinishing() && waitFragment != null) {
                                        waitFragment.dismiss();
                                    }
                                }
                            });

                        }
                    }
                }, options

        );
    }

    //显示上传七牛百分比
    private void updateStatus(final double percentage2) {
        // Runs on the main thread and converts the fraction to a whole percent by truncation. It
        // keeps the bar from going down: after 50, a later 0.40 still shows 50, while 0.66 shows
        // 66 and becomes the new floor.
        AsyncRun.runInMain(new Runnable() {
            public void run() {
                int progress = (int) (percentage2 * 100);
                if (progress < totalProgress) {
                    progress = totalProgress;
                } else {
                    totalProgress = progress;
                }
                if (waitFragment != null) {
                    waitFragment.setProgressbar(progress);
                }
            }
        });
    }


    private List<String> invoiceQNList = new ArrayList<>();
    private List<String> selfQNList = new ArrayList<>();
    private List<String> otherQNList = new ArrayList<>();

    /**
     * Sends the final request: region, country id when the region is not 1, the trimmed number and
     * reason, useSelf, and the Qiniu keys as JSON arrays. Pic carries invoice keys when isAuth and
     * useSelf are both 1 and self keys otherwise. ImageList carries other keys only when isAuth is
     * 1 and useSelf is 0.
     */
    private void Img9Submit() {

        HttpParams params = new HttpParams();
        params.put("AreaType", authType);//地区类型，1、中国大陆，2、港澳台，3、海外
        if (authType != 1) {
            params.put("CountryId", country_id);//地区id，当AreaType=2或3时必填
        }
        params.put("NewMobile", new_phone_et.getText().toString().trim());//新手机号码
        params.put("UseSelf", useSelf);//是否使用自己的发票 ：1是 0否
        params.put("Reason", cause_et.getText().toString().trim());//更换手机号原因说明
        if (isAuth == 1) {
            if (useSelf == 1) {
                String QNStr = new Gson().toJson(invoiceQNList);
                params.put("Pic", QNStr);//图片：发票（多张）
            } else {
                String QN1Str = new Gson().toJson(selfQNList);
                String QN2Str = new Gson().toJson(otherQNList);
                params.put("Pic", QN1Str);//图片：免责声明（多张）
                params.put("ImageList", QN2Str);//图片：其他凭证（多张）
            }
        } else {
            String QN1Str = new Gson().toJson(selfQNList);
            params.put("Pic", QN1Str);//图片：免责声明（多张）
        }

        OkGo.post(BaseUrlUtils.baseUrl("Shop.DoChangeMobile")).params(params).execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> response, Call call, okhttp3.Response response2) {
                if (!isFinishing() && waitFragment != null) {
                    waitFragment.dismiss();
                }
                // On success it shows the pending panel at once, then initData reloads the actual
                // state from the server.
                if (response.flag == FzConfig.SUCCESS) {
                    status_iv.setImageResource(R.drawable.green_shizhong_icon);
                    commit_ll.setVisibility(View.GONE);
                    status_ll.setVisibility(View.VISIBLE);
                    back_home_tv.setVisibility(View.VISIBLE);
                    again_tv.setVisibility(View.GONE);
                    initData();
                } else {
                    MyToast.showLongToast(response.msg);
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                if (!isFinishing() && waitFragment != null) {
                    waitFragment.dismiss();
                }
            }
        });

    }

    /**
     * Routes every view click bound through ViewInject. Branches that open screens, start requests
     * or leave the screen are guarded by ClickUtils.isFastDoubleClick; the checkbox, sample and
     * template branches are not.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_txt_more://联系客服
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                new KefuUtils(PhoneChangeActivity.this).init();
                break;
            case R.id.back_home_tv://返回首页
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                EventBus.getDefault().post(new BackHomeShopEvent());
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.again_tv://再次申请
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                retryChangeMobile();
                break;
            // Choosing mainland clears the selected country, so switching back from region 2 or 3
            // drops an earlier pick.
            case R.id.chk_1://中国大陆
                chk_1.setChecked(true);
                chk_2.setChecked(false);
                chk_3.setChecked(false);
                authType = 1;
                country_ll.setVisibility(View.GONE);
                select_country_tv.setText("");
                country_id = "";
                break;
            case R.id.chk_2://港澳台
                // Regions 2 and 3 are refused when has_lian_account is 1: the checkboxes go back
                // to mainland, the server tip is shown and authType is left unchanged. Without a
                // loaded changeMobile the click changes no fields.
                if (changeMobile != null) {
                    if (Utils.string2int(changeMobile.getHas_lian_account()) == 1) {
                        chk_1.setChecked(true);
                        chk_2.setChecked(false);
                        chk_3.setChecked(false);
                        MyToast.showLongToast(changeMobile.getHas_lian_area_tips());
                        return;
                    }
                    chk_1.setChecked(false);
                    chk_2.setChecked(true);
                    chk_3.setChecked(false);
                    authType = 2;
                    country_ll.setVisibility(View.VISIBLE);
                    select_country_tv.setText("");
                    country_id = "";
                }

                break;
            case R.id.chk_3://海外
                if (changeMobile != null) {
                    if (Utils.string2int(changeMobile.getHas_lian_account()) == 1) {
                        chk_1.setChecked(true);
                        chk_2.setChecked(false);
                        chk_3.setChecked(false);
                        MyToast.showLongToast(changeMobile.getHas_lian_area_tips());
                        return;
                    }
                    chk_1.setChecked(false);
                    chk_2.setChecked(false);
                    chk_3.setChecked(true);
                    authType = 3;
                    country_ll.setVisibility(View.VISIBLE);
                    select_country_tv.setText("");
                    country_id = "";
                }
                break;
            case R.id.chk_yes:
                setUseSelf(1);
                break;
            case R.id.chk_no:
                // Declining one's own invoice is refused under the same has_lian_account rule,
                // with its own tip. Otherwise setUseSelf(0) swaps in the self and other sections.
                if (changeMobile != null) {
                    if (Utils.string2int(changeMobile.getHas_lian_account()) == 1) {
                        chk_yes.setChecked(true);
                        chk_no.setChecked(false);
                        MyToast.showLongToast(changeMobile.getHas_lian_tips());
                        return;
                    }
                    setUseSelf(0);
                }

                break;
            case R.id.country_ll:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Passes the current authType as an extra; the result returns under request code
                // 103.
                Intent intent = new Intent(this, SelectCountryActivity.class);
                intent.putExtra("authType", authType);
                startActivityForResult(intent, 103);
                break;
            case R.id.invoice_example_ll:
                // Previews the server's sample invoice as a one-image list in
                // ImagePreview2Activity; nothing happens if the URL is empty.
                if (changeMobile != null && !TextUtils.isEmpty(changeMobile.getInvoice_example())) {
                    ArrayList<ImageInfo> imageInfo = new ArrayList<ImageInfo>();
                    ImageInfo img = new ImageInfo();
                    img.setBigImageUrl(changeMobile.getInvoice_example());
                    imageInfo.add(img);
                    Intent previewIntent = new Intent(this, ImagePreview2Activity.class);
                    previewIntent.putExtra("IMAGE_INFO", imageInfo);
                    previewIntent.putExtra("IS_SeaElection", true);
                    startActivity(previewIntent);
                }
                break;
            case R.id.self_ll1://例图
                if (changeMobile != null) {
                    // The sample and template used depend on the region: mainland uses example and
                    // chn_template, while regions 2 and 3 use the abroad fields.
                    if (authType == 1) {
                        if (!TextUtils.isEmpty(changeMobile.getExample())) {
                            ArrayList<ImageInfo> imageInfo = new ArrayList<ImageInfo>();
                            ImageInfo img = new ImageInfo();
                            img.setBigImageUrl(changeMobile.getExample());
                            imageInfo.add(img);
                            Intent previewIntent = new Intent(this, ImagePreview2Activity.class);
                            previewIntent.putExtra("IMAGE_INFO", imageInfo);
                            previewIntent.putExtra("IS_SeaElection", true);
                            startActivity(previewIntent);
                        }
                    } else {
                        if (!TextUtils.isEmpty(changeMobile.getAbroad_example())) {
                            ArrayList<ImageInfo> imageInfo = new ArrayList<ImageInfo>();
                            ImageInfo img = new ImageInfo();
                            img.setBigImageUrl(changeMobile.getAbroad_example());
                            imageInfo.add(img);
                            Intent previewIntent = new Intent(this, ImagePreview2Activity.class);
                            previewIntent.putExtra("IMAGE_INFO", imageInfo);
                            previewIntent.putExtra("IS_SeaElection", true);
                            startActivity(previewIntent);
                        }
                    }
                }
                break;
            case R.id.self_ll2://模板
                if (changeMobile != null) {
                    if (authType == 1) {
                        if (!TextUtils.isEmpty(changeMobile.getChn_template())) {
                            // Saving goes ahead only if the save-image permission check passes.
                            // isPNG is true only when the URL's extension equals png, ignoring
                            // case, and stays false otherwise.
                            if (PermissionUtils.checkPermissionSaveImg(this)) {
                                String extensionVideoName = FileUtils.getExtensionVideoName(changeMobile.getChn_template());
                                boolean isPNG = false;
                                if (!TextUtils.isEmpty(extensionVideoName) && "png".equalsIgnoreCase(extensionVideoName)) {
                                    isPNG = true;
                                }
                                ImageUtils.saveImg(this, changeMobile.getChn_template(), isPNG);
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(changeMobile.getAbroad_template())) {
                            if (PermissionUtils.checkPermissionSaveImg(this)) {
                                String extensionVideoName = FileUtils.getExtensionVideoName(changeMobile.getAbroad_template());
                                boolean isPNG = false;
                                if (!TextUtils.isEmpty(extensionVideoName) && "png".equalsIgnoreCase(extensionVideoName)) {
                                    isPNG = true;
                                }
                                ImageUtils.saveImg(this, changeMobile.getAbroad_template(), isPNG);
                            }
                        }
                    }

                }

                break;
            case R.id.self_ll3://授权书
                if (changeMobile != null) {
                    if (!TextUtils.isEmpty(changeMobile.getGuarantee_template())) {
                        if (PermissionUtils.checkPermissionSaveImg(this)) {
                            String extensionVideoName = FileUtils.getExtensionVideoName(changeMobile.getGuarantee_template());
                            boolean isPNG = false;
                            if (!TextUtils.isEmpty(extensionVideoName) && "png".equalsIgnoreCase(extensionVideoName)) {
                                isPNG = true;
                            }
                            ImageUtils.saveImg(this, changeMobile.getGuarantee_template(), isPNG);
                        }
                    }
                }
                break;
            case R.id.commit_tv://提交申请
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                submit();
                break;

        }

    }

    /**
     * 重新申请更换手机号
     */
    private void retryChangeMobile() {
        // Shows the loading indicator and calls Shop.RetryChangeMobile. On success initData
        // redraws the screen and hides the indicator when it replies; on a failed flag or an error
        // the indicator is hidden here.
        showLoading(true);
        OkGo.post(BaseUrlUtils.baseUrl("Shop.RetryChangeMobile")).execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> data, Call call, okhttp3.Response response) {
                if (data.flag == FzConfig.SUCCESS) {
                    initData();
                } else {
                    showLoading(false);
                    ToastUtil.showShort(data.msg);
                }

            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false);
            }
        });
    }

    /**
     * Handles picker results. Image results with result code 1004 or 1005 go by request code to
     * the matching adapter: add codes append the returned items and delete codes replace the whole
     * list. A country result needs request 103 and RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result without an Intent is ignored, leaving the grids and the country unchanged.
        if (data == null) {
            return;
        }
        // 1004、1005：图片选择器返回
        if (resultCode == 1004 || resultCode == 1005) {
            if (requestCode == 80) {//增
                ArrayList<ImageItem> dataList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (dataList != null && dataList.size() > 0) {
                    invoiceImgAdapter.addData(dataList);
                }
            } else if (requestCode == 82) {//增
                ArrayList<ImageItem> dataList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (dataList != null && dataList.size() > 0) {
                    selfImgAdapter.addData(dataList);
                }

            } else if (requestCode == 84) {//增
                ArrayList<ImageItem> dataList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (dataList != null && dataList.size() > 0) {
                    otherImgAdapter.addData(dataList);
                }
            } else if (requestCode == 81) {//删
                // The returned list replaces the grid's contents; a missing or empty list clears
                // the grid rather than keeping the old items.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null && images.size() > 0) {
                    invoiceImgAdapter.replaceAll(images);
                } else {
                    invoiceImgAdapter.replaceAll(new ArrayList<>());
                }
            }else if (requestCode == 83) {//删
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null && images.size() > 0) {
                    selfImgAdapter.replaceAll(images);
                } else {
                    selfImgAdapter.replaceAll(new ArrayList<>());
                }
            }else if (requestCode == 85) {//删
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null && images.size() > 0) {
                    otherImgAdapter.replaceAll(images);
                } else {
                    otherImgAdapter.replaceAll(new ArrayList<>());
                }
            }


        }else if (requestCode == 103 && resultCode == RESULT_OK && data != null) {
            SelectCountry country = (SelectCountry) data.getSerializableExtra("SELECT_COUNTRY");
            if (country != null) {
                // Shows the country name directly followed by its region number, and keeps the id
                // for submit and Img9Submit.
                select_country_tv.setText(country.getCountry_name() + country.getCountry_region_num());
                country_id = country.getCountry_id();
            }
        }


    }

    /**
     * Cancels OkGo requests tagged with this activity, as well as those tracked by OkGoUtils for
     * it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
        OkGoUtils.cancelRequest(this);
    }

    /**
     * Reports page start and end to Umeng analytics under the class's simple name, paired between
     * onResume and onPause.
     */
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
