/*
 * Shows a bottom-anchored, full-width dialog where one price is typed, checked against limits and
 * handed back through a callback. onCreate reads a single spec, a batch spec and a list position
 * from the arguments, and initView fills the title and hint from whichever spec is present, with
 * the single spec taking precedence. On submit the text is parsed and rejected if below the lowest
 * price or above a positive maximum. Otherwise the price is written into that same spec object,
 * which is passed to the matching listener. With no listener set, a valid price is neither stored
 * nor reported.
 */
package com.cytavan.dongan.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.feeljoy.utils.MathUtils;
import com.feeljoy.utils.ToastUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.EditGoodSpec;
import com.cytavan.dongan.bean.Spec;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.input.DecimalDigitsInputFilter;

//编辑商品价格 规格信息
public class EditGoodDialogFragment extends DialogFragment {

    private View view;

    private EditText priceEt;

    /**
     * Read once in onCreate. When both specs are present, the single spec wins for both the hint
     * and the submit check. When neither is present, submit parses the text and then does nothing.
     */
    private Spec spec;
    private EditGoodSpec editgoodspec;
    /**
     * Passed back unchanged to ISubmitListener so the caller can find the edited row.
     * Bundle.getInt gives 0 when the key is absent.
     */
    private int position;
    /**
     * Made visible only when a submitted price falls outside the allowed range; nothing in this
     * class hides it again.
     */
    private TextView desc_tv;
    /**
     * Clear button whose visibility follows the input: shown only while the trimmed text is
     * non-empty.
     */
    private ImageView delete_iv;

    /**
     * Receives the edited spec, already carrying the new price, together with its position.
     */
    public static interface ISubmitListener {
        public void submit(Spec spec, int position);
    }
    /**
     * Batch counterpart: receives the batch spec with the new price set on it.
     */
    public static interface ISubmitMulListener {
        public void submitMul(EditGoodSpec editgoodspec);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, and onCreate comes before that.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);

        // Without arguments, both specs stay null and position stays 0, so no hint is set and
        // submit validates nothing.
        if (getArguments() == null) return;
        spec = (Spec) getArguments().getSerializable("SPEC");
        editgoodspec = (EditGoodSpec) getArguments().getSerializable("EDITGOODSPEC");
        position = getArguments().getInt("POSITION");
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
        view = inflater.inflate(R.layout.fragment_edit_good_dialog, container, false);
        initView();
        return view;
    }

    private void initView() {
        ImageView closeIv = view.findViewById(R.id.close_iv);
        priceEt = view.findViewById(R.id.goods_edit_selling_price);
        TextView specificationTv = view.findViewById(R.id.specification_spec);
        TextView submitTv = view.findViewById(R.id.submit_tv);
        delete_iv = view.findViewById(R.id.delete_iv);
        desc_tv = view.findViewById(R.id.desc_tv);
        //小数位数过滤
        priceEt.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2), new InputFilter.LengthFilter(15)});

        // A maximum above zero gives a "lowest-max" hint; zero or less means no upper limit, so
        // only the lower bound is shown. The submit check follows the same rule.
        if (spec != null) {
            specificationTv.setText(spec.getGoods_spec());
            if (spec.getMax_sell_price() > 0) {
                priceEt.setHint(MathUtils.twolittercountString(spec.getGoods_lowest_price()) + "-" + MathUtils.twolittercountString(spec.getMax_sell_price()));
            }else{
                priceEt.setHint("不低于" + MathUtils.twolittercountString(spec.getGoods_lowest_price()));
            }

        }else if(editgoodspec != null){
            specificationTv.setText("批量修改价格");
            if (editgoodspec.getMax_sell_price() > 0) {
                priceEt.setHint(MathUtils.twolittercountString(editgoodspec.getGoods_lowest_price()) + "-" + MathUtils.twolittercountString(editgoodspec.getMax_sell_price()));
            }else{
                priceEt.setHint("不低于" + MathUtils.twolittercountString(editgoodspec.getGoods_lowest_price()));
            }
        }

        closeIv.setOnClickListener(mClickListener);
        submitTv.setOnClickListener(mClickListener);
        delete_iv.setOnClickListener(mClickListener);

        // Adjust-resize lets the window shrink for the keyboard, which is opened straight away on
        // the price field.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Utils.showSoftInputFromWindow(getActivity(), priceEt);

        priceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Whitespace-only input counts as empty here, so typing only spaces leaves the clear
            // button hidden.
            @Override
            public void afterTextChanged(Editable s) {
                if (priceEt.getText().toString().trim().length() > 0) {
                    delete_iv.setVisibility(View.VISIBLE);
                } else {
                    delete_iv.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shared by the close, clear and submit views; it branches on the view id.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_iv:
                    dismiss();
                    break;
                case R.id.delete_iv:
                    if (priceEt != null) {
                        // Setting empty text fires the watcher, which then hides the clear button
                        // too.
                        priceEt.setText("");
                    }
                    break;
                case R.id.submit_tv:
                    // Taps that ClickUtils reports as too fast are ignored, so one price is not
                    // sent twice.
                    if(ClickUtils.isFastDoubleClick()) return;
                    String price = priceEt.getText().toString().trim();
                    if (TextUtils.isEmpty(price)) {
                        ToastUtils.showShortToast("请输入售价");
                    } else {
                        double lowprice = Utils.string2Double(price);

                        // Example: with lowest 20 and max 0, an input of 15 is rejected by the
                        // low-limit check. An input of 1000 passes because no upper bound applies.
                        // With max 50, 60 is rejected by the second check.
                        if(spec != null){
                            if(lowprice < spec.getGoods_lowest_price()){
                                ToastUtils.showShortToast("您的售价不能低于最低限价");
                                desc_tv.setVisibility(View.VISIBLE);
                                return;
                            }

                            if(spec.getMax_sell_price() > 0){
                                if(lowprice > spec.getMax_sell_price()){
                                    ToastUtils.showShortToast("您的售价不能高于吊牌价");
                                    desc_tv.setVisibility(View.VISIBLE);
                                    return;
                                }
                            }
                            // The price is written only when a listener exists. The dialog stays
                            // open after a successful submit, so closing it is left to the
                            // listener or the close button.
                            if (iSubmitListener != null) {
                                spec.setGoods_price(lowprice);
                                iSubmitListener.submit(spec, position);
                            }
                        }else if(editgoodspec != null){
                            if(lowprice < editgoodspec.getGoods_lowest_price()){
                                ToastUtils.showShortToast("您的售价不能低于最低限价");
                                desc_tv.setVisibility(View.VISIBLE);
                                return;
                            }

                            if(editgoodspec.getMax_sell_price() > 0){
                                if(lowprice > editgoodspec.getMax_sell_price()){
                                    ToastUtils.showShortToast("您的售价不能高于吊牌价");
                                    desc_tv.setVisibility(View.VISIBLE);
                                    return;
                                }
                            }

                            // Same flow for the batch spec; no position is passed because the
                            // change applies to every row the batch spec covers.
                            if(iSubmitMulListener != null){
                                editgoodspec.setGoods_price(lowprice);
                                iSubmitMulListener.submitMul(editgoodspec);
                            }
                        }

                    }
                    break;
            }
        }
    };

    /**
     * These are not kept in the arguments, so a recreated fragment has null listeners until the
     * caller sets them again.
     */
    private ISubmitListener iSubmitListener;
    private ISubmitMulListener iSubmitMulListener;

    public void setISubmitListener(ISubmitListener iSubmitListener) {
        this.iSubmitListener = iSubmitListener;
    }
    public void setISubmitMulListener(ISubmitMulListener iSubmitMulListener) {
        this.iSubmitMulListener = iSubmitMulListener;
    }
}
