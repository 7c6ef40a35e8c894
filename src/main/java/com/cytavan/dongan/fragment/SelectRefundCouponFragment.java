package com.cytavan.dongan.fragment;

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

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.SpaceItemDecoration;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemClickListener;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.RefundCouponSelectAdapter;
import com.cytavan.dongan.bean.Coupon;

import java.util.List;

/**
 * Bottom dialog listing the refund coupons passed under "CouponList". Picking one reports it to the
 * listener and closes the dialog.
 */
public class SelectRefundCouponFragment extends DialogFragment implements View.OnClickListener {

    private RecyclerView mDisplay;
    private YzActivity activity;
    private RefundCouponSelectAdapter mAdapter;
    private List<Coupon> coupon_list;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be a YzActivity, otherwise this cast throws.
        this.activity = (YzActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        // The caller must set arguments containing a Serializable list under "CouponList". Without
        // arguments this line throws, and the generic cast is unchecked.
        coupon_list = (List<Coupon>) getArguments().getSerializable("CouponList");
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is embedded rather than shown as a dialog. In
        // dialog mode it is anchored to the bottom at full screen width, with wrap-content height.
        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // 设置宽度
            lp.width = DensityUtils.getScreenW(getActivity());
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = R.style.select_express_dialog;
            window.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_refund_coupon, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initEvent();
    }

    private void initView() {
        mDisplay = getView().findViewById(R.id.display);
        ImageView mClose = getView().findViewById(R.id.close);
        mClose.setOnClickListener(this);
        mAdapter = new RefundCouponSelectAdapter(activity);
        mDisplay.setLayoutManager(new LinearLayoutManager(activity));
        mDisplay.setAdapter(mAdapter);
        mDisplay.addItemDecoration(new SpaceItemDecoration((int) DensityUtils.dip2px(getActivity(), 10)));
        mAdapter.replaceAll(coupon_list);
    }


    private void initEvent() {
        mDisplay.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRefreshQuickAdapter adapter, View view, final int position) {
                Coupon item = (Coupon) mAdapter.getItem(position);
                // Without a listener a tap does nothing and the dialog stays open.
                if (iDeleteListener != null) {
                    iDeleteListener.couponSelected(item);
                    dismiss();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
        }
    }

    private IDeleteListener iDeleteListener;


    public void setiDeleteListener(IDeleteListener iDeleteListener) {
        this.iDeleteListener = iDeleteListener;
    }

    public interface IDeleteListener {
        void couponSelected(Coupon coupon);
    }
}
