// Stands in for the Qiyu customer-service SDK's image loader hook handed to Unicorn.config.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {

    Bitmap loadImageSync(String uri, int width, int height);
}
