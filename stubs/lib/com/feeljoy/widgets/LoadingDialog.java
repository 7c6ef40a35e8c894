// Stands in for the com.feeljoy loading dialog: a spinner and a message in a tinted box.
package com.feeljoy.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.feeljoy.utils.DensityUtils;

public class LoadingDialog extends Dialog {
    private final LinearLayout mLayout;
    private final TextView mMessageView;
    private final GradientDrawable mBackground;

    public LoadingDialog(Context context) {
        super(context);
        int padding = DensityUtils.dip2px(context, 16);
        mBackground = new GradientDrawable();
        mBackground.setCornerRadius(DensityUtils.dip2px(context, 8));
        mBackground.setColor(Color.WHITE);

        mLayout = new LinearLayout(context);
        mLayout.setGravity(Gravity.CENTER);
        mLayout.setPadding(padding, padding, padding, padding);
        mLayout.setBackground(mBackground);
        mLayout.addView(new ProgressBar(context));
        mMessageView = new TextView(context);
        mMessageView.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
        mLayout.addView(mMessageView);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mLayout);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * LinearLayout.HORIZONTAL puts the message beside the spinner, VERTICAL below it.
     */
    public LoadingDialog setOrientation(int orientation) {
        mLayout.setOrientation(orientation);
        return this;
    }

    public LoadingDialog setBackgroundColor(int color) {
        mBackground.setColor(color);
        return this;
    }

    public LoadingDialog setMessageColor(int color) {
        mMessageView.setTextColor(color);
        return this;
    }

    public LoadingDialog setMessage(String message) {
        mMessageView.setText(message);
        mMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }
}
