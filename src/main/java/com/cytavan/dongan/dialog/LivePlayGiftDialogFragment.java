/*
 * Shows a bottom-anchored gift panel that lays out the gifts from the "list" argument in a
 * four-column grid; tapping a gift reports its position and element to the optional
 * IDeleteListener and always closes the panel. onCreate reads the serialized list, onViewCreated
 * builds a LivePlayGiftAdapter over it and listens for its click callback, and onStart places the
 * window at the bottom with an animation style. The same list object is used both by the adapter
 * and by the click guard.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.LivePlayGiftAdapter;
import com.cytavan.dongan.bean.LivePlayGift;

import java.util.List;

/**
 * 直播礼物面板：list 为礼物列表，点击礼物回调 onClick(位置, 礼物) 并关闭。
 */
public class LivePlayGiftDialogFragment extends BaseDialogFragment {

    /**
     * Null when no arguments were given; it is passed to the adapter as it is.
     */
    private List<LivePlayGift> list;
    private IDeleteListener mIDeleteListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) {
            return;
        }
        // Unchecked cast: the Serializable under "list" must really hold LivePlayGift elements, or
        // reading one in the click handler throws ClassCastException.
        list = (List<LivePlayGift>) getArguments().getSerializable("list");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_play_gift_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window setup is skipped when the fragment has no dialog.
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Anchors the panel to the bottom and uses the select_express_dialog style for its
            // show and hide animations.
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = R.style.select_express_dialog;
            // Full width from DensityUtils.getScreenW with wrapped height; setLayout also applies
            // the gravity and animation set above.
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = view.findViewById(R.id.title_tv);
        titleTv.setText("送礼物");
        RecyclerView recyclerView = view.findViewById(R.id.display);
        final LivePlayGiftAdapter adapter = new LivePlayGiftAdapter(getActivity(), list);
        // Four columns: for example, 6 gifts lay out as a row of 4 followed by a row of 2.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.setAdapter(adapter);
        adapter.setiOnclickListener(new LivePlayGiftAdapter.IOnclickListener() {
            @Override
            public void onClick(int position) {
                // Reports only when a listener exists, the list is present and the position fits
                // it; with 6 gifts a position of 6 is skipped.
                if (mIDeleteListener != null && list != null && position < list.size()) {
                    mIDeleteListener.onClick(position, list.get(position));
                }
                // Outside the check, so any tap closes the panel even when nothing is reported.
                dismiss();
            }
        });
    }

    /**
     * Replaces any earlier listener.
     */
    public void setiDeleteListener(IDeleteListener listener) {
        this.mIDeleteListener = listener;
    }

    /**
     * Called once per tapped gift with its index in list and the element at that index.
     */
    public interface IDeleteListener {
        void onClick(int position, LivePlayGift livePlayGift);
    }
}
