/*
 * Lists refund detail entries in a full-width dialog anchored to the bottom of the screen. The
 * list arrives as the serializable "LIST" argument and is read in onCreate. onViewCreated hands it
 * to a RefundReturnDetailAdapter inside a RecyclerView. A single button dismisses the dialog.
 */
package com.cytavan.dongan.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.RefundReturnDetailAdapter;
import com.cytavan.dongan.bean.RefundReturnDetail;

import java.util.List;

/**
 * 退款明细：LIST 为明细列表。
 */
public class RefundReturnDetailDialogFragment extends BaseDialogFragment {

    private List<RefundReturnDetail> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) {
            return;
        }
        // Callers must store a Serializable List of RefundReturnDetail under "LIST". This cast
        // checks only the List type, not the type of its elements.
        list = (List<RefundReturnDetail>) getArguments().getSerializable("LIST");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refund_return_detail_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Unlike the centered dialogs, this window sits at the bottom, and windowAnimations
            // takes its enter and exit animation from R.style.select_express_dialog.
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = R.style.select_express_dialog;
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = view.findViewById(R.id.title_tv);
        titleTv.setText("退款明细");
        RecyclerView recyclerView = view.findViewById(R.id.display);
        // LinearLayoutManager lays items out vertically by default.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // list is null when no arguments were passed, and it goes to the adapter as it is.
        recyclerView.setAdapter(new RefundReturnDetailAdapter(list));
        view.findViewById(R.id.know_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
