/*
 * Shows a centred share dialog for one piece of material: a text plus a list of image URLs passed
 * as the TEXT and IMGLIST arguments. onCreate reads the arguments, and initView shows the text
 * with either a single image or a horizontal RecyclerView of images. Tapping an image opens
 * ImagePreview2Activity with the on-screen position and size of each image, so the preview can
 * animate from them. All action buttons share one click listener. Close dismisses, copy puts the
 * text on the clipboard and open launches the chat app, while save and share are passed to the
 * IShareListener set by the host.
 */
package com.cytavan.dongan.fragment;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.widgets.imggrid.ImageInfo;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemClickListener;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.ImagePreview2Activity;
import com.cytavan.dongan.adapter.MaterialImgAdapter;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.view.MyToast;

import java.util.ArrayList;
import java.util.List;

public class WechatFriendShareFragment extends DialogFragment {

    /**
     * Host callback; the save and share buttons do nothing while it is null.
     */
    private IShareListener iShareListener;
    private String text;
    /**
     * Image URLs from the IMGLIST argument; its size chooses between the single-image view and the
     * list, and the save action turns it into an array.
     */
    private List<String> imgslist;

    public interface IShareListener {
        void share(int type);
        void save(String[] url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL,R.style.default_dialog);
        // Arguments must be set before the dialog is created, since both keys are read directly
        // here; the list comes back through an unchecked cast from Serializable.
        text = getArguments().getString("TEXT");
        imgslist= (List<String>) getArguments().getSerializable("IMGLIST");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp=window.getAttributes();
            lp.width= DensityUtils.getScreenW(getActivity());
            lp.gravity= Gravity.CENTER;
            // Enter and exit of the window use the PopupWindowAnimation style.
            lp.windowAnimations=R.style.PopupWindowAnimation;
            // Width is the screen width minus 30dp converted by DensityUtils.dip2px; if that gives
            // 90 px (density 3), a 1080 px screen yields 1080 - 90 = 990 px. The height wraps the
            // content.
            window.setLayout(DensityUtils.getScreenW(getActivity()
            )- DensityUtils.dip2px(getActivity(),30f), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wechat_friend_share,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
       ImageView close_iv=getView().findViewById(R.id.close_iv);
       TextView material_content=getView().findViewById(R.id.material_content);
       ImageView alone_img=getView().findViewById(R.id.alone_img);
       RecyclerView material_img=getView().findViewById(R.id.material_img);
       LinearLayout save_img_ll = getView().findViewById(R.id.save_img_ll);
       LinearLayout copy_text_ll = getView().findViewById(R.id.copy_text_ll);
       LinearLayout open_wechat_ll = getView().findViewById(R.id.open_wechat_ll);
       LinearLayout share_ll = getView().findViewById(R.id.share_ll);
        material_content.setText(text);
        // Exactly one image uses the standalone ImageView; an empty list or several images go to
        // the RecyclerView branch.
        if (imgslist.size()==1){
            material_img.setVisibility(View.GONE);
            alone_img.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(alone_img,imgslist.get(0));
            alone_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview receives a one-element list and starts at item 0; the width,
                    // height and window location of the tapped view are its start rectangle.
                    List<ImageInfo> mImageInfo = new ArrayList<>();
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setBigImageUrl(imgslist.get(0));
                    imageInfo.imageViewWidth = alone_img.getWidth();
                    imageInfo.imageViewHeight = alone_img.getHeight();
                    int[] points = new int[2];
                    alone_img.getLocationInWindow(points);
                    imageInfo.imageViewX = points[0];
                    // The status bar height is subtracted so that y matches the list branch below,
                    // which measures from under the status bar.
                    imageInfo.imageViewY = points[1]- DensityUtils.getStatuBarH(getActivity());
                    mImageInfo.add(imageInfo);
                    Intent intent = new Intent(alone_img.getContext(), ImagePreview2Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IMAGE_INFO", (ArrayList<ImageInfo>) mImageInfo);
                    bundle.putInt("CURRENT_ITEM", 0);
                    intent.putExtras(bundle);
                    alone_img.getContext().startActivity(intent);

                }
            });
        }else{
            material_img.setVisibility(View.VISIBLE);
            alone_img.setVisibility(View.GONE);
            // Layout manager, adapter and touch listener are only set up when there is no adapter
            // yet; otherwise the existing adapter just has its data replaced, so no second touch
            // listener is added.
            if (material_img.getAdapter()==null){
                material_img.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
                material_img.setAdapter(new MaterialImgAdapter(imgslist));
                material_img.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseRefreshQuickAdapter adapter, View view, int position) {
                        List<ImageInfo> mImageInfo = new ArrayList<>();
                        // One ImageInfo is built per adapter item, not just for the tapped one, so
                        // the preview can page through every image starting at position.
                        for (int i = 0; i < adapter.getItemCount(); i++) {
                            ImageInfo imageInfo = new ImageInfo();
                            // Each adapter item is turned into its URL through toString.
                            imageInfo.setBigImageUrl(adapter.getItem(i).toString());
                            //这两个参数是用于开启 图片浏览器的时候展示的一个过渡动画，因为图片浏览器是直接展示到全屏的
                            //所以在这之前你要获取到你点击的图片的x,y以及你要展示的图片的imageView的宽高
                            // 获取该项对应的 imageView
                            View imageView;
                            // Items scrolled off screen have no attached view, so they borrow the
                            // size and location of the last attached child as their start
                            // rectangle.
                            if (material_img.getLayoutManager().findViewByPosition(i)!=null){
                                imageView = material_img.getLayoutManager().findViewByPosition(i);
                            }else {
                                imageView = material_img.getChildAt(material_img.getChildCount()-1);
                            }
                            imageInfo.imageViewWidth = imageView.getWidth();
                            imageInfo.imageViewHeight = imageView.getHeight();
                            int[] points = new int[2];
                            imageView.getLocationInWindow(points);
                            imageInfo.imageViewX = points[0];
                            //要注意 这里有一个系统状态栏的高度，非全屏展示的图片记得要减去状态栏的高度，所有的y轴上有注意这个东西的存在
                            imageInfo.imageViewY = points[1]-DensityUtils.getStatuBarH(getActivity());
                            mImageInfo.add(imageInfo);
                        }
                        Intent intent = new Intent(view.getContext(), ImagePreview2Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("IMAGE_INFO", (ArrayList<ImageInfo>) mImageInfo);
                        bundle.putInt("CURRENT_ITEM", position);
                        intent.putExtras(bundle);
                        view.getContext().startActivity(intent);
                    }
                });
            }else{
                ((MaterialImgAdapter) material_img.getAdapter()).replaceAll(imgslist);
            }
        }


        close_iv.setOnClickListener(mClickListener);
        share_ll.setOnClickListener(mClickListener);
        copy_text_ll.setOnClickListener(mClickListener);
        save_img_ll.setOnClickListener(mClickListener);
        open_wechat_ll.setOnClickListener(mClickListener);
    }
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_iv:
                    dismiss();
                    break;
                case R.id.save_img_ll:
                    // save takes a String array, so the list is copied into one of exactly its
                    // size.
                    String [] imgs = new String[imgslist.size()];
                    imgslist.toArray(imgs);
                    if (iShareListener!=null){
                        iShareListener.save(imgs);
                    }
                    break;
                case R.id.copy_text_ll:
                    // The clipboard is reached through the application context from AppDataUtils,
                    // and the copied text gets the label "text".
                    ClipboardManager cmb = (ClipboardManager) AppDataUtils.getInstance().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text",text);
                    cmb.setPrimaryClip(clip);
                    MyToast.showLongToast("文案已复制到粘贴板");
                    break;
                case R.id.open_wechat_ll:
                    // The chat app is started through its launcher activity as an explicit
                    // component with NEW_TASK; if it is not installed, startActivity throws
                    // ActivityNotFoundException, which is caught here to show a toast.
                    try {
                        Intent it = new Intent();
                        ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        it.setAction(Intent.ACTION_MAIN);
                        it.addCategory(Intent.CATEGORY_LAUNCHER);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        it.setComponent(cn);
                        startActivity(it);
                    } catch (ActivityNotFoundException e) {
                        MyToast.showLongToast("检查到您手机没有安装微信，请安装后使用该功能");
                    }
                    break;
                case R.id.share_ll:
                    if (iShareListener!=null){
                        // Share passes type 0, and the dialog closes only when a listener is there
                        // to handle it; save leaves the dialog open.
                        iShareListener.share( 0);
                        dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Must be called before save or share are tapped; like the other fields, it is not part of any
     * saved state.
     */
    public void setiShareListener(IShareListener iShareListener) {
        this.iShareListener = iShareListener;
    }
}
