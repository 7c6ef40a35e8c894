/*
 * A RecyclerView that installs its own CoverFlowLayoutManger and a LinearSnapHelper when it is
 * constructed, so flings settle with the nearest item centred and the manager then reports that
 * item as selected.
 */
package com.cytavan.dongan.coverflow;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 画廊列表: items snap to the centre, where the selected one shows full size.
 */
public class RecyclerCoverFlow extends RecyclerView {

    private CoverFlowLayoutManger layoutManger;

    public RecyclerCoverFlow(Context context) {
        this(context, null);
    }

    public RecyclerCoverFlow(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerCoverFlow(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManger = new CoverFlowLayoutManger(context);
        setLayoutManager(layoutManger);
        // The snap helper's settle scroll ends in the idle state that triggers the manager's
        // selection check, so the item reported is the snapped one.
        new LinearSnapHelper().attachToRecyclerView(this);
    }

    public void setOnItemSelectedListener(CoverFlowLayoutManger.OnSelected listener) {
        // This reaches only the manager kept in layoutManger, so it must stay the attached layout
        // manager.
        layoutManger.setOnSelectedListener(listener);
    }
}
