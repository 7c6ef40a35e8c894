/*
 * Full-screen pager for ImagePreInfo items that may be pictures or video covers. fzOnCreate reads
 * the list and flags from extras, initView gives ImagePreview3Adapter its save, invoice and
 * download options, clamps the start page and sets the n/total counter, and initEvent updates the
 * counter on each page change. The adapter's save action goes to save(), which opens the video
 * player for videos and stores the picture otherwise. Its play action opens the player with
 * show_save_btn as the download flag, and long press does nothing. A missing or empty list closes
 * the page.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.feeljoy.annotation.view.ViewInject;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.ImagePreview3Adapter;
import com.cytavan.dongan.bean.ImagePreInfo;
import com.cytavan.dongan.utils.FileUtils;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.PermissionUtils;
import com.cytavan.dongan.utils.StatusBarUtil;

import java.util.List;

/**
 * 带文案的大图/视频预览：IMAGE_INFO 为 ImagePreInfo 列表，CURRENT_ITEM 起始页，IS_VIDEO 视频封面，
 * show_save_btn / show_pagination 为 1 时显示保存按钮和页码；is_invoice 与 show_download_btn 用于发票。
 */
public class ImagePreview3Activity extends YzActivity {

    @ViewInject(id = R.id.viewPager)
    private ViewPager viewPager;

    @ViewInject(id = R.id.tv_pager)
    private TextView tv_pager;

    private List<ImagePreInfo> imageInfo;
    private int currentItem;
    private boolean isVideo;
    private int showSaveBtn;
    private int showPagination;
    private boolean isInvoice;
    private String showDownloadBtn;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_preview3);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Unchecked cast; if the extra is absent, imageInfo stays null and initView closes the
            // page.
            imageInfo = (List<ImagePreInfo>) extras.getSerializable("IMAGE_INFO");
            currentItem = extras.getInt("CURRENT_ITEM", 0);
            isVideo = extras.getBoolean("IS_VIDEO", false);
            // These are ints where 1 means show, so the default 0 or any other value hides the
            // save button or the counter.
            showSaveBtn = extras.getInt("show_save_btn", 0);
            showPagination = extras.getInt("show_pagination", 0);
            isInvoice = extras.getBoolean("is_invoice", false);
            // Unlike the other extras this has no default and stays null when absent, and it is
            // passed to the adapter unchanged.
            showDownloadBtn = extras.getString("show_download_btn");
        }
        StatusBarUtil.darkMode(this, false);
    }

    @Override
    protected void initView() {
        if (imageInfo == null || imageInfo.size() == 0) {
            finish();
            return;
        }
        ImagePreview3Adapter adapter = new ImagePreview3Adapter(this, imageInfo, isVideo);
        adapter.setShow_save_btn(showSaveBtn);
        adapter.setIs_invoice(isInvoice);
        adapter.setShow_download_btn(showDownloadBtn);
        adapter.setiDeleteListener(new ImagePreview3Adapter.ILongListener() {
            @Override
            public void longPress(int position) {
            }

            @Override
            public void saveImage(int position) {
                save(position);
            }

            @Override
            public void playVideo(String videoUrl) {
                // Forwards the page's own show_save_btn as the player's download flag, unlike
                // save(), which always passes 1.
                openVideo(videoUrl, showSaveBtn);
            }
        });
        viewPager.setAdapter(adapter);
        if (currentItem >= imageInfo.size()) {
            currentItem = 0;
        }
        viewPager.setCurrentItem(currentItem);
        // The counter appears only when show_pagination is 1 and there are at least two items, so
        // with 1 and 3 items starting at index 2 it reads 3/3.
        tv_pager.setVisibility(showPagination == 1 && imageInfo.size() > 1 ? View.VISIBLE : View.GONE);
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
     * A null or empty URL does nothing. The title is sent as an empty string, and down_video_btn
     * carries the download flag to VideoDetailActivity.
     */
    private void openVideo(String videoUrl, int downVideoBtn) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        Intent intent = new Intent(this, VideoDetailActivity.class);
        intent.putExtra("URL", videoUrl);
        intent.putExtra("title", "");
        intent.putExtra("down_video_btn", downVideoBtn);
        startActivity(intent);
    }

    /**
     * 视频页的保存在视频播放页里下载，图片直接保存
     */
    private void save(int position) {
        // For video lists, save opens the player with download flag 1 whatever show_save_btn was,
        // and no image is stored.
        if (isVideo) {
            openVideo(imageInfo.get(position).getVideoUrl(), 1);
            return;
        }
        // For pictures, a failed permission check stops silently, and the png rule for the last
        // argument matches ImagePreview2Activity.
        if (!PermissionUtils.checkPermissionSaveImg(this)) {
            return;
        }
        String url = imageInfo.get(position).bigImageUrl;
        String extension = FileUtils.getExtensionVideoName(url);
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
