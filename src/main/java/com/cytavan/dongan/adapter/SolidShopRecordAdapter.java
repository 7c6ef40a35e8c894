/*
 * Shows a list of SolidShopRecord entries as rows inflated from item_solid_shop_record, one
 * FindLaunchHolder per row. onBindViewHolder reads the record at the given position and fills in
 * its texts. The numeric status code picks the colours of the status badge, time, address and auth
 * code. Per-button status strings decide whether each action button is hidden, shown disabled or
 * shown enabled. Button clicks pass the bound position to the IOnclickListener set through
 * setiOnclickListener, and the copy button puts the record's auth code on the system clipboard.
 */
package com.cytavan.dongan.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.utils.ToastUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.SolidShopRecord;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.Utils;

import java.util.List;

public class SolidShopRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The list is stored as passed in, not copied, so a caller that changes it must notify the
     * adapter before rows reflect the change; getItemCount treats a null list as empty.
     */
    private List<SolidShopRecord> list;
    private int wScreenWidth;
    private DisplayTool displayTool;

    /**
     * The context is kept for inflating rows and resolving colours; the screen width is read once
     * here from a new DisplayTool.
     */
    public SolidShopRecordAdapter(Context context, List<SolidShopRecord> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
        wScreenWidth = displayTool.getwScreen();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one row type and viewType is ignored, so every holder this adapter creates is a
        // FindLaunchHolder. Inflating with attachToRoot false takes layout params from the parent
        // and leaves attaching the view to RecyclerView.
        return new FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.item_solid_shop_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The record is fetched before the holder type check, so the position must index a real
        // element of the list whatever the holder.
        final SolidShopRecord item = list.get(position);
        if (holder instanceof FindLaunchHolder) {
            FindLaunchHolder
                    itemHolder = (FindLaunchHolder) holder;

            itemHolder.status_tv.setText(item.getStatus());
            itemHolder.time_tv.setText(item.getTime());
            itemHolder.address_tv.setText(item.getAddress());

            // The auth code colours and the copy button start from the defaults set here. A status
            // code that matches no case below changes no other colours or sizes, so a recycled
            // holder keeps the rest of the styling of the row it showed before.
            int status = Utils.string2int(item.getStatus_code());
            itemHolder.auth_code_tv.setTextColor(ContextCompat.getColor(context, R.color.txt_black));
            itemHolder.code_tv.setTextColor(ContextCompat.getColor(context, R.color.color_DA911A));
            itemHolder.copy_fl.setVisibility(View.VISIBLE);
            switch (status) {
                // Codes 0 and 20 keep the default auth_code_tv, code_tv and copy_fl.
                case 0:
                case 20:
                    itemHolder.status_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                    itemHolder.status_tv.setBackgroundResource(R.drawable.bg_da991a_4);
                    itemHolder.time_tv.setTextColor(ContextCompat.getColor(context, R.color.txt_black));
                    itemHolder.time_tv.setTextSize(14f);
                    itemHolder.time_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    itemHolder.address_tv.setTextColor(ContextCompat.getColor(context, R.color.color_666666));

                    break;
                // Only code 1 uses a bold time. It also highlights the auth code text and always
                // shows the copy button.
                case 1:
                    itemHolder.status_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                    itemHolder.status_tv.setBackgroundResource(R.drawable.bg_da991a_4);
                    itemHolder.time_tv.setTextColor(ContextCompat.getColor(context, R.color.txt_black));
                    itemHolder.time_tv.setTextSize(14f);
                    itemHolder.time_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    itemHolder.address_tv.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                    itemHolder.auth_code_tv.setTextColor(ContextCompat.getColor(context, R.color.txt_black));
                    itemHolder.code_tv.setTextColor(ContextCompat.getColor(context, R.color.color_DA911A));
                    itemHolder.copy_fl.setVisibility(View.VISIBLE);
                    break;
                // Codes 2, 12, 13 and 22 share the red badge and keep the default auth code views
                // and copy_fl.
                case 2:
                case 12:
                case 13:
                case 22:
                    itemHolder.status_tv.setTextColor(ContextCompat.getColor(context, R.color.color_FE5569));
                    itemHolder.status_tv.setBackgroundResource(R.drawable.bg_fef2f0_4);
                    itemHolder.time_tv.setTextColor(ContextCompat.getColor(context, R.color.txt_black));
                    itemHolder.time_tv.setTextSize(14f);
                    itemHolder.time_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    itemHolder.address_tv.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                    break;
                // Codes 3 and -2 grey out the badge, time, auth code label and code value
                // together; they differ only in copy_fl. For example, status code "3" hides the
                // copy button, while "-2" shows it with the same grey styling.
                case 3:
                case -2:
                    itemHolder.status_tv.setTextColor(ContextCompat.getColor(context, R.color.color_99));
                    itemHolder.status_tv.setBackgroundResource(R.drawable.bg_eeeeee_4);
                    itemHolder.time_tv.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                    itemHolder.time_tv.setTextSize(14f);
                    itemHolder.time_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    itemHolder.address_tv.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                    itemHolder.auth_code_tv.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                    itemHolder.code_tv.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                    // The inner check is needed because both codes share this branch; without the
                    // else, a recycled holder would keep the copy button visible for code 3.
                    if (status == -2) {
                        itemHolder.copy_fl.setVisibility(View.VISIBLE);
                    } else  {
                        itemHolder.copy_fl.setVisibility(View.GONE);
                    }

                    break;
                // Code 11 is the only case with a black address, and it keeps the default auth code
                // views and copy_fl.
                case 11:
                    itemHolder.status_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                    itemHolder.status_tv.setBackgroundResource(R.drawable.bg_44ba_4);
                    itemHolder.time_tv.setTextColor(ContextCompat.getColor(context, R.color.txt_black));
                    itemHolder.time_tv.setTextSize(14f);
                    itemHolder.time_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    itemHolder.address_tv.setTextColor(ContextCompat.getColor(context, R.color.txt_black));
                    break;
            }

            //补充资料部分
            if (TextUtils.isEmpty(item.getMiddle_tips())) {
                // TextUtils.isEmpty is true for both null and "", so a record with no middle tips
                // hides the whole description block. Setting visibility in both branches stops a
                // recycled row from showing the previous record's block.
                itemHolder.perfect_desc_ll.setVisibility(View.GONE);
            } else {
                itemHolder.perfect_desc_ll.setVisibility(View.VISIBLE);
                itemHolder.perfect_desc_tv.setText(item.getMiddle_tips());
            }

            // The reason text is checked on its own, independent of the description block above.
            if (TextUtils.isEmpty(item.getMiddle_tips_left())) {
                itemHolder.perfect_reason_tv.setVisibility(View.GONE);
            } else {
                itemHolder.perfect_reason_tv.setVisibility(View.VISIBLE);
                itemHolder.perfect_reason_tv.setText(item.getMiddle_tips_left());
            }

            //实体官方认证码
            if (TextUtils.isEmpty(item.getAuth_code())) {
                // When the auth code is empty, only the container is hidden and code_tv keeps its
                // old text, which stays out of sight while the container is gone.
                itemHolder.auth_code_rl.setVisibility(View.GONE);
            } else {
                itemHolder.auth_code_rl.setVisibility(View.VISIBLE);
                itemHolder.code_tv.setText(item.getAuth_code());
            }

            // A new listener is attached on every bind so that it captures this row's item. A
            // listener kept from an earlier bind would copy the previously shown record's code.
            itemHolder.copy_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clipboard service is taken from the application context supplied by
                    // AppDataUtils rather than from the adapter's context. The clip's label is
                    // "text" and its content is the record's auth code.
                    ClipboardManager cmb = (ClipboardManager) AppDataUtils.getInstance().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("text", item.getAuth_code()));
                    ToastUtils.showShortToast("官方认证码已复制到粘贴板");
                }
            });

            if (TextUtils.isEmpty(item.getBottom_tips())) {
                itemHolder.bottom_ll.setVisibility(View.GONE);
            } else {
                itemHolder.bottom_ll.setVisibility(View.VISIBLE);
                itemHolder.bottom_tv.setText(item.getBottom_tips());
            }

            // The bottom tip turns red when any one of the extend, edit or improve statuses equals
            // 2, the value that shows those buttons disabled further down; otherwise it is grey.
            // For example, extend "2" with edit "1" gives red, and all three at "1" give grey.
            if (Utils.string2int(item.getExtend_btn_status()) == 2 || Utils.string2int(item.getEdit_btn_status()) == 2
                    || Utils.string2int(item.getImprove_btn_status()) == 2) {
                itemHolder.bottom_tv.setTextColor(ContextCompat.getColor(context, R.color.color_ED3030));
            } else {
                itemHolder.bottom_tv.setTextColor(ContextCompat.getColor(context, R.color.color_99));
            }

            //取消申请按钮
            if (Utils.string2int(item.getCancel_btn_status()) == 1) {
                itemHolder.cancel_tv.setVisibility(View.VISIBLE);
            } else {
                itemHolder.cancel_tv.setVisibility(View.GONE);
            }

            //编辑按钮
            if (Utils.string2int(item.getEdit_btn_status()) == 0) {
                itemHolder.edit_tv.setVisibility(View.GONE);
            } else {
                itemHolder.edit_tv.setVisibility(View.VISIBLE);

                if (Utils.string2int(item.getEdit_btn_status()) == 2) {
                    itemHolder.edit_tv.setEnabled(false);
                    itemHolder.edit_tv.setClickable(false);
                    itemHolder.edit_tv.setBackgroundResource(R.drawable.bg_eee_16);
                    itemHolder.edit_tv.setTextColor(ContextCompat.getColor(context, R.color.color_B5B5B5));
                } else {
                    itemHolder.edit_tv.setEnabled(true);
                    itemHolder.edit_tv.setClickable(true);
                    itemHolder.edit_tv.setBackgroundResource(R.drawable.bg_ddd_16);
                    itemHolder.edit_tv.setTextColor(ContextCompat.getColor(context, R.color.txt_black));
                }
            }

            // Extend uses the same 0 / 2 / other rule as edit. Its enabled look is the orange
            // bg_da991a_16 background with white text, not edit's grey one.
            if (Utils.string2int(item.getExtend_btn_status()) == 0) {
                itemHolder.extend_tv.setVisibility(View.GONE);
            } else {
                itemHolder.extend_tv.setVisibility(View.VISIBLE);

                if (Utils.string2int(item.getExtend_btn_status()) == 2) {
                    itemHolder.extend_tv.setEnabled(false);
                    itemHolder.extend_tv.setClickable(false);
                    itemHolder.extend_tv.setBackgroundResource(R.drawable.bg_eee_16);
                    itemHolder.extend_tv.setTextColor(ContextCompat.getColor(context, R.color.color_B5B5B5));
                } else {
                    itemHolder.extend_tv.setEnabled(true);
                    itemHolder.extend_tv.setClickable(true);
                    itemHolder.extend_tv.setBackgroundResource(R.drawable.bg_da991a_16);
                    itemHolder.extend_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
            }

            //完善按钮
            if (Utils.string2int(item.getImprove_btn_status()) == 0) {
                itemHolder.improve_tv.setVisibility(View.GONE);
            } else {
                itemHolder.improve_tv.setVisibility(View.VISIBLE);
                if (Utils.string2int(item.getImprove_btn_status()) == 2) {
                    itemHolder.improve_tv.setEnabled(false);
                    itemHolder.improve_tv.setClickable(false);
                    itemHolder.improve_tv.setBackgroundResource(R.drawable.bg_eee_16);
                    itemHolder.improve_tv.setTextColor(ContextCompat.getColor(context, R.color.color_B5B5B5));
                } else {
                    itemHolder.improve_tv.setEnabled(true);
                    itemHolder.improve_tv.setClickable(true);
                    itemHolder.improve_tv.setBackgroundResource(R.drawable.bg_green_round44ba_16);
                    itemHolder.improve_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
            }

            //取消预审按钮
            if (Utils.string2int(item.getCancel_pre_btn_status()) == 0) {
                itemHolder.cancel_pre_tv.setVisibility(View.GONE);
            } else {
                itemHolder.cancel_pre_tv.setVisibility(View.VISIBLE);
            }

            // 正式申请
            if (Utils.string2int(item.getPost_btn_status()) == 1) {
                itemHolder.post_tv.setVisibility(View.VISIBLE);
            } else {
                itemHolder.post_tv.setVisibility(View.GONE);
            }

            // Each action listener passes the adapter position captured when this row was bound;
            // the receiver uses that number to find the record in its own data.
            itemHolder.edit_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When ClickUtils.isFastDoubleClick() reports true, the click is dropped
                    // before the callback runs. If no listener has been registered, the click does
                    // nothing.
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (iOnclickListener != null) {
                        iOnclickListener.edit(position);
                    }
                }
            });

            itemHolder.cancel_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (iOnclickListener != null) {
                        iOnclickListener.cancel(position);
                    }

                }
            });

            itemHolder.cancel_pre_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This listener has no fast-click check, so every tap on pre-cancel reaches
                    // cancelPre, as long as a listener is set.
                    if (iOnclickListener != null) {
                        iOnclickListener.cancelPre(position);
                    }

                }
            });

            itemHolder.extend_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (iOnclickListener != null) {
                        iOnclickListener.extend(position);
                    }

                }
            });

            itemHolder.improve_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (iOnclickListener != null) {
                        iOnclickListener.improve(position);
                    }

                }
            });

            itemHolder.post_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (iOnclickListener != null) {
                        iOnclickListener.post(position);
                    }

                }
            });
        }
    }

    /**
     * Looks up every view the bind step touches once per inflated row, so rebinding a recycled row
     * needs no further findViewById calls. Each id must exist in item_solid_shop_record, because
     * the bind code calls methods on these fields without null checks.
     */
    static class FindLaunchHolder extends RecyclerView.ViewHolder {
        TextView time_tv, status_tv, address_tv, perfect_desc_tv, perfect_reason_tv, bottom_tv, auth_code_tv, code_tv;
        TextView cancel_tv, extend_tv, post_tv, improve_tv, cancel_pre_tv, edit_tv;
        RelativeLayout auth_code_rl;
        FrameLayout copy_fl;
        LinearLayout bottom_ll, perfect_desc_ll;

        public FindLaunchHolder(View itemView) {
            super(itemView);
            time_tv = itemView.findViewById(R.id.time_tv);
            status_tv = itemView.findViewById(R.id.status_tv);
            address_tv = itemView.findViewById(R.id.address_tv);
            perfect_desc_tv = itemView.findViewById(R.id.perfect_desc_tv);
            perfect_reason_tv = itemView.findViewById(R.id.perfect_reason_tv);
            bottom_tv = itemView.findViewById(R.id.bottom_tv);
            auth_code_tv = itemView.findViewById(R.id.auth_code_tv);
            code_tv = itemView.findViewById(R.id.code_tv);
            auth_code_rl = itemView.findViewById(R.id.auth_code_rl);
            copy_fl = itemView.findViewById(R.id.copy_fl);
            bottom_ll = itemView.findViewById(R.id.bottom_ll);
            perfect_desc_ll = itemView.findViewById(R.id.perfect_desc_ll);
            cancel_tv = itemView.findViewById(R.id.cancel_tv);
            extend_tv = itemView.findViewById(R.id.extend_tv);
            post_tv = itemView.findViewById(R.id.post_tv);
            improve_tv = itemView.findViewById(R.id.improve_tv);
            cancel_pre_tv = itemView.findViewById(R.id.cancel_pre_tv);
            edit_tv = itemView.findViewById(R.id.edit_tv);
        }
    }

    /**
     * The listener is null until setiOnclickListener is called, and each button click checks for
     * null, so taps before registration are ignored. Replacing it takes effect on the next click,
     * even for rows already bound, because the listeners read this field at click time.
     */
    private IOnclickListener iOnclickListener;

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list means RecyclerView never asks to bind a row, so
        // onBindViewHolder never calls list.get on null.
        return list == null ? 0 : list.size();
    }

    /**
     * Each callback receives the adapter position of the row whose button was tapped. Edit,
     * cancel, extend, improve and post fire only after the fast-click check passes, while
     * cancelPre fires on every tap.
     */
    public interface IOnclickListener {
        void cancel(int position);
        void extend(int position);
        void post(int position);
        void improve(int position);
        void cancelPre(int position);
        void edit(int position);
    }
}
