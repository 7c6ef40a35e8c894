/*
 * Lists banks by name and colours the bank whose id matches the constructor's id with the
 * highlight colour, and every other bank black. getFilter returns a text filter that narrows the
 * shown rows. The filter searches a copy of the adapter's data, taken the first time getFilter is
 * called. When it publishes, it swaps the adapter's data for the matching entries and refreshes
 * the list. An empty query brings back the whole copied list.
 */
package com.cytavan.dongan.adapter;

import android.text.TextUtils;
import android.widget.Filter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.LianlianBankList;

import java.util.ArrayList;
import java.util.List;

public class LlBankListAdapter extends BaseRefreshQuickAdapter<LianlianBankList, BaseViewHolder> {
    private String id;
    private MyFilter myFilter;

    public LlBankListAdapter(String id) {
        // The adapter starts empty; rows arrive later through the base adapter's data methods.
        super(R.layout.item_ll_bank_list, new ArrayList<>());
        this.id = id;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LianlianBankList bankList) {
        TextView bank_name_tv = baseViewHolder.getView(R.id.bank_name_tv);
        bank_name_tv.setText(bankList.getBank_name());
        if (TextUtils.equals(id, bankList.getId())) {
            bank_name_tv.setTextColor(ContextCompat.getColor(bank_name_tv.getContext(), R.color.color_44ba));
        } else {
            bank_name_tv.setTextColor(ContextCompat.getColor(bank_name_tv.getContext(), R.color.txt_black));
        }
    }

    public Filter getFilter() {

        // The filter is built only once, so it searches the data the adapter held at that first
        // call; rows added later are not in its source list.
        if (myFilter == null) {

            myFilter = new MyFilter(new ArrayList<>(mData));

        }

        return myFilter;

    }

    protected class MyFilter extends Filter {

        List<LianlianBankList> mOriginalList = null;

        public MyFilter(List<LianlianBankList> myList) {

            this.mOriginalList = myList;

        }

        @Override
        protected synchronized FilterResults performFiltering(CharSequence prefix) {

            final FilterResults results = new FilterResults();
            if (mOriginalList == null) {

                mOriginalList = new ArrayList<LianlianBankList>();

            }

            // A null or empty query means no filtering, and the full copied list is returned.
            if (prefix == null || prefix.length() == 0) {

                results.values = mOriginalList;
                results.count = mOriginalList.size();

            } else {

                String prefixString = prefix.toString();
                final int count = mOriginalList.size();
                final ArrayList<LianlianBankList> newValues = new ArrayList<LianlianBankList>();

                for (int i = 0; i < count; i++) {

                    final LianlianBankList value = mOriginalList.get(i);
                    final String valueText = value.getBank_name();
                    // The match is a case-sensitive substring test on the bank name, so the query
                    // "an" matches any name that contains those two letters next to each other.
                    if (valueText.contains(prefixString)) {

                        newValues.add(value);

                    } else {

                        final String[] words = valueText.split(" ");
                        for (String word : words) {

                            if (word.contains(prefixString)) {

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

            // mData is cleared and refilled in place, so the base adapter keeps the same list
            // object and only its contents change.
            mData.clear();
            mData.addAll((List<LianlianBankList>) results.values);
            notifyDataSetChanged();

        }

    }
}
