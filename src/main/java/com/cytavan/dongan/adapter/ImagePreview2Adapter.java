/*
 * Pages through full-screen image previews in a ViewPager. Each page first shows a cached big
 * image or thumbnail, then Glide loads the big image as a bitmap. The bitmap goes into a zoomable
 * PhotoView, or, for very tall images, Glide downloads the file and hands it to a
 * SubsamplingScaleImageView for tiled loading. A tap on either view closes the hosting activity,
 * so the context must be an ImagePreview2Activity. Long presses and the save button pass the page
 * position to ILongListener, and setPrimaryItem records the current page for getPrimaryItem and
 * getPrimaryImageView.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.feeljoy.widgets.imggrid.ImageGridView;
import com.feeljoy.widgets.imggrid.ImageInfo;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.ImagePreview2Activity;
import com.cytavan.dongan.utils.Utils;

import java.io.File;
import java.util.List;

public class ImagePreview2Adapter extends PagerAdapter implements OnPhotoTapListener {
    private static final int MAX_SIZE = 4096;//超过该高度的长图改用分块加载
    private static final int MAX_SCALE = 8;//高宽比超过该值的图片改用分块加载

    private List<ImageInfo> imageInfo;
    private Context context;
    private boolean save_visible;
    private View currentView;
    private ILongListener iLongListener;
    /**
     * Its only effect here is whether tapping save also sends the poster_save_image analytics
     * event.
     */
    private int page_type;//1=海报

    public void setPage_type(int page_type) {
        this.page_type = page_type;
    }

    public ImagePreview2Adapter(Context context, List<ImageInfo> imageInfo, boolean save_visible) {
        this.imageInfo = imageInfo;
        this.context = context;
        this.save_visible = save_visible;
    }

    @Override
    public int getCount() {
        return imageInfo == null ? 0 : imageInfo.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own root view, since instantiateItem returns that view.
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // currentView stays null until the ViewPager first calls this, so getPrimaryImageView must
        // not be called before then.
        currentView = (View) object;
    }

    public View getPrimaryItem() {
        return currentView;
    }

    public ImageView getPrimaryImageView() {
        // Returns the PhotoView even when a long image has hidden it behind the tiled view.
        return (ImageView) currentView.findViewById(R.id.pv);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without attaching, because the view is added to the container explicitly before
        // it is returned.
        View view = LayoutInflater.from(context).inflate(R.layout.item2_photoview, container, false);
        final ProgressBar progressBar = view.findViewById(R.id.pb);
        final PhotoView imageView = view.findViewById(R.id.pv);
        LinearLayout save_ll = view.findViewById(R.id.save_ll);
        TextView save_tv = view.findViewById(R.id.save_tv);

        final ImageInfo info = imageInfo.get(position);

        //大图。点击监听
        imageView.setOnPhotoTapListener(this);

        //先展示缓存中的大图或小图
        showExcessPic(info, imageView);
        //获取大图
        final SubsamplingScaleImageView subsamplingScaleImageView = view.findViewById(R.id.sub_imageview);
        // Lets the tiled view zoom up to ten times.
        subsamplingScaleImageView.setMaxScale(10f);

        // The PhotoView is shown by default; the Glide callback switches to the tiled view only
        // for long images.
        imageView.setVisibility(View.VISIBLE);
        subsamplingScaleImageView.setVisibility(View.GONE);

        // The placeholder and error drawable are the same loading image, and the bitmap arrives
        // asynchronously in onResourceReady.
        Glide.with(context).load(info.bigImageUrl).asBitmap().placeholder(R.drawable.ic_loading_img).error(R.drawable.ic_loading_img).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int height = resource.getHeight();
                int width = resource.getWidth();

                // Integer division truncates the ratio. For example, 400x3800 gives 9 > 8, so it
                // counts as long; 500x4400 gives 8, which fails the scale test but passes the size
                // test (4400 ≥ 4096 and 8 ≥ 2); 1000x3000 gives 3 with a height below 4096, so the
                // PhotoView keeps it.
                if ((height >= MAX_SIZE && height / width >= 2) || (height / width > MAX_SCALE)) {//满足任一条件即按长图处理
                    imageView.setVisibility(View.GONE);
                    subsamplingScaleImageView.setVisibility(View.VISIBLE);

                    // Fetches the image as a cached file so the tiled view can decode regions from
                    // a file path instead of using the full bitmap.
                    Glide.with(context).load(info.bigImageUrl).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                            //获取初次缩放完成后尺寸
                            float scale = Utils.getImageScale(context, resource.getAbsolutePath());
                            // Starts at the scale from Utils.getImageScale, with centre point
                            // (0,0) and no rotation.
                            subsamplingScaleImageView.setImage(ImageSource.uri(resource.getAbsolutePath()), new ImageViewState(scale, new PointF(0, 0), 0));
                        }
                    });
                } else {
                    imageView.setImageBitmap(resource);
                }
            }
        });

        // The save row exists on every page but is shown only when the adapter was built with
        // save_visible true.
        if (save_visible) {
            save_ll.setVisibility(View.VISIBLE);
            save_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iLongListener != null) {
                        iLongListener.saveImage(position);
                    }
                    if (page_type == 1) {
                        MobclickAgent.onEvent(context, "poster_save_image");
                    }
                }
            });
        } else {
            save_ll.setVisibility(View.GONE);
        }

        // Both views get the same long-press handler because either one may be the visible view;
        // returning true consumes the press so no click follows it.
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (iLongListener != null) {
                    iLongListener.longPress(position);
                }
                return true;
            }
        });
        subsamplingScaleImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (iLongListener != null) {
                    iLongListener.longPress(position);
                }
                return true;
            }
        });
        // Taps on the tiled view close the preview; taps on the PhotoView reach onPhotoTap
        // instead.
        subsamplingScaleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ImagePreview2Activity) context).finishActivityAnim();
            }
        });

        container.addView(view);

        return view;
    }

    private void showExcessPic(ImageInfo info, PhotoView imageView) {
        // Tries the big image's cache entry first, then the thumbnail's, and falls back to the
        // loading drawable when neither is cached.
        Bitmap bitmap = ImageGridView.getImageLoader().getCacheImage(info.bigImageUrl);
        if (bitmap == null) {
            bitmap = ImageGridView.getImageLoader().getCacheImage(info.thumbnailUrl);
        }
        if (bitmap == null) {
            imageView.setImageResource(R.drawable.ic_loading_img);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view that instantiateItem added and returned as the key.
        container.removeView((View) object);
    }

    /**
     * 大图点击关闭
     */
    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        ((ImagePreview2Activity) context).finishActivityAnim();
    }

    /**
     * 接口
     */
    public void setiDeleteListener(ILongListener iDeleteListener) {
        // Stores the callback for both long-press and save; if it is null, both actions do nothing
        // beyond the analytics event.
        this.iLongListener = iDeleteListener;
    }

    /**
     * 长按listener
     */
    public interface ILongListener {
        /**
         * Receives the position of the page that was long-pressed, on either image view.
         */
        void longPress(int position);

        /**
         * Receives the position of the page whose save button was tapped.
         */
        void saveImage(int position);
    }
}
