/*
 * Binds shipping addresses into item_address rows and supports jumping to a letter section and
 * filtering by text. replaceAll records, in mAlphaMap, the index where each run of initial letters
 * starts and refreshes the filter's copy of the full data. The filter searches that copy on phone
 * number and name, and publishResults overwrites mData with the matches. Row clicks are reported
 * through child click listeners on the edit, delete, checkbox and row views.
 */
package com.cytavan.dongan.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.Address;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述：收货地址
 */
public class AddressAdapter extends BaseRefreshQuickAdapter<Address, BaseViewHolder> {
    /**
     * Maps an initial letter to the index where a run of that letter begins. For letters a, a, b
     * it holds {a:0, b:2}; for a, b, a the later run overwrites the first, giving {a:2, b:1}.
     */
    private HashMap<String, Integer> mAlphaMap = new HashMap<>();
    private MyFilter myFilter;

    public AddressAdapter() {
        super(R.layout.item_address, new ArrayList<Address>());
    }

    @Override
    public void replaceAll(List<Address> newData) {
        super.replaceAll(newData);
        if (myFilter != null) {
            // Uses the same monitor as the filter's synchronized methods, so the snapshot is not
            // swapped in the middle of a filtering pass.
            synchronized (myFilter) {
                // Copies the new full data so later searches cover it and not an earlier filtered
                // view.
                myFilter.mOriginalList = new ArrayList<>(mData);
            }
        }
        try {
            mAlphaMap.clear();
            String lastAlpha = "";
            for (int i = 0; i < newData.size(); i++) {
                Address address = newData.get(i);
                // Null entries are skipped without resetting lastAlpha, and i still counts their
                // slots, so the stored indexes are positions in newData.
                if (address == null) {
                    continue;
                }
                if (!TextUtils.equals(lastAlpha, address.getInitialLetter())) {
                    lastAlpha = address.getInitialLetter();
                    mAlphaMap.put(lastAlpha, i);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void convert(BaseViewHolder holder, Address item) {
        holder.setText(R.id.address_name, item.getFull_name())
                .setText(R.id.address_phone, item.getMobphone())
                .setText(R.id.address_detail, "收货地址：" + item.getArea_info() + item.getAddress());
        holder.addOnClickListener(R.id.address_edit);
        holder.addOnClickListener(R.id.address_delete);
        holder.addOnClickListener(R.id.cb);
        holder.addOnClickListener(R.id.address_ll);

        TextView address_edit = holder.getView(R.id.address_edit);
        TextView address_delete = holder.getView(R.id.address_delete);

        TextView current_address_tv = holder.getView(R.id.current_address_tv);
        LinearLayout default_ll = holder.getView(R.id.default_ll);
        // The current address shows its label in place of the default-address controls.
        if (item.getIs_current() == 1) {
            current_address_tv.setVisibility(View.VISIBLE);
            default_ll.setVisibility(View.GONE);
        } else {
            current_address_tv.setVisibility(View.GONE);
            default_ll.setVisibility(View.VISIBLE);
        }

        CheckBox cb = holder.getView(R.id.cb);
        // The checkbox reflects is_default on every bind, because recycled rows keep their
        // previous checked state.
        if (item.getIs_default() == 1) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
    }

    public boolean containsAlpha(String alpha) {
        // Lookups lower-case the argument but keys are stored exactly as getInitialLetter returns
        // them, so matches depend on the letters being stored in lower case.
        return mAlphaMap.containsKey(alpha.toLowerCase());
    }

    public int getSectionPosition(String alpha) {
        // The stored Integer is unboxed, so a letter that is not in the map throws; check
        // containsAlpha first.
        return mAlphaMap.get(alpha.toLowerCase());
    }

    /**
     * Creates the filter once and reuses it.
     */
    public Filter getFilter() {
        if (myFilter == null) {
            // The snapshot of mData is taken on the first call and refreshed whenever data is
            // replaced through replaceAll.
            myFilter = new MyFilter(new ArrayList<>(mData));
        }
        return myFilter;
    }

    /**
     * 搜索筛选
     */
    protected class MyFilter extends Filter {
        List<Address> mOriginalList = null;

        public MyFilter(List<Address> myList) {
            mOriginalList = myList;
        }

        @Override
        protected synchronized FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            if (mOriginalList == null) {
                mOriginalList = new ArrayList<Address>();
            }
            if (prefix == null || prefix.length() == 0) {
                // An empty query returns the full snapshot, which restores the unfiltered list.
                results.values = mOriginalList;
                results.count = mOriginalList.size();
            } else {
                String prefixString = prefix.toString();
                final int count = mOriginalList.size();
                final ArrayList<Address> newValues = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    final Address value = mOriginalList.get(i);
                    final String valueText = value.getFull_name();

                    final String mobilePhone = value.getMobphone();
                    if (!TextUtils.isEmpty(mobilePhone) && mobilePhone.contains(prefix)) {
                        newValues.add(value);
                        continue;
                    }

                    // First match against the whole, non-splitted value
                    if (valueText.startsWith(prefixString)) {
                        newValues.add(value);
                    } else {
                        final String[] words = valueText.split(" ");
                        for (String word : words) {
                            if (word.startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
            // Clears and refills mData in place with the matches, so the full list comes back only
            // through an empty query or replaceAll.
            mData.clear();
            mData.addAll((List<Address>) results.values);
            notifyDataSetChanged();
        }
    }
}
