/*
 * Shows a bottom dialog that lists shipping methods fetched from Guest.ExpressList. The caller
 * passes the current id in the "ExpressID" argument, and ExpressAdapter gets it to mark that row.
 * Tapping a row hands that Express to the registered IDeleteListener and closes the dialog. The
 * list request is tagged with the fragment and cancelled in onDestroy.
 */
package com.cytavan.dongan.guest.activities;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemClickListener;
import com.feeljoy.widgets.refreshview.DividerItemDecoration;
import com.lzy.okgo.OkGo;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.ExpressAdapter;
import com.cytavan.dongan.bean.Express;
import com.cytavan.dongan.guest.http.JsonCallbackGuest;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SelectExpressGuestFragment extends DialogFragment implements View.OnClickListener {
    private YzActivity activity;
    private RecyclerView mDisplay;

    public interface IDeleteListener {
        void selected(Express msg);
    }

    private IDeleteListener iDeleteListener;
    private ExpressAdapter mAdapter;
    private String ExpressID;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a YzActivity, or this cast throws ClassCastException.
        activity = (YzActivity) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        // Arguments are required: getArguments() is null if setArguments was never called before
        // showing, as showSelectExpressDialog does.
        ExpressID = getArguments().getString("ExpressID");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists by onStart, so it is sized here: full screen width, content height,
        // anchored to the bottom, with the select_express_dialog animation style.
        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DensityUtils.getScreenW(getActivity());
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = R.style.select_express_dialog;
            window.setLayout(DensityUtils.getScreenW(getActivity()), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_express, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initView creates mAdapter and mDisplay before initEvent and initData
        // use them.
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        mDisplay = getView().findViewById(R.id.display);
        ImageView close = getView().findViewById(R.id.close);
        close.setOnClickListener(this);
        mAdapter = new ExpressAdapter(ExpressID);
        mDisplay.setLayoutManager(new LinearLayoutManager(activity));
        mDisplay.setAdapter(mAdapter);
        mDisplay.addItemDecoration(new DividerItemDecoration(activity, 1));
    }

    private void initEvent() {
        mDisplay.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRefreshQuickAdapter adapter, View view, int position) {
                Express msg = mAdapter.getItem(position);
                // Without a listener a tap does nothing and the dialog stays open.
                if (iDeleteListener != null) {
                    iDeleteListener.selected(msg);
                    dismiss();
                }
            }
        });
    }

    private void initData() {
        OkGo.<FzResponse<List<Express>>>post(BaseUrlUtils.baseUrl("Guest.ExpressList")).tag(this).params("service", "Guest.ExpressList").execute(new JsonCallbackGuest<FzResponse<List<Express>>>() {
            @Override
            public void onSuccess(FzResponse<List<Express>> data, Call call, Response response) {
                // On a non-success flag the list keeps its previous rows, which are empty on the
                // first open.
                if (data.flag == FzConfig.SUCCESS) {
                    mAdapter.replaceAll(data.data);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending ExpressList request, so its callback doesn't fill the adapter after
        // the fragment is destroyed.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                break;
        }
    }

    /**
     * The activity keeps one instance of this dialog, so the listener set here stays in place
     * across repeated shows.
     */
    public void setiDeleteListener(IDeleteListener iDeleteListener) {
        this.iDeleteListener = iDeleteListener;
    }
}
