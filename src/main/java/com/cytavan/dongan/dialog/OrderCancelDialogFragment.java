/*
 * Shows a cancellation dialog for an order: it posts the order IDs from its arguments, fills the
 * warning, the tip and a goods list from the response, and lets the user mark goods up to a
 * server-given limit. `cancel_num` from the response and the `cancelExchange` flag on each row are
 * the shared selection state, and both the tap handler and the confirm button read them. Confirm
 * joins the argument IDs with the IDs of the marked rows into two comma-separated strings and
 * passes them to `ICloseListener` with flag 1. Cancel passes 0 and empty strings. The views must
 * be bound before the request starts, because the response callback writes into them.
 */
package com.cytavan.dongan.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.lzy.okgo.OkGo;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.CacelSubOrderDetailAdapter;
import com.cytavan.dongan.bean.CancelSubOrderDetail;
import com.cytavan.dongan.bean.OrdeGood;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 描述: 取消订单
 */
public class OrderCancelDialogFragment extends DialogFragment {
    /**
     * Read from the "OG_ID" argument. It is sent as `OgIDs` and also put first in the confirmed ID
     * list. It stays null when there are no arguments.
     */
    private String og_id;
    private String ogIdCrypto;
    /**
     * Callback set through `setICloseListener`. When it is null, both buttons still dismiss the
     * dialog but report nothing.
     */
    public ICloseListener mICloseListener;
    /**
     * Most rows that may be marked by tapping. It stays 0 until a successful response arrives, so
     * `canSelect` returns false before then.
     */
    private int cancel_num;
    private TextView warning_tv, tip_tv;
    private RecyclerView rv;
    private CacelSubOrderDetailAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is built, for it to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);

        // Without arguments both ID fields stay null, and `onViewCreated` still sends the request
        // with those null values.
        if (getArguments() == null) {
            return;
        }
        this.og_id = getArguments().getString("OG_ID");
        this.ogIdCrypto = getArguments().getString("OgIdCrypto");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // The window is made as wide as the screen and centred. `setLayout` applies that width
            // with a wrap-content height.
            params.width = DensityUtils.getScreenW(getActivity());
            params.gravity = Gravity.CENTER;
            window.setLayout(DensityUtils.getScreenW(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
            // Together with the key listener below, this leaves the confirm and cancel buttons as
            // the only way to close the dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true for `KEYCODE_BACK` consumes both the down and up events, so
                    // Back does nothing. Other keys are not consumed.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_cancel_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // `initView` must run first, because the response callback in `initData` writes to
        // `warning_tv`, `tip_tv` and `adapter`, which only `initView` assigns.
        initView();
        initData();
    }

    private void initData() {
        OkGo.post(BaseUrlUtils.baseUrl("AfterSale.CancelSubOrderDetail"))
                .tag(this)
                .params("OgIDs", og_id)
                .params("OgIdCryptos", ogIdCrypto)
                .execute(new JsonCallback<FzResponse<CancelSubOrderDetail>>() {
                    @Override
                    public void onSuccess(FzResponse<CancelSubOrderDetail> responseBody, Call call, okhttp3.Response response) {
                        // When the flag is not success, the server message is shown as a toast. A
                        // success response with null data leaves the views unchanged.
                        if (responseBody.flag == FzConfig.SUCCESS) {
                            CancelSubOrderDetail data = responseBody.data;
                            if (data == null) {
                                return;
                            }
                            warning_tv.setText(data.getWarning());
                            if (TextUtils.isEmpty(data.getTip())) {
                                tip_tv.setVisibility(View.GONE);
                            } else {
                                tip_tv.setVisibility(View.VISIBLE);
                                tip_tv.setText(data.getTip());
                            }
                            // The limit is parsed with `Utils.string2int`. For example, a
                            // `cancel_num` of "2" means that once two rows are marked, taps on
                            // unmarked rows are ignored.
                            cancel_num = Utils.string2int(data.getCancel_num());
                            adapter.setSelect(Utils.string2int(data.getSelect()));
                            List<OrdeGood> order_goods_list = data.getOrder_goods_list();
                            // When `select` parses to 0, every row is marked before the list
                            // reaches the adapter, so confirm sends all goods.
                            if (Utils.string2int(data.getSelect()) == 0) {
                                //select==0,说明不能选择。全选
                                for (OrdeGood s : order_goods_list) {
                                    s.setCancelExchange(1);
                                }
                            }
                            // This runs after the flags are preset, so rows first render with
                            // their final marked state.
                            adapter.replaceAll(order_goods_list);
                        } else {
                            MyToast.showLongToast(responseBody.msg);
                        }

                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    private void initView() {
        TextView confirm_tv = getView().findViewById(R.id.confirm_tv);
        TextView cancel_tv = getView().findViewById(R.id.cancel_tv);
        warning_tv = getView().findViewById(R.id.warning_tv);
        tip_tv = getView().findViewById(R.id.tip_tv);
        rv = getView().findViewById(R.id.rv);
        adapter = new CacelSubOrderDetailAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRefreshQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRefreshQuickAdapter adapter, View view, int position) {
                // Unmarking is always allowed. Marking is allowed only while `canSelect` reports
                // room under `cancel_num`. With `cancel_num` 2 and two rows marked, tapping a
                // third row changes nothing.
                OrdeGood goods = (OrdeGood) OrderCancelDialogFragment.this.adapter.getItem(position);
                if (goods.getCancelExchange() == 1) {
                    goods.setCancelExchange(0);
                } else {
                    if (canSelect()) {
                        goods.setCancelExchange(1);
                    }
                }
                // The whole list is redrawn after every tap, even when the tap was refused.
                OrderCancelDialogFragment.this.adapter.notifyDataSetChanged();
            }
        });

        confirm_tv.setOnClickListener(mClickListener);
        cancel_tv.setOnClickListener(mClickListener);
    }

    /**
     * Counts the rows whose `cancelExchange` is 1 and reports true only when that count is below
     * `cancel_num`. For example, a limit of 3 with 1 row marked gives 3 > 1, which is true. An
     * empty list with a limit of 0 gives false.
     */
    private boolean canSelect() {
        int select = 0;
        for (OrdeGood s : adapter.getData()) {
            if (s.getCancelExchange() == 1) {
                select++;
            }
        }
        return cancel_num > select;
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm_tv:
                    //确定
                    if (mICloseListener != null) {
                        // `sb` collects plain IDs and `sb2` collects crypto IDs. Each entry is
                        // followed by a comma, and the argument IDs go first.
                        StringBuilder sb = new StringBuilder();
                        StringBuilder sb2 = new StringBuilder();

                        if (!TextUtils.isEmpty(og_id)) {
                            sb.append(og_id);
                            sb.append(",");
                        }

                        if (!TextUtils.isEmpty(ogIdCrypto)) {
                            sb2.append(ogIdCrypto);
                            sb2.append(",");
                        }


                        // Only marked rows are added, and empty IDs are skipped independently, so
                        // the two strings can hold different numbers of entries.
                        for (OrdeGood s : adapter.getData()) {
                            if (s.getCancelExchange() == 1) {
                                if (!TextUtils.isEmpty(s.getOg_id())) {
                                    sb.append(s.getOg_id());
                                    sb.append(",");
                                }

                                if (!TextUtils.isEmpty(s.getOg_id_crypto())) {
                                    sb2.append(s.getOg_id_crypto());
                                    sb2.append(",");
                                }
                            }
                        }
                        String ogIds = sb.toString();
                        // Before this call, an argument ID "A" plus one marked row "B" give
                        // "A,B,". `Utils.removeStartAndEnd` is then applied with ','.
                        ogIds = Utils.removeStartAndEnd(',', ogIds);
                        String ogCryptoIds = sb2.toString();
                        ogCryptoIds = Utils.removeStartAndEnd(',', ogCryptoIds);

                        mICloseListener.close(1, ogIds, ogCryptoIds);
                    }
                    // The dialog is dismissed whether or not a listener was set.
                    dismiss();
                    break;
                case R.id.cancel_tv:
                    if (mICloseListener != null) {
                        //取消
                        mICloseListener.close(0, "", "");
                    }
                    dismiss();
                    break;
            }
        }
    };


    public void setICloseListener(ICloseListener ICloseListener) {
        mICloseListener = ICloseListener;
    }


    /**
     * `confirm` is 1 with the joined ID strings when the user confirms, or 0 with empty strings
     * when the user cancels.
     */
    public interface ICloseListener {
        void close(int confirm, String ogIds, String ogCryptoIds);
    }
}
