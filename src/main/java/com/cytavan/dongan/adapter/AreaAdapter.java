/*
 * Lists areas and marks the one whose id equals the stored selected id with a selected name and a
 * visible check icon. While a row binds, a matching row's layout position is recorded so callers
 * can read back where the selection sits. A tap on a row passes its adapter position to an
 * optional listener, which decides what to select and refresh.
 */
package com.cytavan.dongan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.Area;

import java.util.ArrayList;

public class AreaAdapter extends BaseRefreshQuickAdapter<Area, BaseViewHolder> {

    /**
     * Compared with each item's id in convert. Setting it does not rebind rows, so callers must
     * refresh the adapter to move the check mark.
     */
    private String mCurrentSelectId = "";
    /**
     * Stays -1 until a matching row binds, and it only changes when such a row binds. It is not
     * reset when the selected id changes to an area whose row has not bound yet.
     */
    private int mCurrentSelectPosition = -1;

    public AreaAdapter(String currentSelectId) {
        super(R.layout.item_area, new ArrayList<>());
        mCurrentSelectId = currentSelectId;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Area item) {
        TextView name_text_view = helper.getView(R.id.area_name);
        LinearLayout item_ll = helper.getView(R.id.item_ll);
        ImageView area_select = helper.getView(R.id.area_select);

        name_text_view.setText(item.getArea_name());

        if (mCurrentSelectId.equals(item.getArea_id())) {
            name_text_view.setSelected(true);
            mCurrentSelectPosition = helper.getLayoutPosition();
            area_select.setVisibility(View.VISIBLE);
        } else {
            name_text_view.setSelected(false);
            area_select.setVisibility(View.GONE);
        }

        item_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(helper.getAdapterPosition());
                }
            }
        });
    }

    public String getCurrentSelectId() {
        return mCurrentSelectId;
    }

    public void setCurrentSelectId(String currentSelectId) {
        mCurrentSelectId = currentSelectId;
    }

    public int getCurrentSelectPosition() {
        return mCurrentSelectPosition;
    }

    public void setCurrentSelectPosition(int currentSelectPosition) {
        mCurrentSelectPosition = currentSelectPosition;
    }

    public interface OnClickListener {
        void onClick(int position);
    }

    public OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
