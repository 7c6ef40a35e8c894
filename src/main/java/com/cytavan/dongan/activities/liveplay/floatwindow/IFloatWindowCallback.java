/*
 * Reports app background changes; FloatWindow implements it to show or hide itself.
 */
package com.cytavan.dongan.activities.liveplay.floatwindow;

public interface IFloatWindowCallback {
    void onAppBackground(boolean isBackground);
}
