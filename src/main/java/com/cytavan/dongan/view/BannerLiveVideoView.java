/*
 * Shows a looping banner of cards in a ViewPager with a row of indicator dots, filling each card
 * from LiveList items and moving to the next page every five seconds. setItems installs an adapter
 * that reports a practically unlimited page count and maps each page to an item by position modulo
 * the list size, reusing card views that the pager destroys. A Handler drives the timer: each
 * MSG_UPDATE_IMAGE moves to the next page and posts itself again, page-change callbacks keep
 * currentItem in step, and scroll-state changes pause or restart the timer. Attaching to a window
 * restarts the timer and detaching cancels it.
 */
package com.cytavan.dongan.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.LiveList;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerLiveVideoView<T> extends RelativeLayout {

    protected static final int MSG_UPDATE_IMAGE = 1;
    protected static final int MSG_KEEP_SILENT = 2;
    protected static final int MSG_BREAK_SILENT = 3;
    protected static final int MSG_PAGE_CHANGED = 4;

    /**
     * Auto-advance interval in milliseconds.
     */
    protected static final long MSG_DELAY = 5000;
    private WrapContentHeightViewPager mViewPager;
    private LinearLayout llHomeBannerDots;
    private View dot;
    private LinearLayout.LayoutParams dotParams;
    private Context context;
    private List<T> mListBean;
    private int width;
    private DisplayTool displayTool;
    /**
     * Optional; when set, pull-to-refresh is switched off while the user drags the banner.
     */
    public SwipeRefreshLayout swipeRefreshLayout;

    public BannerLiveVideoView(Context context) {
        this(context, null);
    }

    public BannerLiveVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        View.inflate(context, R.layout.post_live_video_banner, this);
        mViewPager = findViewById(R.id.viewpager_daily_recommend);
        llHomeBannerDots = findViewById(R.id.dots_daily_recommend);

        displayTool = new DisplayTool();
        width = displayTool.getwScreen();
    }

    /**
     * Adapter position of the shown page. It grows without wrapping as the timer advances, which
     * the adapter's huge page count allows.
     */
    private int currentItem = 0;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every handled message first cancels a pending MSG_UPDATE_IMAGE. So MSG_KEEP_SILENT,
            // sent when a drag starts, and MSG_PAGE_CHANGED both stop the timer until
            // onPageScrollStateChanged sees IDLE and posts a new one.
            if (mHandler.hasMessages(MSG_UPDATE_IMAGE)) {
                mHandler.removeMessages(MSG_UPDATE_IMAGE);
            }
            switch (msg.what) {
                case MSG_UPDATE_IMAGE:
                    // Example: with three items and currentItem 5, the pager goes to position 6,
                    // which the adapter shows as item 6 % 3 = 0.
                    currentItem++;
                    mViewPager.setCurrentItem(currentItem);
                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_PAGE_CHANGED:
                    currentItem = msg.arg1;
                    break;
            }

        }
    };

    private IOnclickListener iOnclickListener;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    /**
     * A null or empty list is ignored and the previous content stays. Each call rebuilds the dots
     * and replaces the page listener, so repeated calls do not stack listeners.
     */
    public void setItems(List<T> listBean) {
        if (listBean == null || listBean.size() == 0) return;

        this.mListBean = listBean;

        // Setting the adapter again makes the pager rebuild its pages from the new list.
        mViewPager.setAdapter(mPagerAdapter);
        addDots();
        if (mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
            mPageChangeListener = null;
        }

        // With one item there is no page listener and no timer, so the banner does not
        // auto-advance and its dots are not updated.
        if (mListBean.size() > 1) {


            mPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps currentItem in step with swipes through the handler; handling this
                    // message also cancels the pending auto-advance.
                    mHandler.sendMessage(Message.obtain(mHandler, MSG_PAGE_CHANGED, position, 0));
                    // Dot index for this page. Example: position 7 with three items gives dot 1.
                    int pos = position % mListBean.size();
                    mViewPager.setCurrentItem(position);
                    // Every dot is reset to the disabled 6x6 dp shape, then the current dot gets
                    // the enabled 11x5 dp shape.
                    for (int i = 0; i < llHomeBannerDots.getChildCount(); i++) {
                        llHomeBannerDots.getChildAt(i).setEnabled(false);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(displayTool.dip2px(6), displayTool.dip2px(6));
                        params.leftMargin = displayTool.dip2px(4);
                        llHomeBannerDots.getChildAt(i).setLayoutParams(params);
                    }
                    llHomeBannerDots.getChildAt(pos).setEnabled(true);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(displayTool.dip2px(11), displayTool.dip2px(5));
                    params.leftMargin = displayTool.dip2px(4);
                    llHomeBannerDots.getChildAt(pos).setLayoutParams(params);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    switch (state) {
                        case ViewPager.SCROLL_STATE_IDLE:
                            // Restarts the timer once a swipe or an automatic scroll settles.
                            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                            break;
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            // Pauses auto-advance during a drag, through the cancel at the top of
                            // handleMessage.
                            mHandler.sendEmptyMessage(MSG_KEEP_SILENT);
                            break;
                        case ViewPager.SCROLL_STATE_SETTLING:
                            break;
                    }

                    // The refresh gesture is disabled only while dragging, so the outer layout
                    // cannot start a refresh during a banner swipe.
                    if (swipeRefreshLayout != null) {
                        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                            swipeRefreshLayout.setEnabled(false);
                        } else {
                            swipeRefreshLayout.setEnabled(true);
                        }
                    }
                }
            };
            mViewPager.addOnPageChangeListener(mPageChangeListener);

            mViewPager.setCurrentItem(0);
            startRing();
        }
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * Rebuilds one dot per item and marks the first as current, matching the pager's start at
     * position 0; it also resets currentItem. It reads child 0, so it needs a non-empty list,
     * which setItems checks.
     */
    private void addDots() {
        llHomeBannerDots.removeAllViews();
        for (int i = 0; i < mListBean.size(); i++) {
            dot = new View(context);
            dot.setBackgroundResource(R.drawable.dot_bg_green_selector);
            dotParams = new LinearLayout.LayoutParams(displayTool.dip2px(6), displayTool.dip2px(6));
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
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(displayTool.dip2px(11), displayTool.dip2px(5));
        params.leftMargin = displayTool.dip2px(4);
        llHomeBannerDots.getChildAt(0).setLayoutParams(params);
    }

    private void startRing() {
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing the pending message first keeps a re-attach from queuing a second timer next to
        // one already waiting.
        if (mListBean != null && mListBean.size() > 1) {
            mHandler.removeMessages(MSG_UPDATE_IMAGE);
            startRing();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so the handler does not keep scrolling a view that is off-screen.
        mHandler.removeMessages(MSG_UPDATE_IMAGE);
        super.onDetachedFromWindow();
    }

    /**
     * Reports Integer.MAX_VALUE pages so both the user and the timer can keep moving forward; each
     * position maps to item position % size.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {

        // Pool of card views: destroyItem adds to it and instantiateItem takes from it, so a card
        // is inflated only when the pool is empty.
        List<View> convertView = new ArrayList<>();

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public int getItemPosition(Object object) {
            // Tells the pager that every page is stale on a data change, so all pages are
            // recreated.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            convertView.add(view);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Example: with four items, position 10 shows item 2.
            final int pos = position % mListBean.size();

            if (convertView.isEmpty()) {
                View view = View.inflate(BannerLiveVideoView.this.context, R.layout.post_live_video_banner_item, null);
                convertView.add(view);
            }
            // Always takes the first pooled view. A recycled view keeps its old image, text and
            // click listener until they are overwritten below.
            View view = convertView.remove(0);
            CardView cardView = view.findViewById(R.id.card_view);
            FrameLayout flItem = view.findViewById(R.id.fl_item);
            RoundedImageView imageView = view.findViewById(R.id.imageView);
            ImageView stateIv = view.findViewById(R.id.state_iv);
            TextView titleTv = view.findViewById(R.id.title_tv);
            TextView timeTv = view.findViewById(R.id.time_tv);

            // The card is the screen width minus 26 dp, at a 2:1 aspect ratio. Example: if
            // getwScreen gives 1080 and dip2px(26) gives 78, the card is 1002 by 501 px.
            ViewGroup.LayoutParams layoutParams = flItem.getLayoutParams();
            layoutParams.width = (displayTool.getwScreen() - displayTool.dip2px(26));
            layoutParams.height = layoutParams.width / 2;
            flItem.setLayoutParams(layoutParams);

            // Only LiveList items are bound; items of other types leave the card as it was.
            if (mListBean.get(pos) instanceof LiveList) {
                LiveList liveList = (LiveList) mListBean.get(pos);
                ImageUtils.loadImageView(imageView, liveList.getCover_url());
                titleTv.setText(liveList.getTheme());
                timeTv.setText(liveList.getAdd_time_txt());
                // The status icon comes from the live_status string: "1", "2" and "3" each have an
                // icon, and any other value, including null, falls back to the default icon.
                if (TextUtils.equals("1", liveList.getLive_status())) {
                    stateIv.setImageResource(R.drawable.post_live_video_zhibozhong_icon);
                } else if (TextUtils.equals("2", liveList.getLive_status())) {
                    stateIv.setImageResource(R.drawable.post_live_video_wangqihuikan_icon);
                } else if (TextUtils.equals("3", liveList.getLive_status())) {
                    stateIv.setImageResource(R.drawable.post_live_video_yugao_icon);
                } else {
                    stateIv.setImageResource(R.drawable.post_live_video_shipin_icon);
                }
                cardView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (iOnclickListener != null) {
                            // Reports the item index, not the adapter position, so it can index
                            // the caller's list directly.
                            iOnclickListener.itemOnclick(pos);
                        }
                    }
                });
            }

            container.addView(view);
            return view;
        }
    };

    /**
     * Callback for card taps, with the item's index in the list given to setItems.
     */
    public interface IOnclickListener {
        void itemOnclick(int pos);
    }
}
