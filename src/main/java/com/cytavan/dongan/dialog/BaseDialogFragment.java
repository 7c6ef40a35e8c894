/*
 * Lets a dialog fragment be shown after the host's state is saved, where show() would throw. By
 * reflection it sets DialogFragment's private mDismissed to false and mShownByMe to true, as
 * show() does, then adds itself and commits with commitAllowingStateLoss. Each reflection failure
 * is ignored separately, so a missing field skips only that step.
 */
package com.cytavan.dongan.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;

public abstract class BaseDialogFragment extends DialogFragment {

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (Exception ignored) {
        }
        try {
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (Exception ignored) {
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

}
