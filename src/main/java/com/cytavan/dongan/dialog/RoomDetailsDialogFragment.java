/*
 * Shows room details in a bottom sheet. It lists the rooms of a RoomData, passed as the
 * serializable "data" argument, in a list that does not scroll, and adds the facilities text of
 * the first room. onCreate reads the argument, onViewCreated calls initView to bind the list and
 * the text, and onStart sizes the window to full screen width at the bottom. The cancel button is
 * the only control, and it closes the dialog.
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
import com.cytavan.dongan.adapter.RoomDetailsAdapter;
import com.cytavan.dongan.bean.RoomData;
import com.cytavan.dongan.bean.RoomInfo;
import com.cytavan.dongan.bean.RoomTypeInfo;
import com.cytavan.dongan.view.NoScrollRecyclerView;

import java.util.List;

/**
 * 房间详情
 */
public class RoomDetailsDialogFragment extends BaseDialogFragment {
    /**
     * Null when no arguments or no "data" entry were supplied; initView then binds nothing but the
     * cancel button.
     */
    private RoomData data;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) return;
        data = (RoomData) getArguments().getSerializable("data");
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
        return inflater.inflate(R.layout.fragment_room_details_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        NoScrollRecyclerView rv = getView().findViewById(R.id.rv);
        TextView cancelTv = getView().findViewById(R.id.cancel_tv);
        TextView facilitiesTv = getView().findViewById(R.id.facilities_tv);
        // Each level is null-checked, so missing data, an absent room list, a null first room or
        // missing type info just leaves the inflated views unchanged.
        if (data != null) {
            List<RoomInfo> room_data = data.getRoom_data();
            if (room_data != null) {
                RoomDetailsAdapter adapter = new RoomDetailsAdapter(getActivity(), room_data);
                // Vertical scrolling is turned off in the layout manager, so the list itself never
                // scrolls its rows.
                rv.setLayoutManager(new LinearLayoutManager(getActivity()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                rv.setAdapter(adapter);

                // Facilities come only from the first room; the size check avoids get(0) on an
                // empty list, so an empty room_data leaves facilities_tv as inflated.
                if (room_data.size() > 0) {
                    RoomInfo roomInfo = room_data.get(0);
                    if (roomInfo != null) {
                        RoomTypeInfo info = roomInfo.getRoom_type_info();
                        if (info != null) {
                            facilitiesTv.setText(info.getFacilities());
                        }
                    }
                }

            }
        }
        cancelTv.setOnClickListener(mClickListener);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_tv:
                    // dismissAllowingStateLoss closes the dialog even after the host's state has
                    // been saved, where plain dismiss() would throw.
                    dismissAllowingStateLoss();
                    break;
                default:
                    break;
            }
        }
    };
}
