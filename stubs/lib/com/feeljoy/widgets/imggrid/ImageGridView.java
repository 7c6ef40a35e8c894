// Stands in for the com.feeljoy image grid view and its shared image cache, which the image
// previews ask for a bitmap already in memory.
package com.feeljoy.widgets.imggrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.FrameLayout;

public class ImageGridView extends FrameLayout {
    private static final ImageLoader sImageLoader = new ImageLoader();

    public ImageGridView(Context context) {
        super(context);
    }

    public ImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static ImageLoader getImageLoader() {
        return sImageLoader;
    }

    public static class ImageLoader {
        private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 16)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };

        /**
         * The bitmap kept for url, or null.
         */
        public Bitmap getCacheImage(String url) {
            return url == null ? null : mCache.get(url);
        }

        public void putCacheImage(String url, Bitmap bitmap) {
            if (url != null && bitmap != null) {
                mCache.put(url, bitmap);
            }
        }
    }
}
