/*
 * ViewPager adapter that shows one full-screen preview page per ImagePreInfo, with optional save,
 * copy-description and play-video controls. instantiateItem inflates each page and first shows an
 * already available bitmap through showExcessPic. Glide then loads the big image and either puts
 * it in the PhotoView or, for very tall images, downloads the file and shows it in a
 * SubsamplingScaleImageView. Button presses and long presses go to the single ILongListener, while
 * taps call finishActivityAnim on the context, so the context must be an ImagePreview3Activity.
 * The flag setters are read only inside instantiateItem, so they must be called before pages are
 * created.
 */
package com.cytavan.dongan.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.imggrid.ImageGridView;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.ImagePreview3Activity;
import com.cytavan.dongan.bean.ImagePreInfo;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.Utils;

import java.io.File;
import java.util.List;

public class ImagePreview3Adapter extends PagerAdapter implements OnPhotoTapListener {

    private List<ImagePreInfo> imageInfo;
    private Context context;
    private ILongListener iLongListener;
    /**
     * Set once in the constructor and applied to every page: it shows the play icon and relabels
     * the save button.
     */
    private boolean mIsVideo = false;
    /**
     * The page the pager last reported as primary; it stays null until setPrimaryItem has run.
     */
    private View currentView;
    private boolean is_invoice;
    /**
     * Read only for invoice pages and converted with Utils.string2int; the save button appears
     * only when the result is 1.
     */
    private String show_download_btn;
    private int show_save_btn;//0是不显示底部保存图片按钮，1是显示
    private boolean mCopyTextInvisible;//默认是false


    /**
     * Height-to-width ratio above which an image always goes to the subsampling view.
     */
    private final static int MAX_SCALE = 8;
    /**
     * Height in pixels from which a ratio of 2 or more is enough to use the subsampling view.
     */
    private final static int MAX_SIZE = 4096;

    public ImagePreview3Adapter(Context context, List<ImagePreInfo> imageInfo, boolean isVideo) {
        this.imageInfo = imageInfo;
        this.context = context;
        mIsVideo = isVideo;
    }

    public void setShow_download_btn(String show_download_btn) {
        this.show_download_btn = show_download_btn;
    }

    public void setShow_save_btn(int show_save_btn) {
        this.show_save_btn = show_save_btn;
    }

    public void setIs_invoice(boolean is_invoice) {
        this.is_invoice = is_invoice;
    }

    //默认为false复制可见，传参数为true复制不可见
    public void setCopyTextInvisible(boolean copyTextInvisible) {
        mCopyTextInvisible = copyTextInvisible;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of a crash.
        return imageInfo == null ? 0 : imageInfo.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page View itself as the key object.
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Remembers the visible page so that getPrimaryItem and getPrimaryImageView can reach it
        // later.
        currentView = (View) object;
    }

    public View getPrimaryItem() {
        return currentView;
    }

    public ImageView getPrimaryImageView() {
        // Returns the PhotoView of the current page; call it only after the pager has set a
        // primary item, because currentView is null before that.
        return (ImageView) currentView
                .findViewById(R.id.pv);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item3_photoview, container,
                false);
        final ProgressBar bar = view.findViewById(R.id.pb);
        final PhotoView imageView = view.findViewById(R.id.pv);
        TextView tv = view.findViewById(R.id.save_tv);
        TextView copy_text_tv = view.findViewById(R.id.copy_text_tv);
        TextView desc_tv = view.findViewById(R.id.desc_tv);
        ImageView video_iv = view.findViewById(R.id.video_iv);
        final ImagePreInfo info = imageInfo.get(position);
        imageView.setOnPhotoTapListener(this);
        // Shows a bitmap at once so the page is not blank while the Glide request below is
        // running.
        showExcessPic(info, imageView);
        if (TextUtils.isEmpty(info.getDesc())) {
            desc_tv.setText("");
        } else {
            desc_tv.setText(info.getDesc());
        }
        // Video mode applies to every page; tapping the play icon passes this item's video URL to
        // the listener.
        if (mIsVideo) {
            video_iv.setVisibility(View.VISIBLE);
            tv.setText("保存视频");
            video_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iLongListener != null) {
                        iLongListener.playVideo(info.getVideoUrl());
                    }
                }
            });
        } else {
            video_iv.setVisibility(View.GONE);
            tv.setText("保存图片");
        }

        // Invoice pages never show the copy button, and they decide the save button from
        // show_download_btn rather than show_save_btn.
        if (is_invoice) {
            copy_text_tv.setVisibility(View.GONE);
            //invoice页面，有下载的才显示保存图片按钮
            if (Utils.string2int(show_download_btn) == 1) {
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.GONE);
            }
        } else {
            //其他页面要用根据参数判断是否需要显示保存图片按钮了
            if (show_save_btn == 1) {
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.GONE);
            }

            // The copy button needs two things to appear: copying must not be turned off, and the
            // item must have a non-empty description.
            if (mCopyTextInvisible) { //不可见
                copy_text_tv.setVisibility(View.GONE);
            } else { //可见复制的情况再看描述文本是否为空
                if (TextUtils.isEmpty(info.getDesc())) {
                    copy_text_tv.setVisibility(View.GONE);
                } else {
                    copy_text_tv.setVisibility(View.VISIBLE);
                }
            }
        }


        final SubsamplingScaleImageView subsamplingScaleImageView =
                view.findViewById(R.id.sub_imageview);
        // Each page starts in PhotoView mode; the Glide callback below may swap to the subsampling
        // view once the bitmap size is known.
        imageView.setVisibility(View.VISIBLE);
        subsamplingScaleImageView.setVisibility(View.GONE);
        subsamplingScaleImageView.setMaxScale(10f);

        copy_text_tv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the application context from AppDataUtils to get the clipboard, and
                        // copies the same description that desc_tv shows.
                        ClipboardManager cmb =
                                (ClipboardManager) AppDataUtils.getInstance().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("text", info.getDesc());
                        cmb.setPrimaryClip(clipData);
                        ToastUtils.showShortToast("文案已复制到粘贴板");
                    }
                });

        //先获取Bitmap的宽高比
        Glide.with(context).load(info.bigImageUrl).asBitmap().placeholder(R.drawable.ic_loading_img)
                .error(R.drawable.ic_loading_img).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int height = resource.getHeight();
                int width = resource.getWidth();
                // Both ratios use integer division. For example, 4500x1000 gives 4500 >= 4096 and
                // 4 >= 2, so the subsampling view is used. 3000x300 gives a ratio of 10 > 8, so
                // the subsampling view is used. 2000x1000 gives 2 with a height under 4096, so the
                // bitmap goes into the PhotoView.
                if ((height >= MAX_SIZE && height / width >= 2) || height / width > MAX_SCALE) {
                    imageView.setVisibility(View.GONE);
                    subsamplingScaleImageView.setVisibility(View.VISIBLE);
                    // Loads the same URL again as a file, because SubsamplingScaleImageView
                    // decodes from a path instead of taking the bitmap.
                    Glide.with(context)
                            .load(info.bigImageUrl)
                            .downloadOnly(new SimpleTarget<File>() {
                                @Override
                                public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                                    // The starting scale comes from Utils.getImageScale, and the
                                    // view is anchored at the top-left point (0,0) so a tall image
                                    // opens at its top.
                                    float imageScale = Utils.getImageScale(context, resource.getAbsolutePath());

                                    subsamplingScaleImageView.setImage(ImageSource.uri(resource.getAbsolutePath()),
                                            new ImageViewState(imageScale, new PointF(0, 0), 0));

                                }
                            });
                } else {
                    imageView.setImageBitmap(resource);
                }
            }
        });

        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (iLongListener != null) {
                    // Passes only the page index; the listener looks up and saves the item itself.
                    iLongListener.saveImage(position);
                }

            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (iLongListener != null) {
                    iLongListener.longPress(position);
                }

                // Returning true consumes the long press so no click follows it.
                return true;
            }
        });
        // The subsampling view gets the same long-press handling, so both display modes behave the
        // same.
        subsamplingScaleImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (iLongListener != null) {
                    iLongListener.longPress(position);
                }

                return true;
            }
        });

        // Taps on the subsampling view close the preview; PhotoView taps reach onPhotoTap instead.
        subsamplingScaleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ImagePreview3Activity) context).finishActivityAnim();
            }
        });

        // The page has to be added to the container before it is returned as the key for
        // isViewFromObject.
        container.addView(view);

        return view;
    }

    /**
     * Asks ImageGridView's image loader for a bitmap through getCacheImage, trying the big URL
     * first and then the thumbnail URL; if neither returns one, the loading drawable is shown.
     */
    private void showExcessPic(ImagePreInfo imageInfo, PhotoView imageView) {
        Bitmap originBitmap = ImageGridView.getImageLoader().getCacheImage(imageInfo.bigImageUrl);
        if (originBitmap == null) {
            originBitmap = ImageGridView.getImageLoader().getCacheImage(imageInfo.thumbnailUrl);
        }
        if (originBitmap == null) {
            imageView.setImageResource(R.drawable.ic_loading_img);
        } else {
            imageView.setImageBitmap(originBitmap);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same View that instantiateItem added; no Glide request is cancelled here.
        container.removeView((View) object);
    }

    /**
     * Any tap on a PhotoView closes the preview through the host activity's exit animation.
     */
    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        ((ImagePreview3Activity) context).finishActivityAnim();
    }

    /**
     * Holds a single listener, which replaces any earlier one; while it is null, the save,
     * long-press and play actions do nothing.
     */
    public void setiDeleteListener(ILongListener iLongListener) {
        this.iLongListener = iLongListener;
    }

    /**
     * Callbacks for the page actions; the positions are indexes into the adapter's list.
     */
    public interface ILongListener {

        void longPress(int position);

        void saveImage(int position);

        void playVideo(String videoUrl);
    }

}
