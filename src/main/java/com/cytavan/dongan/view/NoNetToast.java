/*
 * Shows a message toast built from a custom layout and the application context, in a short or a
 * long duration. The static field holds the last toast, so each call cancels it before showing a
 * new one and only the latest message stays on screen. Any exception thrown while building or
 * showing the toast is caught and its stack trace printed.
 */
package com.cytavan.dongan.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;

public class NoNetToast {
    /**
     * The last toast shown by either method, kept so the next call can cancel it first.
     */
    private static Toast mToast;

    public static void showToast(String toastMsg) {
        try {
            // Canceling the previous toast first makes a quick second call replace the message on
            // screen instead of queueing behind it.
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
            mToast = new Ftoast(MyApplication.getInstance(), toastMsg, Toast.LENGTH_SHORT);
            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLongToast(String toastMsg) {
        try {
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
            mToast = new Ftoast(MyApplication.getInstance(), toastMsg, Toast.LENGTH_LONG);
            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates no_net_toast, puts the message in txtToast, applies the given duration and uses
     * that view as the toast content.
     */
    private static class Ftoast extends Toast {

        public Ftoast(Context context, String msg, int duration) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.no_net_toast, null);
            TextView txtToast = v.findViewById(R.id.txtToast);
            txtToast.setText(msg);
            setDuration(duration);
            setView(v);
            // FILL_HORIZONTAL stretches the toast across the screen width while CENTER_VERTICAL
            // places it mid-screen, with zero offsets.
            setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL, 0, 0);
        }
    }
}
