package com.cytavan.dongan.view.adapterview;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Fills a ViewGroup (a flex box or flow group) with the adapter's views. addViews may also set a
 * tap listener for the children; refreshUI rebuilds them and keeps the listener set last.
 */
public class ViewGroupUtils {

    private static final Map<ViewGroup, OnItemClickListener> LISTENERS = new WeakHashMap<>();

    public static void addViews(ViewGroup parent, IViewGroupAdapter adapter) {
        addViews(parent, adapter, null);
    }

    public static void addViews(ViewGroup parent, IViewGroupAdapter adapter, OnItemClickListener listener) {
        if (listener == null) {
            LISTENERS.remove(parent);
        } else {
            LISTENERS.put(parent, listener);
        }
        refreshUI(parent, adapter);
    }

    public static void refreshUI(ViewGroup parent, IViewGroupAdapter adapter) {
        adapter.recycleViews(parent);
        parent.removeAllViews();
        final OnItemClickListener listener = LISTENERS.get(parent);
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(parent, i);
            if (listener != null) {
                final int position = i;
                final ViewGroup group = parent;
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(group, v, position);
                    }
                });
            }
            parent.addView(child);
        }
    }
}
