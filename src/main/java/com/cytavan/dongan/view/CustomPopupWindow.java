/*
 * Shows a popup, 90dp wide with its height sized to fit, that lists plain strings in a vertical
 * RecyclerView backed by PPAdapter. It uses the same view_pop_class layout as ClassPopupWindow.
 * setData replaces the adapter's whole contents, and setOnItemClickListener passes the listener to
 * the adapter. Unlike ClassPopupWindow, it also enables outside touches.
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
import com.cytavan.dongan.adapter.PPAdapter;
import com.cytavan.dongan.utils.Utils;

import java.util.List;

public class CustomPopupWindow extends PopupWindow {
    private View contentView;
    private RecyclerView mList;
    private PPAdapter mAdapter;

    public CustomPopupWindow(Context context) {
        super(context);
        // The layout is inflated with no parent because the popup window becomes its parent
        // through setContentView.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_pop_class, null);
        mList = contentView.findViewById(R.id.class_list);
        mList.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new PPAdapter();
        mList.setAdapter(mAdapter);
        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setWidth(Utils.dip2px(90));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Lets touches outside the popup reach this window, combined with the transparent
        // background set above.
        setOutsideTouchable(true);
    }

    public void setData(List<String> data) {
        mAdapter.replaceAll(data);
    }

    public void setOnItemClickListener(BaseRefreshQuickAdapter.OnItemClickListener onItemClickListener) {
        mAdapter.setOnItemClickListener(onItemClickListener);
    }
}
