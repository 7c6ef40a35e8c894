/*
 * Shows a paged list of marketing materials for one goods ID and lets the user save the images or
 * video, open WeChat, play the video, or share the images to the WeChat timeline. newInstance
 * packs the arguments, initView reads them and builds the adapter, initData sets up the paged
 * "Selection.MaterialList" request and starts the first load, and initEvent wires the
 * scroll-to-top button and each list item's child clicks. The save and share clicks first request
 * storage permission, then call Selection.SharePrice, and only on a successful flag go on. From
 * there the save flow copies text and downloads the files, while the share flow builds text with a
 * short link, downloads the images and shares them. activityID and activity_type come first from
 * the arguments, can be replaced later by ActivityToolEvent, and are read each time a request is
 * built. The save flow uses the host activity's loading dialog, while the share flow uses this
 * fragment's own lazily built LoadingDialog.
 */
package com.cytavan.dongan.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.LoadingDialog;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.PulltoRefreshView;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemChildClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.VideoDetailActivity;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.MaterialAdapter;
import com.cytavan.dongan.base.BasePagerFragment;
import com.cytavan.dongan.bean.Material;
import com.cytavan.dongan.callback.PermissionCallBack;
import com.cytavan.dongan.event.ActivityToolEvent;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.HttpUtils;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.http.RefreshViewCallBack;
import com.cytavan.dongan.http.listener.ReqSucCallback;
import com.cytavan.dongan.service.DownloadService;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.DownLoadImgTask;
import com.cytavan.dongan.utils.PermissionUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.utils.WxShareUtils;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MaterialChildFragment extends BasePagerFragment {
    private View view;
    /**
     * List type from the "TYPE" argument; it picks the MaterialAdapter variant and is sent as the
     * "Type" request parameter.
     */
    private int type;
    /**
     * Goods ID from the "ID" argument; it is used only in the share-link path, while the
     * SharePrice check sends the clicked item's own goods id.
     */
    private String goodsID;
    /**
     * Starts from the arguments, but onCartCountChange can overwrite it, and each request reads
     * whatever value it holds at that moment.
     */
    private String activityID;  //活动ID
    /**
     * When this equals "5", getShortText refuses to share, and saveText copies the content without
     * a link.
     */
    private String activity_type;   //活动类型
    private MaterialAdapter mAdapter;

    /**
     * Set in onAttach by a cast, so the host must be a YzActivity or attaching throws
     * ClassCastException; the save flow uses its loading dialog.
     */
    private YzActivity yzActivity;
    @ViewInject(id = R.id.meater_list)
    private PulltoRefreshView mMeaterList;

    @ViewInject(id = R.id.meater_empty)
    private EmptyView mMeaterEmpty;

    /**
     * Drives paging and refresh for the list; it is kept in a field so the error view's retry can
     * call firstLoading on it again.
     */
    private RefreshViewCallBack<FzResponse<List<Material>>> mCallBack;

    @ViewInject(id = R.id.top_iv, click = "onClick")
    private ImageView top_iv;

    /**
     * Created on first use by getProgressDialg and then reused for every show and dismiss in the
     * share flow.
     */
    private LoadingDialog mProgressDialog;

    @Override
    public void onResume() {
        super.onResume();
        // Page name must match the one in onPause so analytics pairs the start and end of each
        // visit.
        MobclickAgent.onPageStart("热门素材");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("热门素材");
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The only unregister is in onDestroy, and EventBus throws if a registered subscriber
        // registers again, so a view inflated again for the same instance skips this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        view = inflater.inflate(R.layout.fragment_material_child, container, false);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity is non-null here because super.onAttach has already run.
        yzActivity = (YzActivity) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Keys written here must match the keys read in initView and initData, or those reads return 0
     * or null.
     */
    public static MaterialChildFragment newInstance(int type, String id,String activityID,String activity_type) {
        MaterialChildFragment materialChildFragment = new MaterialChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        bundle.putString("ID", id);
        bundle.putString("activityID",activityID);
        bundle.putString("activity_type",activity_type);
        materialChildFragment.setArguments(bundle);
        return materialChildFragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartCountChange(ActivityToolEvent activityToolEvent) {
        // Replaces both activity fields together; any later canShare, getShortText or saveText
        // call sends the new values, and a request already sent keeps the old ones.
        activity_type = activityToolEvent.getActivity_type();
        activityID = activityToolEvent.getActivity_id();
    }

    @Override
    protected void initView(View view) {
        // getArguments is only non-null when the fragment was built through newInstance; otherwise
        // these reads throw NullPointerException.
        type = getArguments().getInt("TYPE");
        activityID = getArguments().getString("activityID");
        activity_type = getArguments().getString("activity_type");
        goodsID = getArguments().getString("ID");
        mAdapter = new MaterialAdapter(type);
        mMeaterList.setAdapter(mAdapter);
        // The empty view stays in its loading state until loadResult switches it to empty, error
        // or content.
        mMeaterEmpty.showLoading();
    }

    @Override
    protected void initData() {
        // The request URL is built from the service name, and results are fed into mAdapter and
        // mMeaterList by the callback.
        mCallBack = new RefreshViewCallBack<FzResponse<List<Material>>>(getActivity(), BaseUrlUtils.baseUrl("Selection.MaterialList"), mAdapter, mMeaterList) {

            @Override
            public void loadResult(int resultCode, Exception e) {
                // The super call runs first so the base callback handles the list before the empty
                // view changes state.
                super.loadResult(resultCode, e);
                switch (resultCode) {
                    case MODE_NODATA:   //无数据
                        mMeaterEmpty.showEmpty();
                        break;
                    case MODE_ERROR:    //请求失败
                        mMeaterEmpty.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry reruns the first-page load with the same params set in
                                // initData.
                                mCallBack.firstLoading();
                            }
                        });
                        break;
                    case MODE_SUCCESS:  //请求内容

                        // Later pages also report success, so this check stops the content view
                        // from being shown again on every page.
                        if (!mMeaterEmpty.isContent()) {
                            mMeaterEmpty.showContent();
                        }
                        break;
                }
            }
        };
        HttpParams params = new HttpParams();
        params.put("service", "Selection.MaterialList", false);
        params.put("Type", type, false);
        // Reads the same "ID" argument that initView stored in goodsID.
        params.put("GoodsID", getArguments().getString("ID"), false);
        mCallBack.setParams(params);
        // Only the parameter names are set here; the callback fills in the page index and size
        // values itself.
        mCallBack.setPageParams("PageIndex");
        mCallBack.setPageSizeParams("PageSize");
        //首次加载
        mCallBack.firstLoading();
    }

    @Override
    protected void initEvent() {
        mMeaterList.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    // The button appears once the third row is at the top; for example, first
                    // visible position 2 shows it, while 0 or 1 hides it.
                    if (first >= 2) {
                        top_iv.setVisibility(View.VISIBLE);
                    } else {
                        top_iv.setVisibility(View.GONE);
                    }
                }
            }
        });

        mMeaterList.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseRefreshQuickAdapter adapter, View view, final int position) {


                // Taps that come too soon after the previous one are dropped, so one tap cannot
                // start two requests or dialogs.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Only child views that carry a tag are actions, and the tag must be an Integer
                // from 0 to 4, or the unboxing below throws.
                if (view.getTag() == null) {
                    return;
                }
                final Material material = mAdapter.getItem(position);
                // All three permission-gated actions (save image, save video, share) ask for this
                // same single permission.
                List<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int tag = (int) view.getTag();
                switch (tag) {
                    case 0: //保存图片
                        checkPermission(getActivity(), permissions, new PermissionCallBack() {
                            @Override
                            public void permission_granted() {
                                // Tag 0 selects the image branch of the three-argument canShare,
                                // which runs the save flow.
                                canShare(mAdapter.getItem(position).getGoods_id(), position, 0);

                            }

                            @Override
                            public void permission_denied() {
                                // The toast appears only when checkPermissionSaveImg returns true.
                                if (PermissionUtils.checkPermissionSaveImg(getActivity()))
                                    MyToast.showLongToast("请授权存储空间或媒体文件权限");
                            }
                        });
                        // Logged as soon as the permission request is made, whatever the user
                        // decides.
                        MobclickAgent.onEvent(yzActivity, "hot_material_save_image");
                        break;
                    case 1: //打开微信
                        // Opening WeChat needs no permission or server check.
                        Utils.openWx(yzActivity);
                        MobclickAgent.onEvent(yzActivity, "hot_material_open_wx");
                        break;
                    case 2: //保存视频
                        checkPermission(getActivity(), permissions, new PermissionCallBack() {
                            @Override
                            public void permission_granted() {
                                canShare(mAdapter.getItem(position).getGoods_id(), position, 2);
                            }

                            @Override
                            public void permission_denied() {
                                if (PermissionUtils.checkPermissionSaveImg(getActivity()))
                                    MyToast.showLongToast("请授权存储空间或媒体文件权限");
                            }
                        });
                        MobclickAgent.onEvent(yzActivity, "hot_material_save_video");
                        break;

                    case 3://播放视频
                        // Items without video data are ignored; an empty video URL still passes
                        // this check and is opened as given.
                        if (material.getVideo_list() == null) {
                            return;
                        }
                        Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                        intent.putExtra("URL", material.getVideo_list().getVideo_url());
                        // An empty title is passed, so the player gets no title text from here.
                        intent.putExtra("title", "");
                        startActivity(intent);
                        break;
                    case 4://分享
                        checkPermission(getActivity(), permissions, new PermissionCallBack() {
                            @Override
                            public void permission_granted() {
                                // The two-argument overload runs the share flow, not the save
                                // flow.
                                canShare(mAdapter.getItem(position).getGoods_id(), position);
                            }

                            @Override
                            public void permission_denied() {
                                if (PermissionUtils.checkPermissionSaveImg(getActivity()))
                                    MyToast.showLongToast("请授权存储空间或媒体文件权限");

                            }
                        });

                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_iv:
                // Null checks guard against the button firing after the list or its RecyclerView
                // is gone.
                if (mMeaterList != null && mMeaterList.getRecyclerView() != null)
                    mMeaterList.getRecyclerView().scrollToPosition(0);
                break;
        }
    }

    /**
     * Share flow step one: show this fragment's dialog and ask SharePrice whether the goods may be
     * shared. On a SUCCESS flag the dialog stays up and getShortText continues; on any other flag
     * the server message is shown and the dialog is hidden.
     */
    private void canShare(String goodsId, final int position) {
        showLoading(true);
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Selection.SharePrice"))
                .params("service", "Selection.SharePrice", false)
                .params("GoodsID", goodsId, false)  //商品id
                .params("ActivityID", activityID, false)    //活动id
                .params("ActivityType", activity_type, false)   //活动类型
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> response, Call call, Response response1) {
                        if (response.flag == FzConfig.SUCCESS) {

                            // The item is read again at response time by the position captured at
                            // the click, not passed in from the click.
                            Material material = mAdapter.getItem(position);
                            List<String> image_list = mAdapter.getItem(position).getImage_list();

                            getShortText(material, image_list);

                        } else {
                            ToastUtils.showShortToast(response.msg);
                            showLoading(false);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On a network or parse error the dialog is hidden, and the base callback
                        // handles any error reporting.
                        showLoading(false);
                    }
                });
    }


    /**
     * Share flow step two: build the share text and pass it on to getBitmap. Each branch either
     * hides the dialog itself or hands off to getBitmap, which then hides it.
     */
    private void getShortText(final Material material, final List<String> image_list) {
        if (TextUtils.equals("5", activity_type)) {
            ToastUtils.showShortToast("专属商品不能分享");
            showLoading(false);
        } else {
            HttpParams params = new HttpParams();
            // The format arguments are, in order, goodsID, activity_type, activityID and the
            // current shop id; the same path is the fallback link below.
            params.put("Url", String.format(Config.SHARE_GOODS2, goodsID, activity_type, activityID, AppDataUtils.getInstance().getCurrentShopId()), true);
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.postApi88(MaterialChildFragment.this, "Member.GetShortUrl", params, new ReqSucCallback() {
                @Override
                public void onSuc(int flag, String msg, String sourceJson, Call call, Response response) {
                    super.onSuc(flag, msg, sourceJson, call, response);
                    try {
                        JSONObject jsonObject = new JSONObject(sourceJson);
                        // A missing "data" object or "status" field throws JSONException and lands
                        // in the catch block, which uses the fallback link.
                        int status = jsonObject.getJSONObject("data").getInt("status");
                        if (status == 200) {
                            //获取成功
                            String url = jsonObject.getJSONObject("data").getString("url");
                            // The text is the material content, the literal label and then the
                            // link; for example, content "A" and url "u" give "A购买链接:u".
                            String shareText = material.getMaterial_content() + "购买链接:" + url;
                            getBitmap(shareText, image_list);


                        } else {
                            // For any status other than 200, the link is Config.BASE_SHARE
                            // followed by the formatted share path, in place of the short URL.
                            String shareText = material.getMaterial_content() + "购买链接:" + Config.BASE_SHARE + String.format(Config.SHARE_GOODS2, goodsID, activity_type, activityID, AppDataUtils.getInstance().getCurrentShopId());
                            getBitmap(shareText, image_list);
                        }


                    } catch (Exception e) {
                        String shareText = material.getMaterial_content() + "购买链接:" + Config.BASE_SHARE + String.format(Config.SHARE_GOODS2, goodsID, activity_type, activityID, AppDataUtils.getInstance().getCurrentShopId());
                        getBitmap(shareText, image_list);
                    }
                }

                @Override
                public void onFail(Call call, Response response, Exception e) {
                    super.onFail(call, response, e);
                    // A failed short-URL request still shares, using the same fallback link as a
                    // bad status.
                    String shareText = material.getMaterial_content() + "购买链接:" + Config.BASE_SHARE + String.format(Config.SHARE_GOODS2, goodsID, activity_type, activityID, AppDataUtils.getInstance().getCurrentShopId());
                    getBitmap(shareText, image_list);
                }
            });
        }
    }

    /**
     * Downloads every image at its original size one after another on a new thread, using Glide's
     * blocking get(). After the last one it shares all the bitmaps with the text to the WeChat
     * timeline and hides the dialog on the UI thread. The first failure ends the loop with a
     * toast. A null or empty list toasts and hides the dialog at once, without starting a thread.
     */
    public void getBitmap(final String shareText, final List<String> image_list) {
        if (image_list != null && image_list.size() > 0) {

            // Only the worker thread touches this list, so it needs no locking.
            final List<Bitmap> mListBitmap = new ArrayList<>();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        for (int i = 0; i < image_list.size(); i++) {
                            // get() blocks until the image is decoded, which is why the loop runs
                            // off the main thread; using the application context keeps the load
                            // independent of this fragment's lifecycle.
                            Bitmap bitmap = Glide.with(MyApplication.getInstance())
                                    .load(image_list.get(i))
                                    .asBitmap()
                                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .get();
                            mListBitmap.add(bitmap);
                            // One bitmap is added each pass, so this holds only on the last pass;
                            // for example, with 3 URLs the size reaches 3 at i = 2.
                            if (mListBitmap.size() == image_list.size()) {
                                // If the fragment has detached during the downloads, the method
                                // returns without sharing.
                                final Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                // The share call is made on the worker thread; only the dialog
                                // dismissal is posted to the UI thread.
                                WxShareUtils.shareToTimeline(activity, mListBitmap, shareText);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLoading(false);
                                    }
                                });
                            }

                        }
                    } catch (final Exception e) {
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoading(false);
                                ToastUtils.showShortToast("图片下载失败");
                            }
                        });


                    }
                }
            }).start();


        } else {
            ToastUtils.showShortToast("没有可分享的素材");
            showLoading(false);
        }
    }

    /**
     * Copies the material text to the clipboard for the save flow, using the application context's
     * clipboard. For activity_type "5" it copies the bare content. Otherwise it fetches a short
     * link the same way getShortText does, with the same fallback on a bad status, a parse error
     * or a failed request.
     */
    private void saveText(final Material material) {

        final ClipboardManager clipboardManager = (ClipboardManager) AppDataUtils.getInstance().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (TextUtils.equals("5", activity_type)) {
            // Here the content is copied at once, with no network request and no link appended.
            ClipData clipData = ClipData.newPlainText("text", material.getMaterial_content());
            clipboardManager.setPrimaryClip(clipData);
        } else {
            HttpParams params = new HttpParams();
            params.put("Url", String.format(Config.SHARE_GOODS2, goodsID, activity_type, activityID, AppDataUtils.getInstance().getCurrentShopId()), true);
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.postApi88(MaterialChildFragment.this, "Member.GetShortUrl", params, new ReqSucCallback() {
                @Override
                public void onSuc(int flag, String msg, String sourceJson, Call call, Response response) {
                    super.onSuc(flag, msg, sourceJson, call, response);
                    try {
                        JSONObject jsonObject = new JSONObject(sourceJson);
                        int status = jsonObject.getJSONObject("data").getInt("status");
                        if (status == 200) {
                            //获取成功
                            String url = jsonObject.getJSONObject("data").getString("url");
                            // The clipboard is written from the request callback, so it can change
                            // after the save flow's toast has already appeared.
                            clipboardManager.setPrimaryClip(ClipData.newPlainText("text", material.getMaterial_content() + "购买链接:" + url));

                        } else {
                            clipboardManager.setPrimaryClip(ClipData.newPlainText("text", material.getMaterial_content() + "购买链接:" + Config.BASE_SHARE + String.format(Config.SHARE_GOODS2, goodsID, activity_type, activityID, AppDataUtils.getInstance().getCurrentShopId())));
                        }
                    } catch (Exception e) {
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", material.getMaterial_content() + "购买链接:" + Config.BASE_SHARE + String.format(Config.SHARE_GOODS2, goodsID, activity_type, activityID, AppDataUtils.getInstance().getCurrentShopId())));
                    }


                }

                @Override
                public void onFail(Call call, Response response, Exception e) {
                    super.onFail(call, response, e);
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("text", material.getMaterial_content() + "购买链接:" + Config.BASE_SHARE + String.format(Config.SHARE_GOODS2, goodsID, activity_type, activityID, AppDataUtils.getInstance().getCurrentShopId())));
                }
            });
        }
    }

    /**
     * Saves the material's images through DownLoadImgTask under the given material id, with the
     * host activity's "保存中..." dialog showing. Both task callbacks hide that dialog and toast the
     * result; on success the toast includes the save location the task reports.
     */
    private void save(List<String> imgUrls, final String material_id) {
        if (imgUrls != null && imgUrls.size() > 0) {
            // The list is copied into an array because execute takes the URLs as an array.
            String[] strings = new String[imgUrls.size()];
            imgUrls.toArray(strings);

            if (yzActivity != null)
                yzActivity.showLoading(true, "保存中...");
            DownLoadImgTask downLoadImgTask = new DownLoadImgTask(getActivity(), new DownLoadImgTask.CallBack() {
                @Override
                public void onSuccess(String saveFails) {
                    MyToast.showLongToast("文案已复制到粘贴板,图片已保存至：" + saveFails);
                    if (yzActivity != null)
                        yzActivity.showLoading(false);
                }

                @Override
                public void onError() {
                    MyToast.showLongToast("图片保存失败,请检查存储卡是否已满");
                    if (yzActivity != null)
                        yzActivity.showLoading(false);
                }
            });
            // The material id has to be set before execute so the task has it when it starts.
            downLoadImgTask.setMaterial_id(material_id);
            downLoadImgTask.execute(strings);
        } else {
            MyToast.showLongToast("没有可以保存的图片");
            // The dialog is hidden here even though this method did not show it, because the
            // three-argument canShare showed it before calling save.
            if (yzActivity != null)
                yzActivity.showLoading(false);

        }
    }

    /**
     * Save flow step one: show the host activity's dialog and ask SharePrice whether the goods may
     * be shared. On success it copies the text first, then tag 0 saves the images (save hides the
     * dialog) and tag 2 hides the dialog and starts a background video download.
     */
    private void canShare(String goodsId, final int position, final int tag) {
        if (yzActivity != null)
            yzActivity.showLoading(true, "保存中...");
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Selection.SharePrice"))
                .params("service", "Selection.SharePrice", false)
                .params("GoodsID", goodsId, false)  //商品id
                .params("ActivityID", activityID, false)    //活动id
                .params("ActivityType", activity_type, false)   //活动类型
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> response, Call call, Response response1) {

                        if (response.flag == FzConfig.SUCCESS) {


                            Material material = mAdapter.getItem(position);
                            // saveText starts before the files are handled, so the text is queued
                            // for the clipboard whether or not the file step succeeds.
                            saveText(material);
                            switch (tag) {
                                case 0://图片
                                    save(mAdapter.getItem(position).getImage_list(), material.getMaterial_id());
                                    break;
                                case 2://视频
                                    if (yzActivity != null)
                                        yzActivity.showLoading(false);
                                    // A missing or empty video URL ends here with a toast, after
                                    // the dialog is hidden and the text copy has already started.
                                    if (material.getVideo_list() == null || TextUtils.isEmpty(material.getVideo_list().getVideo_url())) {
                                        MyToast.showLongToast("没有视频保存");
                                        return;
                                    }
                                    // DownloadService is started with the video URL, and the
                                    // download continues in the service after this callback
                                    // returns.
                                    Intent intent = new Intent(yzActivity, DownloadService.class);
                                    intent.putExtra("url", material.getVideo_list().getVideo_url());
                                    yzActivity.startService(intent);
                                    MyToast.showLongToast("文案已复制到粘贴板,后台正在下载视频中...");
                                    break;

                            }
                        } else {
                            // On a non-success flag the server message is shown and the dialog
                            // hidden, so nothing is copied or saved.
                            MyToast.showLongToast(response.msg);
                            if (yzActivity != null)
                                yzActivity.showLoading(false);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (yzActivity != null)
                            yzActivity.showLoading(false);
                    }
                });
    }

    /**
     * 显示提示窗口
     */
    @Override
    public void showLoading(boolean show, String message) {
        // While the fragment is not attached, nothing is shown or dismissed, since
        // getProgressDialg needs a context.
        if (!isAdded()) {
            return;
        }
        if (show) {
            getProgressDialg().setMessage(message).show();
        } else {
            getProgressDialg().dismiss();
        }
    }

    /**
     * 显示提示窗口
     */
    @Override
    public void showLoading(boolean show, int messageResId) {
        // The resource string is resolved first, then handled by the String overload with the same
        // attach check.
        String msg = getResources().getString(messageResId);
        showLoading(show, msg);
    }

    @Override
    public void showLoading(boolean show) {
        // The share flow calls this, so its dialog shows an empty message.
        showLoading(show, "");
    }

    @Override
    public LoadingDialog getProgressDialg() {
        // Built once, with the context from the first call, and styled as a horizontal dialog with
        // white text on semi-transparent black.
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(getContext());
            mProgressDialog
                    .setOrientation(LinearLayout.HORIZONTAL)
                    .setBackgroundColor(Color.parseColor("#aa000000"))
                    .setMessageColor(Color.WHITE);
        }
        return mProgressDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending OkGo requests tagged with this fragment, so their callbacks do not run
        // after destruction.
        OkGo.getInstance().cancelTag(this);
        // Pairs with the single register in inflaterView; this is the only unregister.
        EventBus.getDefault().unregister(this);
    }
}
