/*
 * Shows a bottom-anchored dialog where the user picks spec values and a quantity for one goods
 * item, then adds it to the cart, buys it directly or asks for a restock. The goods data, starting
 * count, "miaosha" mode and exchange allowance come from the arguments in onCreate, or later from
 * setData. data2View then fills in the price, stock, selected-spec text, quantity limits and
 * visible buttons. AttrAdapter reports spec picks to onChange, which matches them against the
 * goods' spec list and asks the listener for another goods id. While that loads, the buttons stay
 * disabled and a progress bar shows until setData brings the new data. onClick checks the quantity
 * and that every spec is picked before forwarding an action to OnGoodsChangeListener.
 */
package com.cytavan.dongan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.imggrid.ImageInfo;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.ImagePreview2Activity;
import com.cytavan.dongan.adapter.AttrAdapter;
import com.cytavan.dongan.bean.AttrValue;
import com.cytavan.dongan.bean.GoodsMainDetail;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;
import com.cytavan.dongan.view.numedit.NumberConvertor;
import com.cytavan.dongan.view.numedit.NumberEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 规格选择dialog
 */
public class SpecDialog extends DialogFragment implements View.OnClickListener, AttrAdapter.OnAttrChangeListner {
    private ImageView mCartService;
    private ImageView mCartImg;
    private NoScrollRecyclerView mAttrDisplay;
    private TextView mCartPrice;
    private TextView mCartJoin;
    private TextView mCartStock;
    private TextView mQuotaTv;
    private NumberEditText mAttrNumEdit;
    private AttrAdapter mAdapter;
    private GoodsMainDetail mData;
    /**
     * Starting quantity for the number editor. buyUI applies it again each time the view is
     * refreshed.
     */
    private int mCurrentNum = 1; // 当前选择数量
    /**
     * Receives every user action. When it is null, cart and buy taps only log analytics events,
     * and spec picks trigger no reload.
     */
    OnGoodsChangeListener mListener;
    private ProgressBar mProgress;
    private TextView num_tv;
    private EditText num_et;
    private LinearLayout ll_1, ll_2;
    private TextView add_good_tv;
    private TextView specdialog_stock, specdialog_selected, pre_sale_tv;
    private FrameLayout close_fl;
    /**
     * Remaining exchange allowance, used only for activity type "7". buyUI caps the quantity at
     * the smaller of this and the stock. Bundle.getInt gives 0 when the argument is absent.
     */
    private int max_exchange_surplus;

    /**
     * Mode that decides which action buttons data2View shows: "1" shows direct order only, "2"
     * shows add-to-cart only, "3" shows neither, and any other value shows both.
     */
    private String miaosha = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        mCurrentNum = getArguments().getInt("CURRENTNUM", 1);
        miaosha = getArguments().getString("miaosha", "");
        max_exchange_surplus = getArguments().getInt("MAX_EXCHANGE_SURPLUS");
        mData = (GoodsMainDetail) getArguments().getSerializable("GOODS");
    }

    public void setOnGoodsChangeListener(OnGoodsChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DensityUtils.getScreenW(getActivity()); // 宽度设置为屏幕宽度
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = R.style.select_express_dialog;
            window.setLayout(DensityUtils.getScreenW(getActivity()), DensityUtils.dip2px(getActivity(), 500));

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_cart, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initEvent();
        data2View();
    }

    /**
     * Looks up every view from the inflated layout. It sets the number editor to a minimum of 1
     * with whole-number display, and wires AttrAdapter into a list that does not scroll
     * vertically.
     */
    private void initView() {
        mCartService = getView().findViewById(R.id.cart_service);
        mCartImg = getView().findViewById(R.id.cart_img);
        mAttrDisplay = getView().findViewById(R.id.cart_specification);
        mCartPrice = getView().findViewById(R.id.cart_price);
        mCartJoin = getView().findViewById(R.id.cart_join);
        mCartStock = getView().findViewById(R.id.cart_stock);
        mQuotaTv = getView().findViewById(R.id.quota_tv);
        mAttrNumEdit = getView().findViewById(R.id.cart_num);
        num_tv = getView().findViewById(R.id.num_tv);
        num_et = getView().findViewById(R.id.num_et);
        ll_1 = getView().findViewById(R.id.ll_1);
        ll_2 = getView().findViewById(R.id.ll_2);
        add_good_tv = getView().findViewById(R.id.add_good_tv);
        specdialog_stock = getView().findViewById(R.id.specdialog_stock);
        specdialog_selected = getView().findViewById(R.id.specdialog_selected);
        pre_sale_tv = getView().findViewById(R.id.pre_sale_tv);
        close_fl = getView().findViewById(R.id.close_fl);
        mProgress = getView().findViewById(R.id.cart_progress);
        mAttrNumEdit.setMinValue(1);
        mAttrNumEdit.setNumberConvertor(new NumberConvertor() {

            @Override
            public String convert(double v) {
                // Casting to int drops any fraction, so a value of 3.0 is shown as "3".
                return String.valueOf((int) v);
            }
        });

        // 禁止列表纵向滚动
        LinearLayoutManager llm = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // The adapter takes this fragment as its listener, so spec taps arrive in onChange.
        mAdapter = new AttrAdapter(this);
        mAttrDisplay.setLayoutManager(llm);
        mAttrDisplay.setAdapter(mAdapter);
    }

    /**
     * Routes clicks on the six tappable views to onClick. It also reacts when the number editor
     * hits its limits or changes value.
     */
    private void initEvent() {
        mCartService.setOnClickListener(this);
        mCartJoin.setOnClickListener(this);
        mCartStock.setOnClickListener(this);
        add_good_tv.setOnClickListener(this);
        close_fl.setOnClickListener(this);
        mCartImg.setOnClickListener(this);
        mAttrNumEdit.setOnValueReachRangeListener(new NumberEditText.OnValueReachRangeListener() {
            @Override
            public void onValueReachMin(double v, double minValue) {
            }

            @Override
            public void onValueReachMax(double v, double maxValue) {
                if (maxValue != 0) {
                    if (TextUtils.equals("7", mData.getActivity_type())) {
                        if (max_exchange_surplus > mData.getGoods_storage()) {
                            ToastUtils.showShortToast("库存不足");
                        }
                    } else if (mData.getQuota_num() > 0) {
                        if (mData.getQuota_num() > mData.getGoods_storage()) {
                            ToastUtils.showShortToast("库存不足");
                        } else {
                            ToastUtils.showShortToast("此商品限购" + mData.getQuota_num() + "件");
                        }
                    } else {
                        ToastUtils.showShortToast("库存不足");
                    }
                }
            }
        });
        mAttrNumEdit.setOnValueChangeListener(new NumberEditText.OnValueChangeListener() {
            @Override
            public void onValueChanged(double newVal) {
                // Each new quantity goes to the listener as an int. With no listener, the change
                // stays local.
                if (mListener != null) {
                    mListener.onGoodsCountChange((int) newVal);
                }
            }
        });
    }

    /**
     * Public refresh, used once the host has loaded new goods data. It must be called after the
     * view is created, because data2View touches the views. It also hides the progress bar and
     * re-enables the buttons that onChange disabled. max_exchange_surplus keeps its argument
     * value.
     */
    public void setData(GoodsMainDetail data, int currentNum, String miaosha) {
        this.mData = data;
        this.mCurrentNum = currentNum;
        this.miaosha = miaosha;
        data2View();
    }

    /**
     * Switches to the buy layout and sets the editor's maximum. For activity "7" with allowance 8
     * and stock 5, the maximum is 5; with allowance 3 it is 3. A positive quota is capped by the
     * stock the same way. Otherwise the stock alone is the maximum. The current count is applied
     * after the maximum.
     */
    private void buyUI() {
        num_tv.setText("购买数量");
        mAttrNumEdit.setVisibility(View.VISIBLE);
        num_et.setVisibility(View.GONE);
        ll_1.setVisibility(View.VISIBLE);
        ll_2.setVisibility(View.GONE);

        if (TextUtils.equals(mData.getActivity_type(), "7")) {
            if (max_exchange_surplus > mData.getGoods_storage()) {
                mAttrNumEdit.setMaxValue(mData.getGoods_storage());
            } else {
                mAttrNumEdit.setMaxValue(max_exchange_surplus);
            }
        } else if (mData.getQuota_num() > 0) {
            if (mData.getQuota_num() > mData.getGoods_storage()) {
                mAttrNumEdit.setMaxValue(mData.getGoods_storage());
            } else {
                mAttrNumEdit.setMaxValue(mData.getQuota_num());
            }
        } else {
            mAttrNumEdit.setMaxValue(mData.getGoods_storage());
        }
        mAttrNumEdit.setCurrentValue(mCurrentNum);
    }

    private void data2View() {
        // Clears the loading state that onChange set while waiting for new goods data.
        mProgress.setVisibility(View.GONE);
        mCartStock.setEnabled(true);
        mCartJoin.setEnabled(true);
        add_good_tv.setEnabled(true);
        specdialog_stock.setText("库存：" + mData.getGoods_storage());
        // Joins the goods_spec values with commas in map iteration order, then strips the edge
        // commas. For example, "Red" and "64G" become "Red,64G," and then "Red,64G".
        if (mData.getGoods_spec() != null && mData.getGoods_spec().size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : mData.getGoods_spec().entrySet()) {
                sb.append(entry.getValue());
                sb.append(",");
            }
            String selectedText = sb.toString();
            selectedText = Utils.removeStartAndEnd(',', selectedText);
            specdialog_selected.setText("已选择：" + selectedText);
        } else {
            specdialog_selected.setText("请选择规格");
        }
        // An empty pre-sale tip hides the label. Otherwise the tip is yellow when pre_sale parses
        // to 1 and green for any other value.
        if (TextUtils.isEmpty(mData.getPre_sale_tip())) {
            pre_sale_tv.setVisibility(View.GONE);
        } else {
            pre_sale_tv.setVisibility(View.VISIBLE);
            pre_sale_tv.setText(mData.getPre_sale_tip());
            if (Utils.string2int(mData.getPre_sale()) == 1) {//预售
                pre_sale_tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.pre_sale_yellow));
            } else {
                pre_sale_tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.pre_sale_green));
            }
        }
        ImageUtils.loadImageView(mCartImg, mData.getGoods_image());
        // Zero or negative stock with replenishment enabled switches to the restock layout: a
        // plain text field preset to "1", with ll_2 shown. Without replenishment, the buy layout
        // is used even at zero stock, and the editor is capped using the stock value.
        if (mData.getGoods_storage() <= 0) {
            if (mData.getEnable_replenish() == 1) {//可以补货
                num_tv.setText("补货数量");
                mAttrNumEdit.setVisibility(View.GONE);
                num_et.setVisibility(View.VISIBLE);
                num_et.setText("1");
                ll_1.setVisibility(View.GONE);
                ll_2.setVisibility(View.VISIBLE);

                add_good_tv.setText(mData.getReplenish_txt());
                // Status 0 and unknown values leave the restock button enabled. Statuses 1 and 2
                // disable it and grey it out. onClick acts on restock taps only at status 0.
                if (mData.getReplenish_status() == 0) {//可以补货
                    add_good_tv.setEnabled(true);
                    add_good_tv.setBackgroundResource(R.drawable.bottom_bg_add_good);
                } else if (mData.getReplenish_status() == 1) {
                    add_good_tv.setEnabled(false);
                    add_good_tv.setBackgroundResource(R.drawable.bottom_bg_add_good2);
                } else if (mData.getReplenish_status() == 2) {
                    add_good_tv.setEnabled(false);
                    add_good_tv.setBackgroundResource(R.drawable.bottom_bg_add_good2);
                } else {
                    add_good_tv.setEnabled(true);
                    add_good_tv.setBackgroundResource(R.drawable.bottom_bg_add_good);
                }
            } else {
                buyUI();
            }
        } else {
            buyUI();
        }
        if (mData.getQuota_num() > 0) {
            mQuotaTv.setVisibility(View.VISIBLE);
            mQuotaTv.setText("限购" + mData.getQuota_num() + "件");
        } else {
            mQuotaTv.setVisibility(View.GONE);
        }
        // Builds the adapter's groups. Each spec_name entry becomes a group whose options come
        // from spec_value under the same key. spec_value must hold every spec_name key, or the
        // inner loop dereferences null. Option keys found in goods_spec are collected as the
        // current selection.
        List<AttrValue> value = new ArrayList<>();
        List<String> current = new ArrayList<>();
        if (mData.getSpec_name() != null && mData.getSpec_value() != null) {
            for (Map.Entry<String, String> entry : mData.getSpec_name().entrySet()) {
                AttrValue v = new AttrValue();
                v.setKey(entry.getKey());
                v.setName(entry.getValue());
                List<AttrValue> currentSpecVs = new ArrayList<>();
                for (Map.Entry<String, String> e : mData.getSpec_value().get(entry.getKey()).entrySet()) {
                    AttrValue nv = new AttrValue();
                    nv.setKey(e.getKey());
                    nv.setName(e.getValue());
                    currentSpecVs.add(nv);
                    if (mData.getGoods_spec() != null && mData.getGoods_spec().containsKey(e.getKey())) {
                        current.add(e.getKey());
                    }
                }
                v.setSpec_value(currentSpecVs);
                value.add(v);
            }
        }
        mAdapter.updateAll(value, current, mData.getSpec_list());

        // The colour is reset on every refresh because activity type "4" switches it to orange.
        // Without the reset, a later refresh to another type would keep that colour.
        mCartPrice.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_red));

        // The price source depends on the activity type. Types 1, 2 and 3 read from nested info
        // objects, which must be non-null for those types. Type 4 shows points instead of a
        // currency amount.
        if (TextUtils.equals("1", mData.getActivity_type())) {
            mCartPrice.setText("¥" + mData.getSeckill_info().getSeckill_wholesale_price());
        } else if (TextUtils.equals("2", mData.getActivity_type())) {
            mCartPrice.setText("¥" + mData.getPresell_info().getPresell_price());
        } else if (TextUtils.equals("3", mData.getActivity_type())) {
            mCartPrice.setText("¥" + mData.getGroup_info().getGroup_wholesale_price());
        } else if (TextUtils.equals("4", mData.getActivity_type())) {
            mCartPrice.setText(mData.getGold_price() + "积分");
            mCartPrice.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FFBA58));
        } else {
            mCartPrice.setText("¥" + mData.getGoods_wholesale_price());
        }
        // miaosha must not be null here, since equals is called on it directly.
        if (miaosha.equals("1")) { //直接下单
            mCartStock.setVisibility(View.VISIBLE);
            mCartJoin.setVisibility(View.GONE);
            if (TextUtils.equals("4", mData.getActivity_type())) {//积分兑换
                mCartStock.setText("立即抢兑");
                mCartStock.setBackgroundResource(R.drawable.bottom_bg5);
            } else {
                mCartStock.setText("立即下单");
                mCartStock.setBackgroundResource(R.drawable.bottom_bg4);
            }
        } else if (miaosha.equals("2")) { //加入购物车
            mCartStock.setVisibility(View.GONE);
            mCartJoin.setVisibility(View.VISIBLE);
            mCartJoin.setBackgroundResource(R.drawable.bottom_bg3);
        } else if (miaosha.equals("3")) { //选择规格
            mCartStock.setVisibility(View.GONE);
            mCartJoin.setVisibility(View.GONE);
        } else { //选择规格 购物车 立即购买
            mCartStock.setVisibility(View.VISIBLE);
            mCartJoin.setVisibility(View.VISIBLE);
            mCartJoin.setBackgroundResource(R.drawable.bottom_bg1);
            mCartStock.setBackgroundResource(R.drawable.bottom_bg2);
        }


    }

    @Override
    public void onClick(View v) {
        // Cart and buy taps share one check sequence. A quantity parsed from the editor must be
        // positive. The adapter's selection must contain no " " placeholder, since onChange fills
        // unpicked groups with " ". Stock must also be positive before the listener is called.
        switch (v.getId()) {
            case R.id.cart_service:
                this.dismiss();
                break;
            case R.id.cart_join:
                if (mListener != null) {
                    if (Utils.string2Long(mAttrNumEdit.getEditTextStr()) <= 0) {
                        MyToast.showToast("请输入数量");
                        return;
                    }
                    if (!mAdapter.getSelectGoodsSpec().contains(" ")) {
                        if (mData.getGoods_storage() <= 0) {
                            Toast.makeText(MyApplication.getInstance(), "库存不足", Toast.LENGTH_SHORT).show();
                        } else {
                            mListener.onAdd2Cart();
                        }
                    } else {
                        ToastUtils.showShortToast("请先选择规格");
                    }
                }
                // This is reached whenever the quantity check did not return early. The event is
                // logged even after a spec or stock toast, or when no listener is set.
                if (Utils.string2int(mData.getActivity_type()) == 1) {
                    MobclickAgent.onEvent(getActivity(), "skill_detail_spec_cart");
                } else {
                    MobclickAgent.onEvent(getActivity(), "good_detail_spec_cart");
                }
                break;
            case R.id.cart_stock:
                if (mListener != null) {
                    if (Utils.string2Long(mAttrNumEdit.getEditTextStr()) <= 0) {
                        MyToast.showToast("请输入数量");
                        return;
                    }
                    if (!mAdapter.getSelectGoodsSpec().contains(" ")) {
                        if (mData.getGoods_storage() <= 0) {
                            Toast.makeText(MyApplication.getInstance(), "库存不足", Toast.LENGTH_SHORT).show();
                        } else {
                            mListener.onBuy();
                        }
                    } else {
                        ToastUtils.showShortToast("请先选择规格");
                    }
                }
                if (Utils.string2int(mData.getActivity_type()) == 1) {
                    MobclickAgent.onEvent(getActivity(), "skill_detail_spec_stock");
                } else {
                    MobclickAgent.onEvent(getActivity(), "good_detail_spec_stock");
                }
                break;
            case R.id.add_good_tv:
                //进行补货
                if (mData.getReplenish_status() == 0) {
                    if (TextUtils.isEmpty(num_et.getText().toString().trim())) {
                        ToastUtils.showShortToast("请输入补货数量");
                        return;
                    }
                    try {
                        long num = Long.valueOf(num_et.getText().toString().trim());
                        if (num <= 0) {
                            num_et.setText("1");
                            ToastUtils.showShortToast("请输入大于零的正整数");
                            return;
                        } else if (num > 1000) {
                            num_et.setText("1000");
                            ToastUtils.showShortToast("请输入小于等于1000的正整数");
                            return;
                        }
                    } catch (Exception e) {
                        num_et.setText("1000");
                        ToastUtils.showShortToast("请输入小于等于1000的正整数");
                        return;
                    }
                    if (mListener != null) {
                        if (!mAdapter.getSelectGoodsSpec().contains(" ")) {
                            mListener.onAddGood(Integer.valueOf(num_et.getText().toString().trim()));
                        } else {
                            ToastUtils.showShortToast("请先选择规格");
                        }
                    }
                }
                break;
            case R.id.close_fl:
                this.dismiss();
                break;
            case R.id.cart_img:
                //查看图片
                ArrayList<ImageInfo> images = new ArrayList<>();
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.imageViewWidth = mCartImg.getWidth();
                imageInfo.imageViewHeight = mCartImg.getHeight();
                int[] points = new int[2];
                mCartImg.getLocationInWindow(points);
                imageInfo.imageViewX = points[0];
                imageInfo.imageViewY = points[1] - DensityUtils.getStatuBarH(getActivity());
                imageInfo.setBigImageUrl(mData.getGoods_image_big());
                images.add(imageInfo);
                if (images.size() > 0) {
                    Intent intent = new Intent(getActivity(), ImagePreview2Activity.class);
                    intent.putExtra("IMAGE_INFO", images);
                    intent.putExtra("CURRENT_ITEM", 0);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onChange(List<String> selectIndex, List<AttrValue> data) {
        if (data != null && selectIndex != null && data.size() >= selectIndex.size()) {
            StringBuilder sb = new StringBuilder();
            sb.append("已选择：");
            // For example, with groups colour and size and selection ["12","34"], the label
            // becomes "已选择：Red,64G," and the trailing comma is then removed.
            for (int i = 0; i < data.size(); i++) {
                List<AttrValue> attr = data.get(i).getSpec_value();
                for (AttrValue v : attr) {
                    if (selectIndex.size() > i && TextUtils.equals(selectIndex.get(i), v.getKey())) {
                        sb.append(v.getName() + ",");
                        break;
                    }
                }
            }
            specdialog_selected.setText(Utils.removeStartAndEnd(',', sb.toString()));
        }
        // Each spec_list key is a selection pattern, trimmed before matching. Its value is the
        // goods id to load.
        for (Map.Entry<String, String> entry : mData.getSpec_list().entrySet()) {
            // 查询规格列表中是否存在当前选中的Key
            if (isEqualsSelectAndIndex(selectIndex, entry.getKey().trim())) {
                String goodsId = entry.getValue();
                if (mListener != null) {
                    mProgress.setVisibility(View.VISIBLE);
                    mCartStock.setEnabled(false);
                    mCartJoin.setEnabled(false);
                    add_good_tv.setEnabled(false);
                    mListener.onGoodsChange(goodsId);
                }
                return;
            }
        }
        // This only runs when no spec_list entry matched a fully picked selection. The adapter's
        // list is refilled with one " " per group before redrawing.
        if (!mAdapter.getSelectGoodsSpec().contains(" ") && mAdapter.getSelectGoodsSpec().size() == data.size()) {
            mAdapter.getSelectGoodsSpec().clear();
            for (int i = 0; i < data.size(); i++) {
                mAdapter.getSelectGoodsSpec().add(" ");
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * For a key with "|", returns true when every selected key is one of its parts. For example,
     * "12|34" with selection ["34","12"] is true, ["12"," "] is false, and an empty selection is
     * true. For a key without "|", only the first selected key is compared, and an empty selection
     * gives false.
     */
    private boolean isEqualsSelectAndIndex(List<String> selectIndex, String index) {
        // Index有|分割，则表示iPhone6|16G
        if (index.contains("|")) {
            String indexs[] = index.split("\\|");
            for (String s : selectIndex) {
                boolean isContanis = false;
                for (String indexS : indexs) {
                    if (TextUtils.equals(indexS, s)) {
                        isContanis = true;
                        break;
                    }
                }
                if (!isContanis) {
                    return false;
                }
            }
        } else {
            // 只有一个值则直接比较
            for (String s : selectIndex) {
                return TextUtils.equals(index, s);
            }
            return false;
        }
        return true;
    }

    /**
     * Callbacks the host implements. After onGoodsChange, the host is expected to load that goods
     * id and pass it to setData, which clears the loading state. onAddGood receives a count from 1
     * to 1000.
     */
    public interface OnGoodsChangeListener {
        void onSelectChange(List<String> data);

        void onGoodsChange(String goodsId);

        void onGoodsCountChange(int count);

        void onBuy();

        void onAdd2Cart();

        void onAddGood(int number);
    }
}
