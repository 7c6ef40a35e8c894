package com.cytavan.dongan.view.numedit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Quantity field of a list row: like NumberEditText, but a typed number is taken only when typing
 * ends, so each keystroke does not send a count change.
 */
public class NumberEditTextExchange extends NumberEditText {

    public NumberEditTextExchange(Context context) {
        this(context, null);
    }

    public NumberEditTextExchange(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCommitOnDone = true;
    }
}
