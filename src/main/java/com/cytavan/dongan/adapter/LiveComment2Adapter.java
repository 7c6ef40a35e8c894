/*
 * Binds live-room comments to rows of a pull-to-refresh list as a single plain text line.
 */
package com.cytavan.dongan.adapter;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.LiveComment;

import java.util.ArrayList;

/**
 * 直播间评论
 * 适配器
 */
public class LiveComment2Adapter extends BaseRefreshQuickAdapter<LiveComment, BaseViewHolder> {

    public LiveComment2Adapter() {
        super(R.layout.live_comment2_item, new ArrayList<LiveComment>());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LiveComment liveComment) {
        // The row text joins the member name and commont_cnt with an ASCII colon, so "A" and "hi"
        // give "A:hi".
        baseViewHolder.setText(R.id.text, liveComment.getMember_name() + ":" + liveComment.getCommont_cnt());

    }
}
