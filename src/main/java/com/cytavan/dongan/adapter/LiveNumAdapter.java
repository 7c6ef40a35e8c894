/*
 * Lists the members of a live room as rows with an avatar, a shop name and one mute toggle whose
 * label follows each member's forbidden flag. The caller's list is read by position and changed in
 * place after a successful request. A tap on the toggle posts the Live.ShutUp service call with
 * the log id, the member id and the opposite flag. On a success flag, only that row's flag is
 * flipped and the row rebound; the server message is toasted whatever the outcome.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.LiveNum;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class LiveNumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<LiveNum> list;
    private DisplayTool displayTool;
    private int wScreenWidth;


    /**
     * The list is kept by reference, so the caller's later changes appear once a notify call
     * rebinds; a null list gives zero items.
     */
    public LiveNumAdapter (Context context, List<LiveNum> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
        wScreenWidth = displayTool.getwScreen();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.post_live_num_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        final LiveNum item = list.get(i);
        if (viewHolder instanceof FindLaunchHolder) {
            FindLaunchHolder holder = (FindLaunchHolder) viewHolder;
            ImageUtils.loadHeadImage(holder.headIv, item.getMember_head());
            holder.nameTv.setText(item.getShop_name());
            // Flag 0 means the member may still speak, so the button offers mute ("禁言"); any other
            // value offers unmute ("解禁").
            if (item.getForbidden() == 0) {
                holder.forbiddenTv.setText("禁言");

            } else {
                holder.forbiddenTv.setText("解禁");

            }
            holder.forbiddenTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are dropped, so one press cannot send two opposing toggle
                    // requests.
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    // i is the position at bind time and item the object bound there; both are
                    // handed on unchanged to the request.
                    forbiddenRq(i, item);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    // Toggles the member's mute state and refreshes the row on success
    private void forbiddenRq(final int p, final LiveNum liveNum) {
        // Forbidden is sent as the target state: a member at 0 sends 1, and any non-zero value
        // sends 0.
        PostRequest request = (PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Live.ShutUp"))
                .params("service", "Live.ShutUp")
                .params("LogID", liveNum.getLog_id())
                .params("MemberID", liveNum.getMember_id())
                .params("Forbidden", liveNum.getForbidden() == 0 ? 1 : 0);
        request.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> objectFzResponse, Call call, Response response) {
                // Local state changes only when the server reports success, so a failed toggle
                // leaves the label as it was.
                if (objectFzResponse.flag == FzConfig.SUCCESS) {
                    LiveNum current = list.get(p);
                    // Stores the opposite of liveNum's flag into the row at p, e.g. 0 becomes 1,
                    // and notifyItemChanged(p) rebinds just that row so its label switches to
                    // unmute.
                    current.setForbidden(liveNum.getForbidden() == 0 ? 1 : 0);
                    notifyItemChanged(p);
                }
                // Shown for both success and failure flags, so the user always sees the server's
                // reply text.
                ToastUtils.showShortToast(objectFzResponse.msg);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Errors go to the base callback only; no row state is touched.
                super.onError(call, response, e);
            }

        });

    }

    static class FindLaunchHolder extends RecyclerView.ViewHolder {

        ImageView headIv;
        TextView nameTv;
        TextView forbiddenTv;

        public FindLaunchHolder(View itemView) {
            super(itemView);
            headIv = itemView.findViewById(R.id.circle_head);
            nameTv = itemView.findViewById(R.id.name_tv);
            forbiddenTv = itemView.findViewById(R.id.forbidden_tv);


        }
    }

}
