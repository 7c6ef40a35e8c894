/*
 * Shows a searchable, letter-indexed list of countries or regions fetched from the
 * "Area.AbroadList" API, and returns the tapped entry to the caller. fzOnCreate reads the authType
 * extra and initView attaches the adapter in a loading state. initEvent wires item taps, the side
 * letter bar and the search box, and initData fetches the list. Its callback passes the data to
 * dataProcess, which sorts it and marks section headers before it reaches the adapter. The chosen
 * SelectCountry goes back as the "SELECT_COUNTRY" extra with RESULT_OK, and the pending request is
 * cancelled in onDestroy.
 */
package com.cytavan.dongan.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemClickListener;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.SelectCountryAdapter;
import com.cytavan.dongan.bean.SelectCountry;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.SlideBar;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SelectCountryActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.address_search)
    private EditText mAddressSearch;
    @ViewInject(click = "onClick", id = R.id.address_clear)
    private ImageView mAddressClear;
    @ViewInject(id = R.id.address_display)
    private RecyclerView mAddressDisplay;
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;
    @ViewInject(id = R.id.address_index)
    private SlideBar mAddressIndex;
    @ViewInject(id = R.id.address_dialog)
    private TextView mAddressDialog;
    private SelectCountryAdapter mAdapter;
    private InputMethodManager inputMethodManager;
    /**
     * Read from the "authType" extra, 0 when absent; only the values 2 and 3 are forwarded to the
     * server as area_type.
     */
    private int authType;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_country);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getIntent() != null) {
            // The default 0 means no area_type parameter is sent in initData.
            authType = getIntent().getIntExtra("authType", 0);
        }
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText("选择国家或地区");
        mAddressIndex.setView(mAddressDialog);
        mAdapter = new SelectCountryAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mAddressDisplay.setLayoutManager(layoutManager);
        mAddressDisplay.setAdapter(mAdapter);
        // The empty view starts in its loading state; initData's callback later switches it to
        // content, empty or error.
        mEmptyview.showLoading();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mAddressDisplay.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRefreshQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // position indexes the adapter's current, possibly filtered, list; the cast lets
                // the item travel as an extra and throws ClassCastException if SelectCountry is
                // not Serializable.
                intent.putExtra("SELECT_COUNTRY", (Serializable) mAdapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mAddressIndex.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String letter) {
                // Letters with no matching section are ignored, so the list only jumps when the
                // adapter has that letter.
                if (mAdapter.containsAlpha(letter)) {
                    int position = mAdapter.getSectionPosition(letter);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mAddressDisplay.getLayoutManager();
                    // Offset 0 pins the section's first row to the top of the list rather than
                    // just scrolling it into view.
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });

        mAddressSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every edit, including when the text is cleared, so the adapter
                // always reflects the current query.
                filter(s);
                // The clear button only keeps its space while hidden, so the search row does not
                // change size as text comes and goes.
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
    }

    @Override
    protected void initData() {
        super.initData();
        HttpParams params = new HttpParams();
        // Only authType 2 or 3 narrows the query; any other value, including the default 0,
        // requests the list without area_type.
        if (authType == 3 || authType == 2) {
            params.put("area_type", authType);
        }
        OkGoUtils.requestApi(this, "Area.AbroadList", params, new RequestCallback<FzResponse<List<SelectCountry>>>() {
            @Override
            public void onSuc(FzResponse<List<SelectCountry>> result, Call call, Response response) {
                super.onSuc(result, call, response);
                if (result.flag == FzConfig.SUCCESS) {
                    List<SelectCountry> list = result.data;
                    // A null or empty list shows the empty state instead of an empty list.
                    if (list == null || list.size() <= 0) {  //说明数据为空
                        mEmptyview.showEmpty();
                    } else {
                        dataProcess(list);
                        // Clearing the search text fires onTextChanged, so the fresh data is
                        // filtered with an empty query and the clear icon is hidden.
                        mAddressSearch.getText().clear();
                        hideSoftKeyboard();
                        // Avoids re-showing content when the empty view is already in that state.
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();  //首先判断内容是否显示
                        }
                    }
                } else {
                    // A failure flag from the server shows its message plus the empty state;
                    // transport failures reach onFail instead.
                    MyToast.showLongToast(result.msg);
                    mEmptyview.showEmpty();
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                // The retry action calls initData again, sending a fresh request with the same
                // authType.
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
     * Mutates each SelectCountry in place: initialLetter and letterShow are derived from
     * country_name through Utils, the list is sorted, and the first item of each letterShow run is
     * flagged so the adapter can draw a section header. The processed list then replaces the
     * adapter's data.
     */
    private void dataProcess(List<SelectCountry> list) {
        for (int j = 0; j < list.size(); j++) {
            SelectCountry addressBean = list.get(j);
            addressBean.setInitialLetter(Utils.getFirstSpell(addressBean.getCountry_name()));
            addressBean.setLetterShow(Utils.getFirstSpellUP(addressBean.getCountry_name()));
        }
        // Equal initials order by country_name, an initial of "#" sorts after every other initial,
        // and other initials compare as strings; for initials "B", "#", "A" the order becomes "A",
        // "B", "#".
        Collections.sort(list, new Comparator<SelectCountry>() {
            @Override
            public int compare(SelectCountry lhs, SelectCountry rhs) {
                if (lhs.getInitialLetter().equals(rhs.getInitialLetter())) {
                    return lhs.getCountry_name().compareTo(rhs.getCountry_name());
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

        // Holds the previous item's letterShow; the flag is set whenever it changes, so letterShow
        // values A, A, B give flags true, false, true.
        String secondLetter = "";
        for (SelectCountry addressBean : list) {
            if (!TextUtils.equals(secondLetter, addressBean.getLetterShow())) {
                addressBean.setLetterFlag(true);
                secondLetter = addressBean.getLetterShow();
            } else {
                addressBean.setLetterFlag(false);
            }
        }
        mAdapter.replaceAll(list);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clearing the field triggers the text watcher, which refilters to the full list and hides
        // this button.
        if (v.getId() == R.id.address_clear) {
            mAddressSearch.getText().clear();
            hideSoftKeyboard();
        }
    }

    /*
     * 隐藏软键盘
     */
    protected void hideSoftKeyboard() {
        // Nothing is hidden when the window's soft input state is SOFT_INPUT_STATE_HIDDEN, and a
        // focused view is required because the window token is taken from it.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 模糊查询时调用的方法
     *
     * @param s 查询内容
     */
    public void filter(CharSequence s) {
        // Delegates to the adapter's android.widget.Filter, which filters off the UI thread and
        // publishes the results back on it.
        mAdapter.getFilter().filter(s);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels in-flight requests tied to this activity so their callbacks do not reach
        // destroyed views.
        OkGoUtils.cancelRequest(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the simple class name as the page name, matching onPageEnd in onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
