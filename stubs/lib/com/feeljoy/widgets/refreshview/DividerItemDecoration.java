// Stands in for the com.feeljoy list divider: androidx's divider line between rows.
package com.feeljoy.widgets.refreshview;

import android.content.Context;

public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    /**
     * orientation is LinearLayoutManager.HORIZONTAL (0) or VERTICAL (1).
     */
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
