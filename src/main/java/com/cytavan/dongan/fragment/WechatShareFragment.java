/*
 * Shows a bottom-anchored dialog with two options that only report a numeric choice to the host.
 * onCreate sets the style, and onViewCreated wires both text views to one click listener through
 * initView. onStart sizes the window to full width and to the screen height minus 200dp. The
 * save-video option sends type 1 and the copy-text option sends type 2 to IShareListener; neither
 * one closes the dialog.
 */
package com.cytavan.dongan.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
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
import com.cytavan.dongan.R;

public class WechatShareFragment extends DialogFragment {

    /**
     * Host callback, null until setiShareListener is called; taps are ignored while it is null.
     */
    private IShareListener iShareListener;

    public interface IShareListener {
        void share(int type);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL,R.style.default_dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp=window.getAttributes();
            lp.width= DensityUtils.getScreenW(getActivity());
            lp.gravity= Gravity.BOTTOM;
            lp.windowAnimations=R.style.PopupWindowAnimation;
            // Height is the screen height minus 200dp converted by dip2px; if that gives 600 px
            // (density 3), a 2340 px tall screen yields a 1740 px dialog.
            window.setLayout(DensityUtils.getScreenW(getActivity()
            ),  DensityUtils.getScreenH(getActivity())-DensityUtils.dip2px(getActivity(),200f));
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wechat_share,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        TextView save=getView().findViewById(R.id.save_video);
        TextView copy_text=getView().findViewById(R.id.copy_text);

        save.setOnClickListener(mClickListener);
        copy_text.setOnClickListener(mClickListener);
    }
    private View.OnClickListener mClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The numbers are the contract with the host: 1 means save_video and 2 means
            // copy_text, while WechatFriendShareFragment uses 0 for its own share action.
            switch (v.getId()){
                case R.id.save_video:
                    if (iShareListener!=null){
                        iShareListener.share(1);
                    }
                    break;
                case R.id.copy_text:
                    if (iShareListener!=null){
                        iShareListener.share( 2);
                    }
                    break;
                default:break;
            }
        }
    };
    /**
     * Set this before the dialog is shown; the dialog itself never calls dismiss after reporting a
     * choice.
     */
    public void setiShareListener(IShareListener iShareListener) {
        this.iShareListener = iShareListener;
    }
}
