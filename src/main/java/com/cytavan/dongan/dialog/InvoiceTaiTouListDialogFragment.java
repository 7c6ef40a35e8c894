/*
 * Shows a full-width bottom dialog that lists invoice titles fetched from the Invoice.TitleList
 * API and hands the tapped title to a listener. onViewCreated runs initView, initEvent and
 * initData in that order. That order means the adapter and RecyclerView exist before the row-click
 * listener is attached and before the response callback fills the adapter. Tapping a row passes
 * its InvoiceTai to the registered IDeleteListener and dismisses the dialog, while the close icon
 * only dismisses. The request is tagged with this fragment and cancelled in onDestroy.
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
import android.widget.LinearLayout;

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
import com.cytavan.dongan.adapter.InvoiceTaiTouListAdapter;
import com.cytavan.dongan.bean.InvoiceTai;
import com.cytavan.dongan.bean.InvoiceTaiTou;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;
import okhttp3.Response;

public class InvoiceTaiTouListDialogFragment extends DialogFragment implements View.OnClickListener {

    private RecyclerView mDisplay;

    /**
     * Created empty in initView and filled only by the title list response; row clicks read items
     * back from it by position.
     */
    private InvoiceTaiTouListAdapter mAdapter;

    /**
     * Receives the chosen title; while it is null, tapping a row neither reports anything nor
     * closes the dialog.
     */
    private IDeleteListener iDeleteListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The style is set here in onCreate, before the dialog is built, so default_dialog applies
        // to its window.
        super.onCreate(savedInstanceState);
        //设置dialogstyle
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, so the window sizing is
        // skipped in that case.
        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            //获取屏幕宽、高用
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = getDialog().getWindow();
            // wl is edited in place; the setLayout call below then sets the width to the screen
            // width and the height to wrap content.
            WindowManager.LayoutParams wl = window.getAttributes();
            //设置宽度为屏幕宽度
            wl.width = DensityUtils.getScreenW(getActivity());
            //设置底部显示
            wl.gravity = Gravity.BOTTOM;
            wl.windowAnimations = R.style.select_express_dialog;
            //设置高度根据内容自适应
            window.setLayout(DensityUtils.getScreenW(getActivity()), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public InvoiceTaiTouListDialogFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tai_tou_list_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        // getView() is non-null here because initView runs from onViewCreated.
        mDisplay = getView().findViewById(R.id.display);
        ((ImageView) getView().findViewById(R.id.cancel_tv)).setOnClickListener(this);
        mAdapter = new InvoiceTaiTouListAdapter();
        mDisplay.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDisplay.setAdapter(mAdapter);
        mDisplay.addItemDecoration(new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL));
    }

    private void initEvent() {
        mDisplay.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRefreshQuickAdapter baseRefreshQuickAdapter, View view, int i) {
                // i is the adapter position of the tapped row.
                InvoiceTai invoiceTai = mAdapter.getItem(i);
                if (iDeleteListener != null) {
                    iDeleteListener.selected(invoiceTai);
                    dismiss();
                }
            }
        });
    }

    private void initData() {
        HttpParams params = new HttpParams();
        // Passing this as the tag ties the request to the fragment, so cancelRequest in onDestroy
        // can find it; the params are empty.
        OkGoUtils.requestApi(this, "Invoice.TitleList", params,
                new RequestCallback<FzResponse<InvoiceTaiTou>>() {
                    @Override
                    public void onSuc(FzResponse<InvoiceTaiTou> response, Call call, Response response1) {
                        super.onSuc(response, call, response1);
                        // On success, a null data object returns early and leaves the list as it
                        // was; any other flag shows the server message instead.
                        if (response.flag == FzConfig.SUCCESS) {
                            InvoiceTaiTou data = response.data;
                            if (data == null) return;
                            mAdapter.replaceAll(data.getList());
                        } else {
                            MyToast.showToast(response.msg);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a late response from writing into the adapter of a destroyed
        // fragment.
        OkGoUtils.cancelRequest(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cancel_tv) {
            dismiss();
        }
    }

    public void setiDeleteListener(IDeleteListener iDeleteListener) {
        this.iDeleteListener = iDeleteListener;
    }

    /**
     * Single callback, invoked with the InvoiceTai of the tapped row just before the dialog
     * closes.
     */
    public interface IDeleteListener {
        void selected(InvoiceTai invoiceTai);
    }
}
