/*
 * Bottom-anchored, full-width dialog for typing a comment. It opens the keyboard on the input at
 * once and, on send, passes non-empty text to IDeleteListener and closes. Empty text keeps the
 * dialog open with a toast, and the close button dismisses without calling the listener.
 */
package com.cytavan.dongan.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.ToastUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.Utils;

public class FindsCommentFragment extends DialogFragment {

    private View view;

    private EditText etComment;

    /**
     * Receives the comment text exactly as typed, without trimming.
     */
    public static interface IDeleteListener {
        public void submit(String comment);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is created, which happens after onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = getDialog().getWindow();
            window.setBackgroundDrawableResource(android.R.color.white);

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = DensityUtils.getScreenW(getActivity());
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.windowAnimations = R.style.select_express_dialog;// 动画效果

            window.setLayout(DensityUtils.getScreenW(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_finds_comment, container, false);
        initView();

        // Runs after initView so etComment is already bound when the keyboard is requested for it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Utils.showSoftInputFromWindow(getActivity(), etComment);

        return view;
    }

    private void initView() {
        ImageView closeIv = view.findViewById(R.id.close_iv);
        etComment = view.findViewById(R.id.et_comment);
        TextView commentTv = view.findViewById(R.id.comment_tv);
        closeIv.setOnClickListener(mClickListener);
        commentTv.setOnClickListener(mClickListener);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_iv:
                    dismiss();
                    break;
                case R.id.comment_tv:
                    // The text is not trimmed, so a comment of only spaces passes the empty check
                    // and is sent.
                    String comment = etComment.getText().toString();
                    if (TextUtils.isEmpty(comment)) {
                        ToastUtils.showShortToast("请输入留言");
                    } else {
                        if (iDeleteListener != null) {
                            iDeleteListener.submit(comment);
                        }
                        // Dismisses even when no listener is set, so the typed text is then simply
                        // dropped.
                        dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Set by the caller and not kept in the arguments; a recreated fragment has none until it is
     * set again.
     */
    private IDeleteListener iDeleteListener;

    public void setiDeleteListener(IDeleteListener iDeleteListener) {
        this.iDeleteListener = iDeleteListener;
    }
}
