/*
 * Shows the user's shipping addresses from the server and lets them set a default, delete, edit or
 * add an address, search the list, return one address to the caller, or move an order to another
 * address, depending on the intent extras. initData resets to page 1 and calls postFind, whose
 * response decides the layout. A server flag held in load_by_page picks between a paged
 * pull-to-refresh list searched by server keyword and a single sorted list with a letter index and
 * local filtering. Child screens for adding or editing report back through onActivityResult, which
 * reloads page 1.
 */
package com.cytavan.dongan.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.AddressAdapter;
import com.cytavan.dongan.bean.Address;
import com.cytavan.dongan.bean.AddressPage;
import com.cytavan.dongan.dialog.CunTongRemindDialogFragment;
import com.cytavan.dongan.event.Fresh;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.SlideBar;
import com.cytavan.dongan.view.gridrecyclerview.PullLoadHeadFootGridRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 地址选择界面
 */
public class SelectAddressActivity extends YzActivity {

    /**
     * Request codes tell onActivityResult which child screen returned; both lead to the same
     * reload of page 1.
     */
    private static final int REQUEST_ADD_ADDRESS = 101;
    private static final int REQUEST_EDIT_ADDRESS = 102;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.address_search)
    private EditText mAddressSearch;
    @ViewInject(id = R.id.address_clear, click = "onClick")
    private ImageView mAddressClear;
    @ViewInject(id = R.id.address_display)
    private RecyclerView mAddressDisplay;
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;
    @ViewInject(id = R.id.address_index)
    private SlideBar mAddressIndex;
    @ViewInject(id = R.id.address_dialog)
    private TextView mAddressDialog;
    @ViewInject(id = R.id.add_address_tv, click = "onClick")
    private TextView addAddress;
    @ViewInject(id = R.id.finds_launch_rv)
    private PullLoadHeadFootGridRecyclerView mFindLaunchRv;
    @ViewInject(id = R.id.change_text_tv)
    private TextView change_text_tv;


    /**
     * One adapter instance backs both mAddressDisplay and mFindLaunchRv, so whichever list is
     * visible shows the same data.
     */
    @SuppressWarnings("rawtypes")
    private AddressAdapter mAdapter;
    private boolean mIsSelect = false;//是否是选择模式，默认否
    /**
     * Any non-zero value switches the screen into changing the shipping address of the order given
     * by orderID.
     */
    private int is_change;//修改

    /**
     * Names of the paging parameters sent to the address-list service; mPage is 1-based and
     * mPageSize is rows per page.
     */
    private String mPageParams = "PageIndex";
    private String mPageSizeParams = "PageSize";
    private int mPage = 1;
    private int mPageSize = 20;
    /**
     * Last value the server sent; 1 means paged mode. It stays 0 until the first response, so
     * typing before then filters locally.
     */
    private int load_by_page;
    private InputMethodManager inputMethodManager;
    private String orderID;
    private String order_id_crypto;
    /**
     * Sent with every change-address request; set to 1 once the user picks cancel in the 422
     * dialog, and it stays 1 for later requests from this activity.
     */
    private int ignoreAddrWords = 0;

    /**
     * Reads ISSELECT, IS_CHANGE, OrderID and OrderIdCrypto from the launching intent; missing
     * extras leave false, 0 or null.
     */
    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_selectaddress);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Intent intent = getIntent();
        mIsSelect = intent.getBooleanExtra("ISSELECT", false);
        is_change = intent.getIntExtra("IS_CHANGE", 0);
        orderID = intent.getStringExtra("OrderID");
        order_id_crypto = intent.getStringExtra("OrderIdCrypto");
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));

    }

    /**
     * The paged list stays hidden and the loading view shows until postFind's first response
     * decides which list to show.
     */
    @Override
    protected void initView() {
        mTitleName.setText(getTitle());
        mAddressIndex.setView(mAddressDialog);

        mAdapter = new AddressAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mAddressDisplay.setLayoutManager(layoutManager);
        mAddressDisplay.setAdapter(mAdapter);

        mFindLaunchRv.setLinearLayout();
        mFindLaunchRv.setAdapter(mAdapter);

        mFindLaunchRv.setVisibility(View.GONE);
        mEmptyview.showLoading();
    }

    /**
     * Chooses the title for the mode, then wires the item buttons, the letter index, search input
     * and paging callbacks.
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        if (is_change == 0) {
            mTitleName.setText(mIsSelect ? "选择收货地址" : getTitle());
            change_text_tv.setVisibility(View.GONE);

        } else {
            mTitleName.setText("修改收货地址");
            change_text_tv.setVisibility(View.VISIBLE);

        }

        // Dispatches on the clicked child view; position is the adapter position at click time.
        mAdapter.setOnItemChildClickListener(new BaseRefreshQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRefreshQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    //默认地址设置
                    case R.id.cb:
                        // An address that is already the default sends no request.
                        Address address = mAdapter.getItem(position);
                        if (address.getIs_default() != 1) {
                            setDefaultAddress(address.getAddress_id());
                            //统计用户设置默认地址的行为
                            MobclickAgent.onEvent(SelectAddressActivity.this, "address_default");
                        }

                        break;
                    case R.id.address_delete:
                        // The delete request only runs if the user confirms. The analytics event
                        // below is logged when the dialog is shown, whether or not they confirm.
                        new AlertDialog.Builder(SelectAddressActivity.this).setMessage("是否删除该地址？")
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        delete(mAdapter.getItem(position).getAddress_id());
                                    }
                                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                        //统计用户删除地址的行为
                        MobclickAgent.onEvent(SelectAddressActivity.this, "address_delete");
                        break;
                    case R.id.address_edit:
                        Intent intent = new Intent(SelectAddressActivity.this, NewAddressActivity.class);
                        intent.putExtra("ADDRESS", (Serializable) mAdapter.getItem(position));
                        // The editor gets the address as a Serializable; a RESULT_OK return
                        // reloads the list.
                        startActivityForResult(intent, REQUEST_EDIT_ADDRESS);
                        //统计用户编辑地址的行为
                        MobclickAgent.onEvent(SelectAddressActivity.this, "address_edit");
                        break;
                    // In select mode the tapped address is returned to the caller and the screen
                    // closes. In plain mode a tap does nothing. In change mode the confirmation is
                    // offered for every address except the one marked current.
                    case R.id.address_ll:
                        if (is_change == 0) {
                            if (mIsSelect) {
                                Intent data = new Intent();
                                data.putExtra("ADDRESS", (Serializable) mAdapter.getItem(position));
                                setResult(Activity.RESULT_OK, data);
                                finish();
                            }
                        } else {
                            //修改地址
                            final Address changeaddress = mAdapter.getItem(position);
                            // is_current is set to 1 only on the order's current address, in
                            // postFind, so it cannot be chosen as its own replacement.
                            if (changeaddress.getIs_current() != 1) {
                                new AlertDialog.Builder(SelectAddressActivity.this).setMessage("每笔订单仅支持修改一次地址，请确认是否将收货地址更改为：" + changeaddress.getFull_name() +
                                        " " + changeaddress.getMobphone() + " " + changeaddress.getArea_info() + changeaddress.getAddress()
                                )
                                        .setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        changeAddress(changeaddress);
                                    }
                                }).show();
                            }
                        }
                        break;
                }
            }
        });

        // Scrolls only when the adapter has a section for the touched letter. Offset 0 puts that
        // section's first row at the top.
        mAddressIndex.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                if (mAdapter.containsAlpha(letter)) {
                    int positon = mAdapter.getSectionPosition(letter);
                    LinearLayoutManager manager = (LinearLayoutManager) mAddressDisplay.getLayoutManager();
                    manager.scrollToPositionWithOffset(positon, 0);
                }
            }
        });

        mAddressSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // In non-paged mode every keystroke reruns the adapter's local filter. In paged mode
            // nothing happens until the search key. The clear icon shows only while text is
            // present.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (load_by_page != 1)
                    filter(s);
                if (s.length() > 0) {
                    mAddressClear.setVisibility(View.VISIBLE);
                } else {
                    mAddressClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mAddressSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // In paged mode the search key reloads page 1 with the trimmed text as Keyword.
                // The action is consumed in both modes, so the default IME handling does not run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (load_by_page == 1) {
                        initData();
                        hideSoftKeyboard();
                    }
                    return true;
                }
                return false;
            }
        });

        mFindLaunchRv.setOnPullLoadMoreListener(new PullLoadHeadFootGridRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A pull-down refresh always restarts at page 1, and page 1 replaces the adapter
                // data.
                mPage = 1;
                postFind();
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request, and it is rolled back if the
                // request fails.
                mPage++;
                postFind();
            }
        });
    }

    /**
     * Requests the order's address change. OrderIdCrypto is sent only when non-empty, and
     * ignoreAddrWords carries the user's earlier choice from the 422 dialog.
     */
    private void changeAddress(final Address address) {
        HttpParams params = new HttpParams();
        params.put("AddressID", address.getAddress_id());
        params.put("OrderID", orderID);
        params.put("IgnoreAddrWords", ignoreAddrWords);
        if(!TextUtils.isEmpty(order_id_crypto)){
            params.put("OrderIdCrypto", order_id_crypto);
        }
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Order.ChangeAddress")).tag(this)
                .params(params)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                        // On success the Fresh event goes to the default EventBus before finish,
                        // so subscribers can refresh after this screen closes.
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            ToastUtils.showShortToast(fzResponse.msg);
                            EventBus.getDefault().post(new Fresh());
                            finish();
                        } else if (fzResponse.flag == 422) {
                            //村通提醒对话框
                            CunTongRemindDialogFragment dialogFragment = new CunTongRemindDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("MSG", fzResponse.msg);
                            dialogFragment.setArguments(bundle);
                            dialogFragment.setICloseInterface(new CunTongRemindDialogFragment.ICloseInterface() {
                                @Override
                                public void onClose() {
                                    //跳转编辑地址
                                    Intent intent = new Intent(SelectAddressActivity.this, NewAddressActivity.class);
                                    intent.putExtra("ADDRESS", address);
                                    startActivityForResult(intent, REQUEST_EDIT_ADDRESS);

                                }

                                @Override
                                public void onCancel() {
                                    //点击取消后，重新执行改地址方法
                                    ignoreAddrWords = 1;
                                    changeAddress(address);
                                }
                            });
                            dialogFragment.show(getSupportFragmentManager(), "CunTongRemindDialogFragment");
                        } else {
                            ToastUtils.showShortToast(fzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Unlike the other requests, this one is a GET to Config.BASE_URL with the service name as a
     * parameter. The server message is toasted whatever the flag, and success reloads page 1.
     */
    private void setDefaultAddress(String addressId) {
        OkGo.<FzResponse<String>>get(Config.BASE_URL).params("service", "Buy.SetDefaultAddress")
                .params("AddressID", addressId)
                .execute(new JsonCallback<FzResponse<String>>() {
                    @Override
                    public void onSuccess(FzResponse<String> fzResponse, Call call, Response response) {
                        if (fzResponse.flag == FzConfig.SUCCESS)
                            initData();
                        ToastUtils.showShortToast(fzResponse.msg);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network error swaps the content for the error view, whose retry
                        // reloads from page 1.
                        mEmptyview.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initData();
                            }
                        });
                    }
                });
    }

    @Override
    protected void initData() {
        super.initData();
        mPage = 1;
        postFind();
    }

    /**
     * Builds the list request from the order ids, the page and the page size. The search text is
     * trimmed and sent as Keyword whenever it is non-blank, in either mode.
     */
    private void postFind() {
        HttpParams params = new HttpParams();
        params.put("OrderID", orderID);
        if(!TextUtils.isEmpty(order_id_crypto)){
            params.put("OrderIdCrypto", order_id_crypto);
        }
        params.put(mPageParams, String.valueOf(mPage));
        params.put(mPageSizeParams, String.valueOf(mPageSize));
        String keyword = mAddressSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword))
            params.put("Keyword", keyword);

        OkGo.<FzResponse<AddressPage>>post(BaseUrlUtils.baseUrl("Buy.AddressList"))
                .params(params).execute(new JsonCallback<FzResponse<AddressPage>>() {
            @Override
            public void onSuccess(FzResponse<AddressPage> addressFzResponse, Call call, Response response) {
                if (addressFzResponse.flag == FzConfig.SUCCESS) {
                    if (!mEmptyview.isContent())
                        mEmptyview.showContent();
                    AddressPage addressPage = addressFzResponse.data;
                    if (addressPage != null) {
                        // The mode is re-read from every response, so the server can switch
                        // layouts between requests; the string flag is turned into an int.
                        load_by_page = Utils.string2int(addressPage.getLoad_by_page());
                        List<Address> addressList = addressPage.getData();
                        Address current_address = addressPage.getCurrent_address();
                        if (current_address != null) {
                            current_address.setIs_current(1);
                        }
                        // Paged mode shows only the pull-to-refresh list. Page 1 resets the
                        // no-more state and replaces the data, and later pages append.
                        if (load_by_page == 1) {
                            mAddressDisplay.setVisibility(View.GONE);
                            mFindLaunchRv.setVisibility(View.VISIBLE);
                            mAddressIndex.setVisibility(View.GONE);
                            if (mPage == 1) {
                                mFindLaunchRv.setNoMore(false);
                                if (addressList == null || addressList.size() == 0) {
                                    mAdapter.replaceAll(new ArrayList<>());
                                    mFindLaunchRv.setNoMore("还没有地址");
                                } else {
                                    // The current address goes to the head of page 1 only, and
                                    // only when that page has rows. An empty first page shows just
                                    // the no-address footer.
                                    if (current_address != null) {

                                        addressList.add(0, current_address);
                                    }
                                    mAdapter.replaceAll(addressList);
                                    mFindLaunchRv.setPullLoadMoreCompleted();
                                }
                            } else {
                                if (addressList == null || addressList.size() == 0) {
                                    mFindLaunchRv.setNoMore("没有更多地址");
                                } else {
                                    mAdapter.addData(addressList);
                                    mFindLaunchRv.setPullLoadMoreCompleted();
                                }
                            }
                        } else {
                            // Non-paged mode shows the whole list at once with the letter index,
                            // sorted by dataProcess.
                            mAddressDisplay.setVisibility(View.VISIBLE);
                            mFindLaunchRv.setVisibility(View.GONE);
                            mAddressIndex.setVisibility(View.VISIBLE);
                            if (addressList == null || addressList.size() <= 0) {
                                mAdapter.replaceAll(new ArrayList<>());
                                mEmptyview.showEmpty(getResources().getDrawable(R.drawable.ic_none_address), "暂无收货地址");
                            } else {
                                dataProcess(addressList, current_address);
                                hideSoftKeyboard();
                            }
                        }
                    } else {
                        // A successful response with no data clears page 1. On a later page it
                        // only ends the load indicator in paged mode.
                        if (mPage == 1) {
                            mAdapter.replaceAll(new ArrayList<>());
                            mEmptyview.showEmpty(getResources().getDrawable(R.drawable.ic_none_address), "暂无收货地址");
                        } else if (load_by_page == 1) {
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }
                    }
                } else {
                    MyToast.showLongToast(addressFzResponse.msg);
                    // A server failure on page 1 clears the list and shows the server message in
                    // the empty view.
                    if (mPage == 1) {
                        mAdapter.replaceAll(new ArrayList<>());
                        mEmptyview.showEmpty(getResources().getDrawable(R.drawable.ic_none_address), addressFzResponse.msg);
                    } else {
                        // On a later page the increment from onLoadMore is undone and the current
                        // rows stay. For example, a failed request for page 3 sets mPage back to
                        // 2, so the next load-more asks for page 3 again.
                        mPage--;
                        if (!mEmptyview.isContent())
                            mEmptyview.showContent();
                        if (load_by_page == 1) {
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }
                    }
                }


            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // The load-more indicator is ended before a first-page error view replaces the
                // content.
                if (load_by_page == 1) {
                    mFindLaunchRv.setPullLoadMoreCompleted();
                }
                // Failed later pages only undo their page increment and keep what is shown. Only a
                // page-1 failure shows the error view, whose retry reloads.
                if (mPage > 1) {
                    mPage--;
                    return;
                }
                mEmptyview.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initData();
                    }
                });
            }
        });
    }

    /**
     * Sorts the given list in place and hands it to the adapter. A default address gets an empty
     * initial letter and the rest get the first spell of their full name.
     */
    private void dataProcess(List<Address> mAddresses, Address current_address) {
        for (int i = 0; i < mAddresses.size(); i++) {
            Address address = mAddresses.get(i);
            if (address.getIs_default() == 1) {
                address.setInitialLetter("");
            } else {
                address.setInitialLetter(Utils.getFirstSpell(address.getFull_name()));
            }
        }

        // Same letter orders by full name, and "#" always sorts last. Otherwise letters compare as
        // strings, so a default's "" sorts before "A" ("".compareTo("A") is -1). For example,
        // initials B, "", #, A sort to "", A, B, #.
        Collections.sort(mAddresses, new Comparator<Address>() {
            @Override
            public int compare(Address lhs, Address rhs) {
                if (lhs.getInitialLetter().equals(rhs.getInitialLetter())) {
                    return lhs.getFull_name().compareTo(rhs.getFull_name());
                } else {
                    if ("#".equals(lhs.getInitialLetter())) {
                        return 1;
                    } else if ("#".equals(rhs.getInitialLetter())) {
                        return -1;
                    }
                    return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
                }
            }
        });
        // The current address is added after sorting, so it always sits at the top whatever its
        // name.
        if (current_address != null) {
            mAddresses.add(0, current_address);
        }
        mAdapter.replaceAll(mAddresses);
    }

    @Override
    public void onBackPressed() {
        // The result carries no ADDRESS extra in this case, so the caller gets RESULT_OK with null
        // data.
        if (mIsSelect && mAdapter.getData().size() <= 0)//如果是选择模式并且没有地址则返回结果
            setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The editor opens with no ADDRESS extra, so it starts blank; RESULT_OK reloads page
            // 1.
            case R.id.add_address_tv:
                startActivityForResult(new Intent(this, NewAddressActivity.class), REQUEST_ADD_ADDRESS);
                break;
            case R.id.address_clear:
                // Clearing the text fires onTextChanged, which in non-paged mode reruns the local
                // filter with empty text. In paged mode page 1 is reloaded without a Keyword.
                mAddressSearch.getText().clear();
                hideSoftKeyboard();
                if (load_by_page == 1)
                    initData();
                break;
        }
    }

    /**
     * Does nothing when the window's whole softInputMode value equals STATE_HIDDEN, or when no
     * view has focus to supply a window token.
     */
    protected void hideSoftKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void filter(CharSequence s) {
        // Android's Filter runs the filtering off the calling thread and publishes results later,
        // so the list may update after this returns.
        mAdapter.getFilter().filter(s);
    }

    /**
     * Shows the loading overlay, and both callbacks hide it. The service name goes in the body as
     * well as in the built URL. Success reloads page 1, and the server message is shown for any
     * flag.
     */
    private void delete(String addressId) {
        showLoading(true, R.string.tips_loading);
        HttpParams params = new HttpParams();
        params.put("service", "Buy.DelAddress");
        params.put("AddressID", addressId);
        OkGo.<FzResponse<String>>post(BaseUrlUtils.baseUrl("Buy.DelAddress")).tag(this).params(params)
                .execute(new JsonCallback<FzResponse<String>>() {
                    @Override
                    public void onSuccess(FzResponse<String> responseInfo, Call call, Response response) {
                        if (responseInfo.flag == FzConfig.SUCCESS) {
                            initData();
                        }
                        MyToast.showLongToast(responseInfo.msg);
                        showLoading(false);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens leave the list as it is; a RESULT_OK from either request code
        // reloads page 1.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_ADD_ADDRESS) {
                initData();
            } else if (requestCode == REQUEST_EDIT_ADDRESS) {
                initData();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with this activity, namely change-address and delete,
        // which set tag(this).
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired by the class's simple name, in onResume and onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
