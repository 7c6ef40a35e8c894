/*
 * Shows a list of image strings in item_evaluateimg rows and forwards a tap on each image to an
 * optional listener, along with that row's position.
 */
package com.cytavan.dongan.adapter;

import android.view.View;
import android.widget.ImageView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.List;

public class CustomImageAdapter extends BaseRefreshQuickAdapter<String, BaseViewHolder> {
    /**
     * Public and may be null; while it is null, taps are ignored.
     */
    public OnClickListener onClickListener;

    public CustomImageAdapter(List<String> stringList) {
        super(R.layout.item_evaluateimg, stringList);
    }


    @Override
    protected void convert(final BaseViewHolder helper, final String item) {
        ImageView iv=helper.getView(R.id.evaluate_img);

        ImageUtils.loadImage(iv,item);
        // The listener field and the position are both read when the tap happens, not at bind
        // time. A listener set after binding therefore still fires, and the reported position is
        // the holder's current one.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener!=null){
                    onClickListener.onClick(helper.getAdapterPosition(),v);
                }
            }
        });
    }
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    public interface OnClickListener {
        void onClick(int position, View view);
    }
}
