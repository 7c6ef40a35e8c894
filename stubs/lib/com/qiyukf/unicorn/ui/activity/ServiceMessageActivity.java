// Stands in for the Qiyu customer-service chat screen: a plain chat built in code that shows the
// goods card handed in and the messages the user sends (no staff is reached here).
package com.qiyukf.unicorn.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;

public class ServiceMessageActivity extends Activity {

    public static final String EXTRA_TITLE = "ysf_title";
    public static final String EXTRA_SOURCE = "ysf_source";

    private LinearLayout messageList;
    private EditText inputEt;
    private ConsultSource source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = (ConsultSource) getIntent().getSerializableExtra(EXTRA_SOURCE);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView titleTv = new TextView(this);
        titleTv.setText(getIntent().getStringExtra(EXTRA_TITLE));
        titleTv.setTextSize(18);
        titleTv.setPadding(24, 24, 24, 24);
        root.addView(titleTv);

        final ProductDetail detail = source != null ? source.productDetail : null;
        if (detail != null && detail.getShow() == 1) {
            LinearLayout card = new LinearLayout(this);
            card.setOrientation(LinearLayout.VERTICAL);
            card.setPadding(24, 12, 24, 12);
            card.addView(line(detail.getTitle()));
            card.addView(line(detail.getDesc()));
            card.addView(line(detail.getNote()));
            if (detail.isSendByUser()) {
                TextView actionTv = line(detail.getActionText());
                actionTv.setTextColor(detail.getActionTextColor());
                actionTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        send(cardText(detail));
                    }
                });
                card.addView(actionTv);
            }
            root.addView(card);
        }

        ScrollView scrollView = new ScrollView(this);
        messageList = new LinearLayout(this);
        messageList.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(messageList);
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(this);
        inputEt = new EditText(this);
        inputBar.addView(inputEt, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button sendBt = new Button(this);
        sendBt.setText("发送");
        sendBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputEt.getText().toString();
                if (!TextUtils.isEmpty(text.trim())) {
                    send(text);
                    inputEt.setText("");
                }
            }
        });
        inputBar.addView(sendBt);
        root.addView(inputBar);
        setContentView(root);

        for (String message : Unicorn.getMessages()) {
            messageList.addView(line(message));
        }
        // A card that is always sent and not left to the user goes out as the chat opens.
        if (detail != null && detail.isAlwaysSend() && !detail.isSendByUser()) {
            send(cardText(detail));
        }
    }

    private String cardText(ProductDetail detail) {
        return detail.getTitle() + "\n" + detail.getNote() + "\n" + detail.getUrl();
    }

    /**
     * No message leaves the app, unlike the Qiyu SDK, which delivers it to its service. The text
     * only joins the list in Unicorn, and onCreate rebuilds the screen's history from that list
     * each time the chat opens.
     */
    private void send(String text) {
        Unicorn.getMessages().add(text);
        messageList.addView(line(text));
    }

    private TextView line(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setPadding(24, 8, 24, 8);
        return tv;
    }
}
