/*
 * Shows a face-verification agreement dialog built from a FaceVerify passed in the arguments under
 * "DATA", along with an "IS_PSW" int. The dialog spans the screen width and ignores the back key
 * and outside touches, so only its two buttons close it. The agreement text gets a tappable span
 * over its link text that opens AdDetailActivity with the H5 URL. The confirm button opens
 * LoginFaceAuthActivity with the shop id, the verification token and IS_PSW, then dismisses. The
 * cancel button notifies ICloseListener first and then dismisses.
 */
package com.cytavan.dongan.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.AdDetailActivity;
import com.cytavan.dongan.activities.LoginFaceAuthActivity;
import com.cytavan.dongan.bean.FaceVerify;
import com.cytavan.dongan.utils.UrlUtils;
import com.cytavan.dongan.utils.Utils;

public class LoginFaceAgreeDialogFragment extends DialogFragment {
    /**
     * Read from the arguments and passed on unchanged to the auth screen. It stays 0 when there
     * are no arguments or the key is absent.
     */
    private int is_psw;
    private FaceVerify faceVerify;
    /**
     * Called only from the cancel button, before the dialog dismisses itself.
     */
    public interface ICloseListener {
        void cancel();
    }

    public void setICloseListener(ICloseListener mICloseListener) {
        this.mICloseListener = mICloseListener;
    }

    public ICloseListener mICloseListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.default_dialog);
        // Without arguments faceVerify stays null: the title and text are never filled and the
        // confirm button does nothing.
        if(getArguments()==null){
            return;
        }
        faceVerify = (FaceVerify) getArguments().getSerializable("DATA");
        is_psw= getArguments().getInt("IS_PSW");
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
            // Centred and as wide as the screen, with the height wrapping the content.
            lp.width = DensityUtils.getScreenW(getActivity());
            lp.gravity = Gravity.CENTER;

            window.setLayout(DensityUtils.getScreenW(getActivity()),
                    WindowManager.LayoutParams.WRAP_CONTENT);

            // With these two calls and the key listener below, the dialog can only be closed
            // through its buttons.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // Swallow the back key so the dialog cannot be dismissed with it
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if(keyCode == KeyEvent.KEYCODE_BACK){
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_face_dialog, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        TextView mKnowTv = getView().findViewById(R.id.know_tv);
        TextView mCancelTv = getView().findViewById(R.id.cancel_tv);
        TextView mTitleTv = getView().findViewById(R.id.title_tv);
        TextView mDescTv = getView().findViewById(R.id.desc_tv);
        if(faceVerify!=null){
            mTitleTv.setText(faceVerify.getTitle());
            SpannableString s = new SpannableString(faceVerify.getContent());
            // The span is added only when the link text is found. It covers the link text from
            // that index, e.g. index 10 with 4 characters of link text spans 10 to 14.
            int index = Utils.indexStr(faceVerify.getContent(), faceVerify.getLink_text());
            if (index != -1) {
                s.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), AdDetailActivity.class);
                        intent.putExtra("URL",UrlUtils.getH5Url(faceVerify.getLink_url()));
                        startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Super is not called, so ClickableSpan's default link styling, including
                        // its underline, is not applied and only this colour is set.
                        ds.setColor(Color.parseColor("#2B7FD0"));
                    }
                }, index, index + faceVerify.getLink_text().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            mDescTv.setMovementMethod(LinkMovementMethod.getInstance());//不设置 没有点击事件
            // Colour shown behind the span while it is pressed.
            mDescTv.setHighlightColor(Color.parseColor("#3F51B5"));
            mDescTv.setText(s);
        }

        mKnowTv.setOnClickListener(mClickListener);
        mCancelTv.setOnClickListener(mClickListener);
    }

    /**
     * One listener shared by both buttons, which it tells apart by view id.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.know_tv:
                    // With no FaceVerify the confirm tap does nothing and the dialog stays open.
                    if(faceVerify!=null){
                        Intent intent= new Intent(getActivity(), LoginFaceAuthActivity.class);
                        intent.putExtra("ShopID",faceVerify.getShop_id());
                        intent.putExtra("FaceVerifyToken",faceVerify.getFace_verify_token());
                        intent.putExtra("IS_PSW",is_psw);
                        startActivity(intent);
                        dismiss();
                    }
                    break;
                case R.id.cancel_tv:
                    if (mICloseListener != null) {
                        // Runs before dismiss, so the listener is called while the dialog is still
                        // showing.
                        mICloseListener.cancel();
                    }
                    dismiss();
                    break;
            }
        }
    };

}
