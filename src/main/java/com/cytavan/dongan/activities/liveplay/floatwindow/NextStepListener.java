/*
 * Callback interface with one method, nextStep, that takes no arguments and returns nothing.
 */
package com.cytavan.dongan.activities.liveplay.floatwindow;

public interface NextStepListener {
    void nextStep();
}
