/*
 * Lets the user pick a reason from a list of strings in a bottom sheet. The caller passes the list
 * as the serializable "LIST" argument. initView feeds it to a SaleReasonAdapter inside a vertical
 * RecyclerView with an item decoration. Tapping a row sends the row's position to the registered
 * ICloseListener and closes the dialog, while cancel only closes it. onStart places the window at
 * full width at the bottom with the select_express_dialog animation.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemClickListener;
import com.feeljoy.widgets.refreshview.DividerItemDecoration;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.SaleReasonAdapter;

import java.util.List;

/**
 * 原因选择
 */
public class SaleReasonDialogFragment extends DialogFragment {

    /**
     * Reason texts taken from the "LIST" argument through an unchecked cast; null when arguments
     * are absent, and handed to the adapter as is.
     */
    private List<String> list;

    /**
     * Built once in initView around the list field; the field keeps it reachable for the
     * fragment's lifetime.
     */
    private SaleReasonAdapter mAdapter;

    public ICloseListener mICloseListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) return;
        list = (List<String>) getArguments().getSerializable("LIST");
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
        return inflater.inflate(R.layout.fragment_sale_reason_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        TextView cancelTv = getView().findViewById(R.id.cancel_tv);
        RecyclerView display = getView().findViewById(R.id.display);

        mAdapter = new SaleReasonAdapter(list);
        display.setLayoutManager(new LinearLayoutManager(getActivity()));
        display.setAdapter(mAdapter);
        display.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

        cancelTv.setOnClickListener(mClickListener);

        // Row taps are caught by a touch listener on the RecyclerView rather than by the adapter;
        // i is the adapter position of the tapped row.
        display.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRefreshQuickAdapter baseRefreshQuickAdapter, View view, int i) {
                // dismiss() sits inside the null check, so with no listener set a row tap leaves
                // the dialog open and only cancel closes it.
                if (mICloseListener != null) {
                    mICloseListener.close(i);
                    dismiss();
                }
            }
        });
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_tv:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set this before the user taps a row; the position it receives is an index into the LIST
     * argument, so tapping the third reason calls close(2).
     */
    public void setICloseListener(ICloseListener ICloseListener) {
        this.mICloseListener = ICloseListener;
    }

    public interface ICloseListener {

        void close(int position);
    }
}
