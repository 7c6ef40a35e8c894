/*
 * Shows after-sale log entries, one item_aftersalerecord row each. Each entry's log text has its
 * literal backslash-n sequences turned into line breaks. If the entry's refund_detail_tip is found
 * in that text, the matching stretch becomes a bold, coloured, tappable span. Tapping it opens
 * RefundReturnDetailDialogFragment with the entry's refund detail list under the key "LIST", shown
 * through the activity's support fragment manager.
 */
package com.cytavan.dongan.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.AfterDetailRecord;
import com.cytavan.dongan.dialog.RefundReturnDetailDialogFragment;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class SaleDetailAdapter extends BaseRefreshQuickAdapter<AfterDetailRecord, BaseViewHolder> {
    private FragmentActivity activity;
    public SaleDetailAdapter(FragmentActivity activity) {
        super(R.layout.item_aftersalerecord, new ArrayList());
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, AfterDetailRecord item) {
        String log_content = item.getLog_content();
        // Replaces the two characters backslash and n with a real newline; for example, text
        // written as a\nb with a literal backslash then appears on two lines, a and b.
        log_content = log_content.replace("\\n", "\n");
        TextView record_des= helper.getView(R.id.record_des);
        SpannableString spanString = new SpannableString(log_content);
        String refund_detail_tip = item.getRefund_detail_tip();
        // -1 means the tip was not found, and the text is then shown without a span. Otherwise the
        // span runs from index to index plus the tip's length; for example, index 10 with a
        // 4-character tip covers characters 10 to 13.
        int index = Utils.indexStr(log_content, refund_detail_tip);
        if (index != -1) {
            spanString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    RefundReturnDetailDialogFragment detailDialogFragment = new RefundReturnDetailDialogFragment();
                    Bundle bundle = new Bundle();
                    // The cast requires the returned list to be Serializable, as ArrayList is;
                    // otherwise this tap throws ClassCastException.
                    bundle.putSerializable("LIST", (Serializable) item.getRefund_detail_list());
                    detailDialogFragment.setArguments(bundle);
                    detailDialogFragment.show(activity.getSupportFragmentManager(), "RefundReturnDetailDialogFragment");
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    // Overrides the default link look: colour color_44ba, 14sp converted to
                    // pixels, and bold type.
                    ds.setColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.color_44ba));
                    ds.setTextSize(new DisplayTool().sp2px(14));
                    ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }, index, index + refund_detail_tip.length(), Spannable
                    .SPAN_INCLUSIVE_INCLUSIVE);
        }
        // LinkMovementMethod lets the TextView pass taps to the ClickableSpan; without it, the
        // span is drawn but does not respond.
        record_des.setMovementMethod(LinkMovementMethod.getInstance());
        record_des.setHighlightColor(Color.parseColor("#3F51B5"));
        record_des.setText(spanString);
    }
}
