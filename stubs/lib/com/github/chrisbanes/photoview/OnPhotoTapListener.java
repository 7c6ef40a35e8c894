// Stands in for PhotoView's OnPhotoTapListener (library not served): a tap on the photo, x and y as
// fractions of the shown photo's width and height.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    void onPhotoTap(ImageView view, float x, float y);
}
