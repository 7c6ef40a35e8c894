/*
 * Implements every Transition.TransitionListener callback with an empty body, so a subclass or
 * anonymous instance overrides only the transition moments it cares about and the rest do nothing;
 * overrides need not call super.
 */
package com.cytavan.dongan.gsyvideo;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.Transition;

/**
 * Transition listener whose users override only the moments they need.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class OnTransitionListener implements Transition.TransitionListener {

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
