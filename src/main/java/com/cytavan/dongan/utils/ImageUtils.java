/*
 * Loads remote or Base64 images into views through Glide, caching every variant on disk, and also
 * opens a full-screen preview and starts a download that saves an image. Most view loaders first
 * return early when the view has no context, or when its context is an AppCompatActivity that is
 * already destroyed, so no request starts for a dead screen. Bitmap loaders use a
 * BitmapImageViewTarget whose setResource either sets the bitmap directly or first resizes the
 * view's layout params from the bitmap's aspect ratio. Text and icon loaders wait for the drawable
 * in a SimpleTarget and scale it to a given height. Many loaders request through the application
 * instance rather than the view's context, so those requests follow the application's lifecycle,
 * not the screen's.
 */
package com.cytavan.dongan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.feeljoy.utils.DensityUtils;
import com.feeljoy.widgets.imggrid.ImageInfo;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.ImagePreview2Activity;
import com.cytavan.dongan.view.MyToast;

import java.util.ArrayList;

/**
 * Holds no state; every member is a static method.
 */
public class ImageUtils {

  /**
   * Takes a plain View but casts it to ImageView, so any other view type throws
   * ClassCastException. On API 23 and above the loading drawable is set at once and the load runs
   * without animation; below that the request uses centerCrop instead. Both branches request
   * through the view's own context. Java picks overloads by static type, so a caller holding an
   * ImageView typed as View lands here, not in the ImageView overload further down.
   */
  public static void loadImage(final View mImg, String imgUrl) {
     if (mImg.getContext() == null) { return;}
     // isDestroyed exists only from API 17, hence the version test. Contexts that are not an
     // AppCompatActivity skip this guard entirely. Most loaders below repeat the same guard.
     if (mImg.getContext() instanceof AppCompatActivity)
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
           ((AppCompatActivity)mImg.getContext()).isDestroyed()) { return; }
     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
       ImageView imageView = (ImageView) mImg;
       imageView.setImageResource(R.drawable.ic_loading_img);
       Glide.with(mImg.getContext()).load(imgUrl).placeholder(R.drawable.ic_loading_img).dontAnimate()
           .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
     } else
      Glide.with(mImg.getContext()).load(imgUrl).placeholder(R.drawable.ic_loading_img).centerCrop()
          .diskCacheStrategy(DiskCacheStrategy.ALL).into(((ImageView) mImg));
  }

  /**
   * Circle-crops through GlideCircleTransform, using the default circle drawable as placeholder.
   */
  public static void loadCicleImage(final View mImg, String imgUrl) {
    if (mImg.getContext() == null) { return;}
    if (mImg.getContext() instanceof AppCompatActivity)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
          ((AppCompatActivity)mImg.getContext()).isDestroyed()) { return; }
    if(imgUrl!=null){
      // A null URL shows the default circle without a request. A destroyed activity is
      // skipped above.
      Glide.with(mImg.getContext()).load(imgUrl).placeholder(R.drawable.ic_default_cicle)
        .transform(new GlideCircleTransform(mImg.getContext()))
        .diskCacheStrategy(DiskCacheStrategy.ALL).into(((ImageView) mImg));
    }else {
      ((ImageView) mImg).setImageResource(R.drawable.ic_default_cicle);
    }
  }
  /**
   * Same shape as loadCicleImage but uses the default head drawable and disables the crossfade
   * with dontAnimate.
   */
  public static void loadHeadImage(final View mImg, String imgUrl) {
    if (mImg.getContext() == null) { return;}
    if (mImg.getContext() instanceof AppCompatActivity)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
          ((AppCompatActivity)mImg.getContext()).isDestroyed()) { return; }
    if(imgUrl!=null){
      Glide.with(mImg.getContext()).load(imgUrl).placeholder(R.drawable.ic_default_head)
        .transform(new GlideCircleTransform(mImg.getContext()))
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .dontAnimate()
        .into(((ImageView) mImg));
    }else {
      ((ImageView) mImg).setImageResource(R.drawable.ic_default_head);
    }
  }

  /**
   * Loads as a Bitmap, using the head drawable for both placeholder and error. No transform is
   * applied on this path, so the bitmap is shown uncropped. A null URL never reaches Glide.
   */
  public static void loadCircleImage(final ImageView mImg, String url) {
    if (mImg.getContext() == null) { return;}
    if (mImg.getContext() instanceof AppCompatActivity)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
          ((AppCompatActivity)mImg.getContext()).isDestroyed()) { return; }
    if (url != null) {
      Glide.with(MyApplication.getInstance()).load(url)
        .asBitmap()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(R.drawable.ic_default_head)
        .error(R.drawable.ic_default_head)
        .into(new BitmapImageViewTarget(mImg){
          // Overrides the target's default so the bitmap goes straight onto the captured view.
          @Override protected void setResource(Bitmap resource) {
            mImg.setImageBitmap(resource);
          }
        });
    } else {
      mImg.setImageResource(R.drawable.ic_default_head);
    }
  }

  /**
   * Same bitmap path with the loading drawable. There is no null check, so a null URL is handed to
   * Glide as is.
   */
  public static void loadImageView(final ImageView mImg, String url) {
    if (mImg.getContext() == null) { return;}
    if (mImg.getContext() instanceof AppCompatActivity)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
          ((AppCompatActivity)mImg.getContext()).isDestroyed()) { return; }
    Glide.with(MyApplication.getInstance()).load(url)
      .asBitmap()
      .diskCacheStrategy(DiskCacheStrategy.ALL)
      .placeholder(R.drawable.ic_loading_img)
      .error(R.drawable.ic_loading_img)
      .into(new BitmapImageViewTarget(mImg){
        @Override protected void setResource(Bitmap resource) {
          mImg.setImageBitmap(resource);
        }
      });
  }

  /**
   * 根据高设置图片大小 宽度自适应
   * @param mImg
   * @param url
   * @param hasHeight
   */
  public static void loadImageViewHasHeight(final ImageView mImg, String url, final int hasHeight) {
    if (mImg.getContext() == null) { return;}
    if (mImg.getContext() instanceof AppCompatActivity)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
          ((AppCompatActivity)mImg.getContext()).isDestroyed()) { return; }
    Glide.with(MyApplication.getInstance()).load(url)
      .asBitmap()
      .diskCacheStrategy(DiskCacheStrategy.ALL)
      .placeholder(R.drawable.ic_loading_img)
      .error(R.drawable.ic_loading_img)
      .into(new BitmapImageViewTarget(mImg){
        // Fixes the view's height and derives its width from the bitmap's aspect ratio in integer
        // math. The multiplication runs before the division, so truncation happens once. Example:
        // a 400x300 bitmap with hasHeight 150 gives 150*400/300 = 200, so the view becomes
        // 200x150. The view must already have layout params, since they are edited in place.
        @Override protected void setResource(Bitmap resource) {
          int width = resource.getWidth();
          int height = resource.getHeight();
          int hasWidth = hasHeight * width / height;
          ViewGroup.LayoutParams layoutParams = mImg.getLayoutParams();
          layoutParams.width =hasWidth;
          layoutParams.height = hasHeight;
          mImg.setLayoutParams(layoutParams);
          mImg.setImageBitmap(resource);
        }
      });
  }

  /**
   * Uses the caller's drawable id for both placeholder and error. Inside the callback, the Bitmap
   * parameter named resource shadows this int.
   */
  public static void loadImageViewHasHeight(final ImageView mImg, String url, final int resource,final int hasHeight) {
    if (mImg.getContext() == null) { return;}
    if (mImg.getContext() instanceof AppCompatActivity)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
          ((AppCompatActivity)mImg.getContext()).isDestroyed()) { return; }
    Glide.with(MyApplication.getInstance()).load(url)
      .asBitmap()
      .diskCacheStrategy(DiskCacheStrategy.ALL)
      .placeholder(resource)
      .error(resource)
      .into(new BitmapImageViewTarget(mImg){
        // Same sizing as the overload above. Example: a 1080x720 bitmap with hasHeight 240 gives
        // 240*1080/720 = 360 wide.
        @Override protected void setResource(Bitmap resource) {
          int width = resource.getWidth();
          int height = resource.getHeight();
          int hasWidth = hasHeight * width / height;
          ViewGroup.LayoutParams layoutParams = mImg.getLayoutParams();
          layoutParams.width =hasWidth;
          layoutParams.height = hasHeight;
          mImg.setLayoutParams(layoutParams);
          mImg.setImageBitmap(resource);
        }
      });
  }

  /**
   * Without placeholder or error drawables, the view keeps whatever it showed until the bitmap
   * arrives, and keeps it if the load fails.
   */
  public static void loadImageViewHasHeightNoPlace(final ImageView mImg, String url,final int hasHeight) {
    if (mImg.getContext() == null) { return;}
    if (mImg.getContext() instanceof AppCompatActivity)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
          ((AppCompatActivity)mImg.getContext()).isDestroyed()) { return; }
    Glide.with(MyApplication.getInstance()).load(url)
      .asBitmap()
      .diskCacheStrategy(DiskCacheStrategy.ALL)
      .into(new BitmapImageViewTarget(mImg){
        @Override protected void setResource(Bitmap resource) {
          int width = resource.getWidth();
          int height = resource.getHeight();
          int hasWidth = hasHeight * width / height;
          ViewGroup.LayoutParams layoutParams = mImg.getLayoutParams();
          layoutParams.width =hasWidth;
          layoutParams.height = hasHeight;
          mImg.setLayoutParams(layoutParams);
          mImg.setImageBitmap(resource);
        }
      });
  }

  /**
   * Width-fixed counterpart of loadImageViewHasHeight, again with the loading drawable as
   * placeholder and error.
   */
  public static void loadImageViewHasWidth(final ImageView mImg, String url,final int hasWidth) {
    if (mImg.getContext() == null) { return;}
    if (mImg.getContext() instanceof AppCompatActivity)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
          ((AppCompatActivity)mImg.getContext()).isDestroyed()) { return; }
    Glide.with(MyApplication.getInstance()).load(url)
      .asBitmap()
      .diskCacheStrategy(DiskCacheStrategy.ALL)
      .placeholder(R.drawable.ic_loading_img)
      .error(R.drawable.ic_loading_img)
      .into(new BitmapImageViewTarget(mImg){
        @Override
        protected void setResource(Bitmap resource) {
          int width = resource.getWidth();
          int height = resource.getHeight();
          // The height comes from the fixed width. Example: a 600x800 bitmap with hasWidth 300
          // gives 300*800/600 = 400. Truncation example: a 100x33 bitmap with hasWidth 50 gives
          // 1650/100 = 16.
          int hasHeight = hasWidth * height / width;
          ViewGroup.LayoutParams layoutParams = mImg.getLayoutParams();
          layoutParams.width =hasWidth;
          layoutParams.height = hasHeight;
          mImg.setLayoutParams(layoutParams);
          mImg.setImageBitmap(resource);
        }
      });
  }

  /**
   * Has no destroyed-screen guard and binds no view to the request. The text is set only once the
   * drawable arrives, so until then the TextView keeps its previous text.
   */
  public static void loadTextView(final TextView textView, String url, int size, String value){
    Glide.with(MyApplication.getInstance())
      .load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<GlideDrawable>() {
      @Override
      public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
        // The image span covers indices 0 to 6, the six characters of "[icon]". The drawable is
        // drawn in place of that marker, and the space after it separates the icon from value.
        SpannableString spannableString = new SpannableString("[icon] " + value);
        // Scales the drawable to height size while keeping its aspect. Example: an intrinsic 64x32
        // drawable with size 48 gives bounds 64*48/32 = 96 wide and 48 high.
        glideDrawable.setBounds(0, 0, glideDrawable.getIntrinsicWidth() * size / glideDrawable.getIntrinsicHeight(), size);
        ImageSpan imageSpan = new CenterAlignImageSpan(glideDrawable, ImageSpan.ALIGN_BASELINE);
        // With INCLUSIVE_EXCLUSIVE, text inserted at the span's start joins the span, while text
        // inserted at its end does not.
        spannableString.setSpan(imageSpan, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
      }
    });
  }

  /**
   * Works like loadTextView, then colours lightStr in main_red where Utils.indexStr locates it in
   * the full string.
   */
  public static void loadTextViewAndLight(final TextView textView, String url, int size, String value,String lightStr){
    Glide.with(MyApplication.getInstance())
      .load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<GlideDrawable>() {
      @Override
      public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
        String string = "[icon] " + value;
        SpannableString spannableString = new SpannableString(string);
        glideDrawable.setBounds(0, 0, glideDrawable.getIntrinsicWidth() * size / glideDrawable.getIntrinsicHeight(), size);
        ImageSpan imageSpan = new CenterAlignImageSpan(glideDrawable, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(imageSpan, 0, 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The search runs over the prefixed string, so the returned offset already matches
        // positions in the spannable. A result of -1 leaves the text uncoloured.
        int lightIndex = Utils.indexStr(string,lightStr);
        if (lightIndex != -1) {
          ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(MyApplication.getInstance(), R.color.main_red));
          // The colour covers exactly lightStr.length() characters from the found index.
          spannableString.setSpan(span, lightIndex, lightIndex+lightStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        textView.setText(spannableString);
      }
    });
  }

  /**
   * Sets bounds from height size using the same aspect formula as the text loaders, then hands the
   * drawable to the ImageView. It has no destroyed-screen guard.
   */
  public static void loadIco(final ImageView imageView, String url, final int size){
    Glide.with(MyApplication.getInstance())
      .load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<GlideDrawable>() {
      @Override
      public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
        glideDrawable.setBounds(0, 0, glideDrawable.getIntrinsicWidth() * size / glideDrawable.getIntrinsicHeight(), size);
        imageView.setImageDrawable(glideDrawable);
      }
    });
  }

  /**
   * This is the overload chosen when the argument's static type is ImageView. It uses the loading
   * drawable for placeholder and error, without animation, through the application context.
   */
  public static void loadImage(final ImageView mImg, String url) {
    if (mImg.getContext() == null) { return;}
    if (mImg.getContext() instanceof AppCompatActivity)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
          ((AppCompatActivity)mImg.getContext()).isDestroyed()) { return; }
    Glide.with(MyApplication.getInstance()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
      .placeholder(R.drawable.ic_loading_img)
      .error(R.drawable.ic_loading_img)
      .dontAnimate()
      .into(mImg);
  }

  /**
   * Decodes Base64 image data locally and shows it, without any network request.
   */
  public static void base64ToLoadImage(final ImageView mImg, String base64Url) {
    if (mImg.getContext() == null) { return;}
    if (mImg.getContext() instanceof AppCompatActivity)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
          ((AppCompatActivity)mImg.getContext()).isDestroyed()) { return; }
    // An empty or null string shows a long error toast and returns before decoding.
    if (TextUtils.isEmpty(base64Url)) {
      MyToast.showLongToast("生成小程序码失败");
      return;
    }
    // Only the JPEG and PNG data-URI prefixes are stripped, and JPEG is checked first. replace
    // removes every occurrence of the prefix. Any other prefix is left in place and reaches the
    // decoder.
    if (base64Url.contains("data:image/jpeg;base64,")) {
      base64Url =  base64Url.replace("data:image/jpeg;base64,", "");
    } else if (base64Url.contains("data:image/png;base64,")) {
      base64Url = base64Url.replace("data:image/png;base64,", "");
    }
    // Malformed Base64 makes Base64.decode throw IllegalArgumentException, and nothing here
    // catches it.
    byte[] imageBytes = Base64.decode(base64Url, Base64.DEFAULT);
    Glide.with(MyApplication.getInstance()).load(imageBytes).diskCacheStrategy(DiskCacheStrategy.ALL)
      .dontAnimate().into(mImg);
  }

  /**
   * Without a placeholder or error drawable, the view's current content stays until the image
   * arrives.
   */
  public static void loadImageNoPlace(final ImageView mImg, String url) {
    if (mImg.getContext() == null) { return;}
    if (mImg.getContext() instanceof AppCompatActivity)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
          ((AppCompatActivity)mImg.getContext()).isDestroyed()) { return; }
    Glide.with(MyApplication.getInstance()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
      .into(mImg);
  }

  /**
   * Uses the caller's drawable id for both placeholder and error.
   */
  public static void loadImage(final ImageView mImg, String url, int imgID) {
    if (mImg.getContext() == null) { return;}
    if (mImg.getContext() instanceof AppCompatActivity)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
          ((AppCompatActivity)mImg.getContext()).isDestroyed()) { return; }
    Glide.with(MyApplication.getInstance()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
      .placeholder(imgID)
      .error(imgID)
      .dontAnimate()
      .into(mImg);
  }


  /**
   * Sets only an error drawable, so during loading the view keeps its current content.
   */
  public static void loadImageView(final ImageView mImg, String url, int imgID) {
    if (mImg.getContext() == null) { return;}
    if (mImg.getContext() instanceof AppCompatActivity)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
          ((AppCompatActivity)mImg.getContext()).isDestroyed()) { return; }
    Glide.with(MyApplication.getInstance()).load(url).asBitmap()
      .diskCacheStrategy(DiskCacheStrategy.ALL)
      .error(imgID)
      .into(new BitmapImageViewTarget(mImg){
        @Override
        protected void setResource(Bitmap resource) {
          mImg.setImageBitmap(resource);
        }
      });
  }

  /**
   * Sizes the view from the bitmap's own pixel dimensions, not from a caller-given value.
   */
  public static void loadHomeImageView(final ImageView mImg, String url, int imgID) {
    if (mImg.getContext() == null) { return;}
    if (mImg.getContext() instanceof AppCompatActivity)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
          ((AppCompatActivity)mImg.getContext()).isDestroyed()) { return; }
    Glide.with(MyApplication.getInstance()).load(url)
      .asBitmap()
      .diskCacheStrategy(DiskCacheStrategy.ALL)
      .error(imgID)
      .into(new BitmapImageViewTarget(mImg){
        @Override
        protected void setResource(Bitmap resource) {
          DisplayTool displayTool = new DisplayTool();
          int width = resource.getWidth();
          int height = resource.getHeight();
          ViewGroup.LayoutParams layoutParams = mImg.getLayoutParams();
          // Each dimension is divided by 3 in integer math and then converted by dip2px as if it
          // were dp. Example: a 900x600 bitmap passes 300 and 200. A width of 100 passes 33.
          layoutParams.width =displayTool.dip2px(width/3);
          layoutParams.height = displayTool.dip2px(height/3);
          mImg.setLayoutParams(layoutParams);
          mImg.setImageBitmap(resource);
        }
      });
  }
  /**
   * Same logic as loadHeadImage but keeps Glide's default animation. A null URL sets the head
   * drawable without a request.
   */
  public static void loadLocalCicleImage(final View mImg, String imgUrl) {
    if (mImg.getContext() == null) { return;}
    if (mImg.getContext() instanceof AppCompatActivity)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
          ((AppCompatActivity)mImg.getContext()).isDestroyed()) { return; }
    if(imgUrl!=null){
      Glide.with(mImg.getContext()).load(imgUrl).placeholder(R.drawable.ic_default_head)
        .transform(new GlideCircleTransform(mImg.getContext()))
        .diskCacheStrategy(DiskCacheStrategy.ALL).into(((ImageView) mImg));
    }else {
      ((ImageView) mImg).setImageResource(R.drawable.ic_default_head);
    }
  }

  /**
   * Packs one ImageInfo with the view's size and on-screen position so ImagePreview2Activity can
   * start from where the thumbnail sits.
   */
  public static void imagePreview(View iv, Activity activity, String image ) {
    ArrayList<ImageInfo> imageInfo = new ArrayList<>();
    ImageInfo info = new ImageInfo();
    info.imageViewWidth = iv.getWidth();
    info.imageViewHeight = iv.getHeight();
    int[] location = new  int[2] ;
    // getLocationInWindow fills index 0 with x and index 1 with y, in window pixels.
    iv.getLocationInWindow(location);
    info.imageViewX = location[0];
    // Subtracts the status bar height so y is measured below the status bar. Example: a window y
    // of 300 with a 75 px status bar stores 225.
    info.imageViewY = location[1] - DensityUtils.getStatuBarH(activity);
    info.setBigImageUrl(image);
    imageInfo.add(info);

    if (imageInfo != null && imageInfo.size() > 0) {
      Intent intent = new Intent(activity, ImagePreview2Activity.class);
      // An ArrayList passed to putExtra goes through the Serializable overload, so each ImageInfo
      // must serialize for the intent to be delivered.
      intent.putExtra("IMAGE_INFO" ,  imageInfo);
      activity.startActivity(intent);
    }

  }

  /**
   * Checks the URL, shows a progress toast, then runs DownLoadImgTask with a one-element array.
   * The callbacks report the saved path or a failure as long toasts.
   */
  public static void saveImg(Context context,String imgUrl,boolean isPng){
    if (TextUtils.isEmpty(imgUrl)) {
      MyToast.showLongToast("没有可以保存的图片");
      return;
    }
    MyToast.showToast("保存中...");
    String[] arr= new String[]{imgUrl};
    DownLoadImgTask task = new DownLoadImgTask(context, new DownLoadImgTask.CallBack() {

      @Override public void onSuccess(String path) {
        MyToast.showLongToast("图片已保存至：" + path);
      }
      @Override public void onError() {
        MyToast.showLongToast("图片保存失败,请检查存储卡是否已满");
      }
    });
    // The PNG flag is set before execute, so the task already has it when it starts.
    task.setPng(isPng);
    task.execute(arr);
  }
}
