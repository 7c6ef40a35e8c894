/*
 * Shows a confirmation that lists the goods of a sub-order about to be cancelled, with a tip as
 * the title, and on confirm reports their ids to the host. The CancelSubOrderTip passed under the
 * "data" argument feeds both the title and the adapter. The host registers ICloseListener through
 * setICloseListener. Confirm joins the non-empty og_id_crypto values of the listed goods into a
 * comma-separated string and then dismisses, while cancel only dismisses.
 */
package com.cytavan.dongan.dialog;

import android.app.ActionBar;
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
import com.cytavan.dongan.adapter.CacelSubOrderAllGoodsAdapter;
import com.cytavan.dongan.bean.CancelSubOrderTip;
import com.cytavan.dongan.bean.OrdeGood;
import com.cytavan.dongan.utils.Utils;

import java.util.List;

/**
 * 取消子订单商品确认弹窗
 */
public class OrderCancelAllGoodsDialogFragment extends DialogFragment {
    /**
     * Null when there are no arguments or no "data" entry, which leaves the title as laid out and
     * the list empty.
     */
    private CancelSubOrderTip data;
    private RecyclerView rv;
    private CacelSubOrderAllGoodsAdapter adapter;
    public ICloseListener mICloseListener;

    /**
     * close is the confirm callback and receives the joined id string; the cancel button never
     * calls it.
     */
    public interface ICloseListener {

        /**
         * 确定
         */
        void close(String ids);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) return;
        data = (CancelSubOrderTip) getArguments().getSerializable("data");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = DensityUtils.getScreenW(getActivity());
            params.gravity = Gravity.CENTER;
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), ActionBar.LayoutParams.WRAP_CONTENT);
            // Back and outside touches cannot dismiss the dialog, so only the two buttons close
            // it.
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


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_cancel_goods_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        //确定
        TextView confirm_tv = getView().findViewById(R.id.confirm_tv);
        //取消
        TextView cancel_tv = getView().findViewById(R.id.cancel_tv);
        TextView title_tv = getView().findViewById(R.id.title_tv);

        rv = getView().findViewById(R.id.rv);
        adapter = new CacelSubOrderAllGoodsAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(linearLayoutManager);
        // The adapter is attached before the data arrives, so replaceAll fills a list that is
        // already bound to the RecyclerView.
        rv.setAdapter(adapter);
        if (data != null) {
            title_tv.setText(data.getTip());
            adapter.replaceAll(data.getList());
        }
        confirm_tv.setOnClickListener(mClickListener);
        cancel_tv.setOnClickListener(mClickListener);
    }


    /**
     * 监听
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.cancel_tv) {
                // 取消
                dismiss();
            } else if (i == R.id.confirm_tv) {
                // 确定
                if (mICloseListener != null) {
                    StringBuilder ids = new StringBuilder();
                    // The ids are read back from the adapter, so they follow the rows the list
                    // holds rather than the argument object.
                    List<OrdeGood> goodsList = adapter.getData();
                    for (OrdeGood good : goodsList) {
                        // Goods with a null or empty og_id_crypto are skipped, so there can be
                        // fewer ids than rows.
                        if (!TextUtils.isEmpty(good.getOg_id_crypto())) {
                            ids.append(good.getOg_id_crypto()).append(",");
                        }
                    }
                    // Each kept id is followed by a comma; for example, goods "a", an empty one
                    // and "b" give "a,b,". That builder text goes through Utils.removeStartAndEnd
                    // with ',' before the listener sees it.
                    String ids_arr = Utils.removeStartAndEnd(',', ids.toString());
                    mICloseListener.close(ids_arr);
                }
                // Dismissal happens whether or not a listener is set, so without one, confirm
                // behaves like cancel.
                dismiss();
            }
        }
    };


    /**
     * The listener lives only in this field and is null after the fragment is recreated unless the
     * host sets it again.
     */
    public void setICloseListener(ICloseListener ICloseListener) {
        mICloseListener = ICloseListener;
    }


}
