/* Stand-in for the Yulefu billing SDK's dialog content: a title, a text and the buttons' listeners. */
package cn.yulefu.billing.utils;

import android.content.DialogInterface;

public class MessageBoxConfirmItem {
	private String title, msg;
	private DialogInterface.OnClickListener okListener, cannelListener;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	public void setOkListener(DialogInterface.OnClickListener listener) {
		okListener = listener;
	}

	public DialogInterface.OnClickListener getOkListener() {
		return okListener;
	}

	public void setCannelListener(DialogInterface.OnClickListener listener) {
		cannelListener = listener;
	}

	public DialogInterface.OnClickListener getCannelListener() {
		return cannelListener;
	}
}
