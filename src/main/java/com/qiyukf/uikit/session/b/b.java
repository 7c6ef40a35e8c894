/*
 * Singleton audio player for chat messages, built on the first call to h() with double-checked
 * locking. Playing a message through the private four-argument a() marks it read and stores that
 * status, but only when the base class accepts the play request and the message is an unread,
 * fully transferred incoming audio. The three-argument a() stores the auto-play state (flag,
 * adapter, current message); e() and access$7400 reset it to empty. access$7500 walks the
 * adapter's list to find and play the next unread incoming audio without chaining further.
 */
package com.qiyukf.uikit.session.b;

import android.content.Context;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.attachment.AudioAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.uikit.b_2;
import com.qiyukf.uikit.common.a.d;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.m.p;

import java.util.List;

public class b extends com.qiyukf.uikit.common.media.a.a<IMMessage> {

	boolean k = false;
	d l = null;
	IMMessage m = null;

	static b j;

	private b(Context context) {
		super(context);
	}

	public static b h() {
		if (j == null) {
			synchronized (b.class) {
				if (j == null) {
					j = new b(b_2.a());
				}
			}
		}
		return j;
	}

	@Override
	protected final void a(com.qiyukf.uikit.common.media.a.b playListener) {
		this.d_3.setOnPlayListener(new b$1(this, this.d_3, playListener));
	}

	public final IMMessage i() {
		// Returns the message only when d() holds and the current item is an a wrapper; in every
		// other case it returns null.
		if (d() && a.class.isInstance(this.e)) {
			return ((a) e).c();
		}
		return null;
	}

	public final void a(IMMessage message, int from) {
		// Default path: ask for auto-play of the next item, with a delay of 500.
		a(message, from, true, 500);
	}

	private void a(IMMessage message, int from, boolean autoPlayNext, long delay) {
		if (com.qiyukf.unicorn.m.e.d.a()) {
			// The read status changes only when the base class returns true for the play request.
			if (a(new a(message), from, autoPlayNext, delay)) {
				// mark unread incoming audio as read
				if (a(message)) {
					message.setStatus(MsgStatusEnum.read);
					NIMClient.getService(YsfService.class).updateIMMessageStatus(message, false);
				}
			}
		} else {
			p.b(R.string.ysf_audio_record_sdcard_not_exist_error);
		}
	}

	public final void a(boolean autoPlay, d adapter, IMMessage playingMessage) {
		this.k = autoPlay;
		this.l = adapter;
		this.m = playingMessage;
	}

	@Override
	public final void e() {
		super.e();
		a(false, null, null);
	}

	private static boolean a(IMMessage message) {
		// All four conditions must hold: audio type, incoming, attachment transferred and not yet
		// read.
		return message.getMsgType() == MsgTypeEnum.audio
				&& message.getDirect() == MsgDirectionEnum.In
				&& message.getAttachStatus() == AttachStatusEnum.transferred
				&& message.getStatus() != MsgStatusEnum.read;
	}

	static void access$7400(b player) {
		player.a(false, null, null);
	}

	// plays the next unread incoming audio after the given message in the adapter's list
	static boolean access$7500(b player, d adapter, IMMessage message) {
		List items = adapter.getItems();
		// First loop finds the given message; if it is not in the list the index falls back to 0
		// and the search starts at the top.
		int index = 0;
		while (true) {
			if (index >= items.size()) {
				index = 0;
				break;
			}
			if (((IMMessage) items.get(index)).equals(message)) {
				break;
			}
			index++;
		}
		// The search starts at the given message itself. For [m0, m1 current, m2 unread audio], m1
		// is already read, so index moves to 2 and m2 is played.
		while (true) {
			if (index >= items.size()) {
				index = -1;
				break;
			}
			if (a((IMMessage) items.get(index))) {
				break;
			}
			index++;
		}
		// No candidate left, so the auto-play state is cleared.
		if (index == -1) {
			player.a(false, null, null);
		} else {
			IMMessage next = (IMMessage) items.get(index);
			AudioAttachment attachment = (AudioAttachment) next.getAttachment();
			// With no instance or no attachment, nothing happens and false is returned while the
			// state is kept.
			if (j != null && attachment != null) {
				if (next.getAttachStatus() == AttachStatusEnum.transferred) {
					if (next.getStatus() != MsgStatusEnum.read) {
						next.setStatus(MsgStatusEnum.read);
						NIMClient.getService(YsfService.class).updateIMMessageStatus(next, false);
					}
					// Played with auto-next off and no delay; the chain moves on through the
					// listener's callback rather than through this call.
					j.a(next, player.b(), false, 0L);
					// Records the new current message before the list is redrawn.
					player.m = next;
					adapter.notifyDataSetChanged();
					return true;
				}
				player.a(false, null, null);
			}
		}
		return false;
	}
}
