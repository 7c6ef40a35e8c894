/*
 * Shows the ll_card_demo2_pop layout in a wrap-content popup with a transparent background.
 * Tapping close_view dismisses it, and so does touching outside it.
 */
package com.cytavan.dongan.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cytavan.dongan.R;

public class LlCardDemo2PopupWindow extends PopupWindow {

    private View contentView;

    public LlCardDemo2PopupWindow(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.ll_card_demo2_pop, null);
        contentView.findViewById(R.id.close_view)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        setContentView(contentView);
        // A non-null background, here transparent colour 0, is needed with setOutsideTouchable for
        // outside touches to dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);

    }
}
