/*
 * Renders each Message into an item_notice row: the formatted add time goes to notice_time and the
 * content to notice_content, where parts of the content named by the message's operate entries
 * become tappable spans. The base quick adapter calls convert for each bound row and starts from
 * an empty list, so rows appear only once items are given to it. Entries of type 1 open
 * OrderDetailActivity, type 2 copy their param to the clipboard, and type 3 route a scheme string
 * through SchemaUtils. All three draw their text in the same colour.
 */
package com.cytavan.dongan.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.OrderDetailActivity;
import com.cytavan.dongan.bean.Message;
import com.cytavan.dongan.bean.MessageOperate;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.SchemaUtils;
import com.cytavan.dongan.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseRefreshQuickAdapter<Message, BaseViewHolder> {
    /**
     * The Activity the span click handlers start OrderDetailActivity from and build SchemaUtils
     * with.
     */
    private Activity context;

    public MessageAdapter(Activity context) {
        // Starts with an empty raw ArrayList; the row layout is fixed to item_notice for every
        // item.
        super(R.layout.item_notice, new ArrayList());
        this.context = context;
    }


    @Override
    protected void convert(final BaseViewHolder helper, Message item) {
        final TextView contentTv = helper.getView(R.id.notice_content);
        helper.setText(R.id.notice_time, Utils.formatTimeYMDHM(item.getAdd_time()));
        String content = item.getMessage_content();
        List<MessageOperate> list = item.getMessage_operate();
        // Only a non-null, non-empty operate list takes the span path; a null or empty list falls
        // through to plain text.
        if (list != null && list.size() > 0) {
            SpannableString ss = new SpannableString(content);
            // Each entry is tested with three separate ifs, so it gets at most one span since its
            // type is a single value; an entry of any other type adds nothing.
            for (MessageOperate operate : list) {
                if (operate.getType() == 1) {
                    String mText = operate.getText();
                    final String param = operate.getParam();
                    // An index of -1 skips the entry; otherwise the span runs from the index for
                    // mText.length() characters, e.g. index 5 and a 4-character text cover 5 to 9.
                    int icont = Utils.indexStr(content, mText);
                    if (icont != -1) {
                        ss.setSpan(new ClickableSpan() {//设置点击事件和点击时的文字样式&属性
                            @Override
                            public void onClick(View widget) {
                                Intent intent = new Intent(context, OrderDetailActivity.class);
                                intent.putExtra("OrderIdCrypto", param);
                                context.startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                // Overriding updateDrawState without calling super replaces
                                // ClickableSpan's default styling, so only the colour is set and
                                // no underline is drawn.
                                ds.setColor(Color.parseColor("#36A28D"));// 字体颜色
                            }
                        }, icont, icont + mText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
                if (operate.getType() == 2) {
                    String mText = operate.getText();
                    final String param = operate.getParam();
                    int icont = Utils.indexStr(content, mText);
                    if (icont != -1) {
                        ss.setSpan(new ClickableSpan() {//设置点击事件和点击时的文字样式&属性
                            @Override
                            public void onClick(View widget) {
                                // The clipboard is fetched from the application context held by
                                // AppDataUtils; the copied text is param, not the visible span
                                // text.
                                ClipboardManager cmDate = (ClipboardManager) AppDataUtils.getInstance().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                cmDate.setPrimaryClip(ClipData.newPlainText("text", param));
                                ToastUtils.showShortToast("文案已复制到粘贴板");
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(Color.parseColor("#36A28D"));// 字体颜色
                            }
                        }, icont, icont + mText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
                if (operate.getType() == 3) {
                    String mText = operate.getText();
                    final String param = operate.getParam();
                    int icont = Utils.indexStr(content, mText);
                    if (icont != -1) {
                        ss.setSpan(new ClickableSpan() {//设置点击事件和点击时的文字样式&属性
                            @Override
                            public void onClick(View widget) {
                                // A null param makes the tap a no-op, as does a param that starts
                                // with neither prefix checked below.
                                if (param == null) {
                                    return;
                                }
                                // The matching prefix is passed to schemaToAct along with the full
                                // param and 0; a new SchemaUtils is built on every tap.
                                if (param.startsWith("yizhen://")) {
                                    SchemaUtils schemaUtils = new SchemaUtils(context);
                                    schemaUtils.schemaToAct(param, "yizhen://", 0);
                                } else if (param.startsWith("appinternalscheme://")) {
                                    SchemaUtils schemaUtils = new SchemaUtils(context);
                                    schemaUtils.schemaToAct(param, "appinternalscheme://", 0);
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(Color.parseColor("#36A28D"));// 字体颜色
                            }
                        }, icont, icont + mText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
            // LinkMovementMethod routes touches on the TextView to its ClickableSpans; without it
            // none of the onClick handlers above would run. The highlight colour is used while a
            // span is pressed.
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
            contentTv.setHighlightColor(Color.parseColor("#3F51B5"));
            contentTv.setText(ss);
        } else {
            // Messages without operate entries show the raw content with no spans.
            contentTv.setText(content);
        }
    }


}
