/*
 * Shows one message at a time as a toast with the my_toast layout, stretched horizontally and
 * centred vertically. Any previous toast is cancelled before a new one is created, so messages
 * replace each other instead of queueing. The application context is used, and any exception is
 * printed instead of thrown.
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

public class MyToast {
    /**
     * This field holds the only toast kept. Each call cancels and replaces it.
     */
    private static Toast mToast;
    public static void showToast(String toastMsg){
        try{
            if(null!=mToast){
                mToast.cancel();
                mToast =null;
            }
            // The application instance is used as context, so no activity needs to be alive.
            mToast = new Ftoast(MyApplication.getInstance(), toastMsg,Toast.LENGTH_SHORT);
            mToast.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void showLongToast(String toastMsg){
        try{
            if(null!=mToast){
                mToast.cancel();
                mToast =null;
            }
            mToast = new Ftoast(MyApplication.getInstance(), toastMsg,Toast.LENGTH_LONG);
            mToast.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The custom layout's txtToast shows the message, with the given length and gravity applied.
     */
    static private class Ftoast extends Toast {

        public Ftoast(Context context, String msg,int length) {
            super(context);
            LayoutInflater inflate = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflate.inflate(R.layout.my_toast, null);

            TextView tv = v.findViewById(R.id.txtToast);
            tv.setText(msg);

            this.setDuration(length);
            this.setView(v);
            //设置屏幕居中
            this.setGravity(Gravity.FILL_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        }
    }
}
