/*
 * A bottom-anchored, screen-wide sheet that lists the bank cards passed in the LIST argument and
 * reports which row was tapped. onCreate reads the serialized list, initView puts it in a
 * BCPayCardListAdapter on a vertical RecyclerView, and initEvent adds a touch listener that hands
 * the tapped position to IDeleteListener.selected and then closes the dialog. Tapping the cancel
 * icon or the space view dismisses without a selection. OkGo requests tagged with this fragment
 * are cancelled when it is destroyed.
 */
package com.cytavan.dongan.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemClickListener;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.BCPayCardListAdapter;
import com.cytavan.dongan.bean.OrderPayBankCard;
import com.cytavan.dongan.http.OkGoUtils;

import java.util.List;

public class BCPayCardListDialogFragment extends DialogFragment implements View.OnClickListener {

    private RecyclerView mDisplay;
    private List<OrderPayBankCard> list;
    /**
     * Cast from the host in onAttach, so the dialog must be shown from a YzActivity. Any other
     * host throws ClassCastException there.
     */
    private YzActivity activity;
    private BCPayCardListAdapter mAdapter;
    private IDeleteListener iDeleteListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (YzActivity) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) return;
        // An unchecked cast: the caller must put a serializable List of OrderPayBankCard under
        // LIST. Without arguments, list stays null when the adapter is built.
        list = (List<OrderPayBankCard>) getArguments().getSerializable("LIST");
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            lp.width = DensityUtils.getScreenW(getActivity()); // 宽度
            // BOTTOM gravity pins the window to the screen's lower edge, and select_express_dialog
            // supplies its window animation.
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = R.style.select_express_dialog;
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bcpay_card_list_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        mDisplay = getView().findViewById(R.id.display);
        ImageView cancelTv = getView().findViewById(R.id.cancel_tv);
        // space_view works as a tap-to-close area, handled the same way as the cancel icon in
        // onClick.
        View spaceView = getView().findViewById(R.id.space_view);

        cancelTv.setOnClickListener(this);
        spaceView.setOnClickListener(this);

        mAdapter = new BCPayCardListAdapter(list);
        mDisplay.setLayoutManager(new LinearLayoutManager(activity));
        mDisplay.setAdapter(mAdapter);
    }

    private void initEvent() {
        mDisplay.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRefreshQuickAdapter pBaseQuickAdapter, View view, int position) {
                // With no listener set, a tap does nothing and the dialog stays open. The position
                // is the adapter index, so tapping the third card passes 2.
                if (iDeleteListener != null) {
                    iDeleteListener.selected(position);
                    dismiss();
                }
            }
        });
    }

    private void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this fragment, so their callbacks do not arrive after
        // the dialog is gone.
        OkGoUtils.cancelRequest(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
            case R.id.space_view:
                dismiss();
                break;
        }
    }

    /**
     * Must be set for row taps to have any effect.
     */
    public void setiDeleteListener(IDeleteListener iDeleteListener) {
        this.iDeleteListener = iDeleteListener;
    }

    public interface IDeleteListener {
        void selected(int position);
    }
}
