/*
 * Stand-in for the UC game SDK (served by no registry): it keeps the game's listeners and answers
 * init on the main looper through the listener kept under 0.
 */
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

import java.util.HashMap;
import java.util.Map;

public class UCGameSdk {
	private static final UCGameSdk DEFAULT = new UCGameSdk();

	private final Map<Integer, Object> callbacks = new HashMap<Integer, Object>();

	public static UCGameSdk defaultSdk() {
		return DEFAULT;
	}

	public void setCallback(int type, SDKCallbackListener listener) {
		callbacks.put(type, listener);
	}

	public void setCallback(int type, UCCallbackListener<String> listener) {
		callbacks.put(type, listener);
	}

	public void init(Activity activity, Bundle params) {
		@SuppressWarnings("unchecked")
		final UCCallbackListener<String> listener = (UCCallbackListener<String>) callbacks.get(0);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.callback(0, "init success");
			}
		});
	}
}
