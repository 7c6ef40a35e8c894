/*
 * Shows a full-width popup with three tab views (app_tv, lianlian_tv, tv10) and a grid of item
 * buttons, and passes item taps to an IOnclickListener. Callers choose which tabs appear with
 * setShow, and set the current tab and item with setSelectType. setSelectType stores both values
 * and calls setTextColor, which picks the visible buttons from selectType and highlights one
 * button from type. onClick maps each button to a fixed type code and sends it, with the current
 * selectType and the button text, to the listener. A tab tap instead re-runs setSelectType with no
 * item selected.
 */
package com.cytavan.dongan.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.DisplayTool;

public class BalancePopupWindow extends PopupWindow implements View.OnClickListener {


    /**
     * Matches none of the branches in setTextColor, so it reaches the final else and clears the
     * selected state of every grid button; a tab tap uses it when switching mode.
     */
    private static final int NO_SELECT = -10000;

    private IOnclickListener iOnclickListener;

    /**
     * Current tab: 0 for app_tv, 1 for lianlian_tv, 2 for tv10. It is sent back as the first
     * argument of every listener call.
     */
    private int selectType = 0;
    /**
     * Code of the highlighted item: 0 to 4 for tv1 to tv5, 11 to 14 for tv6 to tv9, and 20 after
     * tv10 is tapped; any other value highlights nothing.
     */
    private int type;

    /**
     * Pixel width shared by the grid buttons, computed once in the constructor.
     */
    private int width;

    private DisplayTool displayTool = new DisplayTool();

    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    /**
     * tv5_second and tv9_second share the type codes of tv5 and tv9 (4 and 14), so both views of a
     * pair are selected together.
     */
    private TextView tv5_second;
    private TextView tv6;
    private TextView tv7;
    private TextView tv8;
    private TextView tv9;
    private TextView tv9_second;
    private TextView tv10;
    private TextView app_tv;
    private TextView lianlian_tv;
    private View contentView;

    public BalancePopupWindow(Context context) {
        super(context);

        // The layout is inflated without a parent, so the root's layout_ attributes are not
        // applied; setWidth and setHeight below size the popup instead.
        contentView = LayoutInflater.from(context).inflate(R.layout.balance_pop, null);

        tv1 = contentView.findViewById(R.id.tv1);
        tv2 = contentView.findViewById(R.id.tv2);
        tv3 = contentView.findViewById(R.id.tv3);
        tv4 = contentView.findViewById(R.id.tv4);
        tv5 = contentView.findViewById(R.id.tv5);
        tv5_second = contentView.findViewById(R.id.tv5_second);
        tv6 = contentView.findViewById(R.id.tv6);
        tv7 = contentView.findViewById(R.id.tv7);
        tv8 = contentView.findViewById(R.id.tv8);
        tv9 = contentView.findViewById(R.id.tv9);
        tv9_second = contentView.findViewById(R.id.tv9_second);
        tv10 = contentView.findViewById(R.id.tv10);
        app_tv = contentView.findViewById(R.id.app_tv);
        lianlian_tv = contentView.findViewById(R.id.lianlian_tv);

        // Tapping the view with id blank closes the popup.
        contentView.findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Every button and tab goes to this class's onClick, which tells them apart by view id.
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);
        tv5_second.setOnClickListener(this);
        tv6.setOnClickListener(this);
        tv7.setOnClickListener(this);
        tv8.setOnClickListener(this);
        tv9.setOnClickListener(this);
        tv9_second.setOnClickListener(this);
        tv10.setOnClickListener(this);
        app_tv.setOnClickListener(this);
        lianlian_tv.setOnClickListener(this);

        setContentView(contentView);
        // The transparent background keeps the inflated layout's own look; setOutsideTouchable
        // below lets the popup react to touches outside its window.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);

        // Three buttons per row: the screen width minus 148 dp, split three ways with integer
        // division. Example: if getwScreen returns 1080 and dip2px(148) returns 444, each button
        // is (1080 - 444) / 3 = 212 px wide.
        width = (displayTool.getwScreen() - displayTool.dip2px(148)) / 3;
        // Only the eleven grid buttons get the computed width; tv10 and the two tabs keep the
        // width from the layout.
        setTextLayoutParams(tv1);
        setTextLayoutParams(tv2);
        setTextLayoutParams(tv3);
        setTextLayoutParams(tv4);
        setTextLayoutParams(tv5);
        setTextLayoutParams(tv6);
        setTextLayoutParams(tv7);
        setTextLayoutParams(tv8);
        setTextLayoutParams(tv9);
        setTextLayoutParams(tv5_second);
        setTextLayoutParams(tv9_second);


    }

    /**
     * Only the width of the view's existing layout params is overwritten, so the view must already
     * have params from the inflated layout, or getLayoutParams returns null.
     */
    private void setTextLayoutParams(TextView tv1) {
        ViewGroup.LayoutParams layoutParams = tv1.getLayoutParams();
        layoutParams.width = width;
        tv1.setLayoutParams(layoutParams);
    }

    /**
     * A tab is shown only when its flag is exactly 1; any other value, including 0, makes it GONE
     * so it takes no space.
     */
    public void setShow(int app_balance_show, int lianLianShow) {

        if (app_balance_show == 1) {
            app_tv.setVisibility(View.VISIBLE);
        } else {
            app_tv.setVisibility(View.GONE);
        }
        if (lianLianShow == 1) {
            lianlian_tv.setVisibility(View.VISIBLE);
        } else {
            lianlian_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Both fields are stored before any view is touched, because setTextColor reads the fields,
     * not parameters. The tab highlight changes only for selectType 0, 1 or 2; any other value
     * leaves the tab selection as it was, although both fields are still overwritten.
     */
    public void setSelectType(int selectType, int type) {

        this.selectType = selectType;
        this.type = type;

        if (selectType == 0) {
            app_tv.setSelected(true);
            lianlian_tv.setSelected(false);
            tv10.setSelected(false);
        } else if (selectType == 1) {
            app_tv.setSelected(false);
            lianlian_tv.setSelected(true);
            tv10.setSelected(false);
        } else if (selectType == 2) {
            app_tv.setSelected(false);
            lianlian_tv.setSelected(false);
            tv10.setSelected(true);
        }
        setTextColor();
    }

    /**
     * Applies both fields to the grid: selectType decides which buttons are visible, then type
     * decides which one is selected. Each branch sets every grid button explicitly, so no
     * selection from an earlier call survives.
     */
    public void setTextColor() {

        // Mode 0 shows tv9, while mode 1 shows tv9_second in its place and hides tv7 and tv8. Both
        // modes hide tv5 and show tv5_second. Mode 2 hides the whole grid and leaves tv10 and the
        // tabs untouched. Values outside 0 to 2 leave visibility unchanged.
        if (selectType == 0) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            tv6.setVisibility(View.VISIBLE);
            tv7.setVisibility(View.VISIBLE);
            tv8.setVisibility(View.VISIBLE);
            tv9.setVisibility(View.VISIBLE);
            tv9_second.setVisibility(View.GONE);
            tv3.setVisibility(View.VISIBLE);
            tv4.setVisibility(View.VISIBLE);
            tv5.setVisibility(View.GONE);
            tv5_second.setVisibility(View.VISIBLE);

        } else if (selectType == 1) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            tv6.setVisibility(View.VISIBLE);
            tv7.setVisibility(View.GONE);
            tv8.setVisibility(View.GONE);
            tv9.setVisibility(View.GONE);
            tv9_second.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.VISIBLE);
            tv4.setVisibility(View.VISIBLE);
            tv5.setVisibility(View.GONE);
            tv5_second.setVisibility(View.VISIBLE);

        } else if (selectType == 2) {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.GONE);
            tv6.setVisibility(View.GONE);
            tv7.setVisibility(View.GONE);
            tv8.setVisibility(View.GONE);
            tv9.setVisibility(View.GONE);
            tv9_second.setVisibility(View.GONE);
            tv3.setVisibility(View.GONE);
            tv4.setVisibility(View.GONE);
            tv5.setVisibility(View.GONE);
            tv5_second.setVisibility(View.GONE);
        }

        // One button is selected, or one pair for codes 4 and 14, and every other grid button is
        // cleared. Example: type 13 selects tv8 only.
        if (type == 0) {
            tv1.setSelected(true);
            tv2.setSelected(false);
            tv3.setSelected(false);
            tv4.setSelected(false);
            tv5.setSelected(false);
            tv5_second.setSelected(false);
            tv6.setSelected(false);
            tv7.setSelected(false);
            tv8.setSelected(false);
            tv9.setSelected(false);
            tv9_second.setSelected(false);
        } else if (type == 1) {
            tv2.setSelected(true);
            tv1.setSelected(false);
            tv3.setSelected(false);
            tv4.setSelected(false);
            tv5.setSelected(false);
            tv5_second.setSelected(false);
            tv6.setSelected(false);
            tv7.setSelected(false);
            tv8.setSelected(false);
            tv9.setSelected(false);
            tv9_second.setSelected(false);
        } else if (type == 2) {
            tv3.setSelected(true);
            tv1.setSelected(false);
            tv2.setSelected(false);
            tv4.setSelected(false);
            tv5.setSelected(false);
            tv5_second.setSelected(false);
            tv6.setSelected(false);
            tv7.setSelected(false);
            tv8.setSelected(false);
            tv9.setSelected(false);
            tv9_second.setSelected(false);
        } else if (type == 3) {
            tv4.setSelected(true);
            tv1.setSelected(false);
            tv2.setSelected(false);
            tv3.setSelected(false);
            tv5.setSelected(false);
            tv5_second.setSelected(false);
            tv6.setSelected(false);
            tv7.setSelected(false);
            tv8.setSelected(false);
            tv9.setSelected(false);
            tv9_second.setSelected(false);
        } else if (type == 4) {
            tv5.setSelected(true);
            tv5_second.setSelected(true);
            tv1.setSelected(false);
            tv2.setSelected(false);
            tv3.setSelected(false);
            tv4.setSelected(false);
            tv6.setSelected(false);
            tv7.setSelected(false);
            tv8.setSelected(false);
            tv9.setSelected(false);
            tv9_second.setSelected(false);
        } else if (type == 11) {
            tv6.setSelected(true);
            tv1.setSelected(false);
            tv2.setSelected(false);
            tv3.setSelected(false);
            tv4.setSelected(false);
            tv5.setSelected(false);
            tv5_second.setSelected(false);
            tv7.setSelected(false);
            tv8.setSelected(false);
            tv9.setSelected(false);
            tv9_second.setSelected(false);
        } else if (type == 12) {
            tv7.setSelected(true);
            tv1.setSelected(false);
            tv2.setSelected(false);
            tv3.setSelected(false);
            tv4.setSelected(false);
            tv5.setSelected(false);
            tv5_second.setSelected(false);
            tv6.setSelected(false);
            tv8.setSelected(false);
            tv9.setSelected(false);
            tv9_second.setSelected(false);
        } else if (type == 13) {
            tv8.setSelected(true);
            tv1.setSelected(false);
            tv2.setSelected(false);
            tv3.setSelected(false);
            tv4.setSelected(false);
            tv5.setSelected(false);
            tv5_second.setSelected(false);
            tv6.setSelected(false);
            tv7.setSelected(false);
            tv9.setSelected(false);
            tv9_second.setSelected(false);
        } else if (type == 14) {
            tv9.setSelected(true);
            tv9_second.setSelected(true);
            tv1.setSelected(false);
            tv2.setSelected(false);
            tv3.setSelected(false);
            tv4.setSelected(false);
            tv5.setSelected(false);
            tv5_second.setSelected(false);
            tv6.setSelected(false);
            tv7.setSelected(false);
            tv8.setSelected(false);
        } else if (type == 20) {
            tv1.setSelected(false);
            tv2.setSelected(false);
            tv3.setSelected(false);
            tv4.setSelected(false);
            tv5.setSelected(false);
            tv5_second.setSelected(false);
            tv6.setSelected(false);
            tv7.setSelected(false);
            tv8.setSelected(false);
            tv9.setSelected(false);
            tv9_second.setSelected(false);
        } else {
            tv1.setSelected(false);
            tv2.setSelected(false);
            tv3.setSelected(false);
            tv4.setSelected(false);
            tv5.setSelected(false);
            tv5_second.setSelected(false);
            tv6.setSelected(false);
            tv7.setSelected(false);
            tv8.setSelected(false);
            tv9.setSelected(false);
            tv9_second.setSelected(false);
        }


    }

    @Override
    public void onClick(View v) {

        if (iOnclickListener == null) return;
        switch (v.getId()) {
            case R.id.tv1:
                // The listener gets the current tab, the item's type code and the button's
                // displayed text. The popup's own highlight is not changed here, so the caller
                // must call setSelectType to show the new choice.
                iOnclickListener.onclick(selectType, 0, tv1.getText().toString());
                break;
            case R.id.tv2:
                iOnclickListener.onclick(selectType, 1, tv2.getText().toString());
                break;
            case R.id.tv3:
                iOnclickListener.onclick(selectType, 2, tv3.getText().toString());
                break;
            case R.id.tv4:
                iOnclickListener.onclick(selectType, 3, tv4.getText().toString());
                break;
            case R.id.tv5:
                iOnclickListener.onclick(selectType, 4, tv5.getText().toString());
                break;
            case R.id.tv5_second:
                iOnclickListener.onclick(selectType, 4, tv5_second.getText().toString());
                break;
            case R.id.tv6:
                iOnclickListener.onclick(selectType, 11, tv6.getText().toString());
                break;
            case R.id.tv7:
                iOnclickListener.onclick(selectType, 12, tv7.getText().toString());
                break;
            case R.id.tv8:
                iOnclickListener.onclick(selectType, 13, tv8.getText().toString());
                break;
            case R.id.tv9:
                iOnclickListener.onclick(selectType, 14, tv9.getText().toString());
                break;
            case R.id.tv9_second:
                iOnclickListener.onclick(selectType, 14, tv9_second.getText().toString());
                break;
            case R.id.tv10:
                // tv10 first switches to mode 2 and code 20, which hides the grid, so the listener
                // receives selectType 2.
                setSelectType(2, 20);
                iOnclickListener.onclick(selectType, 20, tv10.getText().toString());
                break;
            case R.id.app_tv:
                // A tab tap only switches mode and clears the item highlight; the listener is not
                // called.
                setSelectType(0, NO_SELECT);
                break;
            case R.id.lianlian_tv:
                setSelectType(1, NO_SELECT);
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null makes onClick ignore every tap.
     */
    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    /**
     * Callback for item taps; type uses the same codes as setTextColor.
     */
    public interface IOnclickListener {

        void onclick(int selectType, int type, String name);

    }
}
