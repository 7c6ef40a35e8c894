/*
 * Shows a server-driven notice from a serializable `PopupNotice` argument. Empty title or content
 * views are hidden, and the refuse button is shown only when `refuse_visible` is 1. The agree
 * button runs an action chosen by `agree_type`: 1 routes a scheme through `SchemaUtils`, 2 posts
 * to an API path, and 3 opens the link in `AdDetailActivity`. The refuse button logs out and posts
 * `MainFinish` on EventBus when `refuse_type` is 1. Every button press ends by dismissing the
 * dialog with state loss allowed.
 */
package com.cytavan.dongan.dialog;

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
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.lzy.okgo.model.HttpParams;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.AdDetailActivity;
import com.cytavan.dongan.bean.PopupNotice;
import com.cytavan.dongan.event.MainFinish;
import com.cytavan.dongan.http.HttpUtils;
import com.cytavan.dongan.http.listener.ReqSucCallback;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.SchemaUtils;
import com.cytavan.dongan.utils.UrlUtils;
import com.cytavan.dongan.utils.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class PublicPopupDialogFragment extends BaseDialogFragment {
    /**
     * `bt1` is the agree button and `bt2` the refuse button. Both share `mClickListener`.
     */
    private Button mBt1, mBt2;
    public ICloseListener mICloseListener;
    private PopupNotice popupNotice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);

        if (getArguments() == null) {
            return;
        }
        // Null without arguments. Then the layout texts remain and both buttons only dismiss the
        // dialog.
        this.popupNotice = (PopupNotice) getArguments().getSerializable("PopupNotice");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DensityUtils.getScreenW(getActivity());
            params.gravity = Gravity.CENTER;
            window.setLayout(DensityUtils.getScreenW(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_public_popup_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();

    }

    private void initView() {
        mBt1 = getView().findViewById(R.id.bt1);
        mBt2 = getView().findViewById(R.id.bt2);
        TextView desc_tv = getView().findViewById(R.id.desc_tv);
        TextView title_tv = getView().findViewById(R.id.title_tv);

        if (popupNotice != null) {
            // The title and content are hidden rather than shown blank when the server sends
            // nothing for them.
            if (TextUtils.isEmpty(popupNotice.getTitle())) {
                title_tv.setVisibility(View.GONE);
            } else {
                title_tv.setVisibility(View.VISIBLE);
                title_tv.setText(popupNotice.getTitle());
            }

            if (!TextUtils.isEmpty(popupNotice.getContent())) {
                desc_tv.setVisibility(View.VISIBLE);
                desc_tv.setText(popupNotice.getContent());
            } else {
                desc_tv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(popupNotice.getButton_agree())) {
                mBt1.setText(popupNotice.getButton_agree());
            }
            if (!TextUtils.isEmpty(popupNotice.getButton_refuse())) {
                mBt2.setText(popupNotice.getButton_refuse());
            }
            // Any parsed value other than 1 hides the refuse button.
            if (Utils.string2int(popupNotice.getRefuse_visible()) == 1) {
                mBt2.setVisibility(View.VISIBLE);
            } else {
                mBt2.setVisibility(View.GONE);
            }
        }

        mBt1.setOnClickListener(mClickListener);
        mBt2.setOnClickListener(mClickListener);
    }


    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt1:
                    if (popupNotice != null) {
                        // `agree_type` decides how `agree_content` is read. Values other than 1, 2
                        // and 3 perform no action, and the dialog is simply dismissed.
                        int agree_type = Utils.string2int(popupNotice.getAgree_type());
                        String agree_content = popupNotice.getAgree_content();
                        if (agree_type == 1) {
                            //原生内部跳转。agree_content存scheme
                            if (agree_content.startsWith("yizhen://")) {
                                new SchemaUtils(getActivity()).schemaToAct(agree_content, "yizhen://", 0);
                            } else if (agree_content.startsWith("appinternalscheme://")) {
                                new SchemaUtils(getActivity()).schemaToAct(agree_content, "appinternalscheme://", 0);
                            }

                        } else if (agree_type == 2) {
                            //接口请求。agree_content存api路径
                            requestApi(agree_content);
                        } else if (agree_type == 3) {
                            //H5。agree_content存h5链接
                            Intent intent = new Intent(getActivity(), AdDetailActivity.class);
                            // The link goes through `UrlUtils.getH5Url` before being handed over
                            // in the "URL" extra.
                            intent.putExtra("URL", UrlUtils.getH5Url(agree_content));
                            startActivity(intent);
                        }
                    }
                    // The dialog is dismissed right after the action starts, so an API request
                    // from type 2 finishes after the dialog is gone.
                    PublicPopupDialogFragment.this.dismissAllowingStateLoss();
                    break;
                case R.id.bt2:
                    if (popupNotice != null) {
                        // When `refuse_type` is 1, the local session is cleared before
                        // `MainFinish` is posted on the default EventBus, so subscribers see a
                        // logged-out state.
                        if (Utils.string2int(popupNotice.getRefuse_type()) == 1) {
                            //退出登录并关闭主页
                            AppDataUtils.getInstance().logout();
                            EventBus.getDefault().post(new MainFinish());
                        }
                    }
                    PublicPopupDialogFragment.this.dismissAllowingStateLoss();
                    break;
            }
        }
    };

    /**
     * Posts to `agree_content` with empty parameters, using the fragment as the request owner.
     * Both callbacks only defer to the `ReqSucCallback` base methods, so the dialog ignores the
     * result.
     */
    private void requestApi(String agree_content) {
        HttpParams params = new HttpParams();
        new HttpUtils().postApi88(this, agree_content, params, new ReqSucCallback() {
            @Override
            public void onSuc(int flag, String msg, String sourceJson, Call call, Response response) {
                super.onSuc(flag, msg, sourceJson, call, response);
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
            }
        });
    }

    public void setICloseListener(ICloseListener ICloseListener) {
        mICloseListener = ICloseListener;
    }


    public interface ICloseListener {
        void cancel();

        void confirm();
    }
}
