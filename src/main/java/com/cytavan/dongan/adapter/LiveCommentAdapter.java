/*
 * Renders the comment feed of a live room in a pull-to-refresh list. Each item layout holds two
 * blocks, and convert shows exactly one of them per LiveComment. A type 1 entry shows a welcome
 * line with the joining user's name. Every other type shows the sender name followed by the
 * message, with only the message part colored white.
 */
package com.cytavan.dongan.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.LiveComment;

import java.util.ArrayList;

/**
 * 直播间评论
 * 适配器
 */
public class LiveCommentAdapter extends BaseRefreshQuickAdapter<LiveComment, BaseViewHolder> {

    public LiveCommentAdapter() {
        super(R.layout.live_comment_item, new ArrayList<LiveComment>());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LiveComment liveComment) {
        LinearLayout message_ll = baseViewHolder.getView(R.id.message_ll);
        LinearLayout join_ll = baseViewHolder.getView(R.id.join_ll);
        // Each branch sets both blocks' visibility because rows are recycled; a join row reused
        // for a message would otherwise show both blocks.
        if (liveComment.getType() == 1) {//进入直播间
            message_ll.setVisibility(View.GONE);
            join_ll.setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.join_name_tv, "欢迎 " + liveComment.getName() + " 进入直播间");

        } else {
            message_ll.setVisibility(View.VISIBLE);
            join_ll.setVisibility(View.GONE);
            //name
            TextView textView = baseViewHolder.getView(R.id.name);
            // A full-width colon separates name and message and is counted in the name's length
            // for the span below.
            String name = liveComment.getName() + "：";
            String message = liveComment.getMsg();

            SpannableString spannableString = new SpannableString(name + message);
            // The span covers only the message. For name "Ann" and message "hi" the text is
            // "Ann：hi", the name part has length 4 and the span runs 4 to 6. "Ann：" keeps the
            // TextView's own color.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(textView.getContext(), R.color.white)), name.length(), name.length() + message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);

        }
    }
}
