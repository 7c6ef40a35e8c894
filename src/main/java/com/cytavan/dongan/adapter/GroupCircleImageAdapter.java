/*
 * Binds member avatars for a group view from a list passed in at construction. Each row shows a
 * title badge only for the master member, and falls back to a frame drawable when the member has
 * no head image URL.
 */
package com.cytavan.dongan.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.MemberHead;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.List;

public class GroupCircleImageAdapter extends BaseRefreshQuickAdapter<MemberHead, BaseViewHolder> {
    public GroupCircleImageAdapter(List<MemberHead> data) {
        super(R.layout.group_head_item, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, MemberHead item) {
        // is_master must be exactly "1" to show the badge; null or any other value hides it.
        if (TextUtils.equals(item.getIs_master(), "1")) {
            helper.getView(R.id.crem_title).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.crem_title).setVisibility(View.GONE);
        }
        // Without a URL the view is set to a local drawable so a recycled row does not keep
        // another member's picture.
        if (TextUtils.isEmpty(item.getMember_head())) {
            ImageView iv = helper.getView(R.id.crem_head);
            iv.setImageResource(R.drawable.ic_groupon_rahmen);
        } else {
            ImageUtils.loadHeadImage(helper.getView(R.id.crem_head), item.getMember_head());
        }

    }
}
