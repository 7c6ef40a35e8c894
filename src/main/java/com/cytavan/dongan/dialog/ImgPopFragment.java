/*
 * Shows a full-width popup image dialog and reports the popup to the server once its view exists.
 * onCreate reads the image URL and a numeric type from the arguments. initView sizes and loads the
 * image and makes a tap on it dismiss the dialog. initData maps the type to a popup name and posts
 * it to the Shop.ClickPopups endpoint, ignoring the reply. showAllowingStateLoss adds the dialog
 * in a way that can be committed after the host has saved its state.
 */
package com.cytavan.dongan.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.feeljoy.utils.DensityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.cytavan.dongan.R;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;

import java.lang.reflect.Field;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 弹出广告
 */
public class ImgPopFragment extends DialogFragment {

    public ICloseListener mICloseListener;

    public void setICloseListener(ICloseListener mICloseListener) {
        this.mICloseListener = mICloseListener;
    }

    private String img_url;
    private int type; // 1 solid_success_modal，2 upgrade_modal

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        // Without arguments img_url stays null and type stays 0, so initData then sends an empty
        // PopupsType.
        if (getArguments() == null) {
            return;
        }

        img_url = getArguments().getString("IMG_URL");
        type = getArguments().getInt("TYPE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_img_pop_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    private void initData() {

        // Any type other than 1 or 2 leaves this empty, and the request is still sent.
        String popupsType = "";

        switch (type){
            case 1:
                popupsType = "solid_success_modal";
                break;
            case 2:
                popupsType = "upgrade_modal";
                break;
        }

        PostRequest request = (PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Shop.ClickPopups"))
                .params("PopupsType",popupsType);


        // The success callback is empty, so the server's answer has no effect on the dialog.
        request.execute(new JsonCallback<FzResponse<Object>>() {

            @Override
            public void onSuccess(FzResponse<Object> basebean, Call call, okhttp3.Response response) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start: the window spans the screen width reported by DensityUtils, wraps
        // its content height and is centered.
        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = DensityUtils.getScreenW(getActivity());
            layoutParams.gravity = Gravity.CENTER;
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()),
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private void initView() {
        ImageView adv_mian_content = getView().findViewById(R.id.main_adv_content);

        DisplayTool mDisplayTool = new DisplayTool();
        int width = mDisplayTool.getwScreen();//宽度
        ViewGroup.LayoutParams layoutParams = adv_mian_content.getLayoutParams();
        // Image width is the screen width minus a 60dp margin, and height keeps a 375:600 ratio;
        // multiplying before dividing means integer truncation happens once. For example, a 1080
        // px screen where dip2px(60.0) gives 180 yields width 900 and height 900 * 600 / 375 =
        // 1440.
        layoutParams.width = width - mDisplayTool.dip2px(60.0);
        layoutParams.height = layoutParams.width * 600 / 375;

        adv_mian_content.setLayoutParams(layoutParams);

        ImageUtils.loadImage(adv_mian_content,img_url);

        // Only the image gets this listener, so tapping the image is the only in-dialog way to
        // close it.
        adv_mian_content.setOnClickListener(mClickListener);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.main_adv_content: {
                    dismiss();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Sets DialogFragment's private mDismissed to false and mShownByMe to true, the state show()
     * itself sets before adding the fragment. If either reflective write fails, the exception is
     * swallowed and the transaction is still committed. commitAllowingStateLoss lets this run
     * after onSaveInstanceState without throwing, but the add is not kept if the host's state is
     * later restored.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag){
        try {
            Field mDismiss = DialogFragment.class.getDeclaredField("mDismissed");
            mDismiss.setAccessible(true);
            mDismiss.set(this,false);
        } catch (Exception e) {
        }
        try {
            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this,true);
        } catch (Exception e) {
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this,tag);
        ft.commitAllowingStateLoss();
    }

    public interface ICloseListener {
        void close();
    }

}
