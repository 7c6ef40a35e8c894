/*
 * Shows a full-width consent dialog that cannot be dismissed by the user. It explains the privacy
 * terms and asks the user to agree or decline. onCreate applies the dialog style, onCreateView
 * inflates the layout, and onViewCreated calls initView. initView fills in texts built from the
 * app name and makes the two agreement titles inside the notice clickable. onStart sizes the
 * window and turns off every cancel path. Tapping either title opens AdDetailActivity with a URL
 * from AppConfig, while the two buttons report to the AgreeListener set by the host.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.AdDetailActivity;
import com.cytavan.dongan.utils.AppConfig;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.Utils;

public class UerPrivatePermissionDialogFragment extends DialogFragment {

    /**
     * Host callback, null until setAgreeListener is called; while it is null both buttons do
     * nothing, and confirm does not store the consent flag either.
     */
    private AgreeListener agreeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL,R.style.default_dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The window takes the full screen width reported by DensityUtils, with its height
            // wrapping the content; setLayout is what actually applies this size to the window.
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp=window.getAttributes();
            lp.width= DensityUtils.getScreenW(getActivity());
            lp.gravity= Gravity.CENTER;
            window.setLayout(DensityUtils.getScreenW(getActivity()
            ),LinearLayout.LayoutParams.WRAP_CONTENT);
            // Together with the key listener below, this means the dialog never closes by itself;
            // the buttons do not dismiss it either, so the host's listener has to.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // 屏蔽返回键
                    if (keyCode==KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    // Only Back is consumed; every other key returns false and keeps its default
                    // handling.
                    return false;
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_private_permission_dialog,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        TextView tv=getView().findViewById(R.id.tv);
        TextView cancel_tv=getView().findViewById(R.id.cancel_tv);
        TextView confirm_tv=getView().findViewById(R.id.confirm_tv);
        TextView welcome_desc_tv=getView().findViewById(R.id.welcome_desc_tv);
        TextView thank_desc_tv=getView().findViewById(R.id.thank_desc_tv);
        welcome_desc_tv.setText(getString(R.string.welcome_desc,getString(R.string.app_name)));
        thank_desc_tv.setText(getString(R.string.thank_desc,getString(R.string.app_name)));
        // The same title strings are used both to build notice and to find where the spans go, so
        // changing one without the other would break the link positions.
        String private_protocol = "《"+getString(R.string.app_name)+"隐私协议》";
        String use_protocol = "《"+getString(R.string.app_name)+"平台服务协议》";
        String notice = "您可以充分阅读"+private_protocol+"及"+use_protocol+"了解我们收集、使用、存储和共享个人信息的情况，以及我们采集的个人信息类型及对应的用途。此外，您还能了解到您所享有的相关权利。";
        SpannableString spannableString=new SpannableString(notice);
        int start;
        // The body ends with break, so this sets at most one span, on the first match
        // Utils.indexStr returns; -1 leaves the title as plain text.
        while ((start= Utils.indexStr(notice,private_protocol))!=-1){
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent=new Intent(getActivity(), AdDetailActivity.class);
                    intent.putExtra("URL", AppConfig.get_app_private_protocol());
                    startActivity(intent);
                }
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Only the link colour is set here; the superclass drawing state is not
                    // applied because super is not called.
                    ds.setColor(Color.parseColor("#36A28D"));
                }
            },start,start+private_protocol.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            break;
        }
        while ((start=Utils.indexStr(notice,use_protocol))!=-1){
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent=new Intent(getActivity(), AdDetailActivity.class);
                    intent.putExtra("URL", AppConfig.get_app_protocol());
                    startActivity(intent);
                }
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(Color.parseColor("#36A28D"));
                }
            },start,start+use_protocol.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            break;
        }
        // ClickableSpan.onClick only fires when the TextView uses LinkMovementMethod; the
        // highlight colour is the background shown while a link is pressed.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(Color.parseColor("#3F51B5"));
        tv.setText(spannableString);

        cancel_tv.setOnClickListener(mClickListener);
        confirm_tv.setOnClickListener(mClickListener);
    }
    private View.OnClickListener mClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.cancel_tv:
                    if (agreeListener!=null){
                        agreeListener.cancel();
                    }
                    break;
                case R.id.confirm_tv:
                    if (agreeListener!=null){
                        // The consent flag is written before confirm() runs, so the listener
                        // already sees it stored.
                        SharedPreferencesUtil.putBooleanPreference(getActivity(),
                                "USER_PRIVATE_PERMISSION", true);
                        agreeListener.confirm();
                    }
                    break;
            }
        }
    };

    /**
     * The listener is a plain field and is not put into any saved state, so the host must set it
     * again if the fragment is recreated.
     */
    public void setAgreeListener(AgreeListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    /**
     * Implemented by the host; neither callback is followed by a dismiss in this class.
     */
    public interface AgreeListener{
        void confirm();
        void cancel();
    }
}
