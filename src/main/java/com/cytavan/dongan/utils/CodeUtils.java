/*
 * Decodes a QR or other barcode from an image file and reports the result to the callback on the
 * calling thread. The file is first measured, then decoded at a power-of-two reduction. Its pixels
 * go to ZXing, and the text reaches onAnalyzeSuccess together with the decoded bitmap.
 */
package com.cytavan.dongan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 识别图片中的二维码
 */
public class CodeUtils {

    public static void scanningImage(String path, AnalyzeCallback callback) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Large photos are read at most about 1000 px wide, enough for a code.
        int sample = 1;
        // Doubles the sample until both sides fit within 1000 px: a 4000x3000 photo goes to 2,
        // then 4, and is read as 1000x750. An unreadable file leaves the bounds at -1, so sample
        // stays 1 and the decode below returns null.
        while (options.outWidth / sample > 1000 || options.outHeight / sample > 1000) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            callback.onAnalyzeFailed();
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // Any exception, including no code being found, ends in onAnalyzeFailed.
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            callback.onAnalyzeSuccess(bitmap, result.getText());
        } catch (Exception e) {
            callback.onAnalyzeFailed();
        }
    }

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap bitmap, String result);

        void onAnalyzeFailed();
    }
}
