package com.cytavan.dongan.view;

import android.util.SparseArray;
import android.view.View;

/**
 * Caches child views for a row view in a SparseArray stored as that view's tag. Repeated lookups
 * of the same id skip findViewById.
 */
public class ViewHolder {

    /**
     * 当convertView不为空时，可以重复利用
     */
    public static <T extends View> T get(View convertView, int id) {
        // The tag must be null or a SparseArray set here; a tag of another type fails this cast.
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        // 当不存在使用该控件的时候用这个
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            convertView.setTag(viewHolder);
        }

        View view = viewHolder.get(id);
        // 没有需要的view
        if (view == null) {
            view = convertView.findViewById(id);
            viewHolder.put(id, view);
        }
        return (T) view;
    }
}
