/*
 * Builds a horizontal minus, field and plus control whose number lives in mCurrentValue. Every
 * path (the two buttons, typing and the public setters) ends in changeValue, which stores the
 * value, rewrites the field through showValue when its text differs from the converted value, and
 * notifies the change listener only for a real change. showValue raises mSilent around its own
 * setText, so the text watcher never feeds the program's text back into takeTyped. takeTyped reads
 * typed text either on each edit or, with mCommitOnDone, only on the done key or loss of focus,
 * and it clamps out-of-range numbers after reporting them.
 */
package com.cytavan.dongan.view.numedit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Quantity field: a minus button, an editable number and a plus button. The value is kept within
 * [min, max]; a step or typed number past a bound is clamped and reported to the range listener,
 * and every change of the value goes to the change listener.
 */
public class NumberEditText extends LinearLayout {

    private TextView mMinus, mPlus;
    private EditText mEditText;
    private double mMinValue = 0;
    private double mMaxValue = Double.MAX_VALUE;
    /**
     * Starts at 0, which equals the default minimum; the constructor's showValue shows it through
     * the default conversion as "0.0".
     */
    private double mCurrentValue;
    /**
     * True only while showValue writes the field, so the text watcher skips the program's own text
     * and only user edits reach takeTyped.
     */
    private boolean mSilent;
    /**
     * When true a typed number is taken only once typing ends (done key or focus lost), so a list
     * row does not report every keystroke.
     */
    protected boolean mCommitOnDone;
    private NumberConvertor mNumberConvertor;
    private OnValueChangeListener mOnValueChangeListener;
    private OnValueReachRangeListener mOnValueReachRangeListener;

    public NumberEditText(Context context) {
        this(context, null);
    }

    public NumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable border = new GradientDrawable();
        // The stroke is at least one pixel wide, even on screens whose density is below 1.
        border.setStroke((int) Math.max(1, density), Color.parseColor("#DDDDDD"));
        setBackground(border);
        mMinus = button(context, "-", density);
        mEditText = new EditText(context);
        mEditText.setBackground(null);
        mEditText.setGravity(Gravity.CENTER);
        mEditText.setSingleLine(true);
        mEditText.setPadding(0, 0, 0, 0);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mEditText.setMinWidth((int) (40 * density));
        // Zero width with weight 1 gives the field all the width left by the two fixed 28dp
        // buttons; the call order of button, addView and button makes the row minus, field, plus
        // from left to right.
        addView(mEditText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mPlus = button(context, "+", density);
        showValue();

        mMinus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A step that would pass the bound is refused rather than clamped: with min 0 and
                // value 0.5, 0.5 − 1 is below 0, so the listener gets onValueReachMin(0.5, 0) and
                // the value stays 0.5.
                if (mCurrentValue - 1 < mMinValue) {
                    if (mOnValueReachRangeListener != null) {
                        mOnValueReachRangeListener.onValueReachMin(mCurrentValue, mMinValue);
                    }
                } else {
                    changeValue(mCurrentValue - 1, true);
                }
            }
        });
        mPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule at the top: with max 10 and value 10 the listener gets
                // onValueReachMax(10, 10) and nothing changes.
                if (mCurrentValue + 1 > mMaxValue) {
                    if (mOnValueReachRangeListener != null) {
                        mOnValueReachRangeListener.onValueReachMax(mCurrentValue, mMaxValue);
                    }
                } else {
                    changeValue(mCurrentValue + 1, true);
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit is taken at once unless commit-on-done is set, and mSilent skips the
                // text that showValue writes.
                if (!mSilent && !mCommitOnDone) takeTyped();
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // In commit-on-done mode any editor action commits the text; returning false
                // leaves the action unconsumed, so the keyboard's own handling of done still runs.
                if (mCommitOnDone) takeTyped();
                return false;
            }
        });
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the field commits as well, so a number typed without pressing done is
                // not lost.
                if (!hasFocus && mCommitOnDone) takeTyped();
            }
        });
    }

    private TextView button(Context context, String text, float density) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(tv, new LayoutParams((int) (28 * density), LayoutParams.MATCH_PARENT));
        return tv;
    }

    /**
     * An empty field is left as it is (getEditTextStr then reads empty); a number is clamped to
     * the bounds.
     */
    private void takeTyped() {
        String text = mEditText.getText().toString().trim();
        // An empty field is not read as zero, so clearing the text sends no change until a number
        // is typed.
        if (TextUtils.isEmpty(text)) return;
        double value;
        try {
            value = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            // Text that does not parse keeps the current value, and changeValue then rewrites the
            // field to it.
            value = mCurrentValue;
        }
        // Example with max 99: typing 150 reports onValueReachMax(150, 99), the value becomes 99,
        // and the field is rewritten to the converted 99.
        if (value > mMaxValue) {
            if (mOnValueReachRangeListener != null) mOnValueReachRangeListener.onValueReachMax(value, mMaxValue);
            value = mMaxValue;
        } else if (value < mMinValue) {
            if (mOnValueReachRangeListener != null) mOnValueReachRangeListener.onValueReachMin(value, mMinValue);
            value = mMinValue;
        }
        changeValue(value, true);
    }

    private void changeValue(double value, boolean notify) {
        // Exact double comparison; only a real difference is reported to the change listener.
        boolean changed = value != mCurrentValue;
        mCurrentValue = value;
        // The field is rewritten only when its text differs from the converted value. Typed text
        // that already matches it, such as "5" under a converter returning "5", therefore keeps
        // the cursor where the user left it.
        if (!convert(value).equals(mEditText.getText().toString())) {
            showValue();
        }
        if (notify && changed && mOnValueChangeListener != null) {
            mOnValueChangeListener.onValueChanged(value);
        }
    }

    private String convert(double value) {
        // Without a converter, String.valueOf shows 3 as "3.0".
        return mNumberConvertor != null ? mNumberConvertor.convert(value) : String.valueOf(value);
    }

    private void showValue() {
        mSilent = true;
        mEditText.setText(convert(mCurrentValue));
        // Puts the cursor after the new text so further typing appends.
        mEditText.setSelection(mEditText.getText().length());
        mSilent = false;
    }

    private double clamp(double value) {
        // If min is above max the result is max, since the upper bound is applied last.
        return Math.min(Math.max(value, mMinValue), mMaxValue);
    }

    /**
     * Changing a bound leaves the current value and the shown text as they are; the bound takes
     * effect on the next step, typed number or setter.
     */
    public void setMinValue(double minValue) {
        mMinValue = minValue;
    }

    public void setMaxValue(double maxValue) {
        mMaxValue = maxValue;
    }

    public void setCurrentValue(double value) {
        changeValue(clamp(value), true);
    }

    public void setCurrentValueWithNoListener(double value) {
        // The value is stored without telling the change listener.
        changeValue(clamp(value), false);
        // showValue runs again even when changeValue skipped it, so the field is always rewritten,
        // for instance over half-typed text.
        showValue();
    }

    public String getEditTextStr() {
        // Returns the raw trimmed text, which may be empty or differ from the value until it is
        // committed.
        return mEditText.getText().toString().trim();
    }

    public void setNumberConvertor(NumberConvertor numberConvertor) {
        mNumberConvertor = numberConvertor;
        // Redraws the current value in the new format at once.
        showValue();
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        mOnValueChangeListener = listener;
    }

    public void setOnValueReachRangeListener(OnValueReachRangeListener listener) {
        mOnValueReachRangeListener = listener;
    }

    public interface OnValueChangeListener {
        void onValueChanged(double value);
    }

    public interface OnValueReachRangeListener {
        void onValueReachMin(double value, double minValue);

        void onValueReachMax(double value, double maxValue);
    }
}
