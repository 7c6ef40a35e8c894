/*
 * Shows a bottom sheet for choosing a bank: it loads the list from the "Lianlian.BankList" service
 * into an LlBankListAdapter built with the id from the "BankID" argument, filters it by the search
 * box text, and on a tap reports the item through selected and closes. onCreate reads the id;
 * onViewCreated creates the adapter and wires the item click, the search watcher and cancel, then
 * starts bankList. A successful response fills the adapter and sets isLoaded, which gates
 * filtering; onDestroy cancels the request by its tag. mAdapter and isLoaded are the state shared
 * by these steps.
 */
package com.cytavan.dongan.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import okhttp3.Call;
import okhttp3.Response;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.LlBankListAdapter;
import com.cytavan.dongan.bean.LianlianBankList;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.view.MyToast;

import java.util.List;

/**
 * 选择开户银行：列表来自 Lianlian.BankList，BankID 为已选银行（高亮），可按名称搜索；选中回调 selected 并关闭。
 */
public class LlBankListDialogFragment extends BaseDialogFragment {

    /**
     * Handed to the adapter constructor; null when no arguments or no "BankID" were given.
     */
    private String bankId;
    private IDeleteListener mIDeleteListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) {
            return;
        }
        // Read with getSerializable and cast, so the value stored under "BankID" must be a String.
        bankId = (String) getArguments().getSerializable("BankID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ll_bank_list_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window setup is skipped when no dialog exists.
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Anchors the sheet to the bottom with the select_express_dialog animation style.
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = R.style.select_express_dialog;
            // setLayout applies the full width, wrapped height and the gravity and animation set
            // above.
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = view.findViewById(R.id.title_tv);
        titleTv.setText("选择银行");
        RecyclerView recyclerView = view.findViewById(R.id.display);
        EditText searchEt = view.findViewById(R.id.search_et);
        // Created before bankList runs, so the response always has an adapter to fill.
        mAdapter = new LlBankListAdapter(bankId);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRefreshQuickAdapter adapter, View view, int position) {
                if (mIDeleteListener != null) {
                    // The item comes from the adapter, so the position indexes whatever the
                    // adapter currently holds.
                    mIDeleteListener.selected((LianlianBankList) mAdapter.getItem(position));
                }
                // Closes even when no listener is set.
                dismiss();
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 列表加载后才有可过滤的数据
                if (isLoaded) {
                    // The text is trimmed first, so leading and trailing spaces do not change what
                    // is matched.
                    mAdapter.getFilter().filter(s.toString().trim());
                }
            }
        });
        // Started only after the adapter and listeners are in place.
        bankList();
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Shared by the click handler, the search watcher and the network callback.
     */
    private LlBankListAdapter mAdapter;
    /**
     * Stays false until a successful response, including after a failed one, so typing then
     * filters nothing.
     */
    private boolean isLoaded;

    private void bankList() {
        // Tagged with this fragment so onDestroy can cancel it by tag.
        OkGo.<FzResponse<List<LianlianBankList>>>post(BaseUrlUtils.baseUrl("Lianlian.BankList"))
                .tag(this)
                .params("service", "Lianlian.BankList")
                .execute(new JsonCallback<FzResponse<List<LianlianBankList>>>() {
                    @Override
                    public void onSuccess(FzResponse<List<LianlianBankList>> response, Call call, Response response1) {
                        // The response can arrive after the fragment has been removed; returning
                        // then keeps the adapter and toast untouched.
                        if (!isAdded()) {
                            return;
                        }
                        // Only a flag equal to FzConfig.SUCCESS fills the list; any other flag
                        // shows response.msg as a long toast and leaves the list empty.
                        if (response.flag == FzConfig.SUCCESS) {
                            mAdapter.replaceAll(response.data);
                            isLoaded = true;
                        } else {
                            MyToast.showLongToast(response.msg);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending under this fragment's tag, so no callback arrives for
        // a destroyed dialog.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Replaces any earlier listener.
     */
    public void setiDeleteListener(IDeleteListener listener) {
        this.mIDeleteListener = listener;
    }

    /**
     * selected is called once per tapped row, just before the sheet closes.
     */
    public interface IDeleteListener {
        void selected(LianlianBankList bankList);
    }
}
