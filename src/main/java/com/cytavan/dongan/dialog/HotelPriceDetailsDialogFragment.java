/*
 * Shows a bottom dialog with a room's price breakdown, taken from the RoomInfo passed under the
 * "data" argument. initView writes the total payment into a large-and-small styled price label and
 * a "1间N晚 共¥X" summary line, then lists the entries of getPrice_list in a RecyclerView whose
 * layout manager does not scroll. Tapping the cancel view dismisses the dialog.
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
import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.HotelPriceDetailsAdapter;
import com.cytavan.dongan.bean.RoomInfo;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.NoScrollRecyclerView;

public class HotelPriceDetailsDialogFragment extends BaseDialogFragment {


    public ICloseListener mICloseListener;
    private RoomInfo roomInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) {
            return;
        }
        // Stays null if the "data" argument is missing, and initView then leaves the price labels
        // and the list empty.
        roomInfo = (RoomInfo) getArguments().getSerializable("data");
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
            // Full screen width, bottom-anchored and wrap-content height, so the window grows to
            // fit the whole price list.
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hotel_details_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        NoScrollRecyclerView rv = getView().findViewById(R.id.rv);
        TextView total_price_tv = getView().findViewById(R.id.total_price_tv);
        TextView desc_tv = getView().findViewById(R.id.desc_tv);
        TextView cancel_tv = getView().findViewById(R.id.cancel_tv);


        if (roomInfo != null) {
            // The total is the RoomInfo payment with a "¥" prefix, passed to Utils.moneyBigOrSmall
            // with the sizes 14 and 20. The summary line below reuses the same payment together
            // with the day count.
            Utils.moneyBigOrSmall(total_price_tv, "¥" + roomInfo.getPayment(), 14f, 20f);
            desc_tv.setText("1间" + roomInfo.getDays() + "晚 共¥" + roomInfo.getPayment());
        }

        // Turning off vertical scrolling in the layout manager keeps the list from scrolling on
        // its own inside the wrap-content dialog.
        rv.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        if (roomInfo != null) {
            // The adapter is attached only when roomInfo exists, so without data the RecyclerView
            // has no adapter.
            HotelPriceDetailsAdapter adapter = new HotelPriceDetailsAdapter(getActivity(), roomInfo.getPrice_list());
            rv.setAdapter(adapter);
        }

        cancel_tv.setOnClickListener(mClickListener);

    }


    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_tv:
                    dismissAllowingStateLoss();
                    break;
                case R.id.confirm_tv:
                    if (mICloseListener != null) {
                        mICloseListener.confirm();
                    }
                    dismissAllowingStateLoss();
                    break;
            }
        }
    };

    /**
     * Stored only in a field and not in the arguments, so it must be set again whenever a new
     * fragment instance is made.
     */
    public void setICloseListener(ICloseListener mICloseListener) {
        this.mICloseListener = mICloseListener;
    }


    public interface ICloseListener {
        void confirm();
    }

}
