/*
 * Lets the user choose a logistics entry from a list fetched from the server. onAttach keeps the
 * host as a YzActivity, and onCreate reads the "ExpressID" argument. onViewCreated then runs
 * initView, initEvent and initData in that order: mDisplay and mAdapter must exist before the
 * touch listener uses them and before the request fills the adapter. initData posts
 * "Express.ExpressList" tagged with this fragment, and onDestroy cancels requests carrying that
 * tag. A row tap passes the SaleExpress to IDeleteListener.selected and dismisses.
 */
package com.cytavan.dongan.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemClickListener;
import com.feeljoy.widgets.refreshview.DividerItemDecoration;
import com.lzy.okgo.model.HttpParams;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.SaleExpressAdapter;
import com.cytavan.dongan.bean.SaleExpress;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.view.MyToast;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 选择物流
 */
public class SaleSelectExpressDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Starts with no rows. initData fills it with replaceAll once the request succeeds.
     */
    private SaleExpressAdapter mAdapter;
    private RecyclerView mDisplay;

    private IDeleteListener iDeleteListener;
    /**
     * Argument passed to SaleExpressAdapter's constructor. It is null when the argument or the
     * whole bundle is missing.
     */
    private String ExpressID;

    private YzActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a YzActivity. Any other host throws ClassCastException
        // during attach.
        activity = (YzActivity) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) return;
        ExpressID = getArguments().getString("ExpressID");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) return;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams attrs = dialogWindow.getAttributes();
        attrs.width = DensityUtils.getScreenW(getActivity());
        attrs.gravity = Gravity.BOTTOM;
        attrs.windowAnimations = R.style.select_express_dialog;
        dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sale_select_express, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        mDisplay = getView().findViewById(R.id.display);
        ImageView close = getView().findViewById(R.id.close);
        close.setOnClickListener(this);

        mAdapter = new SaleExpressAdapter(ExpressID);
        // activity is set in onAttach, which always runs before onViewCreated, so it is available
        // here.
        mDisplay.setLayoutManager(new LinearLayoutManager(activity));
        mDisplay.setAdapter(mAdapter);
        mDisplay.addItemDecoration(new DividerItemDecoration(activity, 1));
    }

    private void initEvent() {
        mDisplay.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRefreshQuickAdapter baseRefreshQuickAdapter, View view, int i) {
                // The item is read from the adapter at tap time, so it reflects the rows from the
                // most recent replaceAll.
                SaleExpress express = (SaleExpress) mAdapter.getItem(i);
                // dismiss only runs when a listener is set. Without one, a tap reports nothing and
                // the sheet stays open.
                if (iDeleteListener != null) {
                    iDeleteListener.selected(express);
                    dismiss();
                }
            }
        });
    }

    private void initData() {
        HttpParams params = new HttpParams();
        // Passing this as the tag ties the request to the fragment, so the tag-based cancel in
        // onDestroy can find it.
        OkGoUtils.requestApi(this, "Express.ExpressList", params, new RequestCallback<FzResponse<List<SaleExpress>>>() {
            @Override
            public void onSuc(FzResponse<List<SaleExpress>> response, Call call, Response response1) {
                super.onSuc(response, call, response1);
                // Any flag other than FzConfig.SUCCESS keeps the current rows and shows the
                // server's message as a toast.
                if (response.flag == FzConfig.SUCCESS) {
                    mAdapter.replaceAll(response.data);
                } else {
                    MyToast.showToast(response.msg);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by the same tag keeps a pending list request from reaching mAdapter after the
        // fragment is destroyed.
        OkGoUtils.cancelRequest(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the close icon is registered with this listener, and it dismisses without reporting
        // a selection.
        if (id == R.id.close) {
            dismiss();
        }
    }


    public interface IDeleteListener {
        /**
         * Receives the SaleExpress of the tapped row.
         */
        void selected(SaleExpress express);
    }

    /**
     * Must be set before a row is tapped, both for the selection to be reported and for the sheet
     * to close on tap.
     */
    public void setiDeleteListener(IDeleteListener iDeleteListener) {
        this.iDeleteListener = iDeleteListener;
    }

}
