/*
 * Image view that clips its drawing to a rounded rectangle covering the whole view. The radius is
 * read once, in pixels, at construction; the path and rect are reused on each draw so onDraw
 * allocates nothing.
 */
package com.cytavan.dongan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.cytavan.dongan.R;

/**
 * Image clipped to a rounded rectangle. The corner radius comes from riv_corner_radius (default
 * 4dp).
 */
public class RoundedImageView extends AppCompatImageView {

    private float radius;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        // getDimension returns pixels, and the fallback is 4dp converted by density, e.g. 12px at
        // density 3.
        radius = array.getDimension(R.styleable.RoundedImageView_riv_corner_radius,
                4 * context.getResources().getDisplayMetrics().density);
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Saving before clipping lets restoreToCount drop the clip once the image is drawn, so
        // later drawing on this canvas is not clipped.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
