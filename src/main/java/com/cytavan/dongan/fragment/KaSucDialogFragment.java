/*
 * Shows a full-width dialog with an image loaded from the "img_url" argument; the back key,
 * outside taps and cancel do not close it. Tapping the image opens the "link_url" page, converted
 * by UrlUtils.getH5Url, in AdDetailNoBarActivity and dismisses the dialog; the close icon only
 * dismisses. Once the view exists, it posts "Shop.ClickPopups" with PopupsType "ka" and ignores
 * the reply. showAllowingStateLoss adds the dialog after the activity state may already be saved,
 * setting DialogFragment's private shown flags by reflection first.
 */
package com.cytavan.dongan.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.feeljoy.utils.DensityUtils;
import com.lzy.okgo.OkGo;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.AdDetailNoBarActivity;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.UrlUtils;

import java.lang.reflect.Field;

import okhttp3.Call;
import okhttp3.Response;

public class KaSucDialogFragment extends DialogFragment {
    /**
     * Both come from arguments and stay null when none were given.
     */
    private String url;
    private String link_url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        if (getArguments()==null){
            return;
        }
        this.url=getArguments().getString("img_url");
        this.link_url=getArguments().getString("link_url");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, so the window setup
        // is skipped then.
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DensityUtils.getScreenW(getActivity());
            lp.gravity= Gravity.CENTER;
            window.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(false);    //用户不能通过点击对话框边缘来关闭对话框
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming the back key leaves the two image views as the only way to close
                    // the dialog.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ka_suc_dialog, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        loadData();
    }

    private void loadData() {
        // Posts a "ka" popup record once per view creation; the empty onSuccess means the result
        // never changes the dialog.
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Shop.ClickPopups"))
                .params("PopupsType", "ka")
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> listFzResponse, Call call, Response response) {

                    }
                });

    }

    private void initView() {
        ImageView iv = getView().findViewById(R.id.iv);
        ImageView close_iv = getView().findViewById(R.id.close_iv);
        DisplayTool displayTool = new DisplayTool();
        // The width is the screen width minus 92dp, and the height keeps a 566:513 ratio. For
        // example, w = 988 gives 988 * 513 / 566 = 895 after integer truncation; multiplying first
        // keeps the precision.
        int w = displayTool.getwScreen() - displayTool.dip2px(92);
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        //尺寸设置
        layoutParams.width = w;
        layoutParams.height = w * 513 / 566;
        iv.setLayoutParams(layoutParams);

        ImageUtils.loadImage(iv, url);

        iv.setOnClickListener(mClickListener);
        close_iv.setOnClickListener(mClickListener);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv:
                    Intent intent = new Intent(getActivity(), AdDetailNoBarActivity.class);
                    intent.putExtra("URL", UrlUtils.getH5Url(link_url));
                    startActivity(intent);
                    dismiss();
                    break;
                case R.id.close_iv:
                    dismiss();
                    break;
            }
        }
    };

    /**
     * Sets mDismissed to false and mShownByMe to true, the same flags DialogFragment.show sets,
     * then adds the dialog with commitAllowingStateLoss so it does not throw after
     * onSaveInstanceState. Reflection errors are swallowed, so the dialog is still added if either
     * field is missing.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (Exception e) {
        }
        try {
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (Exception e) {
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
