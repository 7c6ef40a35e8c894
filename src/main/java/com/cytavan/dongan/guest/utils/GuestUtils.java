/*
 * Static helpers for the guest side. They cover a login check based on the stored guest token,
 * opening the guest login dialog, three countdowns and opening the Unicorn customer-service
 * screen. Each countdown disables a button and later enables it again. The countdowns hold their
 * label button through a WeakReference and stop themselves once it has been collected.
 */
package com.cytavan.dongan.guest.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.guest.dialog.LoginGuestDialogFragment;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.SharedPreferencesUtil;

import java.lang.ref.WeakReference;

public class GuestUtils {

    /**
     * A guest counts as logged in exactly when a non-empty GUEST_TOKEN is stored.
     * JsonCallbackGuest blanks that token on flag 420.
     */
    public static boolean isLogin() {
        String token = SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), "GUEST_TOKEN");
        return !TextUtils.isEmpty(token);
    }

    public static void loginDialog(FragmentActivity context) {
        new LoginGuestDialogFragment().show(context.getSupportFragmentManager(), "LoginGuestDialogFragment");
        ActivityCacheGuest.addActivity(context);

    }

    /**
     * Counts down max seconds and fires every interval seconds less 10 ms, for example 990 ms for
     * an interval of 1. The button must still be reachable through the reference when this is
     * called. The tag is true while counting and false once finished. Each tick shows a fixed
     * agreement label with the seconds left rather than defaultString, which only comes back at
     * the end.
     */
    public static void startButtonTimer(final WeakReference<Button> tvVerifyCode, final String defaultString, int max, final int interval) {
        tvVerifyCode.get().setEnabled(false);
        tvVerifyCode.get().setTag(true);
        new CountDownTimer(max * 1000, interval * 1000 - 10) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Stops the timer once the button has been collected, instead of using a null
                // reference.
                if (tvVerifyCode.get() == null) {
                    cancel();
                } else {
                    // Adding 15 ms before dividing rounds a tick that lands just under a whole
                    // second up to that second. For example, 4985 ms left gives (4985 + 15) / 1000
                    // = 5.
                    tvVerifyCode.get().setText("我已阅读并同意此协议(" + (millisUntilFinished + 15) / 1000 + "s)");
                }
            }

            @Override
            public void onFinish() {
                if (tvVerifyCode.get() == null) {
                    cancel();
                } else {
                    tvVerifyCode.get().setTag(false);
                    tvVerifyCode.get().setEnabled(true);
                    tvVerifyCode.get().setText(defaultString);
                }

            }
        }.start();
    }

    /**
     * Same countdown as startButtonTimer, but ticks are labelled with defaultString. At the end it
     * also makes commitBt clickable and gives it color_44ba, resolved through context.
     */
    public static void startRuleTimer(final Context context, final WeakReference<Button> tvVerifyCode,
                                      final Button commitBt, final String defaultString, final long max, final int interval) {
        tvVerifyCode.get().setEnabled(false);
        tvVerifyCode.get().setTag(true);
        new CountDownTimer(max * 1000, interval * 1000 - 10) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (tvVerifyCode.get() == null) {
                    cancel();
                } else {
                    long value = (millisUntilFinished + 15) / 1000;
                    if (value > 0)
                        tvVerifyCode.get().setText(defaultString + "(" + value + "s)");//防止出现 0s
                }
            }

            @Override
            public void onFinish() {
                if (tvVerifyCode.get() == null) {
                    cancel();
                } else {
                    tvVerifyCode.get().setTag(false);
                    tvVerifyCode.get().setEnabled(true);
                    tvVerifyCode.get().setClickable(true);
                    tvVerifyCode.get().setText(defaultString);
                    // commitBt is held strongly, unlike tvVerifyCode, and is enabled only if the
                    // countdown ends while tvVerifyCode still refers to a button.
                    commitBt.setEnabled(true);
                    commitBt.setClickable(true);
                    commitBt.setTextColor(ContextCompat.getColor(context, R.color.color_44ba));
                }

            }
        }.start();
    }

    /**
     * Same countdown and labels as startRuleTimer, with no second button.
     */
    public static void startVideoTipTimer(final WeakReference<Button> tvVerifyCode, final String defaultString, final long max, final int interval) {
        tvVerifyCode.get().setEnabled(false);
        tvVerifyCode.get().setTag(true);
        new CountDownTimer(max * 1000, interval * 1000 - 10) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (tvVerifyCode.get() == null) {
                    cancel();
                } else {
                    long value = (millisUntilFinished + 15) / 1000;
                    if (value > 0)
                        tvVerifyCode.get().setText(defaultString + "(" + value + "s)");//防止出现 0s
                }
            }

            @Override
            public void onFinish() {
                if (tvVerifyCode.get() == null) {
                    cancel();
                } else {
                    tvVerifyCode.get().setTag(false);
                    tvVerifyCode.get().setEnabled(true);
                    tvVerifyCode.get().setText(defaultString);
                }

            }
        }.start();
    }
    /**
     * Clears Unicorn's user info before opening the service screen. No source page, title or
     * product is attached.
     */
    public static void customerService(Context context) {
        Unicorn.setUserInfo(null);
        consultService(context, null, null, null);
    }

    /**
     * Builds the consult source from the caller's page URL and title, attaches the optional
     * product card and routes to Config.VISITOR_GROUP_ID. It then opens the screen titled 客服.
     */
    public static void consultService(Context context, String sourceUrl, String title, ProductDetail productDetail) {
        ConsultSource source = new ConsultSource(sourceUrl, title, null);
        source.productDetail = productDetail;
        source.groupId = Config.VISITOR_GROUP_ID;
        Unicorn.openServiceActivity(context, "客服", source);
    }
}
