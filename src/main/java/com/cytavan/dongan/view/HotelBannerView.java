/*
 * Shows an endlessly looping, auto-advancing image banner with a "current/total" counter. setItems
 * stores the list and attaches a pager adapter that reports Integer.MAX_VALUE pages, mapping each
 * page to an item by position modulo list size. A Handler drives autoplay: each MSG_UPDATE_IMAGE
 * tick advances the pager and queues the next tick MSG_DELAY milliseconds later, and page-selected
 * messages keep currentItem in step with swipes. Attaching to a window restarts the timer once
 * data exists, and detaching drops every queued message. Tapping a String item opens a preview
 * screen of all items.
 */
package com.cytavan.dongan.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.widgets.imggrid.ImageInfo;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.ImagePreview2Activity;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class HotelBannerView<T> extends RelativeLayout {
    private Context context;
    /**
     * Message codes for mHandler. MSG_UPDATE_IMAGE advances the banner, and MSG_PAGE_CHANGED
     * carries the selected pager position in arg1.
     */
    protected static final int MSG_UPDATE_IMAGE = 1;
    protected static final int MSG_KEEP_SILENT = 2;
    protected static final int MSG_BREAK_SILENT = 3;
    protected static final int MSG_PAGE_CHANGED = 4;
    //轮播间隔时间
    protected static final long MSG_DELAY = 5000;
    private WrapContentHeightViewPager mViewPager;
    private List<T> mListBean;
    /**
     * Raw pager position, not a list index; it only grows during autoplay. With 3 items, position
     * 4 shows item 1.
     */
    private int currentItem = 0;
    private TextView mImgNumTv;
    private DisplayTool displayTool;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public HotelBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        init();
    }

    private IOnclickListener iOnclickListener;

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    public interface IOnclickListener {
        void itemOnclick(int position);
    }

    public HotelBannerView(Context context) {
        this(context, null);
    }

    public HotelBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Must run before setItems, because the pager and counter views are looked up here.
     */
    private void init() {
        inflate(context, R.layout.hotel_banner, this);
        mViewPager = findViewById(R.id.viewpager_daily_recommend);
        mImgNumTv = findViewById(R.id.img_num_tv);
        displayTool = new DisplayTool();
        width = displayTool.getwScreen();
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message first removes queued update ticks, so at most one tick stays pending
            // from this path. The MSG_KEEP_SILENT sent on a drag therefore pauses autoplay until
            // the idle state queues a new tick.
            if (mHandler.hasMessages(MSG_UPDATE_IMAGE)) {
                mHandler.removeMessages(MSG_UPDATE_IMAGE);
            }
            switch (msg.what) {
                case MSG_UPDATE_IMAGE:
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

    private int width;
    /**
     * The huge count lets the user and autoplay page forward almost without end over a short list.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        // Pool of page views. destroyItem returns views to it, and instantiateItem reuses the
        // first one or inflates a new one when the pool is empty.
        List<View> convertView = new ArrayList<>();

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            convertView.add(view);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // Folds the endless position into the list. With 3 items, position 7 gives index 1.
            int dotPosition = position % mListBean.size();
            if (convertView.isEmpty()) {
                View item = View.inflate(context, R.layout.online_teach_banner_item, null);
                convertView.add(item);
            }

            View view = convertView.remove(0);
            ImageView imageView = view.findViewById(R.id.online_teach_banner_item_iv);
            int mw = displayTool.getwScreen();
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = mw;
            // Keeps a 750:347 aspect ratio at full screen width. A 1080 px screen gives
            // 1080*347/750 = 499 px after integer division.
            layoutParams.height = mw * 347 / 750;
            imageView.setLayoutParams(layoutParams);
            // Only String items get an image and a click handler.
            if (mListBean.get(dotPosition) instanceof String) {
                ImageUtils.loadImage(imageView, (String) mListBean.get(dotPosition));
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                        // Builds one ImageInfo per list item, all sharing the tapped view's size
                        // and window position, with Y measured below the status bar. This casts
                        // context to Activity and every item to String, so both must hold.
                        for (int i = 0; i < mListBean.size(); i++) {
                            ImageInfo info = new ImageInfo();
                            info.imageViewWidth = v.getWidth();
                            info.imageViewHeight = v.getHeight();
                            int[] location = new int[2];
                            v.getLocationInWindow(location);
                            info.imageViewX = location[0];
                            info.imageViewY = location[1] - DensityUtils.getStatuBarH((Activity) context);
                            info.setBigImageUrl((String) mListBean.get(i));
                            imageInfo.add(info);
                        }

                        if (imageInfo.size() > 0) {
                            // Passes the full list and the tapped index under the "IMAGE_INFO" and
                            // "CURRENT_ITEM" extras.
                            Intent intent = new Intent(context, ImagePreview2Activity.class);
                            intent.putExtra("IMAGE_INFO", imageInfo);
                            intent.putExtra("CURRENT_ITEM", dotPosition);
                            context.startActivity(intent);
                        }
                    }
                });
            }
            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page when the data set changes.
            return POSITION_NONE;
        }
    };

    /**
     * 设置轮播数据
     */
    public void setItems(final List<T> listBean) {
        // Null or empty input is ignored, so the previous data and timer stay in place.
        if (listBean == null || listBean.size() == 0) {
            return;
        }
        mListBean = listBean;

        mViewPager.setAdapter(mPagerAdapter);
        addDots();

        // Removes the listener from an earlier call so that repeated setItems calls do not stack
        // listeners.
        if (mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Posts the selected position so the next tick advances from where a swipe left
                // off.
                mHandler.sendMessage(Message.obtain(mHandler, MSG_PAGE_CHANGED, position, 0));
                int dotPosition = position % mListBean.size();
                mViewPager.setCurrentItem(position);

                // Uses the list passed to this call. Position 5 with 3 items shows "3/3".
                mImgNumTv.setText((dotPosition + 1) + "/" + listBean.size());

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        mHandler.sendEmptyMessage(MSG_KEEP_SILENT);
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Settling after a drag or scroll queues a fresh autoplay tick.
                        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                        break;
                    default:
                        break;
                }
            }
        };
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mViewPager.setCurrentItem(0);
        mImgNumTv.setText("1/" + listBean.size());
        startRing();
    }

    /**
     * 重置当前位置
     */
    private void addDots() {
        currentItem = 0;
    }

    /**
     * 开始轮播
     */
    private void startRing() {
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears any pending tick before starting a new one so that only one is queued.
        if (mListBean != null) {
            mHandler.removeMessages(MSG_UPDATE_IMAGE);
            startRing();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops all pending messages, which stops autoplay while the view is off screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

}
