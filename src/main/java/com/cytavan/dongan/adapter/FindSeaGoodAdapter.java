/*
 * Shows goods two per row: row p binds list items 2p and 2p+1 into a left and a right cell, whose
 * views are cached in a holder stored on the row. Each cell shows a thumbnail, a name and a like
 * count, and gets three click handlers. Like posts to the Election.Like service and, on success,
 * marks the bean liked, adds one to its count and rebinds. Comment opens a FindsCommentFragment
 * whose submit posts the text to Election.AddCommont. The image opens ImagePreview2Activity with
 * the full image. The constructor keeps the caller's list reference, so changes made to it show
 * after notifyDataSetChanged.
 */
package com.cytavan.dongan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.imggrid.ImageInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.ImagePreview2Activity;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.bean.SeaElection;
import com.cytavan.dongan.event.SeaElectionEvent;
import com.cytavan.dongan.fragment.FindsCommentFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.view.MyToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class FindSeaGoodAdapter extends BaseAdapter {

    private Context context;
    private DisplayTool displayTool;
    /**
     * Items in display order, read by index in getView and changed in place by like() after a
     * successful post.
     */
    private List<SeaElection.GoodsBean> list;
    /**
     * Screen width from DisplayTool, read once in the constructor and used to set every
     * thumbnail's height.
     */
    private int wScreenWidth;

    public FindSeaGoodAdapter(Context context, List<SeaElection.GoodsBean> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
        wScreenWidth = displayTool.getwScreen();
    }

    @Override
    public int getCount() {
        // Each row holds two items, so the row count is the item count halved and rounded up: 5
        // items give 5/2+1 = 3 rows, 4 items give 4/2 = 2 rows, and a null list gives 0.
        if (list == null) {
            return 0;
        } else {
            if (list.size() % 2 != 0) {
                return list.size() / 2 + 1;
            } else {
                return list.size() / 2;
            }
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final FindLaunchHolder holder;
        // A recycled row keeps its holder in the tag, so the findViewById lookups run only once
        // per inflated view.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.finds_sea_item, viewGroup, false);
            holder = new FindLaunchHolder(view);
            view.setTag(holder);
        } else {
            holder = (FindLaunchHolder) view.getTag();
        }
        // Row p uses index 2p for its left cell; with 5 items, row 2 binds index 4 here.
        if (list.size() > position * 2) {
            ViewGroup.LayoutParams layoutParams = holder.iv1.getLayoutParams();
            // Height is half the width left after a 35dp margin, scaled by 149/112 with integer
            // math: if the width is 1080 and dip2px gives 105, (1080-105)/2 = 487 and 487*149/112
            // = 647.
            layoutParams.height = ((wScreenWidth - displayTool.dip2px(35.0)) / 2) * 149 / 112;
            holder.iv1.setLayoutParams(layoutParams);
            final SeaElection.GoodsBean goodsBean = list.get(position * 2);
            if (goodsBean == null) return view;
            ImageUtils.loadImageView(holder.iv1, goodsBean.getThumb_image());
            holder.title1.setText(goodsBean.getName());
            holder.likeTv1.setText("我要卖(" + goodsBean.getLike_num() + ")");
            if (goodsBean.getIs_like() == 1) {
                holder.likeIv1.setImageResource(R.drawable.sea_liked);
            } else {
                holder.likeIv1.setImageResource(R.drawable.sea_like);
            }
            // Listeners are set again on every bind so the captured bean, index and holder views
            // match the item now shown in a reused row.
            holder.likeLl1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // like() is called only while is_like is 0, and a successful like sets it to
                    // 1, so later clicks on the same good do nothing.
                    if (goodsBean.getIs_like() == 0) {
                        like(goodsBean.getId(), position * 2, holder.likeTv1, holder.likeIv1);
                    }

                }
            });
            holder.commentTv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each click builds a new fragment whose submit callback posts the typed text
                    // for this good; the context must be a YzActivity to supply its fragment
                    // manager.
                    FindsCommentFragment findsCommentFragment = new FindsCommentFragment();
                    findsCommentFragment.setiDeleteListener(new FindsCommentFragment.IDeleteListener() {
                        @Override
                        public void submit(String commentStr) {
                            comment(goodsBean.getId(), commentStr);
                        }
                    });
                    findsCommentFragment.show(((YzActivity) context).getSupportFragmentManager(), "comment");
                }
            });
            holder.iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                    ImageInfo info = new ImageInfo();
                    info.setBigImageUrl(goodsBean.getImage());
                    // The preview gets the thumbnail's current size and window position, with y
                    // reduced by the status bar height; this needs the context to be an Activity.
                    info.imageViewWidth = holder.iv1.getWidth();
                    info.imageViewHeight = holder.iv1.getHeight();
                    int[] points = new int[2];
                    holder.iv1.getLocationInWindow(points);
                    info.imageViewX = points[0];
                    info.imageViewY = points[1] - DensityUtils.getStatuBarH((Activity) context);
                    imageInfo.add(info);

                    Intent intent = new Intent(context, ImagePreview2Activity.class);
                    Bundle bundle = new Bundle();
                    // A single image is passed, shown at index 0, together with the good's name,
                    // its description and the IS_SeaElection flag.
                    bundle.putSerializable("IMAGE_INFO", imageInfo);
                    bundle.putInt("CURRENT_ITEM", 0);
                    bundle.putBoolean("IS_SeaElection", true);
                    bundle.putString("SEA_TITLE", goodsBean.getName());
                    bundle.putString("SEA_DESC", goodsBean.getDesc());

                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }

        // Index 2p+1 is missing only on the last row of an odd-sized list, for example row 2 of 5
        // items; the right cell is then made INVISIBLE, which hides it but keeps its space in the
        // layout.
        if (list.size() > position * 2 + 1) {
            ViewGroup.LayoutParams layoutParams = holder.iv2.getLayoutParams();
            layoutParams.height = ((wScreenWidth - displayTool.dip2px(35.0)) / 2) * 149 / 112;
            holder.iv2.setLayoutParams(layoutParams);
            // Set back to visible because a reused row may have had its right cell hidden on an
            // earlier bind.
            holder.itemLl2.setVisibility(View.VISIBLE);
            final SeaElection.GoodsBean goodsBean = list.get(position * 2 + 1);
            if (goodsBean == null) return view;
            ImageUtils.loadImageView(holder.iv2, goodsBean.getThumb_image());
            holder.title2.setText(goodsBean.getName());
            holder.likeTv2.setText("我要卖(" + goodsBean.getLike_num() + ")");
            if (goodsBean.getIs_like() == 1) {
                holder.likeIv2.setImageResource(R.drawable.sea_liked);
            } else {
                holder.likeIv2.setImageResource(R.drawable.sea_like);
            }
            holder.likeLl2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (goodsBean.getIs_like() == 0) {
                        // The right cell's list index is 2p+1, so like() updates that bean and not
                        // the left one.
                        like(goodsBean.getId(), position * 2 + 1, holder.likeTv2, holder.likeIv2);
                    }
                }
            });
            holder.commentTv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FindsCommentFragment findsCommentFragment = new FindsCommentFragment();
                    findsCommentFragment.setiDeleteListener(new FindsCommentFragment.IDeleteListener() {
                        @Override
                        public void submit(String commentStr) {
                            comment(goodsBean.getId(), commentStr);
                        }
                    });
                    findsCommentFragment.show(((YzActivity) context).getSupportFragmentManager(), "comment");
                }
            });
            holder.iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                    ImageInfo info = new ImageInfo();
                    info.setBigImageUrl(goodsBean.getImage());
                    info.imageViewWidth = holder.iv2.getWidth();
                    info.imageViewHeight = holder.iv2.getHeight();
                    int[] points = new int[2];
                    holder.iv2.getLocationInWindow(points);
                    info.imageViewX = points[0];
                    info.imageViewY = points[1] - DensityUtils.getStatuBarH((Activity) context);
                    imageInfo.add(info);

                    Intent intent = new Intent(context, ImagePreview2Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IMAGE_INFO", imageInfo);
                    bundle.putInt("CURRENT_ITEM", 0);
                    bundle.putBoolean("IS_SeaElection", true);
                    bundle.putString("SEA_TITLE", goodsBean.getName());
                    bundle.putString("SEA_DESC", goodsBean.getDesc());

                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.itemLl2.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    //点赞
    private void like(String id, final int pos, final TextView likeTV, final ImageView likeIv) {
        // Posts a like for the good at list index pos. On success it updates the stored bean and
        // rebinds the rows so the views show it. It then posts a SeaElectionEvent. On a
        // failure flag, the server message is toasted.
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Election.Like"))
                .params("service", "Election.Like")
                .params("GoodId", id)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    // The parsed response's flag is compared with FzConfig.SUCCESS to separate
                    // accepted likes from refusals reported by the server.
                    @Override
                    public void onSuccess(FzResponse<Object> earningsFzResponse, Call call, Response response) {
                        if (earningsFzResponse.flag == FzConfig.SUCCESS) {
                            // The bean is fetched again by pos from the shared list, so it must
                            // still sit at that index when the response arrives.
                            SeaElection.GoodsBean goodsBean = list.get(pos);
                            goodsBean.setIs_like(1);
                            String like_num = goodsBean.getLike_num();
                            // like_num is kept as a string and parsed to add one, e.g. "12"
                            // becomes "13". The new count is written to the bean and shown on rebind.
                            goodsBean.setLike_num(String.valueOf(Integer.parseInt(like_num) + 1));
                            FindSeaGoodAdapter.this.notifyDataSetChanged();
                            EventBus.getDefault().post(new SeaElectionEvent());
                        } else {
                            MyToast.showLongToast(earningsFzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }


    //评论
    private void comment(String id, final String content) {
        // Posts the comment text for the good to the Election.AddCommont service. The server
        // message is toasted whether the flag is success or not, and neither the list nor the
        // views change.
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Election.AddCommont"))
                .params("service", "Election.AddCommont")
                .params("GoodId", id)
                .params("Content", content)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> earningsFzResponse, Call call, Response response) {
                        if (earningsFzResponse.flag == FzConfig.SUCCESS) {
                            MyToast.showLongToast(earningsFzResponse.msg);

                        } else {
                            MyToast.showLongToast(earningsFzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Holds the child views of one row; fields ending in 1 belong to the left cell and fields
     * ending in 2 to the right cell.
     */
    static class FindLaunchHolder {
        LinearLayout itemLl1;
        ImageView iv1;
        ImageView likeIv1;
        TextView title1;
        LinearLayout likeLl1;
        TextView likeTv1;
        TextView commentTv1;

        LinearLayout itemLl2;
        ImageView iv2;
        ImageView likeIv2;
        TextView title2;
        LinearLayout likeLl2;
        TextView likeTv2;
        TextView commentTv2;

        /**
         * Each view is looked up once by id in the inflated finds_sea_item layout and then reused
         * on every bind of this row.
         */
        public FindLaunchHolder(View view) {
            itemLl1 = view.findViewById(R.id.item_ll1);
            iv1 = view.findViewById(R.id.iv1);
            likeIv1 = view.findViewById(R.id.like_iv1);
            title1 = view.findViewById(R.id.title1);
            likeLl1 = view.findViewById(R.id.like_ll1);
            likeTv1 = view.findViewById(R.id.like_tv1);
            commentTv1 = view.findViewById(R.id.comment_tv1);

            itemLl2 = view.findViewById(R.id.item_ll2);
            iv2 = view.findViewById(R.id.iv2);
            likeIv2 = view.findViewById(R.id.like_iv2);
            title2 = view.findViewById(R.id.title2);
            likeLl2 = view.findViewById(R.id.like_ll2);
            likeTv2 = view.findViewById(R.id.like_tv2);
            commentTv2 = view.findViewById(R.id.comment_tv2);
        }
    }

}
