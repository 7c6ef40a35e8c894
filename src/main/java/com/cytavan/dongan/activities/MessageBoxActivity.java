package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.MessageHome;
import com.cytavan.dongan.event.MessageEvent;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息盒子
 */
public class MessageBoxActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.item_terrace, click = "onClick")
    private LinearLayout mItemTerrace;
    @ViewInject(id = R.id.message_terrace)
    private TextView mMessageTerrace;
    @ViewInject(id = R.id.terrace_dot)
    private TextView mTerraceDot;

    @ViewInject(id = R.id.item_order, click = "onClick")
    private LinearLayout mItemOrder;
    @ViewInject(id = R.id.message_orde)
    private TextView mMessageOrde;
    @ViewInject(id = R.id.orde_dot)
    private TextView mOrdeDot;

    @ViewInject(id = R.id.item_new_order, click = "onClick")
    private LinearLayout mItemNewOrder;
    @ViewInject(id = R.id.new_order_terrace)
    private TextView mNewOrderTerrace;
    @ViewInject(id = R.id.new_order_dot)
    private TextView mNewOrderDot;

    @ViewInject(id = R.id.item_new_cash, click = "onClick")
    private LinearLayout mItemNewCash;
    @ViewInject(id = R.id.new_cash_terrace)
    private TextView mNewCashTerrace;
    @ViewInject(id = R.id.new_cash_dot)
    private TextView mNewCashDot;

    @ViewInject(id = R.id.item_new_support, click = "onClick")
    private LinearLayout mItemNewSupport;
    @ViewInject(id = R.id.new_support_terrace)
    private TextView mNewSupportTerrace;
    @ViewInject(id = R.id.new_support_dot)
    private TextView mNewSupportDot;

    @ViewInject(id = R.id.message_box_empty)
    private EmptyView mMessageBoxEmpty;


    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_box);
        EventBus.getDefault().register(this);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText("消息盒子");
    }

    @Override
    protected void initData() {
        OkGo.<FzResponse<MessageHome>>post(BaseUrlUtils.baseUrl("Member.MessageHome"))
                .params("service", "Member.MessageHome")
                .tag(this)
                .execute(new JsonCallback<FzResponse<MessageHome>>() {
                    @Override
                    public void onSuccess(FzResponse<MessageHome> response, Call call, Response r) {
                        if (response.flag == FzConfig.SUCCESS) {
                            if (response.data == null) {
                                mMessageBoxEmpty.showEmpty();
                            } else {
                                MessageHome data = response.data;
                                if (data == null) {
                                    return;
                                }
                                mMessageTerrace.setText(data.getSys_msg());
                                mMessageOrde.setText(data.getOrder_msg());
                                mNewOrderTerrace.setText(data.getRemind_msg());
                                mNewCashTerrace.setText(data.getCash_msg());
                                mNewSupportTerrace.setText(data.getSupport_msg());

                                AppDataUtils.getInstance().setUnreadSysMsg(data.getSys_count());
                                AppDataUtils.getInstance().setUnreadOrderMsg(data.getOrder_count());
                                AppDataUtils.getInstance().setUnreadRemindMsg(data.getRemind_count());
                                AppDataUtils.getInstance().setUnreadCashMsg(data.getCash_count());
                                AppDataUtils.getInstance().setUnreadSupportMsg(data.getSupport_count());
                                EventBus.getDefault().post(new MessageEvent());
                            }
                        } else {
                            MyToast.showLongToast(response.msg);
                            mMessageBoxEmpty.showError(response.msg, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    initData();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mMessageBoxEmpty.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initData();
                            }
                        });
                    }
                });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataState(MessageEvent event) {
        if (AppDataUtils.getInstance().getUnreadSysMsg() > 0) {
            mTerraceDot.setVisibility(View.VISIBLE);
            mTerraceDot.setText(AppDataUtils.getInstance().getUnreadSysMsg() + "");
        } else {
            mTerraceDot.setVisibility(View.GONE);
        }
        if (AppDataUtils.getInstance().getUnreadOrderMsg() > 0) {
            mOrdeDot.setVisibility(View.VISIBLE);
            mOrdeDot.setText(AppDataUtils.getInstance().getUnreadOrderMsg() + "");
        } else {
            mOrdeDot.setVisibility(View.GONE);
        }
        if (AppDataUtils.getInstance().getUnreadRemindMsg() > 0) {
            mNewOrderDot.setVisibility(View.VISIBLE);
            mNewOrderDot.setText(AppDataUtils.getInstance().getUnreadRemindMsg() + "");
        } else {
            mNewOrderDot.setVisibility(View.GONE);
        }
        if (AppDataUtils.getInstance().getUnreadCashMsg() > 0) {
            mNewCashDot.setVisibility(View.VISIBLE);
            mNewCashDot.setText(AppDataUtils.getInstance().getUnreadCashMsg() + "");
        } else {
            mNewCashDot.setVisibility(View.GONE);
        }
        if (AppDataUtils.getInstance().getUnreadSupportMsg() > 0) {
            mNewSupportDot.setVisibility(View.VISIBLE);
            mNewSupportDot.setText(AppDataUtils.getInstance().getUnreadSupportMsg() + "");
        } else {
            mNewSupportDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(MessageBoxActivity.this, MessageListActivity.class);
        switch (view.getId()) {
            case R.id.item_new_support:
                intent.putExtra("TITLE", "建议投诉消息");
                intent.putExtra("TYPE", "5");
                AppDataUtils.getInstance().setUnreadSupportMsg(0);
                EventBus.getDefault().post(new MessageEvent());
                startActivity(intent);
                break;
            case R.id.item_new_cash:
                intent.putExtra("TITLE", "提现消息");
                intent.putExtra("TYPE", "4");
                AppDataUtils.getInstance().setUnreadCashMsg(0);
                EventBus.getDefault().post(new MessageEvent());
                startActivity(intent);
                break;
            case R.id.item_new_order:
                intent.putExtra("TITLE", "提醒消息");
                intent.putExtra("TYPE", "3");
                AppDataUtils.getInstance().setUnreadRemindMsg(0);
                EventBus.getDefault().post(new MessageEvent());
                startActivity(intent);
                break;
            case R.id.item_order:
                intent.putExtra("TITLE", "订单消息");
                intent.putExtra("TYPE", "2");
                AppDataUtils.getInstance().setUnreadOrderMsg(0);
                EventBus.getDefault().post(new MessageEvent());
                startActivity(intent);
                break;
            case R.id.item_terrace:
                intent.putExtra("TITLE", "社区消息");
                intent.putExtra("TYPE", "1");
                AppDataUtils.getInstance().setUnreadSysMsg(0);
                EventBus.getDefault().post(new MessageEvent());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
