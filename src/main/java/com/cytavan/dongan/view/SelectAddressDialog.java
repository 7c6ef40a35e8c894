/*
 * Shows a bottom-anchored dialog in which the user picks a province, then a city, then an area,
 * and passes the finished Address to the host activity. One RecyclerView switches between three
 * AreaAdapters, one per level, and the TabLayout built from mTitles lets the user jump back to an
 * earlier level. Each click in selectClick stores the choice in mCurrentAddress, clears the deeper
 * levels and calls getData for the children of the picked id. getData's response fills the next
 * adapter and calls initTitle; its tab select() fires onTabSelected, which moves tabIndex forward,
 * and tabIndex decides what the next click and response do. When the dialog opens with a complete
 * address, getFirstData loads all three levels one after another to restore that choice.
 */
package com.cytavan.dongan.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.AreaAdapter;
import com.cytavan.dongan.bean.Address;
import com.cytavan.dongan.bean.Area;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Reads its starting address from the "ADDRESS" argument and reports the result only to a host
 * activity that implements OnAddressSelectCallBack.
 */
public class SelectAddressDialog extends DialogFragment{
    /**
     * Tab titles, one per level reached so far; initTitle rebuilds this list from the names in
     * mCurrentAddress and then brings the tabs in line with it.
     */
    private List<String> mTitles;
    private TabLayout mTab;
    private RecyclerView mDisplay;
    private ImageView mClose;
    private FrameLayout mProgressBar;

    private AreaAdapter mProviceAdapter;
    private AreaAdapter mCityAdapter;
    private AreaAdapter mAreaAdapter;

    /**
     * Address being built one level at a time; picking a province or city blanks the ids and names
     * of every deeper level, so a stale city or area is not kept.
     */
    private Address mCurrentAddress;
    /**
     * Stays null when the host activity does not implement the interface; a finished selection
     * then only dismisses the dialog.
     */
    private OnAddressSelectCallBack mCallBack;

    private static final int INDEX_TAB_PROVINCE=0;
    private static final int INDEX_TAB_CITY=1;
    private static final int INDEX_TAB_AREA=2;
    /**
     * The -1 that indexOf results and the adapters' selected positions are compared against when
     * nothing is found or selected.
     */
    private static final int INDEX_INVALID=-1;
    /**
     * Level that clicks and responses apply to. Besides the direct assignments, onTabSelected also
     * sets it, and initTitle triggers that when it selects the last tab.
     */
    private int tabIndex=0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        // The callback is taken only from the activity, not from a parent fragment.
        if(getActivity() instanceof OnAddressSelectCallBack){
            mCallBack = ((OnAddressSelectCallBack) getActivity());
        }
        if(getArguments()!= null){
            mCurrentAddress = (Address) getArguments().getSerializable("ADDRESS");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() may return null, so the window is only sized when a dialog exists. The
        // window then spans the full screen width, is 400dp tall, sits at the bottom and uses the
        // popup animation style.
        if (dialog != null) {
            //设置dialog宽度
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DensityUtils.getScreenW(getActivity());
            params.gravity=Gravity.BOTTOM;
            params.windowAnimations = R.style.PopupWindowAnimation;
            window.setLayout(DensityUtils.getScreenW(getActivity()), DensityUtils.dip2px(getActivity(),400));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_selectadd,container,false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initEvent();
    }

    @Override
    public void onDestroyView() {
        // Cancels every request tagged with this fragment in getData and getFirstData, so no
        // response callback touches the views after they are destroyed.
        OkGo.getInstance().cancelTag(this);
        super.onDestroyView();
    }

    /**
     * Finds the views, creates one adapter per level and starts loading. Restoring through
     * getFirstData needs all three ids to be non-empty. Any empty id, or a missing argument,
     * starts a fresh selection instead.
     */
    private void initView(){
        mTab = getView().findViewById(R.id.add_tab);
        mProgressBar = getView().findViewById(R.id.progressBar);
        mDisplay = getView().findViewById(R.id.add_display);
        mClose = getView().findViewById(R.id.add_close);
        mTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        mProviceAdapter = new AreaAdapter("");
        mCityAdapter = new AreaAdapter("");
        mAreaAdapter = new AreaAdapter("");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mDisplay.setLayoutManager(linearLayoutManager);
        mDisplay.setAdapter(mProviceAdapter);
        mTitles = new ArrayList<>();
        if(mCurrentAddress!=null&&!TextUtils.isEmpty(mCurrentAddress.getProvince_id())
                &&!TextUtils.isEmpty(mCurrentAddress.getCity_id())
                &&!TextUtils.isEmpty(mCurrentAddress.getArea_id())){
            // The saved ids go into the adapters before any list has loaded; the lookups in
            // getFirstData later fill in the positions and names.
            mProviceAdapter.setCurrentSelectId(mCurrentAddress.getProvince_id());
            mCityAdapter.setCurrentSelectId(mCurrentAddress.getCity_id());
            mAreaAdapter.setCurrentSelectId(mCurrentAddress.getArea_id());
            tabIndex=0;
            // The empty parent id fetches the list that deep 1 puts into the province adapter.
            getFirstData("",1);
        }else{
            resetAddress();
        }
    }

    /**
     * Starts from an empty Address with a single placeholder title and loads the province list
     * through the cached request path.
     */
    private void resetAddress(){
        tabIndex=0;
        mCurrentAddress = new Address();
        mTitles.add("请选择");
        getData("",1);
    }

    private void initEvent(){
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // All three adapters call selectClick, which uses tabIndex, not the adapter clicked, to
        // decide which level the position belongs to. This works while the adapter on screen
        // matches tabIndex.
        mProviceAdapter.setOnClickListener(new AreaAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                selectClick(position);
            }
        });
        mCityAdapter.setOnClickListener(new AreaAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
               selectClick(position);
            }
        });
        mAreaAdapter.setOnClickListener(new AreaAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                selectClick(position);
            }
        });
        // Fires for user taps and for the select() at the end of initTitle. It puts that level's
        // adapter into the shared RecyclerView and scrolls to the row chosen earlier, if there is
        // one.
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case INDEX_TAB_PROVINCE:
                        tabIndex = INDEX_TAB_PROVINCE;
                        mDisplay.setAdapter(mProviceAdapter);
                        if(mProviceAdapter.getCurrentSelectPosition()!=INDEX_INVALID)
                            mDisplay.getLayoutManager().scrollToPosition(mProviceAdapter.getCurrentSelectPosition());
                        break;
                    case INDEX_TAB_CITY:
                        tabIndex=INDEX_TAB_CITY;
                        mDisplay.setAdapter(mCityAdapter);
                        if(mCityAdapter.getCurrentSelectPosition()!=INDEX_INVALID)
                            mDisplay.getLayoutManager().scrollToPosition(mCityAdapter.getCurrentSelectPosition());
                        break;
                    case INDEX_TAB_AREA:
                        tabIndex=INDEX_TAB_AREA;
                        mDisplay.setAdapter(mAreaAdapter);
                        if(mAreaAdapter.getCurrentSelectPosition()!=INDEX_INVALID)
                            mDisplay.getLayoutManager().scrollToPosition(mAreaAdapter.getCurrentSelectPosition());
                        break;
                }
                // Whatever the switch did, tabIndex ends up as the raw tab position.
                tabIndex = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Handles a row click at the current level. Example: on the city tab, picking a city stores
     * its id and name, clears the area level and requests areas with the city id as parent (deep
     * 3). That response then moves the dialog to the area tab.
     */
    private void selectClick(int position){
        switch (tabIndex){
            case INDEX_TAB_PROVINCE:
                Area mProvince = mProviceAdapter.getItem(position);
                mProviceAdapter.setCurrentSelectId(mProvince.getArea_id());
                mProviceAdapter.notifyDataSetChanged();
                mCurrentAddress.setProvince_id(mProvince.getArea_id());
                mCurrentAddress.setProvince_name(mProvince.getArea_name());
                mCurrentAddress.setCity_id("");
                mCurrentAddress.setCity_name("");
                mCurrentAddress.setArea_id("");
                mCurrentAddress.setArea_name("");
                // The deeper lists are emptied so that switching tabs later cannot show the cities
                // or areas of the previous province.
                mCityAdapter.getData().clear();
                mAreaAdapter.getData().clear();
                mCityAdapter.setCurrentSelectId("");
                mAreaAdapter.setCurrentSelectId("");
                getData(mProvince.getArea_id(),2);
                break;
            case INDEX_TAB_CITY:
                Area mCity = mCityAdapter.getItem(position);
                mCityAdapter.setCurrentSelectId(mCity.getArea_id());
                mCityAdapter.notifyDataSetChanged();
                mCurrentAddress.setCity_id(mCity.getArea_id());
                mCurrentAddress.setCity_name(mCity.getArea_name());
                mCurrentAddress.setArea_id("");
                mCurrentAddress.setArea_name("");
                mAreaAdapter.getData().clear();
                mAreaAdapter.setCurrentSelectId("");
                // A city whose name equals this literal has no area level. The selection ends here
                // with empty area fields and goes straight to the callback.
                if(mCity.getArea_name().equals("其他市")){
                    initTitle();
                    if (mCallBack != null)
                        mCallBack.onAddressSelect(mCurrentAddress);
                    dismiss();
                    return;
                }
                getData(mCity.getArea_id(),3);
                break;
            case INDEX_TAB_AREA:
                Area mArea = mAreaAdapter.getItem(position);
                mAreaAdapter.setCurrentSelectId(mArea.getArea_id());
                mCurrentAddress.setArea_id(mArea.getArea_id());
                mCurrentAddress.setArea_name(mArea.getArea_name());
                mAreaAdapter.setCurrentSelectId(mArea.getArea_id());
                mAreaAdapter.notifyDataSetChanged();
                mTitles.set(mTitles.size()-1,mArea.getArea_name());
                initTitle();
                // The dialog closes whether or not a callback is registered.
                if (mCallBack != null)
                    mCallBack.onAddressSelect(mCurrentAddress);
                dismiss();
                break;
        }

    }

    /**
     * Rebuilds the titles as province name, city name, then area name or the placeholder, skipping
     * empty names. Existing tabs are reused by index and missing ones are added. Example: after a
     * province is picked the list is [province, placeholder], so a dialog that had three tabs
     * drops the last one and selects tab 1.
     */
    private void initTitle() {
        mTitles.clear();
        if (!TextUtils.isEmpty(mCurrentAddress.getProvince_name()))
            mTitles.add(mCurrentAddress.getProvince_name());
        if (!TextUtils.isEmpty(mCurrentAddress.getCity_name()))
            mTitles.add(mCurrentAddress.getCity_name());
        if (!TextUtils.isEmpty(mCurrentAddress.getArea_name())) {
            mTitles.add(mCurrentAddress.getArea_name());
        } else
            mTitles.add("请选择");
        // Removes at most one surplus tab per call. Going back one level, as a new province pick
        // does from the area tab, leaves exactly one extra tab.
        if (mTab.getTabCount() > mTitles.size())
            mTab.removeTabAt(mTab.getTabCount() - 1);
        for (int i = 0; i < mTitles.size(); i++) {
            if (mTab.getTabAt(i) == null) {
                // When the TabLayout is empty, the first tab added becomes selected on its own,
                // which fires onTabSelected with position 0.
                mTab.addTab(mTab.newTab().setText(mTitles.get(i)));
            } else {
                mTab.getTabAt(i).setText(mTitles.get(i));
            }
        }
        // Selecting the last tab fires onTabSelected unless that tab is already selected. That
        // call updates tabIndex and the shown adapter, and both request callbacks rely on it to
        // advance to the next level.
        mTab.setScrollPosition(mTitles.size() - 1, 0, true);
        mTab.getTabAt(mTitles.size() - 1).select();
    }

    /**
     * Fetches the children of id and sends them by deep: 1 to provinces, 2 to cities, 3 to areas.
     * With FIRST_CACHE_THEN_REQUEST, a cached reply comes first and the network reply after it, so
     * onSuccess can run twice for one call. Each run replaces the adapter's list.
     */
    private void getData(String id, final int deep) {
        mProgressBar.setVisibility(View.VISIBLE);
        OkGo.<FzResponse<List<Area>>>post(BaseUrlUtils.baseUrl("Master.GetArea")).tag(this)
                .params("service", "Master.GetArea")
                .params("ParentID", id)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new JsonCallback<FzResponse<List<Area>>>() {
                    @Override
                    public void onCacheSuccess(FzResponse<List<Area>> listFzResponse, Call call) {
                        super.onCacheSuccess(listFzResponse, call);
                        // Cached data is passed on with a null Response, which onSuccess never
                        // reads.
                        onSuccess(listFzResponse, call, null);
                    }

                    @Override
                    public void onSuccess(FzResponse<List<Area>> result, Call call, Response response) {
                        if (result.flag == FzConfig.SUCCESS) {
                            if (deep == 1) {
                                mProviceAdapter.replaceAll(result.data);
                                if (tabIndex == INDEX_TAB_PROVINCE) {
                                    mDisplay.setAdapter(mProviceAdapter);
                                    initTitle();
                                }
                                // && binds tighter than ||, so the lookup runs when an id is
                                // present without its name, or when no row is selected. indexOf
                                // compares rows, using equals, with an Area built from the id
                                // alone.
                                if (tabIndex == INDEX_TAB_AREA && (!TextUtils.isEmpty(mCurrentAddress.getProvince_id())
                                        && TextUtils.isEmpty(mCurrentAddress.getProvince_name())
                                        || mProviceAdapter.getCurrentSelectPosition()==INDEX_INVALID)) {
                                    int mPos = mProviceAdapter.getData().indexOf(new Area(mCurrentAddress.getProvince_id()));
                                    if (mPos != INDEX_INVALID) {
                                        mProviceAdapter.setCurrentSelectPosition(mPos);
                                        mCurrentAddress.setProvince_name(mProviceAdapter.getData().get(mPos).getArea_name());
                                        initTitle();
                                    }
                                }
                            } else if (deep == 2) {
                                mCityAdapter.replaceAll(result.data);
                                // Reached right after a province click, while the province tab is
                                // still current. initTitle then selects the new city tab and
                                // tabIndex becomes 1, so a second delivery of the same reply skips
                                // this block.
                                if (tabIndex == INDEX_TAB_PROVINCE) {
                                    mDisplay.setAdapter(mCityAdapter);
                                    initTitle();
                                }
                                // Same id-without-name or nothing-selected test as the province
                                // branch; when the city is found, its name is restored and the
                                // titles are rebuilt.
                                if (tabIndex == INDEX_TAB_AREA && (!TextUtils.isEmpty(mCurrentAddress.getCity_id())
                                        && TextUtils.isEmpty(mCurrentAddress.getCity_name())
                                        || mCityAdapter.getCurrentSelectPosition()==INDEX_INVALID)) {
                                    int mPos = mCityAdapter.getData().indexOf(new Area(mCurrentAddress.getCity_id()));
                                    if (mPos != INDEX_INVALID) {
                                        mCityAdapter.setCurrentSelectPosition(mPos);
                                        mCurrentAddress.setCity_name(mCityAdapter.getData().get(mPos).getArea_name());
                                        initTitle();
                                    }
                                }
                            } else if (deep == 3) {
                                mAreaAdapter.replaceAll(result.data);
                                // Restores the area name when its id is known but its name is not;
                                // the titles are rebuilt by the block below.
                                if (tabIndex == INDEX_TAB_AREA && (!TextUtils.isEmpty(mCurrentAddress.getArea_id())
                                        && TextUtils.isEmpty(mCurrentAddress.getArea_name())
                                        || mAreaAdapter.getCurrentSelectPosition()==INDEX_INVALID)) {
                                    int mPos = mAreaAdapter.getData().indexOf(new Area(mCurrentAddress.getArea_id()));
                                    if (mPos != INDEX_INVALID) {
                                        mAreaAdapter.setCurrentSelectPosition(mPos);
                                        mCurrentAddress.setArea_name(mAreaAdapter.getData().get(mPos).getArea_name());
                                    }
                                }
                                // After a city click tabIndex is 1. initTitle selects the area
                                // tab, and tabIndex is then set to the area level explicitly.
                                if (tabIndex == INDEX_TAB_CITY||tabIndex == INDEX_TAB_AREA) {
                                    mDisplay.setAdapter(mAreaAdapter);
                                    initTitle();
                                    tabIndex=INDEX_TAB_AREA;
                                }
                            }
                        } else {
                            // A non-success flag shows the server message and leaves the lists as
                            // they were.
                            MyToast.showLongToast(result.msg);
                        }
                        // Hidden after both success and failure flags; transport errors hide it in
                        // onError instead.
                        mProgressBar.setVisibility(View.GONE);
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mProgressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Restores a saved address by loading the province, city and area lists in order. Each
     * response requests the next level using the stored id. Unlike getData it sets no cache mode,
     * and a stored id that is not found ends the chain.
     */
    private void getFirstData(String id, final int deep) {
        mProgressBar.setVisibility(View.VISIBLE);
        OkGo.<FzResponse<List<Area>>>post(BaseUrlUtils.baseUrl("Master.GetArea")).tag(this)
                .params("service", "Master.GetArea")
                .params("ParentID", id)
                .execute(new JsonCallback<FzResponse<List<Area>>>() {
                    @Override
                    public void onSuccess(FzResponse<List<Area>> result, Call call, Response response) {
                        if (result.flag == FzConfig.SUCCESS) {
                            if (deep == 1) {
                                mProviceAdapter.replaceAll(result.data);
                                if (tabIndex == INDEX_TAB_PROVINCE) {
                                    mDisplay.setAdapter(mProviceAdapter);
                                    initTitle();
                                }
                                // Example with ids but no names: initTitle above leaves one
                                // placeholder tab, so tabIndex is still 0 and the lookup runs.
                                // Once the name is set, initTitle shows [province, placeholder]
                                // and selects tab 1, so tabIndex becomes 1, which the deep 2
                                // branch checks. If names were already supplied, the first
                                // initTitle selects tab 2 and this lookup is skipped.
                                if (tabIndex == INDEX_TAB_PROVINCE && (!TextUtils.isEmpty(mCurrentAddress.getProvince_id())
                                        && TextUtils.isEmpty(mCurrentAddress.getProvince_name())
                                        || mProviceAdapter.getCurrentSelectPosition()==INDEX_INVALID)) {
                                    int mPos = mProviceAdapter.getData().indexOf(new Area(mCurrentAddress.getProvince_id()));
                                    if (mPos != INDEX_INVALID) {
                                        mProviceAdapter.setCurrentSelectPosition(mPos);
                                        mCurrentAddress.setProvince_name(mProviceAdapter.getData().get(mPos).getArea_name());
                                        initTitle();
                                    } else {
                                        // This return skips the final hide below, so the progress
                                        // bar is hidden here first.
                                        mProgressBar.setVisibility(View.GONE);
                                        return;
                                    }
                                }
                                // The next level is requested with the stored province id, not
                                // with a clicked row.
                                getFirstData(mCurrentAddress.getProvince_id(), 2);
                            } else if (deep == 2) {
                                mCityAdapter.replaceAll(result.data);
                                if (tabIndex == INDEX_TAB_PROVINCE) {
                                    mDisplay.setAdapter(mCityAdapter);
                                    initTitle();
                                }
                                // Runs after the province step has moved tabIndex to 1. Finding
                                // the city makes initTitle select tab 2, which the area step
                                // accepts.
                                if (tabIndex == INDEX_TAB_CITY && (!TextUtils.isEmpty(mCurrentAddress.getCity_id())
                                        && TextUtils.isEmpty(mCurrentAddress.getCity_name())
                                        || mCityAdapter.getCurrentSelectPosition()==INDEX_INVALID)) {
                                    int mPos = mCityAdapter.getData().indexOf(new Area(mCurrentAddress.getCity_id()));
                                    if (mPos != INDEX_INVALID) {
                                        mCityAdapter.setCurrentSelectPosition(mPos);
                                        mCurrentAddress.setCity_name(mCityAdapter.getData().get(mPos).getArea_name());
                                        initTitle();
                                    } else {
                                        mProgressBar.setVisibility(View.GONE);
                                        return;
                                    }
                                }
                                // A missing city id never reaches here, because initView only
                                // restores when all three ids are present.
                                getFirstData(mCurrentAddress.getCity_id(), 3);
                            } else if (deep == 3) {
                                mAreaAdapter.replaceAll(result.data);
                                // tabIndex is 2 here after the city step's initTitle, or already 2
                                // when names were supplied, so both tabs are accepted. This lookup
                                // only fills the area name; the block below shows the area list.
                                if ((tabIndex == INDEX_TAB_CITY || tabIndex == INDEX_TAB_AREA) && (!TextUtils.isEmpty(mCurrentAddress.getArea_id())
                                        && TextUtils.isEmpty(mCurrentAddress.getArea_name())
                                        || mAreaAdapter.getCurrentSelectPosition()==INDEX_INVALID)) {
                                    int mPos = mAreaAdapter.getData().indexOf(new Area(mCurrentAddress.getArea_id()));
                                    if (mPos != INDEX_INVALID) {
                                        mAreaAdapter.setCurrentSelectPosition(mPos);
                                        mCurrentAddress.setArea_name(mAreaAdapter.getData().get(mPos).getArea_name());
                                    } else {
                                        mProgressBar.setVisibility(View.GONE);
                                        return;
                                    }
                                }
                                // Shows the area list, rebuilds the titles with the restored names
                                // and leaves tabIndex on the area level.
                                if (tabIndex == INDEX_TAB_CITY||tabIndex == INDEX_TAB_AREA) {
                                    mDisplay.setAdapter(mAreaAdapter);
                                    initTitle();
                                    tabIndex=INDEX_TAB_AREA;
                                }
                            }
                        } else {
                            MyToast.showLongToast(result.msg);
                        }
                        mProgressBar.setVisibility(View.GONE);
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mProgressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Implemented by the host activity. It receives the same mCurrentAddress object, not a copy,
     * once a selection is complete.
     */
    public interface OnAddressSelectCallBack{
        void onAddressSelect(Address add);
    }

}
