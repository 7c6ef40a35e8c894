/*
 * Drives a list of attribute rows for choosing goods specifications. Each row shows a name and a
 * wrapping group of value chips built through ViewGroupUtils and SingleAdapter. Callers load the
 * rows, the current selection and the combination table with updateAll. The selection holds one
 * key per row, indexed by adapter position. Each unselected chip is coloured by isEnable testing a
 * copy of the selection with that chip's key in its row, and a chip click edits the shared
 * selection in place, redraws every row and reports to the listener.
 */
package com.cytavan.dongan.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.AttrValue;
import com.cytavan.dongan.view.adapterview.SingleAdapter;
import com.cytavan.dongan.view.adapterview.ViewGroupUtils;
import com.cytavan.dongan.view.adapterview.cache.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 商品详情 商品规格选择
 */
public class AttrAdapter extends BaseRefreshQuickAdapter<AttrValue, BaseViewHolder> {

    /**
     * One slot per attribute row, indexed by adapter position; a single space marks a row with
     * nothing chosen. It is the same list object passed to updateAll and returned by
     * getSelectGoodsSpec.
     */
    private List<String> mGoodsSpec;
    /**
     * Chip clicks change the selection only when this is set.
     */
    private OnAttrChangeListner mListener;
    /**
     * Combination table: each key is one value key or several joined by '|', and each value holds
     * the stock count as its second '|'-separated segment, e.g. key "12|34" with value "x|5" means
     * 5 in stock. It is iterated in ascending key order.
     */
    TreeMap<String, String> mAllSpec;

    public AttrAdapter(OnAttrChangeListner listener) {
        super(R.layout.item_attr_label, new ArrayList<>());
        mListener = listener;
    }

    /**
     * Keeps references to all three arguments, not copies. When the selection is shorter than the
     * row list, the caller's list is cleared and refilled with one space per row, so three rows
     * with an empty spec give [" ", " ", " "]; a spec of equal or greater length is kept as given.
     */
    public void updateAll(List<AttrValue> data, List<String> spec, TreeMap<String, String> allSpec) {
        mData = data;
        mGoodsSpec = spec;
        mAllSpec = allSpec;
        if (spec.size() < data.size()) {
            mGoodsSpec.clear();
            for (int i = 0; i < mData.size(); i++) {
                mGoodsSpec.add(" ");
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final AttrValue attrValue) {
        baseViewHolder.setText(R.id.attr_label_name, attrValue.getName());
        ViewGroupUtils.addViews((FlexboxLayout) baseViewHolder.getView(R.id.attr_flowgroup), new SingleAdapter(baseViewHolder.itemView.getContext(), attrValue.getSpec_value(), R.layout.item_attr_value) {

            public void onBindViewHolder(ViewGroup parent, ViewHolder holder, final Object p, int pos) {
                final AttrValue data = (AttrValue) p;
                TextView view = holder.getView(R.id.attr_name);
                view.setText(data.getName());
                /*
                 * 有规格限制的商品
                 */
                List<String> selectTemp = new ArrayList<>(mGoodsSpec);
                selectTemp.set(baseViewHolder.getAdapterPosition(), data.getKey());

                if (mGoodsSpec != null && mGoodsSpec.contains(data.getKey())) {
                    view.setEnabled(true);
                    view.setSelected(true);
                    view.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                } else {
                    // Every chip stays clickable; availability shows only in the text colour,
                    // txt_bc when the hypothetical selection is judged unavailable and txt_black
                    // otherwise.
                    if (!isEnable(selectTemp)) {
                        view.setSelected(false);
                        view.setEnabled(true);
                        view.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.txt_bc));
                    } else {
                        view.setEnabled(true);
                        view.setSelected(false);
                        view.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.txt_black));
                    }
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            AttrValue value = data;
                            if (mListener != null) {
                                //已选中，点击后取消选中
                                int indexOf = mGoodsSpec.indexOf(value.getKey());
                                if (indexOf != -1) {
                                    mGoodsSpec.set(indexOf, " ");
                                } else {
                                    mGoodsSpec.set(baseViewHolder.getAdapterPosition(), value.getKey());
                                }
                                // All rows are redrawn because a change in one row can change chip
                                // colours in every other row.
                                notifyDataSetChanged();
                                mListener.onChange(mGoodsSpec, mData);
                            }
                        } catch (Exception ex) {

                        }

                    }
                });
            }
        });
    }

    /**
     * Decides whether a candidate selection is available, in three stages: nothing chosen yet, a
     * full selection matching a combination, and otherwise a per-value stock check.
     */
    private boolean isEnable(List<String> select) {
        /*
         *  尚未选择任何规格
         */
        boolean enable = false;
        // Returns true straight away only with more than one row and every slot null or
        // zero-length.
        if (mGoodsSpec.size() > 1) {
            enable = true;
            for (int i = 0; i < mGoodsSpec.size(); i++) {
                if (!TextUtils.isEmpty(mGoodsSpec.get(i))) {
                    enable = false;
                    break;
                }
            }
        }
        if (enable) {
            return true;
        }
        /*
         *  规格完整
         *  1.规格库存控制
         */
        for (Map.Entry<String, String> entry : mAllSpec.entrySet()) {
            String key = entry.getKey();
            enable = false;
            for (int i = 0; i < select.size(); i++) {
                if (!TextUtils.isEmpty(select.get(i))) {
                    if (hasKey(key, select.get(i))) {
                        enable = true;
                        continue;
                    } else {
                        enable = false;
                        break;
                    }
                } else {
                    enable = false;
                    break;
                }
            }
            if (enable) {
                String value = entry.getValue();
                String[] temp = value.split("\\|");
                return temp.length > 1 && Integer.valueOf(temp[1]) > 0;
            }
        }
        /*
         *  选择的规格已无货
         */
        for (int i = 0; i < select.size(); i++) {
            enable = false;
            for (Map.Entry<String, String> entry : mAllSpec.entrySet()) {
                String key = entry.getKey();
                if (TextUtils.isEmpty(select.get(i))) {
                    continue;
                }
                if (hasKey(key, select.get(i))) {
                    String value = entry.getValue();
                    String[] temp = value.split("\\|");
                    if (temp.length > 1 && Integer.valueOf(temp[1]) > 0) {
                        enable = false;
                        break;
                    }
                    enable = true;
                }
            }
            if (enable) {
                break;
            }
        }

        return !enable;
    }

    /**
     * True when selectStr equals the whole key or one of its '|'-separated parts, so
     * hasKey("12|34", "34") is true and hasKey("12", "1") is false; partial text never matches.
     */
    public boolean hasKey(String index, String selectStr) {
        if (index.contains("|")) {
            String[] strs = index.split("\\|");
            for (int i = 0; i < strs.length; i++) {
                if (TextUtils.equals(strs[i], selectStr)) {
                    return true;
                }
            }
            return false;
        } else if (TextUtils.equals(index, selectStr)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the live selection list that clicks keep editing, not a snapshot.
     */
    public List<String> getSelectGoodsSpec() {
        return mGoodsSpec;
    }

    /**
     * onChange receives the live selection and row lists after each click, once the redraw has
     * been requested.
     */
    public interface OnAttrChangeListner {
        void onChange(List<String> selectSpec, List<AttrValue> data);
    }

}
