/*
 * Shows a bottom-anchored dialog where a guest picks a goods specification and a quantity before
 * adding the goods to the cart. onCreate reads the goods detail and starting count from the
 * arguments. onViewCreated then binds the views, wires the listeners and renders everything
 * through data2View; the host can call setData later to render fresh details. AttrAdapter reports
 * spec picks to onChange, which looks up the matching spec_list entry and asks the listener to
 * load that goods id, showing progress until the next data2View. Quantity changes and add-to-cart
 * requests go out through OnGoodsChangeListener.
 */
package com.cytavan.dongan.guest.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.AttrAdapter;
import com.cytavan.dongan.bean.AttrValue;
import com.cytavan.dongan.bean.GoodsMainDetail;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;
import com.cytavan.dongan.view.numedit.NumberConvertor;
import com.cytavan.dongan.view.numedit.NumberEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpecGuestDialog extends DialogFragment implements View.OnClickListener, AttrAdapter.OnAttrChangeListner {

    private TextView mCartPrice, mCartJoin , mQuotaTv;
    private ImageView mCartImg  ,closeIv;
    private ProgressBar mProgress;
    private NoScrollRecyclerView mAttrDisplay;
    private NumberEditText mAttrNumEdit;
    private AttrAdapter mAdapter;
    /**
     * Starting quantity, replaced by the "CURRENTNUM" argument or by setData and written into the
     * number editor on each data2View.
     */
    private int mCurrentNum = 1;
    private TextView specdialog_stock;
    private TextView specdialog_selected;
    /**
     * When this is null, quantity changes, spec-driven goods changes and add-to-cart clicks are
     * not delivered anywhere.
     */
    OnGoodsChangeListener mListener;
    private GoodsMainDetail mData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        // Needs an arguments Bundle with a serializable "GOODS" entry; if it is missing, mData
        // stays null and data2View fails when it reads it.
        mCurrentNum = getArguments().getInt("CURRENTNUM", 1);
        mData = (GoodsMainDetail) getArguments().getSerializable("GOODS");
    }

    public void setOnGoodsChangeListener(OnGoodsChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The resize happens only when the fragment is hosted as a dialog.
        if (this.getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = DensityUtils.getScreenW(getActivity());
            attributes.gravity = Gravity.BOTTOM;
            attributes.windowAnimations = R.style.select_express_dialog;
            // The attributes object is changed in place, then setLayout makes the window full
            // screen width and 450dp tall, pinned to the bottom with the slide animation style.
            window.setLayout(DensityUtils.getScreenW(getActivity()), DensityUtils.dip2px(getActivity(), 450));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_cart_guest, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before data2View, because data2View writes into the views and the
        // adapter that initView looks up.
        initView();
        initEvent();
        data2View();
    }

    private void initView() {
        mCartImg = getView().findViewById(R.id.cart_img);
        mAttrDisplay = getView().findViewById(R.id.cart_specification);
        mCartPrice = getView().findViewById(R.id.cart_price);
        mCartJoin = getView().findViewById(R.id.cart_join);
        mQuotaTv = getView().findViewById(R.id.quota_tv);
        mAttrNumEdit = getView().findViewById(R.id.cart_num);
        specdialog_stock = getView().findViewById(R.id.specdialog_stock);
        specdialog_selected = getView().findViewById(R.id.specdialog_selected);
        closeIv = getView().findViewById(R.id.close_iv);
        mProgress = getView().findViewById(R.id.cart_progress);
        mAttrNumEdit.setMinValue(1);
        // Shows the editor value truncated to a whole number, so 2.7 displays as "2".
        mAttrNumEdit.setNumberConvertor(new NumberConvertor() {
            @Override
            public String convert(double v) {
                return String.valueOf((int) v);
            }
        });
        // Vertical scrolling is turned off, so the spec groups are laid out as a fixed list inside
        // the dialog instead of scrolling.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollVertically() {
                // 直接禁止垂直滑动
                return false;
            }
        };
        mAdapter = new AttrAdapter(this);
        mAttrDisplay.setLayoutManager(linearLayoutManager);
        mAttrDisplay.setAdapter(mAdapter);
    }

    private void initEvent() {
        mCartJoin.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        mAttrNumEdit.setOnValueReachRangeListener(new NumberEditText.OnValueReachRangeListener() {
            @Override
            public void onValueReachMin(double input, double min) {

            }

            // max comes from data2View: it is the smaller of quota and storage when a quota
            // exists, otherwise storage. So 0 means no stock. The quota message appears only when
            // the quota is the binding limit, e.g. quota 3 with storage 10 gives "限购3件", while
            // quota 5 with storage 2 reports low stock.
            @Override
            public void onValueReachMax(double input, double max) {
                // 判断是否超过库存
                if (max != 0) {
                    if (mData.getQuota_num() > 0) {
                        if (mData.getQuota_num() > mData.getGoods_storage()) {
                            ToastUtils.showShortToast("此商品库存不足");
                        } else {
                            ToastUtils.showShortToast("此商品限购"+ mData.getQuota_num() +"件");
                        }
                    } else {
                        ToastUtils.showShortToast("此商品库存不足");
                    }
                } else {
                    ToastUtils.showShortToast("此商品库存不足");
                }
            }
        });
        mAttrNumEdit.setOnValueChangeListener(new NumberEditText.OnValueChangeListener() {
            @Override
            public void onValueChanged(double v) {
                if (mListener != null) {
                    // The double value is cast to int before it goes to the host.
                    mListener.onGoodsCountChange((int) v);
                }
            }
        });
    }

    /**
     * Must be called only after onViewCreated, since data2View touches views that initView
     * assigns.
     */
    public void setData(GoodsMainDetail data, int currentNum) {
        mData = data;
        mCurrentNum = currentNum;
        data2View();
    }

    private boolean isEnable() {
        List<String> selected = new ArrayList<>();
        selected.addAll(mData.getGoods_spec().keySet());
        boolean addSingle = false;
        if (selected.size() > 1) {
            for (int i = 0; i < selected.size(); i++) {
                if (!TextUtils.isEmpty(selected.get(i))) {
                    break;
                }
                if (i == selected.size() - 1) {
                    addSingle = true;
                }
            }
            if (addSingle)
                return true;
        }

        for (Map.Entry<String, String> entry : mData.getSpec_list().entrySet()) {
            boolean isSame = false;
            String key = entry.getKey();
            for (int j = 0; j < selected.size(); j++) {
                if (TextUtils.isEmpty(selected.get(j))) {
                    break;
                }
                if (!key.contains(selected.get(j))) {
                    break;
                }
                if (j == selected.size() - 1) {
                    isSame = true;
                }
            }
            if (isSame) {
                return Integer.valueOf(entry.getValue().split("\\|")[1]) > 0;
            }
        }
        return true;
    }

    private void data2View(){
        // Clears the loading state that onChange sets while the host fetches a newly selected
        // goods variant.
        mProgress.setVisibility(View.GONE);
        mCartJoin.setEnabled(true);
        specdialog_stock.setText("库存："+mData.getGoods_storage());
        if (mData.getGoods_spec()!=null && mData.getGoods_spec().size()>0){
            StringBuilder selectedSpecec = new StringBuilder();
            for (Map.Entry<String, String> entry : mData.getGoods_spec().entrySet()) {
                selectedSpecec.append(entry.getValue());
                selectedSpecec.append(",");
            }
            // Each selected value was followed by a comma, and removeStartAndEnd is given ',' so
            // the joined text can be tidied before display.
            String sqecText = Utils.removeStartAndEnd(',',selectedSpecec.toString());
            specdialog_selected.setText("已选择："+sqecText);
        }else {
            specdialog_selected.setText("请选择规格");
        }
        if (mData.getImage_list() != null && mData.getImage_list().size() > 0) {
            ImageUtils.loadImageView(mCartImg, mData.getImage_list().get(0).getGoods_image());
        } else {
            ImageUtils.loadImageView(mCartImg, mData.getGoods_image());
        }
        // The editor maximum is min(quota, storage) when a quota is set, else storage; e.g. quota
        // 5 and storage 3 give a max of 3.
        if (mData.getQuota_num() > 0) {
            if (mData.getQuota_num() > mData.getGoods_storage()) {
                mAttrNumEdit.setMaxValue(mData.getGoods_storage());
            } else {
                mAttrNumEdit.setMaxValue(mData.getQuota_num());
            }
        } else {
            mAttrNumEdit.setMaxValue(mData.getGoods_storage());
        }
        mAttrNumEdit.setCurrentValue(mCurrentNum);
        if (mData.getQuota_num() > 0) {
            mQuotaTv.setVisibility(View.VISIBLE);
            mQuotaTv.setText("限购"+mData.getQuota_num()+"件");
        } else {
            mQuotaTv.setVisibility(View.GONE);
        }
        // Builds one group per spec_name entry, whose children come from the spec_value map under
        // the same key. That key must exist in spec_value, or the inner loop fails on a null map.
        List<AttrValue> data = new ArrayList<>();
        List<String> result = new ArrayList<>();
        if (mData.getSpec_name() != null && mData.getSpec_value() != null) {
            for (Map.Entry<String, String> entry : mData.getSpec_name().entrySet()) {
                AttrValue item = new AttrValue();
                item.setKey(entry.getKey());
                item.setName(entry.getValue());
                List<AttrValue> items = new ArrayList<>();
                for (Map.Entry<String, String> value : mData.getSpec_value().get(entry.getKey()).entrySet()) {
                    AttrValue valueTemp = new AttrValue();
                    valueTemp.setKey(value.getKey());
                    valueTemp.setName(value.getValue());
                    items.add(valueTemp);
                    // A value counts as preselected when its key is among the goods_spec keys;
                    // those keys are handed to the adapter as the initial selection.
                    if (mData.getGoods_spec() != null && mData.getGoods_spec().containsKey(value.getKey())) {
                        result.add(value.getKey());
                    }
                }
                item.setSpec_value(items);
                data.add(item);
            }
        }
        // The adapter receives the groups, the preselected value keys and spec_list, the map from
        // value-key combinations to goods ids.
        mAdapter.updateAll(data, result, mData.getSpec_list());
        mCartPrice.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_red));
        mCartPrice.setText("¥" + mData.getGoods_lowest_price());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cart_join:
                // A quick second tap returns here, before validation and before the analytics
                // event.
                if (ClickUtils.isFastDoubleClick()) return;
                if (mListener != null) {
                    // The quantity is parsed from the editor text, and zero or a negative count
                    // stops the add with a prompt.
                    if (Utils.string2Long(mAttrNumEdit.getEditTextStr()) <= 0) {
                        MyToast.showToast("请输入数量");
                        return;
                    }
                    // The adapter holds a single space for each group with nothing picked (see the
                    // reset in onChange), so any " " means the spec is incomplete.
                    if (!mAdapter.getSelectGoodsSpec().contains(" ")) {// 判断是否选择了规格
                        // 判断库存是否充足
                        if (mData.getGoods_storage() == 0) {
                            ToastUtils.showShortToast("库存不足");
                        } else {
                            mListener.onAdd2Cart();
                        }
                    } else {
                        ToastUtils.showShortToast("请先选择规格");
                    }
                }
                // Logged for every click that passes the double-click and quantity checks, whether
                // or not the item was added.
                MobclickAgent.onEvent(getActivity(), "good_detail_spec_cart");
                break;
            case R.id.close_iv:
                dismiss();
                break;
        }
    }

    @Override
    public void onChange(List<String> currentSelect, List<AttrValue> data) {
        // For each group i, finds the value whose key equals currentSelect[i] and appends its
        // name; groups without a match add nothing.
        if (data != null && currentSelect != null && data.size() >= currentSelect.size()) {
            StringBuilder selectedSpecec = new StringBuilder();
            selectedSpecec.append("已选择：");
            for (int i = 0; i < data.size(); i++) {
                for (AttrValue temp : data.get(i).getSpec_value()) {
                    if (currentSelect.size() > i && TextUtils.equals(currentSelect.get(i), temp.getKey())) {
                        selectedSpecec.append(temp.getName() + ",");
                        break;
                    }
                }
            }
            specdialog_selected.setText(Utils.removeStartAndEnd(',',selectedSpecec.toString()));
        }

        // The first spec_list entry whose trimmed key matches the selection hands its value (a
        // goods id) to the host. The button stays disabled until that new data comes back through
        // setData.
        for (Map.Entry<String, String> entry : mData.getSpec_list().entrySet()) {
            if (isEqualsSelectAndIndex(currentSelect, entry.getKey().trim())) {
                String goodsId = entry.getValue();
                if (mListener != null) {
                    mProgress.setVisibility(View.VISIBLE);
                    mCartJoin.setEnabled(false);
                    mListener.onGoodsChange(goodsId);
                }
                // Returning here skips the reset below, which is only for selections with no
                // matching combination.
                return;
            }
        }
        if (!mAdapter.getSelectGoodsSpec().contains(" ")) {
            // Every group is filled but no combination matched, so each selection is replaced with
            // the " " placeholder and the list redraws, forcing the guest to pick again.
            if (mAdapter.getSelectGoodsSpec().size() == data.size()) { // 此时组合条件没覆盖全所有规格，清空已选规格，重置
                mAdapter.getSelectGoodsSpec().clear();
                for (int i = 0; i < data.size(); i++) {
                    mAdapter.getSelectGoodsSpec().add(" ");
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * For a key like "12|34", each selected value must appear among the pipe-separated parts, in
     * any order: [34, 12] matches, [12, 56] does not, and a " " placeholder never matches. A key
     * with no pipe is compared only with the first selected value, and an empty selection returns
     * false on that path.
     */
    private boolean isEqualsSelectAndIndex(List<String> currentSelect, String indexKey) {
        if (indexKey.contains("|")) {
            String[] allIndex = indexKey.split("\\|");
            for (String temp : currentSelect) {
                boolean isIn = false;
                for (String value : allIndex) {
                    if (TextUtils.equals(value, temp)) {
                        isIn = true;
                        break;
                    }
                }
                if (!isIn) {
                    return false;
                }
            }
            return true;
        } else {
            for (String temp : currentSelect) {
                return TextUtils.equals(indexKey, temp);
            }
        }
        return false;
    }

    /**
     * onGoodsChange receives the spec_list value for the matched combination, onGoodsCountChange
     * receives each edited quantity, and onAdd2Cart fires only after the quantity, spec and stock
     * checks pass.
     */
    public interface OnGoodsChangeListener {
        void onGoodsChange(String goodsId);

        void onGoodsCountChange(int count);

        void onAdd2Cart();
    }

}
