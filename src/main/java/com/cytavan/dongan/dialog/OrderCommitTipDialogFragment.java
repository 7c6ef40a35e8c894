/*
 * Shows a non-cancelable tip dialog built from a serializable `GoodsServiceTip` passed as the
 * "data" argument. The tip content becomes the title, its goods list fills a RecyclerView, and
 * optional button labels replace the layout defaults. Confirm only dismisses the dialog, while
 * cancel first calls `ICloseListener.close()` and then dismisses it. Both dismissals use
 * `dismissAllowingStateLoss`.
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
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.OrderCommitTipAdapter;
import com.cytavan.dongan.bean.GoodsServiceTip;

public class OrderCommitTipDialogFragment extends BaseDialogFragment {

    public ICloseListener mICloseListener;
    /**
     * Null when no arguments were given. In that case the title, list and button labels keep their
     * layout values.
     */
    private GoodsServiceTip data;
    private RecyclerView rv;
    private OrderCommitTipAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);

        if (getArguments() == null) {
            return;
        }
        // The cast assumes the "data" extra is a `GoodsServiceTip`. A missing key leaves `data`
        // null.
        this.data = (GoodsServiceTip) getArguments().getSerializable("data");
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
            params.width = DensityUtils.getScreenW(getActivity());
            params.gravity = Gravity.CENTER;
            window.setLayout(DensityUtils.getScreenW(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
            // Back, outside touches and cancel calls cannot close the dialog, because the key
            // listener below consumes Back. Only the two buttons close it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_commit_tip_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        TextView confirm_tv = getView().findViewById(R.id.confirm_tv);
        TextView cancel_tv = getView().findViewById(R.id.cancel_tv);
        TextView title_tv = getView().findViewById(R.id.title_tv);
        rv = getView().findViewById(R.id.rv);
        adapter = new OrderCommitTipAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);

        // The button labels are replaced only when the server text is non-empty. The title and
        // list are set whenever `data` exists.
        if (data != null) {
            title_tv.setText(data.getContent());
            adapter.replaceAll(data.getGoods_list());
            if (!TextUtils.isEmpty(data.getConfirm_button())) {
                confirm_tv.setText(data.getConfirm_button());
            }
            if (!TextUtils.isEmpty(data.getCancel_button())) {
                cancel_tv.setText(data.getCancel_button());
            }
        }


        confirm_tv.setOnClickListener(mClickListener);
        cancel_tv.setOnClickListener(mClickListener);
    }


    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm_tv:
                    // Confirm closes the dialog without calling the listener, so only cancel is
                    // reported to the caller.
                    OrderCommitTipDialogFragment.this.dismissAllowingStateLoss();
                    break;
                case R.id.cancel_tv:
                    // The listener is called before the dismiss, so the caller reacts while the
                    // dialog is still attached.
                    if (mICloseListener != null) {
                        //取消
                        mICloseListener.close();
                    }
                    OrderCommitTipDialogFragment.this.dismissAllowingStateLoss();
                    break;
            }
        }
    };


    public void setICloseListener(ICloseListener ICloseListener) {
        mICloseListener = ICloseListener;
    }


    /**
     * Invoked only from the cancel button.
     */
    public interface ICloseListener {
        void close();
    }
}
