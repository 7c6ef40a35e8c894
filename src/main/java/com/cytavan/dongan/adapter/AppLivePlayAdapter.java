/*
 * Shows live-stream entries as cards whose cover size is derived from the screen width. Each title
 * can start with a larger bold prefix, one corner badge is chosen by status_icon, and a video mark
 * appears only for status 4 with replay_switch 1. The card size is computed once in the
 * constructor and applied at every bind. Taps are forwarded by position to the listener set
 * through setiOnclickListener.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.LivePlayList;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.RoundedImageView;

import java.util.List;

/**
 * 直播列表
 */
public class AppLivePlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<LivePlayList> list;
    private IOnclickListener iOnclickListener;
    private DisplayTool displayTool;
    /**
     * Card size in pixels, computed once and applied to every row.
     */
    private int width, height;

    public AppLivePlayAdapter(Context context, List<LivePlayList> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
        // Screen width minus 16+16 dp converted to pixels.
        width = displayTool.getwScreen() - displayTool.dip2px(16 + 16);
        // Keeps a 120:55 width-to-height ratio, e.g. a 1080 px width gives 1080*55/120 = 495 px.
        height = width * 55 / 120;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This adapter has a single view type, so every row uses FindLaunchHolder.
        return new FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.item_app_live_play, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final LivePlayList item = list.get(position);
        if (holder instanceof FindLaunchHolder) {
            FindLaunchHolder launchHolder = (FindLaunchHolder) holder;
            // The size is set again on each bind, so every card gets the same dimensions.
            ViewGroup.LayoutParams vl = launchHolder.iv_cv.getLayoutParams();
            vl.width = width;
            vl.height = height;
            launchHolder.iv_cv.setLayoutParams(vl);

            String title_pre = item.getTitle_pre();
            if (TextUtils.isEmpty(title_pre)) {
                launchHolder.title_tv.setText(item.getTitle());
            } else {
                SpannableStringBuilder spannableString = new SpannableStringBuilder(item.getTitle_pre() + item.getTitle());
                // The 15 sp size and the bold style cover only the prefix range, e.g. a
                // 4-character prefix spans 0 to 4; EXCLUSIVE_EXCLUSIVE keeps text inserted at
                // either edge from taking on the style.
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(DensityUtils.sp2px(MyApplication.getInstance(), 15));
                spannableString.setSpan(span, 0, item.getTitle_pre().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                StyleSpan span1 = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(span1, 0, item.getTitle_pre().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                launchHolder.title_tv.setText(spannableString);
            }
            launchHolder.time_tv.setText(item.getStart_time_str());
            ImageUtils.loadImageView(launchHolder.cover_iv, item.getCover_image());
            //直播状态。0-隐藏,1-直播中,2-预告,3-回放
            int status_icon = Utils.string2int(item.getStatus_icon());
            // Each branch sets all three badges, so a reused row never keeps the badge from an
            // earlier item; status 1, 2 or 3 shows exactly one badge, and any other value hides
            // them all.
            if (status_icon == 1) {//直播中
                launchHolder.left_top_zhibo.setVisibility(View.VISIBLE);
                launchHolder.left_top_huifang.setVisibility(View.GONE);
                launchHolder.left_top_yugao.setVisibility(View.GONE);
            } else if (status_icon == 2) {//预告
                launchHolder.left_top_zhibo.setVisibility(View.GONE);
                launchHolder.left_top_huifang.setVisibility(View.GONE);
                launchHolder.left_top_yugao.setVisibility(View.VISIBLE);
            } else if (status_icon == 3) {//回放
                launchHolder.left_top_zhibo.setVisibility(View.GONE);
                launchHolder.left_top_huifang.setVisibility(View.VISIBLE);
                launchHolder.left_top_yugao.setVisibility(View.GONE);
            } else {//隐藏
                launchHolder.left_top_zhibo.setVisibility(View.GONE);
                launchHolder.left_top_huifang.setVisibility(View.GONE);
                launchHolder.left_top_yugao.setVisibility(View.GONE);
            }

            //状态为4且录播开关为1时显示视频标识
            int status = Utils.string2int(item.getStatus());
            // The video mark needs both conditions; every other combination hides it.
            if (status == 4) {
                int replay_switch = Utils.string2int(item.getReplay_switch());
                if (replay_switch == 1) {
                    launchHolder.video_logo_iv.setVisibility(View.VISIBLE);
                } else {
                    launchHolder.video_logo_iv.setVisibility(View.GONE);
                }
            } else {
                launchHolder.video_logo_iv.setVisibility(View.GONE);
            }


            // The click captures the position this row was bound with and is ignored during fast
            // repeat taps or when no listener is set.
            launchHolder.item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (iOnclickListener != null) {
                        iOnclickListener.onClick(position);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so binding does not search for
     * them again.
     */
    static class FindLaunchHolder extends RecyclerView.ViewHolder {
        TextView title_tv, time_tv;
        RoundedImageView cover_iv;
        LinearLayout item_ll, left_top_zhibo, left_top_huifang, left_top_yugao;
        CardView iv_cv;
        ImageView video_logo_iv;

        public FindLaunchHolder(View view) {
            super(view);

            title_tv = view.findViewById(R.id.title_tv);
            item_ll = view.findViewById(R.id.item_ll);
            cover_iv = view.findViewById(R.id.cover_iv);
            left_top_zhibo = view.findViewById(R.id.left_top_zhibo);
            left_top_yugao = view.findViewById(R.id.left_top_yugao);
            left_top_huifang = view.findViewById(R.id.left_top_huifang);
            time_tv = view.findViewById(R.id.time_tv);
            iv_cv = view.findViewById(R.id.iv_cv);
            video_logo_iv = view.findViewById(R.id.video_logo_iv);
        }
    }


    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    public interface IOnclickListener {
        void onClick(int position);
    }
}
