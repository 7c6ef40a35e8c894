/*
 * Shows an authorization prompt as one of two dialog fragments chosen by an operation code, and
 * turns each dialog's confirm and cancel buttons into navigation, logout or a callback to the
 * caller. One shared instance keeps the last fragment of each kind in fields, so a later
 * dismissDialog call can close whichever prompt is still showing. The stored "IS_AUTH" preference
 * decides on confirm whether the user goes to the info screen or the auth flow. Together with
 * flags in StrUtils, it also decides in dismissDialog which prompt to close.
 */
package com.cytavan.dongan.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.cytavan.dongan.activities.AuthInfoActivity;
import com.cytavan.dongan.activities.LlPhoneVerifyActivity;
import com.cytavan.dongan.callback.ICloseListener;
import com.cytavan.dongan.dialog.LlAuthBankDialogFragment;
import com.cytavan.dongan.dialog.LlAuthDialogFragment;
import com.cytavan.dongan.event.MainFinish;

import org.greenrobot.eventbus.EventBus;

public class LlAuthUtils {

    /**
     * Hold the most recently shown fragments; each toAuth call overwrites one of them, so
     * dismissDialog reaches only the latest dialog of each kind.
     */
    private LlAuthDialogFragment llAuthDialogFragment;
    private LlAuthBankDialogFragment llAuthBankDialogFragment;
    private static LlAuthUtils llAuthUtils;
    private Activity activity;

    /**
     * Private so that instances come only through getInstance.
     */
    private LlAuthUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call replaces the kept Activity with its argument, so intents and preference reads use
     * the most recent caller's activity.
     */
    public static LlAuthUtils getInstance(Activity activity) {
        if (llAuthUtils == null) {
            synchronized (LlAuthUtils.class) {
                if (llAuthUtils == null) {
                    llAuthUtils = new LlAuthUtils(activity);
                }
            }
        }
        llAuthUtils.activity = activity;
        return llAuthUtils;
    }

    /**
     * Codes 1, 3 and 5 use the bank dialog and codes 2 and 4 the plain dialog; any other code
     * shows nothing. The code, tip text and home flag reach the fragment as arguments under
     * "TO_OPERATION", "MSG" and "IS_HOME".
     */
    public void toAuth(final int to_operation, final String to_tip, final boolean isHome, FragmentManager fragmentManager, final ICloseListener iCloseListener) {
        if (to_operation == 1 || to_operation == 3 || to_operation == 5) {
            llAuthBankDialogFragment = new LlAuthBankDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("TO_OPERATION", to_operation);
            bundle.putString("MSG", to_tip);
            bundle.putBoolean("IS_HOME", isHome);
            llAuthBankDialogFragment.setArguments(bundle);

            llAuthBankDialogFragment.setICloseListener(new LlAuthBankDialogFragment.ICloseListener() {
                @Override
                public void confirm() {
                    // For code 1 the dialog closes after navigating; code 3 navigates but leaves
                    // it open, and code 5 does nothing on confirm.
                    if (to_operation == 1) {
                        // An "IS_AUTH" value of 1 opens AuthInfoActivity; any other value starts
                        // the auth flow through ActivityUtils.
                        if (SharedPreferencesUtil.getIntPreference(activity, "IS_AUTH") == 1) {
                            Intent intent = new Intent(activity, AuthInfoActivity.class);
                            activity.startActivity(intent);
                        } else {
                            ActivityUtils.startAuthAct(activity);
                        }
                        if (llAuthBankDialogFragment != null) {
                            llAuthBankDialogFragment.dismissAllowingStateLoss();
                        }
                    } else if (to_operation == 3) {
                        if (SharedPreferencesUtil.getIntPreference(activity, "IS_AUTH") == 1) {
                            Intent intent = new Intent(activity, AuthInfoActivity.class);
                            activity.startActivity(intent);
                        } else {
                            ActivityUtils.startAuthAct(activity);
                        }
                    }
                }

                @Override
                public void cancel() {
                    // Only code 1 reports the cancel back to the caller's listener.
                    if (to_operation == 1) {
                        if (iCloseListener != null) {
                            iCloseListener.cancel();
                        }
                    }
                    // On the home screen, cancelling code 3 or 5 logs the user out and posts
                    // MainFinish on the default EventBus for its subscribers.
                    if (isHome) {
                        if (to_operation == 3 || to_operation == 5) {
                            AppDataUtils.getInstance().logout();
                            EventBus.getDefault().post(new MainFinish());
                        }
                    }
                }
            });

            llAuthBankDialogFragment.showAllowingStateLoss(fragmentManager, "LlAuthBankDialogFragment");

        } else if (to_operation == 2 || to_operation == 4) {
            llAuthDialogFragment = new LlAuthDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("TO_OPERATION", to_operation);
            bundle.putString("MSG", to_tip);
            bundle.putBoolean("IS_HOME", isHome);
            llAuthDialogFragment.setArguments(bundle);
            llAuthDialogFragment.setICloseListener(new LlAuthDialogFragment.ICloseListener() {
                @Override
                public void confirm() {
                    // Same pattern as the bank dialog: code 2 opens phone verification with the
                    // tip and then closes the dialog, while code 4 opens it and leaves the dialog
                    // up.
                    if (to_operation == 2) {
                        Intent intent = new Intent(activity, LlPhoneVerifyActivity.class);
                        intent.putExtra("MSG", to_tip);
                        activity.startActivity(intent);
                        if (llAuthDialogFragment != null) {
                            llAuthDialogFragment.dismissAllowingStateLoss();
                        }

                    } else if (to_operation == 4) {
                        Intent intent = new Intent(activity, LlPhoneVerifyActivity.class);
                        intent.putExtra("MSG", to_tip);
                        activity.startActivity(intent);
                    }
                }

                @Override
                public void cancel() {
                    if (to_operation == 2) {
                        if (iCloseListener != null) {
                            iCloseListener.cancel();
                        }
                    }
                    // Cancelling code 4 on the home screen logs out; code 2 instead notifies the
                    // caller.
                    if (isHome) {
                        if (to_operation == 4) {
                            AppDataUtils.getInstance().logout();
                            EventBus.getDefault().post(new MainFinish());
                        }
                    }
                }
            });
            llAuthDialogFragment.showAllowingStateLoss(fragmentManager, "LlAuthDialogFragment");
        }
    }

    /**
     * The bank dialog closes when "IS_AUTH" is 2, or when it is 1 and StrUtils.auth_adv_switch is
     * 1. The plain dialog closes only when StrUtils.isOpenSuc is set.
     */
    public void dismissDialog() {
        if (SharedPreferencesUtil.getIntPreference(activity, "IS_AUTH") == 1) {
            if (StrUtils.auth_adv_switch == 1) {
                if (llAuthBankDialogFragment != null) {
                    llAuthBankDialogFragment.dismissAllowingStateLoss();
                }
            }
        } else if (SharedPreferencesUtil.getIntPreference(activity, "IS_AUTH") == 2) {
            if (llAuthBankDialogFragment != null) {
                llAuthBankDialogFragment.dismissAllowingStateLoss();
            }
        }

        if (StrUtils.isOpenSuc) {
            if (llAuthDialogFragment != null) {
                llAuthDialogFragment.dismissAllowingStateLoss();
            }
        }
    }
}
