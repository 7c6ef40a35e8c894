/*
 * Shows a full-width dialog that the user cannot cancel, built from values held in shared
 * preferences. onStart sizes the window and blocks cancel, outside touches and the back key, so
 * the close view is the only way out; it dismisses the dialog and then calls the optional
 * ICloseListener. initView fills three text views from preference keys, hiding each one whose
 * value is empty, and parses a JSON string list into images. The look view turns that list into an
 * image preview, so the click listener depends on the images and look_tv fields that initView
 * sets.
 */
package com.cytavan.dongan.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.widgets.imggrid.ImageInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.ImagePreview2Activity;
import com.cytavan.dongan.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单提示
 */
public class BlackListFragment extends DialogFragment {
    /**
     * Kept as a field because the click handler reads its size and window position as the start
     * geometry for every preview entry.
     */
    private TextView look_tv;
    /**
     * Image URLs parsed from the BLACKLIST_IMAGE preference. Gson can yield null here, so every
     * use checks for null and size.
     */
    private List<String> images;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle takes effect only if it is called before the dialog is created, which is why it
        // sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.default_dialog);

    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The attributes object is edited in place for centering. setLayout then applies the
            // full screen width from DensityUtils and lets the height wrap the content.
            lp.width = DensityUtils.getScreenW(getActivity());
            lp.gravity = Gravity.CENTER;
            window.setLayout(DensityUtils.getScreenW(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);

            // With the key listener below, neither back nor an outside touch closes the dialog.
            // Only close_iv dismisses it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // 屏蔽返回键
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming the back key keeps the dialog open. Any other key returns false
                    // and is handled normally.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_black_list_dialog, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView reads views through getView(), which is non-null only after onCreateView has
        // returned, so it runs here.
        initView();
    }

    private void initView() {
        TextView title_tv = getView().findViewById(R.id.title_tv);
        TextView sub_title_tv = getView().findViewById(R.id.sub_title_tv);
        TextView cause_tv = getView().findViewById(R.id.cause_tv);
        TextView cause_tv2 = getView().findViewById(R.id.cause_tv2);
        TextView close_iv = getView().findViewById(R.id.close_iv);
        look_tv = getView().findViewById(R.id.look_tv);
        // cause_tv2 gets no text here; it is shown and hidden together with cause_tv.
        String cause = SharedPreferencesUtil.getStringPreference(getActivity(), "BLACKLIST_CAUSE");
        if (TextUtils.isEmpty(cause)) {
            cause_tv.setVisibility(View.GONE);
            cause_tv2.setVisibility(View.GONE);
        } else {
            cause_tv.setVisibility(View.VISIBLE);
            cause_tv2.setVisibility(View.VISIBLE);
            cause_tv.setText(cause);
        }
        String main_tips = SharedPreferencesUtil.getStringPreference(getActivity(), "blacklist_main_tips");
        if (TextUtils.isEmpty(main_tips)) {
            title_tv.setVisibility(View.GONE);
        } else {
            title_tv.setVisibility(View.VISIBLE);
            title_tv.setText(main_tips);
        }
        String sub_tips = SharedPreferencesUtil.getStringPreference(getActivity(), "blacklist_sub_tips");
        if (TextUtils.isEmpty(sub_tips)) {
            sub_title_tv.setVisibility(View.GONE);
        } else {
            sub_title_tv.setVisibility(View.VISIBLE);
            sub_title_tv.setText(sub_tips);
        }
        String img = SharedPreferencesUtil.getStringPreference(getActivity(), "BLACKLIST_IMAGE");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the List<String> type at runtime for Gson. A
        // value of ["a.jpg","b.jpg"] gives two URLs and makes look_tv visible.
        images = (gson.fromJson(img, new TypeToken<List<String>>() {
        }.getType()));
        if (images != null && images.size() > 0) {
            look_tv.setVisibility(View.VISIBLE);
        } else {
            look_tv.setVisibility(View.GONE);
        }
        // Both views share one listener, which tells them apart by view id.
        close_iv.setOnClickListener(mClickListener);
        look_tv.setOnClickListener(mClickListener);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_iv:
                    // The dialog is dismissed before the callback runs. A null listener means the
                    // close only dismisses.
                    dismiss();
                    if (mICloseListener != null) {
                        mICloseListener.close();
                    }
                    break;
                case R.id.look_tv:
                    if (images != null && images.size() > 0) {
                        ArrayList<ImageInfo> imgList = new ArrayList<>();
                        // One ImageInfo is built per URL, and all of them get the same rectangle,
                        // the bounds of look_tv.
                        for (int i = 0; i < images.size(); i++) {
                            ImageInfo imageInfo=new ImageInfo();
                            imageInfo.imageViewWidth = look_tv.getWidth();
                            imageInfo.imageViewHeight = look_tv.getHeight();
                            int[] points = new int[2];
                            look_tv.getLocationInWindow(points);
                            imageInfo.imageViewX = points[0];
                            // The Y offset is moved from window to content coordinates by
                            // subtracting the status bar height. For example, a window y of 900
                            // with a 60 px bar gives 840.
                            imageInfo.imageViewY= points[1]-DensityUtils.getStatuBarH(getActivity());
                            imageInfo.setBigImageUrl(images.get(i));
                            imgList.add(imageInfo);
                        }
                        if (imgList.size()>0){
                            Intent intent = new Intent(getActivity(), ImagePreview2Activity.class);
                            intent.putExtra("IMAGE_INFO", imgList);
                            // The preview opens at the first URL in the list.
                            intent.putExtra("CURRENT_ITEM", 0);
                            startActivity(intent);
                        }

                    }
                    break;
            }
        }
    };
    public ICloseListener mICloseListener;

    public void setICloseListener(ICloseListener ICloseListener) {
        mICloseListener = ICloseListener;
    }

    public interface ICloseListener {
        void close();
    }

}
