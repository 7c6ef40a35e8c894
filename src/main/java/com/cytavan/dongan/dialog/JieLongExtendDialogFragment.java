/*
 * Shows a centered dialog where the user types a number of days to extend by, loads the day limit
 * and description text from the server, and hands the entered text to a listener on confirm. Once
 * the view exists, initView binds the widgets and the shared click handler, then initData posts
 * the "RelayActivity.GetConfig" request whose success fills day_limit, the limit hint and the
 * description. commit reads the field, checks it against day_limit and only then calls
 * ICloseListener.confirm and dismisses. If no listener has been set through setICloseListener,
 * confirming still dismisses but the entry goes nowhere.
 */
package com.cytavan.dongan.dialog;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.RelayActivityGetConfig;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;
import okhttp3.Response;

public class JieLongExtendDialogFragment extends DialogFragment {

    public JieLongExtendDialogFragment() {
    }

    public ICloseListener mICloseListener;
    private TextView desc_tv;
    private EditText extend_et;
    /**
     * Upper bound for the entered day count, parsed from the config response; it stays 0 until
     * that response succeeds, so any positive entry made earlier counts as too large.
     */
    private int day_limit;
    private TextView extend_num_tv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置dialogstyle
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
    }

    /**
     * Width comes from DensityUtils.getScreenW and height wraps the content, applied on each start
     * so the dialog spans the screen width.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            //获取屏幕宽、高用
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            //设置宽度为屏幕宽度
            wl.width = DensityUtils.getScreenW(getActivity());
            //设置居中显示
            wl.gravity = Gravity.CENTER;
            //设置高度根据内容自适应
            window.setLayout(DensityUtils.getScreenW(getActivity()), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jie_long_extend_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    /**
     * When flag is not FzConfig.SUCCESS, the server's msg is toasted and day_limit keeps its
     * previous value.
     */
    private void initData() {

        OkGo.post(BaseUrlUtils.baseUrl("RelayActivity.GetConfig"))
                .execute(new JsonCallback<FzResponse<RelayActivityGetConfig>>() {
                    @Override
                    public void onSuccess(FzResponse<RelayActivityGetConfig> materialFzResponse, Call call, Response response) {
                        if (materialFzResponse.flag == FzConfig.SUCCESS) {
                            RelayActivityGetConfig data = materialFzResponse.data;
                            // A successful response with no data leaves the labels and day_limit
                            // unchanged.
                            if (data == null) return;
                            day_limit = Utils.string2int(data.getDay_limit());
                            extend_num_tv.setText("*延长天数不能大于" + data.getDay_limit() + "天。");
                            desc_tv.setText(data.getDelay_text());
                        } else {
                            ToastUtils.showShortToast(materialFzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Must run after onCreateView, since every lookup goes through getView(); both buttons share
     * mClickListener, which branches on view id.
     */
    private void initView() {
        TextView confirm_tv = getView().findViewById(R.id.confirm_tv);
        TextView cancel_tv = getView().findViewById(R.id.cancel_tv);
        extend_num_tv = getView().findViewById(R.id.extend_num_tv);
        desc_tv = getView().findViewById(R.id.desc_tv);
        extend_et = getView().findViewById(R.id.extend_et);
        confirm_tv.setOnClickListener(mClickListener);
        cancel_tv.setOnClickListener(mClickListener);
    }

    /**
     * Example with day_limit 7: entering "10" rewrites the field to "7", moves the cursor to its
     * end, toasts the limit hint, shows extend_num_tv and keeps the dialog open, while entering
     * "5" passes "5" on and dismisses. Empty or all-blank input only toasts a prompt.
     */
    private void commit() {
        String days = extend_et.getText().toString().trim();
        if (TextUtils.isEmpty(days)) {
            MyToast.showToast("请输入需要延长的天数");
            return;
        }
        int aDays = Utils.string2int(days);
        if (aDays > day_limit) {
            extend_et.setText("" + day_limit);
            extend_et.setSelection(extend_et.getText().length());
            MyToast.showToast(extend_num_tv.getText().toString());
            extend_num_tv.setVisibility(View.VISIBLE);
            return;
        }
        if (mICloseListener != null) {
            // The listener receives the trimmed text, not the parsed number.
            mICloseListener.confirm(days);
        }
        dismiss();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.cancel_tv) {
                dismiss();
            } else if (id == R.id.confirm_tv) {
                // Rapid repeat taps on confirm are ignored so commit does not run twice.
                if (ClickUtils.isFastDoubleClick()) return;
                commit();
            }
        }
    };

    public void setICloseListener(ICloseListener mICloseListener) {
        this.mICloseListener = mICloseListener;
    }

    public interface ICloseListener {
        void confirm(String day);
    }

}
