/*
 * A confirm-order dialog that lets the user go ahead only after ticking the agreement checkbox.
 * The tick state is kept in agreementValue and toggled by taps on the checkbox frame. The confirm
 * button checks that state. When it is ticked, the button calls mICloseListener if one is set and
 * then dismisses. Otherwise it shakes the agreement row and shows a toast. The agreement sentence
 * is built from two clickable spans, and each span opens AdDetailActivity with its own protocol
 * URL.
 */
package com.cytavan.dongan.guest.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.ViewUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.AdDetailActivity;
import com.cytavan.dongan.utils.AppConfig;

/**
 *  确认下单前勾选协议的dialog弹窗
 */
public class ComfirmOrderGuestFragment extends DialogFragment {
    private Button mBt1;
    private Button mBt2;
    private LinearLayout agreement_ll;
    private ImageView agreementIv;
    private FrameLayout agreementFl;
    /**
     * Holds 0 for unticked and 1 for ticked, the only values the code assigns. It is kept in step
     * with agreementIv's selected state.
     */
    private int agreementValue = 0;
    private TextView agreementTv;
    /**
     * Optional callback. When it is null, confirming only dismisses the dialog.
     */
    public ICloseListener mICloseListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only if it is called before the dialog is built, which is why it
        // runs in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is shown as a plain fragment rather than a
        // dialog, so the window sizing is skipped in that case.
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            //设置窗口的宽度为手机屏幕的宽度
            params.width = DensityUtils.getScreenW(getActivity());
            //设置dialog的位置居中
            params.gravity = Gravity.CENTER;
            // setLayout applies the full screen width and a wrap-content height to the dialog
            // window.
            window.setLayout(DensityUtils.getScreenW(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comfirm_order_guest_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView looks views up through getView(), which is non-null only once onCreateView has
        // returned its view, so it has to run here.
        initView();
    }

    private void initView() {
        mBt1 = getView().findViewById(R.id.bt1);
        mBt2 = getView().findViewById(R.id.bt2);
        agreement_ll = getView().findViewById(R.id.agreement_ll);
        agreementFl = getView().findViewById(R.id.agreement_check_fl);
        agreementIv = getView().findViewById(R.id.agreement_check);
        agreementTv=getView().findViewById(R.id.agreement_tv);

        mBt1.setOnClickListener(mClickListener);
        mBt2.setOnClickListener(mClickListener);
        agreementFl.setOnClickListener(mClickListener);

        // Every newly created view starts unticked, so confirm stays blocked until the user taps
        // the checkbox again.
        agreementValue = 0;

        SpannableStringBuilder builder=new SpannableStringBuilder();
        builder.append("我已阅读并同意");

        // The link text includes the app_name string resource, so the visible title follows that
        // resource.
        SpannableString spannableString=new SpannableString("《"+getString(R.string.app_name)+"平台服务协议》");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getActivity(), AdDetailActivity.class);
                intent.putExtra("URL", AppConfig.get_app_protocol());
                startActivity(intent);
            }

            // Because this override does not call super, ClickableSpan's default link styling is
            // not applied, and only this text color is set.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //去掉下划线
                ds.setColor(Color.parseColor("#36A28D"));
            }
        },0,spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(spannableString);

        builder.append("及");

        SpannableString spannableString2=new SpannableString("《"+getString(R.string.app_name)+"隐私协议》");
        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getActivity(), AdDetailActivity.class);
                intent.putExtra("URL", AppConfig.get_app_private_protocol());
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //去掉下划线
                ds.setColor(Color.parseColor("#36A28D"));
            }
        },0,spannableString2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(spannableString2);

        // LinkMovementMethod routes touches on the text to the ClickableSpans; without it, neither
        // onClick would fire.
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
        // This is the background color painted over a link while it is being pressed.
        agreementTv.setHighlightColor(Color.parseColor("#3F51B5"));
        agreementTv.setText(builder);
    }


    /**
     * A single listener serves all three clickable views and branches on the view id.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt1:
                    if (agreementValue == 1) {
                        if (mICloseListener != null) {
                            mICloseListener.close();
                        }
                        // The listener is called before dismiss, so it runs while the dialog is
                        // still attached.
                        dismiss();
                    } else {
                        ViewUtils.shakeViewAndToast(getActivity(), agreement_ll, "请阅读协议并勾选");
                    }
                    break;
                case R.id.bt2:
                    // Cancel closes the dialog without calling mICloseListener.
                    dismiss();
                    break;
                case R.id.agreement_check_fl:
                    // Each tap flips both the stored value and the image's selected state, so the
                    // two stay equal.
                    if (agreementValue == 1) {
                        agreementIv.setSelected(false);
                        agreementValue = 0;
                    } else {
                        agreementIv.setSelected(true);
                        agreementValue = 1;
                    }
                    break;
                default:
                    break;

            }
        }
    };

    public void setICloseListener(ICloseListener ICloseListener) {
        mICloseListener = ICloseListener;
    }

    public interface ICloseListener {
        void close();
    }
}
