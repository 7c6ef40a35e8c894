package com.cytavan.dongan.view.adapterview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Callback for a click on a child, giving the parent group, the child view and its position.
 */
public interface OnItemClickListener {
    void onItemClick(ViewGroup parent, View view, int position);
}
