/*
 * Shows a dialog that submits an agree or disagree answer to an after-sales request. The two check
 * boxes act as one choice held in state: 1 for chk_1, 2 for chk_2, and -1 until one is picked.
 * Picking 2 reveals the reason field. The button validates the choice, then posts it to
 * "AfterSale.Handle" with the two ids read from the arguments in onCreate. The server's message is
 * always toasted, but the dialog notifies mICloseListener and dismisses itself only when the reply
 * flag equals FzConfig.SUCCESS.
 */
package com.cytavan.dongan.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.cytavan.dongan.R;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 售后处理 同意/不同意弹框
 */
public class ShopSaleAfterDialogFragment extends DialogFragment {
    /**
     * Read from the arguments in onCreate and sent unchanged as ReturnID and ReturnIdCrypto; both
     * stay null if no arguments were set.
     */
    private String return_id,return_id_crypto;
    /**
     * -1 means no choice yet, and confirm refuses to submit in that state; otherwise it holds 1 or
     * 2 and is sent as State.
     */
    private int state=-1;
    private CheckBox chk_1,chk_2;
    private EditText opinion_content;
    /**
     * Called only after a successful submission, just before dismiss; closing with close_iv does
     * not call it, and it may be left null.
     */
    public ICloseListener mICloseListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) {
            return;
        }
        // Keys "RETURN_ID" and "ReturnIdCrypto" must match what the caller put in the arguments
        // bundle.
        return_id =  getArguments().getString("RETURN_ID");
        return_id_crypto =  getArguments().getString("ReturnIdCrypto");
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            // The dialog spans the full screen width, is centred, and its height wraps the
            // content.
            wlp.width = DensityUtils.getScreenW(getActivity());
            wlp.gravity = Gravity.CENTER;
            window.setLayout(DensityUtils.getScreenW(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_sale_after_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Runs from onViewCreated, so getView() is already set; all four views share the single
     * mClickListener.
     */
    private void initView(){
        chk_1 = getView().findViewById(R.id.chk_1);
        chk_2 = getView().findViewById(R.id.chk_2);
        opinion_content = getView().findViewById(R.id.opinion_content);
        Button bt1 = getView().findViewById(R.id.bt1);
        ImageView close_iv = getView().findViewById(R.id.close_iv);
        chk_1.setOnClickListener(mClickListener);
        chk_2.setOnClickListener(mClickListener);
        close_iv.setOnClickListener(mClickListener);
        bt1.setOnClickListener(mClickListener);
    }
    public interface ICloseListener{
        void close();
    }
    public void setICloseListener(ICloseListener listener){
        this.mICloseListener=listener;

    }
    /**
     * The two check boxes are kept mutually exclusive by hand: each click sets both checked
     * states. A click on an already checked box therefore leaves it checked instead of clearing
     * it.
     */
    private View.OnClickListener mClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.chk_1:
                    state = 1;
                    chk_1.setChecked(true);
                    chk_2.setChecked(false);
                    // INVISIBLE keeps the field's space in the layout. Any typed text is kept but
                    // not sent, because Remark is "" when state is 1.
                    opinion_content.setVisibility(View.INVISIBLE);
                    chk_1.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_green));
                    chk_2.setTextColor(ContextCompat.getColor(getContext(), R.color.txt_black));
                    break;
                case R.id.chk_2:
                    state = 2;
                    chk_1.setChecked(false);
                    chk_2.setChecked(true);
                    opinion_content.setVisibility(View.VISIBLE);
                    chk_1.setTextColor(ContextCompat.getColor(getContext(), R.color.txt_black));
                    chk_2.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_green));
                    break;
                case R.id.close_iv:
                    dismiss();
                    break;
                case R.id.bt1:
                    confirm();
                    break;
            }
        }
    };
    /**
     * Checks run in order. With no choice, or with state 2 and a reason that trims to empty (for
     * example "   "), it shows a toast and sends nothing.
     */
    private void confirm(){
        if(state==-1){
            ToastUtils.showShortToast("请选择售后处理");
            return;
        }
        if(state==2 && TextUtils.isEmpty(opinion_content.getText().toString().trim())){
            ToastUtils.showShortToast("请输入不同意原因");
            return;
        }
        PostRequest request=OkGo.post(BaseUrlUtils.baseUrl("AfterSale.Handle"))
                .params("ReturnID",return_id)
                .params("ReturnIdCrypto",return_id_crypto)
                .params("State",state)
                .params("Remark",state==2?opinion_content.getText().toString().trim():"");
        // On a failed flag or a network error the dialog stays open, so the user can press the
        // button again.
        request.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> response, Call call, Response okResponse) {
                ToastUtils.showShortToast(response.msg);
                if(response.flag==FzConfig.SUCCESS){
                    if(mICloseListener!=null){
                        mICloseListener.close();
                    }
                    dismiss();
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }
}
