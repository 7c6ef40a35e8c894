// Stands in for Tiny (library not served): compresses a batch of image files on a worker thread
// (decode with inSampleSize down to the options' size, JPEG at the options' quality, into cache
// files) and reports the output paths on the main thread.
package com.zxy.tiny;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses image files in a chain: init stores the Application whose cache folder receives a
 * "tiny" output folder (the temp folder if init was never called); source, batchAsFile and
 * withOptions carry the files and options; batchCompress, on a new thread, halves each image's
 * scale until its longer side fits maxSize and writes it as JPEG. It then posts to the main looper
 * either true with the output paths, or false with null for an empty batch or any failure.
 */
public class Tiny {

    private static Tiny instance;
    private Application application;

    public static synchronized Tiny getInstance() {
        if (instance == null) instance = new Tiny();
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public BatchFileSource source(File[] files) {
        return new BatchFileSource(files);
    }

    private File outputDir() {
        File dir = application != null ? new File(application.getCacheDir(), "tiny")
                : new File(System.getProperty("java.io.tmpdir"), "tiny");
        dir.mkdirs();
        return dir;
    }

    /** Compresses one file; the longer side is brought down to maxSize by powers of two. */
    private String compress(File file, FileCompressOptions options, int index) throws IOException {
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), decode);
        int sample = 1;
        while (Math.max(decode.outWidth, decode.outHeight) / sample > options.maxSize) {
            sample *= 2;
        }
        decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), decode);
        if (bitmap == null) throw new IOException("cannot decode " + file);
        File out = new File(outputDir(), System.currentTimeMillis() + "_" + index + ".jpg");
        FileOutputStream fos = new FileOutputStream(out);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality, fos)) {
                throw new IOException("cannot compress " + file);
            }
        } finally {
            fos.close();
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }

    public static class FileCompressOptions {
        public int quality = 76;
        public int maxSize = 1920;
    }

    public class BatchFileSource {
        private final File[] files;

        BatchFileSource(File[] files) {
            this.files = files;
        }

        public BatchFileCompressEngine batchAsFile() {
            return new BatchFileCompressEngine(files);
        }
    }

    public class BatchFileCompressEngine {
        private final File[] files;
        private FileCompressOptions options = new FileCompressOptions();

        BatchFileCompressEngine(File[] files) {
            this.files = files;
        }

        public BatchFileCompressEngine withOptions(FileCompressOptions options) {
            if (options != null) this.options = options;
            return this;
        }

        public void batchCompress(final FileBatchCallback callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean success = files != null && files.length > 0;
                    String[] outfiles = new String[files == null ? 0 : files.length];
                    try {
                        for (int i = 0; i < outfiles.length; i++) {
                            outfiles[i] = compress(files[i], options, i);
                        }
                    } catch (Exception e) {
                        success = false;
                    }
                    final boolean isSuccess = success;
                    final String[] result = success ? outfiles : null;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.callback(isSuccess, result);
                        }
                    });
                }
            }).start();
        }
    }
}
