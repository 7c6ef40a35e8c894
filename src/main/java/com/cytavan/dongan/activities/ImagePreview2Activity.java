/*
 * Full-screen image pager. fzOnCreate reads the image list and display options from intent extras,
 * then initView builds ImagePreview2Adapter over that list, clamps the start page and sets an
 * n/total counter, and initEvent keeps the counter in step as pages change. Both the adapter's
 * long press and its save action lead to saveImage, which checks the save permission and then
 * stores the image at that position. A missing or empty list closes the page at once.
 */
package com.cytavan.dongan.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.widgets.imggrid.ImageInfo;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.ImagePreview2Adapter;
import com.cytavan.dongan.utils.FileUtils;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.PermissionUtils;
import com.cytavan.dongan.utils.StatusBarUtil;

import java.util.List;

/**
 * 大图预览：IMAGE_INFO 为图片列表，CURRENT_ITEM 为起始页，SAVE_VISIBLE 显示保存按钮，
 * page_type 传给适配器（1=海报），IS_SeaElection 只看单张例图，不显示页码。
 */
public class ImagePreview2Activity extends YzActivity {

    @ViewInject(id = R.id.viewPager)
    private ViewPager viewPager;

    @ViewInject(id = R.id.tv_pager)
    private TextView tv_pager;

    private List<ImageInfo> imageInfo;
    private int currentItem;
    private boolean saveVisible;
    private int pageType;
    private boolean isSeaElection;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_preview2);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Unchecked cast of the serializable extra; if the key is missing, imageInfo stays
            // null and initView treats it as empty.
            imageInfo = (List<ImageInfo>) extras.getSerializable("IMAGE_INFO");
            currentItem = extras.getInt("CURRENT_ITEM", 0);
            saveVisible = extras.getBoolean("SAVE_VISIBLE", false);
            pageType = extras.getInt("page_type", 0);
            isSeaElection = extras.getBoolean("IS_SeaElection", false);
        }
        StatusBarUtil.darkMode(this, false);
    }

    @Override
    protected void initView() {
        // Keeps the adapter and the counter away from a null or empty list, and return skips the
        // rest of setup after finish().
        if (imageInfo == null || imageInfo.size() == 0) {
            finish();
            return;
        }
        ImagePreview2Adapter adapter = new ImagePreview2Adapter(this, imageInfo, saveVisible);
        adapter.setPage_type(pageType);
        adapter.setiDeleteListener(new ImagePreview2Adapter.ILongListener() {
            @Override
            public void longPress(int position) {
                saveImage(position);
            }

            @Override
            public void saveImage(int position) {
                ImagePreview2Activity.this.saveImage(position);
            }
        });
        viewPager.setAdapter(adapter);
        // An out-of-range start page falls back to the first, so CURRENT_ITEM 5 with 3 images
        // opens at index 0 and shows 1/3.
        if (currentItem >= imageInfo.size()) {
            currentItem = 0;
        }
        viewPager.setCurrentItem(currentItem);
        // The counter is hidden in single example-image mode and whenever there is only one image.
        // The text is still set, for example 2/4 when starting at index 1 of four.
        tv_pager.setVisibility(isSeaElection || imageInfo.size() <= 1 ? View.GONE : View.VISIBLE);
        tv_pager.setText((currentItem + 1) + "/" + imageInfo.size());
    }

    @Override
    protected void initEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                tv_pager.setText((position + 1) + "/" + imageInfo.size());
            }
        });
    }

    /**
     * Returns without saving when the permission check fails, and position must be a valid index
     * into imageInfo.
     */
    private void saveImage(int position) {
        if (!PermissionUtils.checkPermissionSaveImg(this)) {
            return;
        }
        String url = imageInfo.get(position).bigImageUrl;
        String extension = FileUtils.getExtensionVideoName(url);
        // The last argument is true only for a png extension in any letter case, so an empty or
        // missing extension gives false.
        ImageUtils.saveImg(this, url, !TextUtils.isEmpty(extension) && "png".equalsIgnoreCase(extension));
    }

    /**
     * 点击图片关闭，不带切换动画
     */
    public void finishActivityAnim() {
        finish();
        overridePendingTransition(0, 0);
    }
}
