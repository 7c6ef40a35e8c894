/*
 * Bottom dialog that loads the available express options from the server and reports the one the
 * user taps. The current `ExpressID` from the arguments is given to the adapter when the list is
 * built. `onViewCreated` builds the list, attaches the tap listener, then sends the request whose
 * answer fills the adapter. The request is tagged so `onDestroy` cancels it. The host activity
 * must be a `YzActivity`, and arguments must be set.
 */
package com.cytavan.dongan.fragment;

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

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemClickListener;
import com.feeljoy.widgets.refreshview.DividerItemDecoration;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.ExpressAdapter;
import com.cytavan.dongan.bean.Express;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.view.MyToast;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SelectExpressFragment extends DialogFragment implements View.OnClickListener {

    private RecyclerView mDisplay;
    private YzActivity activity;
    private ExpressAdapter mAdapter;
    private String  ExpressID;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with a `ClassCastException` if the host activity is not a `YzActivity`.
        this.activity = (YzActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        // Null if the arguments lack the key; it is passed unchanged to the adapter.
        ExpressID = getArguments().getString("ExpressID");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window setup is skipped when no dialog exists; otherwise the dialog spans the screen
        // width at the bottom.
        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // 设置宽度
            lp.width = DensityUtils.getScreenW(getActivity());
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = R.style.select_express_dialog;
            window.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_express, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: `initView` creates `mDisplay` and `mAdapter`, which both the listener and
        // the request callback use.
        initView();
        initEvent();
        initData();
    }


    private void initView() {
        mDisplay = getView().findViewById(R.id.display);
        ImageView mClose = getView().findViewById(R.id.close);
        mClose.setOnClickListener(this);
        // The adapter receives the current express id along with the rows it will show.
        mAdapter = new ExpressAdapter(ExpressID);
        mDisplay.setLayoutManager(new LinearLayoutManager(activity));
        mDisplay.setAdapter(mAdapter);
        mDisplay.addItemDecoration(new DividerItemDecoration(activity, 1));
    }

    private void initEvent() {
        mDisplay.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRefreshQuickAdapter adapter, View view, final int position) {
                Express item = (Express) mAdapter.getItem(position);
                // With no listener set, a tap is ignored and the dialog stays open.
                if (iDeleteListener != null) {
                    iDeleteListener.selected(item);
                    dismiss();
                }
            }
        });

    }

    private void initData(){
        // The service name is used both to build the URL and as a `service` parameter. The tag
        // lets `onDestroy` cancel the request.
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("Buy.ExpressList")).tag(this)
                .params("service","Buy.ExpressList");
        postRequest.execute(new JsonCallback<FzResponse<List<Express>>>() {
            @Override
            public void onSuccess(FzResponse<List<Express>> response, Call call, Response response2) {
                // A success flag replaces the adapter's rows with the server list. Otherwise the
                // server message is toasted and the list stays empty.
                if (response.flag== FzConfig.SUCCESS){
                    mAdapter.replaceAll(response.data);
                }else {
                    MyToast.showLongToast(response.msg);
                }
            }

            // Only the base error handling runs, so a network failure leaves the list empty.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the tagged request, so its callback never updates the adapter after destruction.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
        }
    }

    /**
     * Receiver of the chosen express option. It must be set before a tap for the dialog to close
     * on selection.
     */
    private IDeleteListener iDeleteListener;


    public void setiDeleteListener(IDeleteListener iDeleteListener) {
        this.iDeleteListener = iDeleteListener;
    }

    public interface IDeleteListener {
        void selected(Express express);
    }
}
