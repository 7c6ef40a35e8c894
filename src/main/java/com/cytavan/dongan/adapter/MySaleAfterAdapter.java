/*
 * Binds each AfterSale record into the my_sale_after_item row layout through the pull-to-refresh
 * quick-adapter base class, which calls convert with a row's holder and its item. Each bind wires
 * a copy button that puts the order code on the system clipboard, maps the numeric apply type and
 * apply state to display labels, loads the goods image and fills the text fields. A row tap is
 * forwarded as the holder's current adapter position to the listener given to setiOnclickListener,
 * but only if that listener was already set when the row was bound.
 */
package com.cytavan.dongan.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.AfterSale;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.ArrayList;

public class MySaleAfterAdapter extends BaseRefreshQuickAdapter<AfterSale, BaseViewHolder> {

    private Context context;
    private IOnclickListener iOnclickListener;

    public MySaleAfterAdapter(Context context) {
        // The row list starts empty; rows are supplied through the base adapter.
        super(R.layout.my_sale_after_item, new ArrayList<AfterSale>());
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AfterSale item) {
        //订单复制
        helper.getView(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clipboard service is taken from the application context held by
                // AppDataUtils, not from the adapter's own context field.
                ClipboardManager cbm = (ClipboardManager) AppDataUtils.getInstance().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cbm.setPrimaryClip(ClipData.newPlainText("text", item.getOrder_code()));
                ToastUtils.showShortToast("订单号已复制到粘贴板");
            }
        });
        // Stays empty for apply types other than 1 or 2, so a recycled row gets a blank label
        // rather than keeping the previous item's text.
        String order_state = "";
        /*
         * 订单类型 1仅退款 2退货退款
         * */
        switch (item.getApply_type()) {
            case 1:
                order_state = "仅退款";
                break;
            case 2:
                order_state = "退货退款";
                break;
        }
        ImageView iv = helper.getView(R.id.iv);
        ImageUtils.loadImageView(iv, item.getGoods_image());
        // setText returns the holder, so the calls chain; values are appended by plain string
        // concatenation with no number formatting.
        helper
                .setText(R.id.order_code, "订单编号：" + item.getOrder_code())
                .setText(R.id.order_state, order_state)
                .setText(R.id.order_title, item.getGoods_name())
                .setText(R.id.order_specification, item.getGoods_spec())
                .setText(R.id.order_price, "¥" + item.getGoods_price())
                .setText(R.id.order_num, "X" + item.getGoods_num())
                .setText(R.id.price_tv, "合计：¥" + item.getGoods_total())
                .setText(R.id.member_name, "微信昵称：" + item.getMember_name())
                .setText(R.id.full_name, "收件人：" + item.getFull_name());

        LinearLayout itemFl = helper.getView(R.id.item_ll);
        // The listener is checked at bind time, so rows bound before setiOnclickListener is called
        // get no tap handler until they are bound again.
        if (iOnclickListener != null) {
            itemFl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time, so the reported index follows the
                    // row if items shift after binding.
                    iOnclickListener.itemOnclick(helper.getAdapterPosition());
                }
            });
        }
        TextView order_delete = helper.getView(R.id.order_delete);
        TextView remark_tv = helper.getView(R.id.admin_remark_tv);
        LinearLayout remark_ll = helper.getView(R.id.admin_remark_ll);
        // Hidden on every bind so a recycled row does not keep an old remark; only state 3 with a
        // non-empty admin remark shows it again.
        remark_ll.setVisibility(View.GONE);
        /*
         * 订单状态 0已取消 1处理中 2已同意 3已拒绝 4已完成
         * */
        switch (item.getApply_state()) {
            case 0:
                order_delete.setText("已取消");
                break;
            case 1:
                order_delete.setText("处理中");
                break;
            case 2:
                order_delete.setText("已同意");
                break;
            case 3:
                order_delete.setText("已拒绝");
                if (!TextUtils.isEmpty(item.getAdmin_remark())) {
                    remark_ll.setVisibility(View.VISIBLE);
                    remark_tv.setText(item.getAdmin_remark());
                }
                break;
            case 4:
                order_delete.setText("已完成");
                break;
        }
    }

    public interface IOnclickListener {
        //点击事件
        void itemOnclick(int position);

    }

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }
}
