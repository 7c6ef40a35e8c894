/*
 * Shows a bottom-anchored, month-by-month date picker. Each element of the argument list becomes
 * one ViewPager page holding a seven-column grid of that month's days, and the header text and
 * left/right arrows follow the current page. The arguments supply the list and the page and day to
 * mark as selected. The pager adapter recycles page views and attaches a click listener to each
 * page; tapping a day reports its reserve time and both indices through ICloseInterface, then
 * dismisses. The arrow buttons only move the pager, while onPageSelected keeps the arrow images
 * and enabled state matched to the first, last or middle page.
 */
package com.cytavan.dongan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemClickListener;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.AppointmentSelectDateAdapter;
import com.cytavan.dongan.bean.AppointmentApplyDay;
import com.cytavan.dongan.bean.AppointmentSelectDate;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.view.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Needs a host activity of type YzActivity, because onAttach casts to it and the page adapter uses
 * that activity as the Context for inflating pages and building grid adapters.
 */
public class AppointmentSelectDateDialogFragment extends DialogFragment {

    private WrapContentHeightViewPager viewpager;
    /**
     * Receives the chosen date; while it is null, tapping a day does nothing and the dialog stays
     * open.
     */
    public ICloseInterface mICloseInterface;
    private TextView time_tv;
    private YzActivity activity;
    /**
     * Months shown, one pager page each, read from the "LIST" argument; if it is null or empty,
     * the pager never gets an adapter.
     */
    private List<AppointmentApplyDay> list;
    /**
     * Page index of the previously selected month; Bundle.getInt yields 0 when the key is absent.
     */
    private int out_position;
    /**
     * Day index pre-selected within the out_position page only.
     */
    private int inner_position;
    private DisplayTool displayTool = new DisplayTool();
    private ImageView left_iv;
    private ImageView right_iv;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() != null) {
            // The cast throws ClassCastException if the host is another activity type.
            activity = (YzActivity) getActivity();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) return;
        // Unchecked cast: the Serializable must really be a List of AppointmentApplyDay, or later
        // get() calls fail with ClassCastException.
        list = (List<AppointmentApplyDay>) getArguments().getSerializable("LIST");
        out_position = getArguments().getInt("OUT_POSITION");
        inner_position = getArguments().getInt("INNER_POSITION");
    }

    //重写onStart()
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full screen width plus bottom gravity make the dialog sit as a sheet along the
            // bottom edge; lp is the window's own attributes object, and setLayout below pushes it
            // back to the window along with the gravity and animation set here.
            lp.width = DensityUtils.getScreenW(getActivity());
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = R.style.select_express_dialog;//动画效果
            window.setLayout(DensityUtils.getScreenW(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_appointment_select_date_dialog, container, false);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        viewpager = getView().findViewById(R.id.viewpager);
        time_tv = getView().findViewById(R.id.time_tv);

        TextView tv7 = getView().findViewById(R.id.tv7);
        TextView tv1 = getView().findViewById(R.id.tv1);
        TextView tv2 = getView().findViewById(R.id.tv2);
        TextView tv3 = getView().findViewById(R.id.tv3);
        TextView tv4 = getView().findViewById(R.id.tv4);
        TextView tv5 = getView().findViewById(R.id.tv5);
        TextView tv6 = getView().findViewById(R.id.tv6);
        left_iv = getView().findViewById(R.id.left_iv);
        right_iv = getView().findViewById(R.id.right_iv);

        // Gives each of the seven weekday header cells one seventh of the usable width, matching
        // the seven-column day grid below.
        setTvWidth(tv1);
        setTvWidth(tv2);
        setTvWidth(tv3);
        setTvWidth(tv4);
        setTvWidth(tv5);
        setTvWidth(tv6);
        setTvWidth(tv7);

        left_iv.setOnClickListener(mClickListener);
        right_iv.setOnClickListener(mClickListener);

        // With no months, nothing below runs: the pager stays empty and the arrows keep their
        // layout defaults.
        if (list != null && list.size() > 0) {
            viewpager.setAdapter(mPagerAdapter);

            //ViewPager的滚动监听事件
            viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                //当页面被选中的时候回调
                @Override
                public void onPageSelected(int position) {

                    // Fired for swipes, for arrow clicks and for the initial out_position jump;
                    // position indexes list directly because the adapter has one page per element.
                    AppointmentApplyDay day = list.get(position);
                    time_tv.setText(day.getYear_month());
                    // The first page greys out and disables the left arrow, the last page does the
                    // same for the right arrow, and any middle page enables both.
                    if (position == 0) {
                        left_iv.setImageResource(R.drawable.jiantou_left_grey_icon);
                        right_iv.setImageResource(R.drawable.jiantou_right_black_icon);
                        left_iv.setClickable(false);
                        left_iv.setEnabled(false);
                        right_iv.setClickable(true);
                        right_iv.setEnabled(true);
                    } else if (position == list.size() - 1) {
                        left_iv.setImageResource(R.drawable.jiantou_left_black_icon);
                        right_iv.setImageResource(R.drawable.jiantou_right_grey_icon);
                        left_iv.setClickable(true);
                        left_iv.setEnabled(true);
                        right_iv.setClickable(false);
                        right_iv.setEnabled(false);
                    }else{
                        left_iv.setImageResource(R.drawable.jiantou_left_black_icon);
                        right_iv.setImageResource(R.drawable.jiantou_right_black_icon);
                        left_iv.setClickable(true);
                        left_iv.setEnabled(true);
                        right_iv.setClickable(true);
                        right_iv.setEnabled(true);
                    }
                }

                //当页面正在滚动的时候回调
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                //当滚动的状态发生变化的时候回调
                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // onPageSelected is not fired for the page shown at start, so the header and arrows
            // for page 0 are set by hand here.
            AppointmentApplyDay day = list.get(0);
            time_tv.setText(day.getYear_month());
            // A single month disables both arrows; otherwise page 0 is the first page, so only the
            // right arrow is active.
            if(list.size() == 1){
                left_iv.setImageResource(R.drawable.jiantou_left_grey_icon);
                right_iv.setImageResource(R.drawable.jiantou_right_grey_icon);
                left_iv.setClickable(false);
                left_iv.setEnabled(false);
                right_iv.setClickable(false);
                right_iv.setEnabled(false);
            }else {
                left_iv.setImageResource(R.drawable.jiantou_left_grey_icon);
                right_iv.setImageResource(R.drawable.jiantou_right_black_icon);
                left_iv.setClickable(false);
                left_iv.setEnabled(false);
                right_iv.setClickable(true);
                right_iv.setEnabled(true);
            }

            // An out-of-range stored position is ignored and the picker stays on page 0. For
            // example, out_position 2 with a three-month list jumps to the last page, and
            // onPageSelected greys the right arrow. A value of 0 causes no page change, so the
            // setup above stands.
            if(out_position < list.size() && out_position >= 0){
                viewpager.setCurrentItem(out_position);
            }
        }
    }


    /**
     * Cell width is (screen width − 40dp) / 7 with integer division. For example, if getwScreen()
     * gives 1080 and dip2px(40) gives 120, each cell becomes 960 / 7 = 137 px and the 1 px
     * remainder is dropped. The view must already carry layout params from inflation.
     */
    private void setTvWidth(TextView tv) {
        int windowsWidth = displayTool.getwScreen()-displayTool.dip2px(40);
        ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
        layoutParams.width = windowsWidth / 7;
        tv.setLayoutParams(layoutParams);
    }

    /**
     * dateStr is the tapped day's reserve time; out_position and inner_position are the page and
     * day indices, the same pair this fragment reads from its OUT_POSITION and INNER_POSITION
     * arguments.
     */
    public interface ICloseInterface {
        void onClose(String dateStr, int out_position, int inner_position);
    }

    public void setICloseInterface(ICloseInterface ICloseInterface) {
        this.mICloseInterface = ICloseInterface;
    }

    /**
     * Page views are pooled: destroyItem puts a removed page into convertView, and instantiateItem
     * takes from it, inflating a new page only when the pool is empty.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        List<View> convertView = new ArrayList<View>();

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            convertView.add(view);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int outPosition) {
            if (convertView.size() == 0) {
                View view = View.inflate(activity, R.layout.fragment_appointment_select_date, null);
                convertView.add(view);
            }
            // After the check above, the pool always holds at least one view, so index 0 exists.
            View view = convertView.remove(0);

            RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
            // A fresh grid adapter on each instantiation means a reused view never keeps the
            // previous page's days or selection.
            AppointmentSelectDateAdapter dateAdapter = new AppointmentSelectDateAdapter(activity);
            // Only the page matching out_position marks a selected day; every other page starts
            // with none.
            if (outPosition == out_position) {
                dateAdapter.setSelectPosition(inner_position);
            }
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 7);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(dateAdapter);
            dateAdapter.replaceAll(list.get(outPosition).getDays());
            // The previous touch listener is stored as a tag keyed by R.id.recycler_view. Removing
            // it before adding the new one stops a recycled view from stacking listeners that
            // would report an old page's outPosition.
            Object oldListener = recyclerView.getTag(R.id.recycler_view);
            if (oldListener instanceof RecyclerView.OnItemTouchListener) {
                recyclerView.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) oldListener);
            }
            OnItemClickListener itemClickListener = new OnItemClickListener() {
                @Override
                public void onItemChildClick(BaseRefreshQuickAdapter adapter, View view, final int innerPosition) {
                    super.onItemChildClick(adapter, view, innerPosition);
                    AppointmentSelectDate date = dateAdapter.getItem(innerPosition);
                    switch (view.getId()) {
                        case R.id.fl_item:
                            // Rapid repeat taps are dropped, so onClose fires once per selection.
                            if (ClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            if (mICloseInterface != null) {
                                mICloseInterface.onClose(date.getReserve_time(), outPosition, innerPosition);
                                dismiss();
                            }
                            break;
                    }
                }

                @Override
                public void onSimpleItemClick(BaseRefreshQuickAdapter baseRefreshQuickAdapter, View view, int i) {
                }
            };
            recyclerView.addOnItemTouchListener(itemClickListener);
            recyclerView.setTag(R.id.recycler_view, itemClickListener);
            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as stale on notifyDataSetChanged, so all pages are
            // rebuilt instead of kept.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

    };

    /**
     * The arrows step the pager one page within bounds; the icon and enabled updates come from
     * onPageSelected once the page changes.
     */
    private OnClickListener mClickListener = new OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_iv:
                    if (viewpager != null) {
                        int position = viewpager.getCurrentItem();
                        if (position != 0) {
                            viewpager.setCurrentItem(position - 1);
                        }
                    }
                    break;
                case R.id.right_iv:
                    if (viewpager != null) {
                        int position = viewpager.getCurrentItem();
                        if (position != list.size() - 1) {
                            viewpager.setCurrentItem(position + 1);
                        }
                    }
                    break;
            }
        }
    };
}
