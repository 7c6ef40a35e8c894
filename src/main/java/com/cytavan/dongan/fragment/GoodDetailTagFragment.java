/*
 * Bottom dialog listing product tags under a title. navigateCashier packs the title and tag list
 * into arguments and shows the dialog, and onCreate unpacks them. onStart pins the window
 * full-width to the bottom with an animation style. onViewCreated then fills a vertical
 * RecyclerView through GoodTagAdapter and sets the title.
 */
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
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.GoodTagAdapter;
import com.cytavan.dongan.bean.GoodTag;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情标签弹窗
 */
public class GoodDetailTagFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Argument keys written by navigateCashier and read back in onCreate.
     */
    public static final String TITLE = "TITLE"; // 标题
    public static final String TAG_LIST = "TAG_LIST";//标签

    private View view;
    private YzActivity activity;
    private TextView mTitle;
    private RecyclerView mRecyclerView;

    private String title; // 标题
    private List<GoodTag> goodTagList; // 标签
    /**
     * The tag list is cast to Serializable to fit in the Bundle, so callers must pass a
     * serializable List implementation or the cast throws.
     */
    public static void navigateCashier(FragmentActivity context,String title,List<GoodTag> goodTags) {
        GoodDetailTagFragment dialog = new GoodDetailTagFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TITLE, title);
        bundle.putSerializable(TAG_LIST,(Serializable) goodTags);
        dialog.setArguments(bundle);
        dialog.show(context.getSupportFragmentManager(), "good_detail_tag");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host to YzActivity, so the dialog can only be attached to that activity type;
        // the activity later serves as the layout manager's context.
        activity = (YzActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) {
            return;
        }
        title = getArguments().getString(TITLE);
        // Unchecked cast back to a tag list; without arguments both the title and the list stay
        // null.
        goodTagList = (List<GoodTag>) getArguments().getSerializable(TAG_LIST);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Full screen width and wrapped height, aligned to the bottom, with the
            // select_express_dialog animation style.
            lp.width = DensityUtils.getScreenW(getActivity());
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = R.style.select_express_dialog;
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_good_detail_tag, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initEvent();
    }

    private void initView() {
        // Reads from the root view stored by onCreateView, which runs before onViewCreated calls
        // this method.
        mTitle = view.findViewById(R.id.title);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        GoodTagAdapter adapter = new GoodTagAdapter();
        // The adapter receives the whole tag list before it is attached, so all tags show on first
        // layout.
        adapter.replaceAll(goodTagList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        mTitle.setText(title);
    }

    private void initEvent() {
    }

    @Override
    public void onClick(View v) {
    }
}
