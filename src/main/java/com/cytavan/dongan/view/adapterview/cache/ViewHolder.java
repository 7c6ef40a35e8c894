package com.cytavan.dongan.view.adapterview.cache;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * One child view of a ViewGroup adapter, with its item type and cached child lookups. It is kept
 * as the view's tag so the view can be handed back for reuse.
 */
public class ViewHolder {

    public final View itemView;
    public int itemViewType;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView, int itemViewType) {
        this.itemView = itemView;
        this.itemViewType = itemViewType;
        itemView.setTag(this);
    }

    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }
}
