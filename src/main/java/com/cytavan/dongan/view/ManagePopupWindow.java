/*
 * Shows the view_pop_operation menu as a 300 dp wide popup with a level animation. A type value
 * chooses which of four actions are visible: type 1 shows only putaway, other types show soldout,
 * compile and share. showLeft places the popup to the left of an anchor view.
 */
package com.cytavan.dongan.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.Utils;

public class ManagePopupWindow extends PopupWindow {
    private View contentView;
    /**
     * The type is stored but read nowhere in this class. The visibility is applied directly in the
     * constructor and setType.
     */
    private int type;

    public ManagePopupWindow(Context context, int type) {
        super(context);
        this.type = type;
        contentView = LayoutInflater.from(context).inflate(R.layout.view_pop_operation, null);
        setContentView(contentView);
        // With type 1 only putaway stays visible. The else branch shows compile and share but
        // leaves soldout and putaway at their layout values, while setType sets all four
        // explicitly.
        if (type == 1) {
            contentView.findViewById(R.id.manage_soldout).setVisibility(View.GONE);
            contentView.findViewById(R.id.manage_putaway).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.manage_compile).setVisibility(View.GONE);
            contentView.findViewById(R.id.manage_share).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.manage_compile).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.manage_share).setVisibility(View.VISIBLE);
        }

        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(Utils.dip2px(300));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.popupwindow_level_anim_style);

    }

    /**
     * This constructor leaves all four items at their layout visibility until setType is called.
     */
    public ManagePopupWindow(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.view_pop_operation, null);
        setContentView(contentView);

        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(Utils.dip2px(300));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.popupwindow_level_anim_style);
    }

    public void setType(int type) {
        this.type = type;
        if (type == 1) {
            contentView.findViewById(R.id.manage_soldout).setVisibility(View.GONE);
            contentView.findViewById(R.id.manage_putaway).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.manage_compile).setVisibility(View.GONE);
            contentView.findViewById(R.id.manage_share).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.manage_soldout).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.manage_putaway).setVisibility(View.GONE);
            contentView.findViewById(R.id.manage_compile).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.manage_share).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The popup's right edge is placed at the anchor's left edge, 100 px above the anchor's top.
     * For example, with width 300 dp at density 2 (600 px) and an anchor at (800, 500), the popup
     * goes to (200, 400).
     */
    public void showLeft(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        showAtLocation(v, Gravity.NO_GRAVITY,
                location[0] - getWidth(), location[1] - 100);
    }
}
