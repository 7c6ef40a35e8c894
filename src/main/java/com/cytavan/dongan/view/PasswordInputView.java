/*
 * The view paints its own content and never calls the text drawing of its parent class. onDraw
 * draws an outer box split into maxPasswordLength equal cells, plus one dot per character centred
 * in its cell. The constructor's length filter caps input at that count, so the dots stay inside
 * the boxes. Each text change redraws the view, and reaching the full length calls the listener.
 */
package com.cytavan.dongan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Pay-password field: one box per digit with a dot for each digit typed. The listener is told
 * each time the text reaches the maximum length.
 */
public class PasswordInputView extends AppCompatEditText {

    private int maxPasswordLength = 6;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnFinishListener onFinishListener;

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter takes maxPasswordLength at construction. There is no setter for it, so the
        // cap always equals the number of cells.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxPasswordLength)});
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#CCCCCC"));
        borderPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        dotPaint.setColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) maxPasswordLength;
        // Insetting by half the stroke width keeps the whole border line inside the view's bounds.
        float half = borderPaint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
        for (int i = 1; i < maxPasswordLength; i++) {
            canvas.drawLine(cell * i, 0, cell * i, getHeight(), borderPaint);
        }
        int length = getOriginText().length();
        // The radius is an eighth of the smaller of cell width and height. A 300x60 view has 50 px
        // cells and a radius of 6.25.
        float radius = Math.min(cell, getHeight()) / 8;
        for (int i = 0; i < length; i++) {
            canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, radius, dotPaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        // The listener fires on every change that leaves exactly the maximum length. Deleting the
        // last digit and typing it again fires it a second time.
        if (onFinishListener != null && text.length() == maxPasswordLength) {
            onFinishListener.setOnPasswordFinished();
        }
    }

    public String getOriginText() {
        return getText() == null ? "" : getText().toString();
    }

    public int getMaxPasswordLength() {
        return maxPasswordLength;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public interface OnFinishListener {
        void setOnPasswordFinished();
    }
}
