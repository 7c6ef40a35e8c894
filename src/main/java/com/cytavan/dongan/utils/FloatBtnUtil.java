package com.cytavan.dongan.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps a bottom bar just above the soft keyboard: while the keyboard is up the view is moved up
 * by its height, and the listener hears show() and hide().
 */
public class FloatBtnUtil {

    private Activity activity;
    private View rootView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public FloatBtnUtil(Activity activity) {
        this.activity = activity;
        this.rootView = activity.getWindow().getDecorView();
    }

    public void setFloatView(final View floatView, final KeyBoardListener listener) {
        watch(floatView, listener, true);
    }

    /**
     * The button is kept above the keyboard while it is up; the content view stays in place.
     */
    public void setFloatView(final View contentView, final View floatBtn) {
        watch(floatBtn, null, true);
    }

    /**
     * 视频页: the view stays in place, only the listener hears the keyboard.
     */
    public void setFloatViewVideo(final View floatView, final KeyBoardListener listener) {
        watch(floatView, listener, false);
    }

    private void watch(final View floatView, final KeyBoardListener listener, final boolean move) {
        clearFloatView();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int screenHeight = rootView.getHeight();
                int keyboardHeight = screenHeight - rect.bottom;
                boolean visible = screenHeight > 0 && keyboardHeight > screenHeight / 4;
                if (visible == shown) {
                    return;
                }
                shown = visible;
                if (move && floatView != null) {
                    floatView.setTranslationY(visible ? -keyboardHeight : 0);
                }
                if (listener != null) {
                    if (visible) {
                        listener.show();
                    } else {
                        listener.hide();
                    }
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void clearFloatView() {
        if (layoutListener != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
    }

    public interface KeyBoardListener {
        void show();

        void hide();
    }
}
