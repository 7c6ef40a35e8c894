/*
 * Lists post categories by name, starting from an empty list. An active value of 1 marks a
 * category with green text and a visible image. Any other value gives black text and an INVISIBLE
 * image, which keeps its space so the row layout stays the same.
 */
package com.cytavan.dongan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.PostCategory;

import java.util.ArrayList;

public class PostSelectAdapter extends BaseRefreshQuickAdapter<PostCategory, BaseViewHolder> {
    public PostSelectAdapter() {
        super(R.layout.post_select_rv_item, new ArrayList<PostCategory>());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PostCategory post) {
        TextView textView = baseViewHolder.getView(R.id.tv);
        ImageView imageView = baseViewHolder.getView(R.id.iv);
        textView.setText(post.getName());
        if(post.getActive()==1) {
            // Colours come from the application instance because the adapter holds no Context of
            // its own.
            textView.setTextColor(ContextCompat.getColor(MyApplication.getInstance(),R.color.bg_green));
            imageView.setVisibility(View.VISIBLE);
        }else {
            textView.setTextColor(ContextCompat.getColor(MyApplication.getInstance(),R.color.txt_black));
            imageView.setVisibility(View.INVISIBLE);
        }
    }
}
