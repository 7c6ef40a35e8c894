/*
 * Shows a centered, full-width dialog where the user picks one of two input modes, proportion or
 * value, and types a number, and hands both to a confirm listener. The two mode TextViews act as a
 * radio pair whose selected state mirrors mInputType, and value mode is chosen at start. A text
 * watcher cuts the input to at most two digits after the decimal point. Confirm does not close the
 * dialog; only cancel does.
 */
package com.cytavan.dongan.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavan.dongan.R;

/**
 *  批量编辑弹窗
 */
public class BatchEditPriceDialog extends Dialog implements View.OnClickListener{

    private TextView mProportion;
    private TextView mValue;
    private EditText mInput;
    private TextView mConfirm;
    private TextView mCancel;
    private Window mWindow;

    /**
     * Passed as the type argument of onConfirm to say how the input should be read.
     */
    public static final int INPUT_TYPE_PROPORTION = 0;
    public static final int INPUT_TYPE_VALUE = 1;

    private int mInputType;

    public BatchEditPriceDialog(Context context) {
        // The content view is set before the window attributes are changed, and the attributes are
        // written back with setAttributes for the sizes to take effect.
        super(context, R.style.ScoreOnlineDialog);
        setContentView(R.layout.view_dialog_batch_edit);
        // 获取Window
        mWindow = getWindow();
        // 获取Window的LayoutParams
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        // 将Window的高设为自适应，宽设为父容器宽度
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 设置Window位置为屏幕中央
        attributes.gravity = Gravity.CENTER;
        // 将设好的属性set回去
        mWindow.setAttributes(attributes);

        mProportion = findViewById(R.id.proportion);
        mValue = findViewById(R.id.value);
        mInput = findViewById(R.id.input);
        mConfirm = findViewById(R.id.confirm);
        mCancel = findViewById(R.id.cancel);
        mValue.setSelected(true);//默认选中第二种
        mInputType = INPUT_TYPE_VALUE;

        mProportion.setOnClickListener(this);
        mValue.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: "12.345" has its point at index 2, and 6 - 1 - 2 = 3 > 2, so it becomes
                // "12.34". The cursor moves to the end. The setText call runs this watcher again,
                // but two decimals pass the check, so it does not loop.
                if(s.toString().contains(".")){
                    if(s.length() - 1 - s.toString().indexOf(".") > 2)
                    {
                        s = s.toString().subSequence(0, s.toString().indexOf(".")+3);
                        mInput.setText(s);
                        mInput.setSelection(s.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.proportion:
                mProportion.setSelected(true);
                mValue.setSelected(false);
                mInputType = INPUT_TYPE_PROPORTION;
                break;
            case R.id.value:
                mProportion.setSelected(false);
                mValue.setSelected(true);
                mInputType = INPUT_TYPE_VALUE;
                break;
            case R.id.confirm:
                // The trimmed text may be empty; the listener must validate it and dismiss the
                // dialog itself if needed.
                if (onConfirmListener != null) onConfirmListener.onConfirm(mInputType, mInput.getText().toString().trim());
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    private OnConfirmListener onConfirmListener;

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener{
        void onConfirm(int type, String input);
    }
}
