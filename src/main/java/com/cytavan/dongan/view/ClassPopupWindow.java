/*
 * Shows a popup, 90dp wide with its height sized to fit, that lists com.cytavan.dongan.bean.Class
 * items in a vertical RecyclerView backed by ClassAdapte. setData replaces the adapter's whole
 * contents, and setOnItemClickListener passes the listener straight to the adapter. The popup gets
 * a transparent background drawable.
 */
package com.cytavan.dongan.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.ClassAdapte;
import com.cytavan.dongan.utils.Utils;

import java.util.List;

public class ClassPopupWindow extends PopupWindow {
    private View contentView;
    private RecyclerView mList;
    private ClassAdapte mAdapter;

    public ClassPopupWindow(Context context) {
        super(context);
        // The layout is inflated with no parent because the popup window itself becomes its parent
        // through setContentView.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_pop_class, null);
        mList = contentView.findViewById(R.id.class_list);
        mList.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new ClassAdapte();
        mList.setAdapter(mAdapter);
        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Utils.dip2px turns 90dp into pixels for this screen.
        setWidth(Utils.dip2px(90));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setData(List<com.cytavan.dongan.bean.Class> data) {
        mAdapter.replaceAll(data);
    }

    public void setOnItemClickListener(BaseRefreshQuickAdapter.OnItemClickListener onItemClickListener) {
        mAdapter.setOnItemClickListener(onItemClickListener);
    }
}
