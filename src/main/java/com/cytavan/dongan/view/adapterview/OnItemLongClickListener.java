package com.cytavan.dongan.view.adapterview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Long-click counterpart of OnItemClickListener; the boolean it returns goes back to the invoking
 * code.
 */
public interface OnItemLongClickListener {
    boolean onItemLongClick(ViewGroup parent, View view, int position);
}
