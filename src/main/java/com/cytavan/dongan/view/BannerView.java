/*
 * A carousel that pages through a list of image URLs in a ViewPager, shows one indicator dot per
 * item and advances by itself every MSG_DELAY milliseconds. setItems installs the adapter, builds
 * the dots and, for more than one item, attaches a page listener and starts the timer. The
 * listener, the Handler and the adapter share currentItem and mListBean: page changes report the
 * new index to the Handler, and drags pause the timer until scrolling goes idle. Attaching to the
 * window restarts the timer and detaching cancels it.
 */
package com.cytavan.dongan.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerView<T> extends RelativeLayout {

    protected static final int MSG_UPDATE_IMAGE = 1;
    protected static final int MSG_KEEP_SILENT = 2;
    protected static final int MSG_BREAK_SILENT = 3;
    protected static final int MSG_PAGE_CHANGED = 4;

    // 轮播间隔时间
    protected static final long MSG_DELAY = 5000;

    /**
     * Last page index seen by the Handler; it is the raw pager position, not reduced modulo the
     * list size.
     */
    private int currentItem = 0;

    private WrapContentHeightViewPager mViewPager;
    private LinearLayout llHomeBannerDots;
    private View dot;
    private LinearLayout.LayoutParams dotParams;
    private DisplayTool displayTool;
    private List<T> mListBean;
    private int width;
    private IOnclickListener iOnclickListener;
    private Context context;
    public SwipeRefreshLayout swipeRefreshLayout;

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    public interface IOnclickListener{
        void itemOnclick(int position);
    }

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        View inflate = View.inflate(context, R.layout.online_teach_banner, this);
        mViewPager = inflate.findViewById(R.id.viewpager_daily_recommend);
        llHomeBannerDots = inflate.findViewById(R.id.dots_daily_recommend);
        displayTool = new DisplayTool();
        width = displayTool.getwScreen();
    }
    private int page_type = 0;

    /**
     * Does nothing for a null or empty list, so any earlier items stay shown. With a single item,
     * no page listener or timer is installed and the pager shows one page.
     */
    public void setItems(List<T> list, int page_type) {
        if (list == null || list.size() == 0) {
            return;
        }
        this.page_type = page_type;
        mListBean = list;
        // Setting the adapter again is what rebuilds the pages; getItemPosition returns
        // POSITION_NONE, so old pages are never reused.
        mViewPager.setAdapter(mPagerAdapter);
        // 添加指示点
        addDots();
        if (mListBean.size() > 1) {
            // Clearing first keeps repeated setItems calls from stacking several listeners that
            // would each post page and timer messages.
            mViewPager.clearOnPageChangeListeners();
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Posted before the dots change; handling it also cancels any pending
                    // auto-advance, so the next tick comes from the idle state below.
                    mHandler.sendMessage(Message.obtain(mHandler, MSG_PAGE_CHANGED, position, 0));
                    // The pager position runs far past the list size, so the dot index is taken
                    // modulo it, e.g. position 7 with 3 items selects dot 1.
                    int pos = position % mListBean.size();
                    // 设置当前页面
                    mViewPager.setCurrentItem(position);
                    // 指示点
                    for (int i = 0; i < llHomeBannerDots.getChildCount(); i++) {
                        // Every dot is disabled and given the same 5dp size with 4dp left margin;
                        // only the enabled state tells the selected dot apart.
                        llHomeBannerDots.getChildAt(i).setEnabled(false);
                        View child = llHomeBannerDots.getChildAt(i);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(displayTool.dip2px(5), displayTool.dip2px(5));
                        params.leftMargin = displayTool.dip2px(4);
                        child.setLayoutParams(params);
                    }
                    llHomeBannerDots.getChildAt(pos).setEnabled(true);
                    View child = llHomeBannerDots.getChildAt(pos);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(displayTool.dip2px(5), displayTool.dip2px(5));
                    params.leftMargin = displayTool.dip2px(4);
                    child.setLayoutParams(params);

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    switch (state) {
                        case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动
                            // 停止轮播
                            mHandler.sendEmptyMessage(MSG_KEEP_SILENT);
                            break;
                        case ViewPager.SCROLL_STATE_IDLE:// 界面切换结束
                            // 继续轮播
                            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                            break;
                        case ViewPager.SCROLL_STATE_SETTLING:// 界面切换之前
                            break;
                    }
                    // The outer refresh layout is disabled only while dragging, so a horizontal
                    // swipe is not taken as a pull-to-refresh; any other state re-enables it.
                    if (swipeRefreshLayout != null) {
                        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                            swipeRefreshLayout.setEnabled(false);//设置不可用
                        } else {
                            swipeRefreshLayout.setEnabled(true);//设置可用
                        }
                    }
                }

            });
            // Paging starts at raw position 0, and the first tick is scheduled MSG_DELAY after
            // this.
            mViewPager.setCurrentItem(0);
            startRing();
        }

    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * Rebuilds one dot per item from scratch, enables the first and resets currentItem to 0 to
     * match the pager's start page. Needs a non-empty list, which setItems ensures.
     */
    private void addDots() {
        llHomeBannerDots.removeAllViews();
        for (int i = 0; i < mListBean.size(); i++) {
            dot = new View(context);
            dot.setBackgroundResource(R.drawable.home_dot_bg_selector);
            dotParams = new LinearLayout.LayoutParams(displayTool.dip2px(5), displayTool.dip2px(5));
            dotParams.leftMargin = displayTool.dip2px(4);
            dot.setEnabled(false);
            dot.setLayoutParams(dotParams);
            llHomeBannerDots.addView(dot);
        }

        for (int i = 0; i < llHomeBannerDots.getChildCount(); i++) {
            llHomeBannerDots.getChildAt(i).setEnabled(false);
        }
        currentItem = 0;
        llHomeBannerDots.getChildAt(0).setEnabled(true);
        View child = llHomeBannerDots.getChildAt(0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(displayTool.dip2px(5), displayTool.dip2px(5));
        params.leftMargin = displayTool.dip2px(4);
        child.setLayoutParams(params);
    }

    private void startRing() {
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
    }

    /**
     * Pending ticks are removed before restarting so that reattaching does not leave two timers
     * running.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mListBean != null && mListBean.size() > 1) {
            mHandler.removeMessages(MSG_UPDATE_IMAGE);
            startRing();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops advancing while the view is off screen; onAttachedToWindow schedules it again.
        mHandler.removeMessages(MSG_UPDATE_IMAGE);
        super.onDetachedFromWindow();
    }

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message type, so any message drops the scheduled tick; only
            // MSG_UPDATE_IMAGE and the idle scroll state post a new one.
            if (mHandler.hasMessages(MSG_UPDATE_IMAGE)) {
                mHandler.removeMessages(MSG_UPDATE_IMAGE);
            }
            switch (msg.what) {
                case MSG_UPDATE_IMAGE:
                    // Moves one page forward; with the large page count this keeps going without
                    // wrapping back to 0.
                    currentItem++;
                    mViewPager.setCurrentItem(currentItem);
                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_KEEP_SILENT:
                    break;
                case MSG_BREAK_SILENT:
                    break;
                case MSG_PAGE_CHANGED:
                    // 记录当前的页号，避免播放的时候页面显示不正确
                    currentItem = msg.arg1;
                    break;
                default:
                    break;
            }
        }


    };
    /**
     * Recycles page views through convertView: destroyed pages go into the list and
     * instantiateItem takes the first one, inflating a new one only when the list is empty.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        List<View> convertView = new ArrayList<View>();

        @Override
        public int getCount() {
            // More than one item reports Integer.MAX_VALUE pages so swiping forward never hits an
            // end; positions are mapped back with modulo in instantiateItem.
            if (mListBean == null || mListBean.size() > 1) {
                return Integer.MAX_VALUE;
            } else {
                return mListBean.size();
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            View view = (View) object;
            container.removeView(view);
            convertView.add(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            int finalPosition = position % mListBean.size();
            if (convertView.isEmpty()) {
                View view = View.inflate(context, R.layout.online_teach_banner_item, null);
                convertView.add(view);
            }
            View remove = convertView.remove(0);
            ImageView iv = remove.findViewById(R.id.online_teach_banner_item_iv);
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            int width = displayTool.getwScreen();
            // For page_type 0 the image is the screen width minus 24dp with an 11:25 height ratio,
            // e.g. 1000px wide gives 440px high. Any other type uses the full width at 28:75, e.g.
            // 750px gives 280px; integer division drops any fraction.
            if (page_type == 0) {
                width = width - displayTool.dip2px(24);
            }
            layoutParams.width = width;
            if (page_type == 0) {
                layoutParams.height = width * 11 / 25;
            } else {
                layoutParams.height = width * 28 / 75;
            }
            iv.setLayoutParams(layoutParams);
            // Only String items are loaded as images and made clickable; the click reports the
            // list index, not the raw pager position.
            if (mListBean.get(finalPosition) instanceof String) {
                ImageUtils.loadImageView(iv, (String) mListBean.get(finalPosition));
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (iOnclickListener != null) {
                            iOnclickListener.itemOnclick(finalPosition);
                        }
                    }
                });
            }
            container.addView(remove);
            return remove;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };
}
