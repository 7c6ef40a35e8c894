/*
 * Square image view: after the normal measure it forces the measured height to equal the measured
 * width, so any height given in layout is overridden.
 */
package com.cytavan.dongan.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image whose height follows its width (1:1), so a code drawn at getWidth() fills it.
 */
public class RatioImageView extends AppCompatImageView {

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure first so getMeasuredWidth holds the width from the spec; a 300px-wide view then
        // ends up 300x300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
