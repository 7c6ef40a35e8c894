/*
 * Handles a click on a chat message's context menu by comparing the chosen item's text with
 * captured labels for resend, copy, audio mode, translate and delete, then acting on the captured
 * message. Because matching is by text, the order of labels in the array does not matter. An item
 * whose text matches no label does nothing. When two labels are equal, the first branch tested
 * wins.
 */
package com.qiyukf.uikit.session.module.a;

import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.c.c;
import com.qiyukf.unicorn.g.a.a_2;
import com.qiyukf.unicorn.m.f_2;
import com.qiyukf.unicorn.m.p;
import com.qiyukf.unicorn.ui.fragment.TranslateFragment;
import com.qiyukf.unicorn.widget.dialog.UnicornDialog;

final class a$b$4 implements UnicornDialog.OnClickListener {

	final CharSequence val$b;
	final CharSequence val$d;
	final CharSequence val$e;
	final CharSequence val$f;
	final CharSequence val$g;

	final a.b this$1;
	final CharSequence[] val$a;
	final IMMessage val$c;

	a$b$4(a.b outer, CharSequence[] items,
	      CharSequence resendText, IMMessage message,
	      CharSequence copyText,
	      CharSequence audioModeText, CharSequence translateText,
	      CharSequence deleteText) {
		this.this$1 = outer;
		this.val$a = items;
		this.val$b = resendText;
		this.val$c = message;
		this.val$d = copyText;
		this.val$e = audioModeText;
		this.val$f = translateText;
		this.val$g = deleteText;
	}

	@Override
	public final void onClick(int i) {
		// i indexes the items array shown in the dialog, and TextUtils.equals compares the texts
		// by content.
		if (TextUtils.equals(val$a[i], val$b)) {
			// resend
			a.b outer = this$1;
			IMMessage message = val$c;
			// A non-negative result from access$6200 for the message's uuid is required before the
			// confirm dialog is shown; the resend itself happens in a$b$5.
			if (a.access$6200(outer.this$0, message.getUuid()) >= 0) {
				UnicornDialog.showDoubleBtnDialog(outer.this$0.c_3.a, null,
						outer.this$0.c_3.a.getString(R.string.ysf_re_send_message), true, new a$b$5(outer, message));
			}
		} else if (TextUtils.equals(val$a[i], val$d)) {
			// copy
			a.b outer = this$1;
			IMMessage message = val$c;
			// Text messages copy their content; attachments of type a_2 copy text built from the
			// context; any other message copies nothing.
			if (message.getMsgType() == MsgTypeEnum.text) {
				com.qiyukf.unicorn.m.g.a.a(outer.this$0.c_3.a, message.getContent());
			} else if (message.getAttachment() instanceof a_2) {
				a_2 attachment = (a_2) message.getAttachment();
				com.qiyukf.unicorn.m.g.a.a(outer.this$0.c_3.a, attachment.a(outer.this$0.c_3.a));
			}
		} else if (TextUtils.equals(val$a[i], val$e)) {
			// toggle earphone / speaker mode
			com.qiyukf.unicorn.c.c.a(!c.l());
			int audioModeTextId = c.l() ? R.string.ysf_audio_current_mode_is_earphone : R.string.ysf_audio_current_mode_is_speaker;
			this$1.this$0.b(audioModeTextId);
		} else if (TextUtils.equals(val$a[i], val$f)) {
			// translate audio
			a.b outer = this$1;
			IMMessage message = val$c;
			// Incoming audio that has not finished transferring shows an error and returns before
			// anything is marked read.
			if (message.getDirect() == MsgDirectionEnum.In && message.getAttachStatus() != AttachStatusEnum.transferred) {
				p.a(R.string.ysf_no_permission_audio_error);
				return;
			}
			// Only unread incoming messages are marked read before translation.
			if (message.getStatus() != MsgStatusEnum.read && message.getDirect() == MsgDirectionEnum.In) {
				message.setStatus(MsgStatusEnum.read);
				NIMClient.getService(YsfService.class).updateIMMessageStatus(message, true);
			}
			f_2.a(outer.this$0.c_3.a);
			// The fragment is added over the activity content and put on the back stack, so Back
			// removes it; commitAllowingStateLoss lets the commit run even after state has been
			// saved.
			outer.this$0.c_3.b.getActivity().getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, TranslateFragment.newInstance(message)).addToBackStack(null)
					.commitAllowingStateLoss();
		} else if (TextUtils.equals(val$a[i], val$g)) {
			// delete
			a.b outer = this$1;
			IMMessage message = val$c;
			// The message is deleted from stored chat history first, and then passed to g.a.
			NIMClient.getService(MsgService.class).deleteChattingHistory(message);
			outer.this$0.g.a(message);
		}
	}

}
