/*
 * Binds group participant rows with avatar, name, application time, an earnings text and a "joined
 * N items" line whose count is red. The state given at construction decides for the whole list
 * whether the earnings text shows. The master member's row hides the back image but keeps its
 * space.
 */
package com.cytavan.dongan.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.GroupPerson;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.ArrayList;

public class GroupPersonAdapter extends BaseRefreshQuickAdapter<GroupPerson, BaseViewHolder> {
    /**
     * Fixed per adapter; only 1 shows the earnings column.
     */
    private int state;

    public GroupPersonAdapter(int state) {
        super(R.layout.group_person_item, new ArrayList<GroupPerson>());

        this.state = state;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupPerson item) {
        ImageView imageView = helper.getView(R.id.circle_head);
        ImageView back_iv = helper.getView(R.id.back_iv);
        ImageUtils.loadImageView(imageView, item.getMember_head());
        helper.setText(R.id.name, item.getMember_name());
        helper.setText(R.id.time, item.getApply_time_str());
        TextView earn_tv = helper.getView(R.id.earn_tv);
        TextView ping_tv = helper.getView(R.id.ping_tv);
        // INVISIBLE, not GONE, so the master's row keeps the same layout width as the others.
        if (TextUtils.equals(item.getIs_master(), "1")) {
            back_iv.setVisibility(View.INVISIBLE);
        } else {
            back_iv.setVisibility(View.VISIBLE);
        }
        // The earnings text is set even while hidden, so switching visibility needs no rebind.
        if (state == 1) {
            earn_tv.setVisibility(View.VISIBLE);
        } else {
            earn_tv.setVisibility(View.GONE);
        }
        earn_tv.setText(item.getEarn_price());
        SpannableString ss = new SpannableString("已拼" + item.getGoods_num() + "件");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.main_red));
        // The prefix is 2 characters, so the red span starts at 2; with goods_num "3" it covers
        // index 2 to 3, the digit only.
        ss.setSpan(foregroundColorSpan, 2, 2 + item.getGoods_num().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ping_tv.setText(ss);
    }
}
