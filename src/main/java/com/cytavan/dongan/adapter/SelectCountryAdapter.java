/*
 * Lists countries with their phone region numbers under letter headers and supports jumping to a
 * letter and filtering by text. replaceAll builds mAlphaMap from each initial letter to the index
 * where that letter's run starts, and containsAlpha and getSectionPosition look letters up in it.
 * getFilter returns a MyFilter holding a copy of the data at its first call; filtering rewrites
 * mData in place and leaves mAlphaMap as replaceAll built it.
 */
package com.cytavan.dongan.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.TextView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.SelectCountry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 国际区号/手机号区域选择
 */
public class SelectCountryAdapter extends BaseRefreshQuickAdapter<SelectCountry, BaseViewHolder> {

    /**
     * Maps an initial letter to the index of the first country in its run.
     */
    private HashMap<String, Integer> mAlphaMap;
    private MyFilter myFilter;

    public SelectCountryAdapter() {
        super(R.layout.item_select_country,new ArrayList<SelectCountry>());
        mAlphaMap = new HashMap<>();
    }

    @Override
    public void replaceAll(List<SelectCountry> list) {
        super.replaceAll(list);
        mAlphaMap.clear();
        String letter = "";
        // Records an index whenever the initial letter changes from the previous row; for letters
        // a, a, b, c the map is {a:0, b:2, c:3}. A letter that appears again later, after another
        // letter, overwrites its entry with the later index.
        for(int i = 0; i < list.size(); i++){
            SelectCountry country = list.get(i);
            if(!letter.equals(country.getInitialLetter())){
                letter = country.getInitialLetter();
                mAlphaMap.put(letter, i);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectCountry country) {
        TextView letterTv = helper.getView(R.id.letter_tv);
        TextView nameTv = helper.getView(R.id.name_tv);
        letterTv.setText(country.getLetterShow());
        // The name and region number are joined with no separator.
        nameTv.setText(country.getCountry_name()+country.getCountry_region_num());
        // Only rows flagged as the first of a letter group show the header letter.
        if (country.isLetterFlag()) {
            letterTv.setVisibility(View.VISIBLE);
        } else{
            letterTv.setVisibility(View.GONE);
        }
    }

    public boolean containsAlpha(String alpha){
        // The key is lowercased before the lookup, so it matches only if the stored initial
        // letters are lowercase.
        return mAlphaMap.containsKey(alpha.toLowerCase());
    }

    public int getSectionPosition(String alpha){
        // Unboxing a missing key throws, so callers check containsAlpha first.
        return mAlphaMap.get(alpha.toLowerCase());
    }

    public Filter getFilter(){
        if(myFilter==null){
            // The copy is made only on the first call, so the filter searches the data present at
            // that moment.
            myFilter = new MyFilter(new ArrayList(mData));//初始化一份原始数据
        }
        return myFilter;
    }

    /**
     * 自定义筛选器
     */
    protected class MyFilter extends Filter {

        List<SelectCountry> mOriginalList = null;

        public MyFilter(List<SelectCountry> myList) {
            this.mOriginalList = myList;
        }

        @Override
        protected synchronized FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            if (mOriginalList == null) {
                mOriginalList = new ArrayList<>(); //原始数据
            }
            if (prefix == null || prefix.length() == 0) {
                results.values = mOriginalList;
                results.count = mOriginalList.size();
            } else {
                String prefixString = prefix.toString();
                int count = mOriginalList.size();
                ArrayList<SelectCountry> newValues = new ArrayList<>();

                for (int i = 0; i < count; i++) {
                    SelectCountry country = mOriginalList.get(i);
                    String name = country.getCountry_name();//名称
                    String num = country.getCountry_region_num();//号码

                    if(!TextUtils.isEmpty(num) && num.contains(prefix)){//号码包含筛选条件
                        newValues.add(country);
                    }else{
                        if(name.startsWith(prefixString)){
                            newValues.add(country);
                        }else{
                            // Splits on single spaces, so a name with no space matches only
                            // through the startsWith check above.
                            final String[] nameWords = name.split(" ");
                            final int wordCount = nameWords.length;
                            // 名称中任一单词以筛选条件开头即匹配
                            for (int k = 0; k < wordCount; k++) {
                                final String word = nameWords[k];
                                if (word.startsWith(prefixString)) {
                                    newValues.add(country);
                                    break;
                                }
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
            mData.clear();
            mData.addAll((List<SelectCountry>) results.values);
            notifyDataSetChanged();
        }
    }
}
