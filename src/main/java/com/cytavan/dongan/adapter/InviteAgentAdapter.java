/*
 * Shows invite codes in a pull-to-refresh list and lets the user copy each code. The base adapter
 * calls convert for each InviteCode, which fills in the code and its label text. It also wires a
 * copy button that puts the code on the clipboard. It then styles the row by its is_use flag: a
 * used code is greyed out, while an unused one gets normal colors and a clickable share view.
 */
package com.cytavan.dongan.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.InviteCode;
import com.cytavan.dongan.utils.AppDataUtils;

import java.util.ArrayList;

public class InviteAgentAdapter extends BaseRefreshQuickAdapter<InviteCode, BaseViewHolder> {
    /**
     * Used only to resolve colors in convert; the layout and starting data list are given to the
     * base adapter in the constructor.
     */
    private Context context;

    public InviteAgentAdapter(Context context) {
        super(R.layout.item_invite_agent, new ArrayList<>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final InviteCode inviteCode) {
        TextView inviteCodeTv = baseViewHolder.getView(R.id.invite_code_tv);
        TextView inviteShareTv = baseViewHolder.getView(R.id.invite_share_tv);
        inviteCodeTv.setText(inviteCode.getCode());
        inviteShareTv.setText(inviteCode.getLabel_text());
        baseViewHolder.getView(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager myClipboard;
                // The clipboard is taken from the application context held by AppDataUtils, not
                // from the adapter's context. The label "text" is only the clip description; the
                // clip content is the code alone.
                myClipboard = (ClipboardManager) AppDataUtils.getInstance().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip;
                myClip = ClipData.newPlainText("text", inviteCode.getCode());
                myClipboard.setPrimaryClip(myClip);
                ToastUtils.showShortToast("邀请码已复制到粘贴板");
            }
        });


        // Both branches set both colors because rows are recycled; without the else branch a row
        // once bound as used would stay grey for an unused code.
        if (inviteCode.getIs_use() == 1) {
            inviteCodeTv.setTextColor(ContextCompat.getColor(context, R.color.invite_gray));
            inviteShareTv.setTextColor(ContextCompat.getColor(context, R.color.invite_gray));
            // Clears any listener left on the share view, so a used code's share text does nothing
            // on tap.
            inviteShareTv.setOnClickListener(null);
        } else {
            inviteCodeTv.setTextColor(ContextCompat.getColor(context, R.color.txt_black));
            inviteShareTv.setTextColor(ContextCompat.getColor(context, R.color.invite_main));
            // Only unused codes register the share view through addOnClickListener, so only their
            // share taps reach the adapter's click handling.
            baseViewHolder.addOnClickListener(R.id.invite_share_tv);
        }
    }
}
