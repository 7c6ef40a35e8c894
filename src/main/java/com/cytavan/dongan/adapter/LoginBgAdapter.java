/*
 * Backs a looping image background. The reported item count is effectively endless, and each
 * position maps back onto the image list by remainder. Every item is sized to the full screen
 * width.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.List;

/**
 * 无限循环RecyclerView
 */
public class LoginBgAdapter extends RecyclerView.Adapter<LoginBgAdapter.ViewHolder> {
	private List<String> list;
	private int imgWidth;

	public LoginBgAdapter(Context context, List<String> list) {
		imgWidth = new DisplayTool().getwScreen();
		this.list = list;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View inflate = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.login_bg_item, parent, false);
		return new ViewHolder(inflate);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		ViewGroup.LayoutParams layoutParams = holder.item_bg.getLayoutParams();
		layoutParams.width = imgWidth;
		// The height keeps a 750:1838 width-to-height ratio in integer math; a 1080 px screen
		// gives 1080*1838/750 = 2646 px.
		layoutParams.height = imgWidth * 1838 / 750;
		holder.item_bg.setLayoutParams(layoutParams);

		ViewGroup.LayoutParams layoutParams2 = holder.viewBg.getLayoutParams();
		layoutParams2.width = imgWidth;
		layoutParams2.height = imgWidth * 1838 / 750;
		holder.viewBg.setLayoutParams(layoutParams2);
		if (list != null && list.size() > 0) {
			// Positions wrap round the list: with 3 images, position 7 shows image 7 % 3 = 1. An
			// empty or null list still sizes the views but loads no image.
			int p = position % list.size();
			ImageView item_bg = holder.item_bg;
			String resId = list.get(p);
			ImageUtils.loadImageNoPlace(item_bg, resId);
		}
	}

	@Override
	public int getItemCount() {
		// Integer.MAX_VALUE lets the list scroll without reaching an end, and the remainder above
		// keeps each index inside the image list.
		return Integer.MAX_VALUE;
	}


	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView item_bg;
		View viewBg;
		public ViewHolder(final View itemView) {
			super(itemView);
			item_bg = itemView.findViewById(R.id.item_bg);
			viewBg = itemView.findViewById(R.id.view_bg);
		}
	}
}
