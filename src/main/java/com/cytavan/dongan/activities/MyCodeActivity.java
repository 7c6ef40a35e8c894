/*
 * Shows a shop's QR code card and can save the card as a JPEG image. Logo, name and level label
 * come from the "SHOP" intent extra. The QR content is Config.BASE_SHARE + Config.SHARE_HOME
 * formatted with the current shop id, and it is encoded on a worker thread once the image view has
 * a measured width. Saving draws the card into a bitmap on the main thread and writes the file on
 * a worker thread. The result goes out as a SaveEvent that saveFinish receives on the main thread,
 * so registration in fzOnCreate and unregistration in onDestroy must stay paired.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.ShopInfo;
import com.cytavan.dongan.event.SaveEvent;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.RatioImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCodeActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.code_img)
    private RatioImageView mCodeImg;
    @ViewInject(id = R.id.code_num)
    private TextView mCodeNum;
    @ViewInject(id = R.id.code_name)
    private TextView mCodeName;
    @ViewInject(id = R.id.code_label)
    private TextView mCodeLabel;
    @ViewInject(id = R.id.code_head)
    private ImageView mCodeHead;
    /**
     * Null when the "SHOP" extra is missing; initView then leaves logo, name and label unset,
     * while the QR code still uses the current shop id.
     */
    private ShopInfo mInfo;
    @ViewInject(click = "onClick", id = R.id.title_txt_more)
    private TextView saveTv;
    @ViewInject(id = R.id.card_view)
    private CardView cardView;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mycode);
        EventBus.getDefault().register(this);
        mInfo = (ShopInfo) getIntent().getSerializableExtra("SHOP");
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText(getTitle());
        saveTv.setText("保存二维码");
        if (mInfo != null) {
            ImageUtils.loadHeadImage(mCodeHead, mInfo.getShop_logo());
            mCodeName.setText(mInfo.getShop_name());
            mCodeLabel.setText(mInfo.getShop_levelname());
        }
    }

    @Override
    protected void initEvent() {
        // Waiting for the first pre-draw means layout has run, so getWidth below returns the real
        // size instead of 0.
        mCodeImg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes encoding run only once; returning true lets
                // this first draw go ahead.
                mCodeImg.getViewTreeObserver().removeOnPreDrawListener(this);
                showLoading(true, getString(R.string.loading));
                new Thread() {
                    @Override
                    public void run() {
                        // The concatenated template is formatted with the shop id, and the view
                        // width in pixels is used as the code size so the bitmap fits the view.
                        final Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(String.format(Config.BASE_SHARE + Config.SHARE_HOME, AppDataUtils.getInstance().getCurrentShopId()), mCodeImg.getWidth());
                        // The bitmap is made off the main thread but must be shown on it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoading(false);
                                mCodeImg.setImageBitmap(bitmap);
                            }
                        });
                    }
                }.start();
                return true;
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_txt_more:
                // Saving cardView captures the whole card (logo, name, label and code), not just
                // the QR image.
                saveViewBitmap(cardView);
                break;
        }
    }

    public void saveViewBitmap(final View view) {
        showLoading(true, "保存中...");
        // The bitmap matches the view's current size; createBitmap throws if either side is 0.
        // Drawing happens on the main thread before the worker starts, so the worker only
        // compresses and writes.
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        new Thread() {
            @Override
            public void run() {
                // The folder sits under the public Pictures directory. If it cannot be created,
                // opening the stream below throws an IOException that is reported as a save
                // failure.
                File rootFile = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES, Config.IMAGE_NAME);
                if (!rootFile.exists()) {
                    rootFile.mkdirs();
                }

                // A millisecond timestamp name gives each save its own file.
                File myCaptureFile = new File(rootFile, System.currentTimeMillis() + ".jpg");
                try {
                    FileOutputStream fos = new FileOutputStream(myCaptureFile);
                    try {
                        // Quality 100 is the highest JPEG quality setting.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    String dir = myCaptureFile.getParentFile().getPath();
                    // Scanning the file makes it appear in gallery apps.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + myCaptureFile.getPath())));
                    // Posted from the worker thread; the MAIN thread mode on saveFinish moves
                    // delivery to the UI thread.
                    EventBus.getDefault().post(new SaveEvent("已保存到：" + dir));
                } catch (IOException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new SaveEvent("保存失败" + e.getMessage()));
                }
            }
        }.start();
    }

    /**
     * Both the success and failure paths end here, so the loading indicator is always hidden after
     * a save attempt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveFinish(SaveEvent event) {
        showLoading(false);
        ToastUtils.showShortToast(event.msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
