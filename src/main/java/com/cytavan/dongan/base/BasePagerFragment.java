package com.cytavan.dongan.base;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.feeljoy.base.BaseFragment;
import com.feeljoy.widgets.LoadingDialog;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.callback.PermissionListener;

import java.util.List;

/**
 * Base of the fragments shown as pages of a ViewPager: a loading dialog of their own and the
 * host activity's permission flow.
 */
public abstract class BasePagerFragment extends BaseFragment {

    private LoadingDialog mProgressDialog;

    public void showLoading(boolean isShow, String msg) {
        if (!isAdded()) {
            return;
        }
        if (isShow) {
            getProgressDialg().setMessage(msg).show();
        } else {
            getProgressDialg().dismiss();
        }
    }

    public void showLoading(boolean isShow, int msg) {
        showLoading(isShow, getResources().getString(msg));
    }

    public void showLoading(boolean isShow) {
        showLoading(isShow, "");
    }

    public LoadingDialog getProgressDialg() {
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(getContext());
            mProgressDialog.setOrientation(LinearLayout.HORIZONTAL).setBackgroundColor(Color.parseColor("#aa000000")).setMessageColor(Color.WHITE);
        }
        return mProgressDialog;
    }

    /**
     * Asks the host YzActivity for the permissions; the listener hears the outcome.
     */
    public void checkPermission(Activity activity, List<String> permissions, PermissionListener listener) {
        if (activity instanceof YzActivity) {
            ((YzActivity) activity).requestPermission(activity, permissions, listener);
        }
    }
}
