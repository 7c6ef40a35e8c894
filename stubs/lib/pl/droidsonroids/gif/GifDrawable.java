// Stands in for android-gif-drawable's GifDrawable (the served one needs native code): shows the
// GIF's first frame as a plain bitmap and times the animation from the frame delays in the file,
// telling its listeners when each loop ends, up to the loop count.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GifDrawable extends BitmapDrawable {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AnimationListener> listeners = new ArrayList<>();
    private final long loopDurationMs;
    private int loopCount;
    private int loopNumber;
    private boolean running;

    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            loopNumber++;
            for (AnimationListener listener : new ArrayList<>(listeners)) {
                listener.onAnimationCompleted(loopNumber);
            }
            if (!listeners.isEmpty() && (loopCount == 0 || loopNumber < loopCount)) {
                handler.postDelayed(this, loopDurationMs);
            } else {
                running = false;
            }
        }
    };

    public GifDrawable(String filePath) throws IOException {
        this(readAll(new FileInputStream(filePath)));
    }

    public GifDrawable(Resources res, int id) throws IOException {
        this(readAll(res.openRawResource(id)));
    }

    private GifDrawable(byte[] data) throws IOException {
        super(Resources.getSystem(), firstFrame(data));
        loopDurationMs = loopDuration(data);
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    /**
     * Loops are timed only while someone listens, the only place they can be seen here.
     */
    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
        if (!running && (loopCount == 0 || loopNumber < loopCount)) {
            running = true;
            handler.postDelayed(loopEnd, loopDurationMs);
        }
    }

    public boolean removeAnimationListener(AnimationListener listener) {
        return listeners.remove(listener);
    }

    private static Bitmap firstFrame(byte[] data) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            throw new IOException("not an image");
        }
        return bitmap;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Sums the frame delays of the GIF's graphic control extensions (1/100 s each; a delay under
     * 2 counts as 10, as browsers play it). A file that is not a GIF counts as one 100 ms frame.
     */
    private static long loopDuration(byte[] d) {
        if (d.length < 13 || d[0] != 'G' || d[1] != 'I' || d[2] != 'F') {
            return 100;
        }
        int pos = 13;
        if ((d[10] & 0x80) != 0) {
            pos += 3 * (1 << ((d[10] & 0x07) + 1));
        }
        long total = 0;
        int frames = 0;
        while (pos < d.length) {
            int block = d[pos] & 0xff;
            if (block == 0x21 && pos + 1 < d.length) {
                if ((d[pos + 1] & 0xff) == 0xF9 && pos + 5 < d.length) {
                    int delay = (d[pos + 4] & 0xff) | ((d[pos + 5] & 0xff) << 8);
                    total += (delay < 2 ? 10 : delay) * 10L;
                    frames++;
                }
                pos = skipSubBlocks(d, pos + 2);
            } else if (block == 0x2C && pos + 9 < d.length) {
                int flags = d[pos + 9] & 0xff;
                pos += 10;
                if ((flags & 0x80) != 0) {
                    pos += 3 * (1 << ((flags & 0x07) + 1));
                }
                pos = skipSubBlocks(d, pos + 1);
            } else {
                break;
            }
        }
        return frames == 0 ? 100 : total;
    }

    private static int skipSubBlocks(byte[] d, int pos) {
        while (pos < d.length && (d[pos] & 0xff) != 0) {
            pos += (d[pos] & 0xff) + 1;
        }
        return pos + 1;
    }
}
