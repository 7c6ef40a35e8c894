/*
 * Shows a looping image carousel with a row of dot indicators. setItems installs the list and
 * attaches an adapter that reports Integer.MAX_VALUE pages and folds each page onto an item with
 * position % size. It builds one dot per item and, when there is more than one item, adds a page
 * listener that resizes the dots and disables an optional SwipeRefreshLayout while the user drags.
 * A Handler holds the auto-advance state: MSG_PAGE_CHANGED records the selected page, and
 * MSG_UPDATE_IMAGE moves forward one page and schedules itself again every five seconds. The
 * adapter recycles item views through a pool.
 */
package com.cytavan.dongan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情界面的轮播图
 *
 */
public class GoodDetailBannerView<T> extends RelativeLayout {
    private WrapContentHeightViewPager mViewPager;
    /**
     * A raw pager position, not an item index, because the page count is unbounded. It is synced
     * through MSG_PAGE_CHANGED and reset to 0 by addDots.
     */
    private int currentItem = 0;
    private Context context;
    private LinearLayout llHomeBannerDots;
    private IOnclickListener iOnclickListener;
    private List<T> mListBean;
    private View dot;
    private LinearLayout.LayoutParams dotParams;
    private DisplayTool displayTool;
    /**
     * Optional. While it is set, it is disabled during a banner drag so the refresh layout cannot
     * react to that gesture.
     */
    public SwipeRefreshLayout swipeRefreshLayout;

    private int width;
    public GoodDetailBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context =context;
        init();
    }

    public void setiOnclickListener(IOnclickListener iOnclickListener){
        this.iOnclickListener = iOnclickListener;
    }


    public GoodDetailBannerView(@NonNull Context context) {
        this(context,null);
    }

    public GoodDetailBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The inflated layout must contain the pager and dots ids; otherwise every later call fails on
     * the null views.
     */
    private void init(){
        View.inflate(context, R.layout.online_teach_banner,this);
        mViewPager = this.findViewById(R.id.viewpager_daily_recommend);
        llHomeBannerDots = findViewById(R.id.dots_daily_recommend);
        displayTool = new DisplayTool();
        width =displayTool.getwScreen() ;
    }

    /**
     * 数据处理
     */
    public void setItems(List<T> listBean){
       // A null or empty list leaves the previous adapter and dots in place. This also keeps the
       // adapter's modulo from ever running on an empty list.
       if (listBean == null||listBean.size() == 0){
            return;
        }
        this.mListBean = listBean;
        mViewPager.setAdapter(mPagerAdapter);
        //添加圆点
        addDots();
        // With one item no listener is added; addDots has already marked its single dot as
        // selected.
        if (mListBean.size()>1){//当相册的数量大于1的时候才动态的切换
            // Clearing first stops repeated setItems calls from stacking listeners.
            mViewPager.clearOnPageChangeListeners();
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    //修改小圆点的颜色
                    mHandler.sendMessage(Message.obtain(mHandler,
                            MSG_PAGE_CHANGED, position, 0));
                    // Maps the raw page to a dot: with 3 items, position 7 gives dot 1.
                    int index = position % mListBean.size();
                    mViewPager.setCurrentItem(position);
                    //调整圆点
                    for (int i = 0; i < llHomeBannerDots.getChildCount(); i++) {
                        llHomeBannerDots.getChildAt(i).setEnabled(false);
                        View childAt = llHomeBannerDots.getChildAt(i);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(displayTool.dip2px(6), displayTool.dip2px(6));
                        params.leftMargin = displayTool.dip2px(4);
                        childAt.setLayoutParams(params);
                    }
                    llHomeBannerDots.getChildAt(index).setEnabled(true);
                    View childAt = llHomeBannerDots.getChildAt(index);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(displayTool.dip2px(11), displayTool.dip2px(5));
                    params.leftMargin = displayTool.dip2px(4);
                    childAt.setLayoutParams(params);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Every state other than dragging, idle or settling, enables refresh again.
                    if(state == ViewPager.SCROLL_STATE_DRAGGING){
                        if(swipeRefreshLayout!=null){
                            swipeRefreshLayout.setEnabled(false);
                        }
                    }else{
                        if(swipeRefreshLayout!=null){
                            swipeRefreshLayout.setEnabled(true);
                        }
                    }
                }
            });
            mViewPager.setCurrentItem(0);
        }
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout){
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * Creates one 6x6dp dot with a 4dp left margin per item, all disabled. It then enables dot 0,
     * widens it to 11x5dp and resets currentItem to 0.
     */
    private void addDots() {//添加圆点
        llHomeBannerDots.removeAllViews();
        for (int i = 0; i < mListBean.size(); i++) {//创建小圆点
            dot = new View(context);
            dot.setBackgroundResource(R.drawable.dot_bg_selector);
            dotParams = new LinearLayout.LayoutParams(displayTool.dip2px(6), displayTool.dip2px(6));
            dotParams.leftMargin = displayTool.dip2px(4);
            dot.setEnabled(false);
            dot.setLayoutParams(dotParams);
            llHomeBannerDots.addView(dot);
        }
        for (int i = 0; i < llHomeBannerDots.getChildCount(); i++) {//重置圆点状态
            llHomeBannerDots.getChildAt(i).setEnabled(false);
        }
        currentItem = 0;
        llHomeBannerDots.getChildAt(currentItem).setEnabled(true);
        View childAt = llHomeBannerDots.getChildAt(currentItem);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(displayTool.dip2px(11), displayTool.dip2px(5));
        params.leftMargin = displayTool.dip2px(4);
        childAt.setLayoutParams(params);
    }

    /**
    Handler的消息处理
     */
    protected static final int MSG_UPDATE_IMAGE = 1;
    protected static final int MSG_KEEP_SILENT = 2;
    protected static final int MSG_BREAK_SILENT = 3;
    protected static final int MSG_PAGE_CHANGED = 4;
    //轮播的时间间隔
    protected static final long MSG_DELAY = 5000;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Every message drops any pending tick first, and only the MSG_UPDATE_IMAGE case posts
            // a new one. So a user swipe, which sends MSG_PAGE_CHANGED, cancels the scheduled
            // advance.
            if (mHandler.hasMessages(MSG_UPDATE_IMAGE)) {//清除消息
                mHandler.removeMessages(MSG_UPDATE_IMAGE);
            }
            switch (msg.what) {
                case MSG_UPDATE_IMAGE:
                    // The page count is Integer.MAX_VALUE, so the increment never wraps back to
                    // the first page.
                    currentItem++;
                    mViewPager.setCurrentItem(currentItem);
                    //准备下次播放
                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_KEEP_SILENT:
                    //只要不发送消息就暂停了
                    break;
                case MSG_BREAK_SILENT:
                    break;
                case MSG_PAGE_CHANGED:
                    //记录当前的页号，避免播放的时候页面显示不正确。
                    currentItem = msg.arg1;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 开始轮播图切换
     */
    private void startRing(){
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
    }

    private PagerAdapter mPagerAdapter=new PagerAdapter() {
        // destroyItem returns views to this pool; instantiateItem takes the first one and inflates
        // a new view only when the pool is empty.
        List<View> convertView = new ArrayList<>();
        public Object instantiateItem(ViewGroup container, final int position) {
            final int finalPosition = position%mListBean.size();
            if (convertView.isEmpty()){
                View itemView = View.inflate(context,R.layout.online_teach_banner_item,
                        null);
                convertView.add(itemView);
            }
            View view = convertView.remove(0);
            ImageView mIvItem = view.findViewById(R.id.online_teach_banner_item_iv);
            ViewGroup.LayoutParams params = mIvItem.getLayoutParams();
            // The image is a square whose side is the screen width.
            params.width = displayTool.getwScreen();
            params.height = displayTool.getwScreen() ;
            mIvItem.setLayoutParams(params);
            // Only String items are passed to ImageUtils and get a click listener; a view for any
            // other type is added without loading an image.
            if (mListBean.get(finalPosition)instanceof String){
                ImageUtils.loadImageView(mIvItem,(String)mListBean.get(finalPosition));
                mIvItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (iOnclickListener != null){
                            // Reports the item index, not the raw page position.
                            iOnclickListener.itemOnclick(finalPosition);
                        }
                    }
                });
            }
            container.addView(view);
            return view;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            convertView.add(view);
        }

        public int getCount() {
            return Integer.MAX_VALUE;
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes notifyDataSetChanged destroy and rebuild every page that is alive.
            return POSITION_NONE;
        }
    };
    /**
     * Callback for a tap on a banner image; it receives the item index in the list given to
     * setItems.
     */
    public interface IOnclickListener{
        void itemOnclick(int position);
    }
}
