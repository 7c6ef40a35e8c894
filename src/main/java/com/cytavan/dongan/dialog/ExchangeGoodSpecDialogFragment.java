/*
 * Shows a fixed-height bottom dialog that lists exchange-cart entries through
 * ExchangeGoodSpecAdapter. When the adapter reports a quantity change or a delete, the dialog
 * sends an OkGo POST to a MultiCart endpoint, shows the host YzActivity's loading state while it
 * waits, and posts an ExchangeFresh event on EventBus. The list and the maximum count come from
 * the arguments in onCreate, or later from setDataView. The close icon simply dismisses, while the
 * know button first calls ICloseInterface.
 */
package com.cytavan.dongan.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.ExchangeGoodSpecAdapter;
import com.cytavan.dongan.bean.ExchangeGoodCart;
import com.cytavan.dongan.event.ExchangeFresh;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.view.MyToast;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ExchangeGoodSpecDialogFragment extends DialogFragment {
    public ICloseInterface mICloseInterface;
    /**
     * Handed to the adapter by reference, both in initView and in setDataView. The network calls
     * below do not change this list.
     */
    private List<ExchangeGoodCart> exchange_good_cart_list;
    private ExchangeGoodSpecAdapter specAdapter;
    /**
     * Passed to the adapter through setMax_num and setList. getInt returns 0 when "MAX_NUM" is
     * missing.
     */
    private int max_num;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) {
            return;
        }
        // The "EXCHANGE_GOOD_CART_LIST" argument must hold a Serializable List of
        // ExchangeGoodCart, or this cast fails.
        exchange_good_cart_list = (List<ExchangeGoodCart>) getArguments().getSerializable("EXCHANGE_GOOD_CART_LIST");
        max_num = getArguments().getInt("MAX_NUM");
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = DensityUtils.getScreenW(getActivity());
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = R.style.select_express_dialog;
            // Unlike the other dialogs, the height is fixed at 400dp, converted to pixels, so the
            // RecyclerView scrolls inside that space.
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity())
                    , DensityUtils.dip2px(getActivity(), 400));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exchange_good_spec_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Can be called before or after the view exists. Before, specAdapter is still null and
     * initData does nothing, but initView later builds the adapter from these fields. After, the
     * adapter is refreshed in place.
     */
    public void setDataView(List<ExchangeGoodCart> exchange_good_cart_list, int max_num) {
        this.exchange_good_cart_list = exchange_good_cart_list;
        this.max_num = max_num;
        initData();
    }


    private void initView() {
        TextView know_tv = getView().findViewById(R.id.know_tv);
        ImageView close_tv = getView().findViewById(R.id.close_tv);
        RecyclerView recycler_view = getView().findViewById(R.id.recycler_view);

        // The adapter is built from whatever list and max_num the fields hold at this point, which
        // may be null and 0 if there were no arguments and no setDataView call yet.
        specAdapter = new ExchangeGoodSpecAdapter(getActivity(), exchange_good_cart_list);
        specAdapter.setMax_num(max_num);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.setAdapter(specAdapter);
        // Each adapter event turns into a server call, and the dialog's own data is not edited
        // here.
        specAdapter.setiOnclickListener(new ExchangeGoodSpecAdapter.IOnclickListener() {
            @Override
            public void valueChange(ExchangeGoodCart bean, int num) {
                numChange(bean, num);
            }

            @Override
            public void delete(ExchangeGoodCart bean) {
                deleteSpec(bean);
            }
        });

        know_tv.setOnClickListener(mClickListener);
        close_tv.setOnClickListener(mClickListener);
    }

    private void initData() {
        if (specAdapter != null) {
            specAdapter.setList(exchange_good_cart_list, max_num);
        }
    }


    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_tv:
                    dismiss();
                    break;
                // Only this button notifies ICloseInterface. The close icon dismisses without
                // calling it.
                case R.id.know_tv:
                    if (mICloseInterface != null) {
                        mICloseInterface.onClose();
                    }
                    dismiss();
                    break;
            }
        }
    };




    /**
     * The cast requires the host to be a YzActivity. The loading state is toggled only while the
     * fragment is attached, here and in both callbacks.
     */
    private void numChange(ExchangeGoodCart bean, int num) {
        if ((YzActivity) getActivity() != null && isAdded()) {
            ((YzActivity) getActivity()).showLoading(true);
        }
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("MultiCart.EditCartquantity"))
                .tag(this)
                .params("CartID", bean.getCart_id())
                .params("GoodsNum", num))
                .execute(new JsonCallback<FzResponse<Object>>() {
                    // The server message is shown and ExchangeFresh is posted before the flag is
                    // checked, so listeners refresh whether or not the edit succeeded.
                    @Override
                    public void onSuccess(FzResponse<Object> objectFzResponse, Call call, Response response) {
                        MyToast.showToast(objectFzResponse.msg);
                        EventBus.getDefault().post(new ExchangeFresh());
                        if (objectFzResponse.flag == FzConfig.SUCCESS) {

                        }
                        if ((YzActivity) getActivity() != null && isAdded()) {
                            ((YzActivity) getActivity()).showLoading(false);
                        }
                    }

                    // super.onError runs the shared JsonCallback error handling, and then the
                    // loading state is cleared so the host does not stay blocked.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if ((YzActivity) getActivity() != null && isAdded()) {
                            ((YzActivity) getActivity()).showLoading(false);
                        }
                    }
                });
    }

    /**
     * Sends only the cart ID. Unlike numChange, ExchangeFresh is posted only when the response
     * flag equals FzConfig.SUCCESS.
     */
    private void deleteSpec(ExchangeGoodCart bean) {
        if ((YzActivity) getActivity() != null && isAdded()) {
            ((YzActivity) getActivity()).showLoading(true);
        }
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("MultiCart.DelCart"))
                .tag(this)
                .params("CartID", bean.getCart_id()))
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> objectFzResponse, Call call, Response response) {
                        MyToast.showToast(objectFzResponse.msg);
                        if (objectFzResponse.flag == FzConfig.SUCCESS) {
                            EventBus.getDefault().post(new ExchangeFresh());
                        }
                        if ((YzActivity) getActivity() != null && isAdded()) {
                            ((YzActivity) getActivity()).showLoading(false);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if ((YzActivity) getActivity() != null && isAdded()) {
                            ((YzActivity) getActivity()).showLoading(false);
                        }
                    }
                });
    }


    /**
     * Stored in a field only, so a recreated fragment has no close callback until this is called
     * again.
     */
    public void setICloseInterface(ICloseInterface mICloseListener) {
        this.mICloseInterface = mICloseListener;
    }


    public interface ICloseInterface {
        void onClose();
    }
}
