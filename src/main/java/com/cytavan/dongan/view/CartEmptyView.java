/*
 * A FrameLayout placeholder that swaps between loading, no-data, error and not-logged-in states by
 * changing which image, text and buttons in view_empty are shown. It starts in loading mode.
 * setMode sets each state, and callers can add their own retry action through setRetryListener.
 * The go-shopping button always opens MainActivity on tab 0.
 */
package com.cytavan.dongan.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.feeljoy.utils.SystemUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.LoginActivity;
import com.cytavan.dongan.activities.MainActivity;

public class CartEmptyView extends FrameLayout {
    /**
     * 空数据
     */
    public static final int MODE_NODATA = 1;

    /**
     * 加载中
     */
    public static final int MODE_LOADING = 0;

    /**
     * 加载错误
     */
    public static final int MODE_ERROR = 2;

    /**
     * 未登录
     */
    public static final int MODE_NOTLOGIN =3 ;


    private ImageView mImage;
    private TextView mEmptyText;
    private TextView mRetry;
    private Context mContext;
    private TextView mCollection;
    private TextView mGoShopping;

    public CartEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    public CartEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public CartEmptyView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_empty, this);
        setId(R.id.emptyview);
        mImage = findViewById(R.id.emmpty_img);
        mEmptyText = findViewById(R.id.empty_txt);
        mGoShopping = findViewById(R.id.empty_goshopping);
        mRetry = findViewById(R.id.empty_retry);
        mCollection = findViewById(R.id.empty_mycollection);
        setMode(MODE_LOADING);
        initEvent();
    }

    public void setImageResource(int rId) {
        if (this.getVisibility() == View.GONE) {
            this.setVisibility(View.VISIBLE);
        }
        mImage.setImageResource(rId);
    }

    /**
     * Makes the view visible again only if it was GONE; an INVISIBLE view stays hidden. An unknown
     * mode changes none of the children.
     */
    public void setMode(int mode) {
        if (this.getVisibility() == View.GONE) {
            this.setVisibility(View.VISIBLE);
        }
        switch (mode) {

            // The collection button is not changed here, so it keeps whatever visibility an
            // earlier mode left.
            case MODE_NODATA:
                mEmptyText.setText(R.string.empty_no_goods);
                mEmptyText.setTextColor(getResources().getColor(R.color.txt_grey_96));
                mImage.setVisibility(View.VISIBLE);
                mImage.setImageResource(R.drawable.ic_loading_img);
                mGoShopping.setVisibility(View.VISIBLE);
                mRetry.setVisibility(View.GONE);
                break;
            case MODE_LOADING:
                mEmptyText.setText(R.string.empty_loading);
                mEmptyText.setTextColor(getResources().getColor(R.color.txt_grey_96));
                if (mImage.getVisibility() == View.VISIBLE) {
                    mImage.setVisibility(View.GONE);
                }
                if (mGoShopping.getVisibility() == View.VISIBLE) {
                    mGoShopping.setVisibility(View.GONE);
                }
                if (mRetry.getVisibility() == View.VISIBLE) {
                    mRetry.setVisibility(View.GONE);
                }
                if (mCollection.getVisibility() == View.VISIBLE) {
                    mCollection.setVisibility(View.GONE);
                }
                break;
            // The text colour is not set here, so the earlier colour stays. When
            // SystemUtils.checkNet reports no network, the no-network text and icon are shown;
            // otherwise the load-failure ones are.
            case MODE_ERROR:
                mCollection.setVisibility(View.GONE);
                mGoShopping.setVisibility(View.GONE);
                mRetry.setVisibility(View.VISIBLE);
                mRetry.setText(R.string.empty_retry);
                mImage.setVisibility(View.VISIBLE);
                mImage.setVisibility(View.VISIBLE);
                if (!SystemUtils.checkNet(getContext())) {
                    mEmptyText.setText(R.string.empty_disable_net);
                    mImage.setImageResource(R.drawable.ic_none_wifi);
                } else {
                    mImage.setImageResource(R.drawable.ic_none_failed);
                    mEmptyText.setText(R.string.empty_load_failure);
                }
                break;
            case MODE_NOTLOGIN:
                mEmptyText.setText(R.string.tips_not_login);
                mEmptyText.setTextColor(getResources().getColor(R.color.txt_grey_96));
                mImage.setVisibility(View.VISIBLE);
                mImage.setImageResource(R.drawable.ic_none_shoppingcar);
                mGoShopping.setVisibility(View.GONE);
                mCollection.setVisibility(GONE);
                mRetry.setVisibility(VISIBLE);
                mRetry.setText(R.string.empty_login);
                // This replaces any retry listener, including one from setRetryListener, and it
                // stays in place for later modes until setRetryListener is called again.
                mRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                });
                break;

        }

    }

    private void initEvent() {
        // Placeholder so the retry button has a listener before setRetryListener or MODE_NOTLOGIN
        // sets a real one.
        mRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mGoShopping.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MainActivity.class);
                // Passes tab index 0 under the key "TAB" to MainActivity.
                intent.putExtra("TAB",0);
                getContext().startActivity(intent);
            }
        });
    }

    public void setRetryListener(OnClickListener listener) {
        mRetry.setOnClickListener(listener);
    }

    public ImageView getmImage() {
        return mImage;
    }

    /**
     * Only swaps the reference; the new ImageView is not added to this layout, yet later setMode
     * and setImageResource calls act on it.
     */
    public void setmImage(ImageView mImage) {
        this.mImage = mImage;
    }
}
