/*
 * Stand-in for the pop-centre SDK (served by no registry): it signs the player in, keeps the
 * submitted role, answers charges unpaid unless a test's own call says paid, and reports each
 * result to the centre listener on the main looper, as a server's answer would come.
 */
package com.evnenix.popcentersdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evnenix.popcentersdk.business.PopSdkListener;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class N0Run {
	private static final String TAG = "N0Run";

	private static PopSdkListener centerListener;
	private static String playerId, role;
	private static boolean paid;

	public static void ngamerun(Activity activity, String appId) {
		playerId = appId + "-" + UUID.randomUUID();
		report("login success: " + playerId);
	}

	public static void setCenterListener(PopSdkListener listener) {
		centerListener = listener;
	}

	private static void report(final String result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (centerListener != null) {
					centerListener.CenterResult(result);
				}
			}
		});
	}

	public static void setScreenOrientation(Activity activity, boolean landscape) {
		activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public static void SdkSubmitExtendData(String json, Activity activity) {
		try {
			JSONObject data = new JSONObject(json);
			role = data.getString("rolename") + " (" + data.getString("roleid") + ") lv "
					+ data.getString("rolelevel") + ", " + data.getString("zoneid") + " "
					+ data.getString("zonename");
			report("submit success: " + role);
		} catch (JSONException e) {
			report("submit failed: " + e.getMessage());
		}
	}

	public static void UserLogout(Activity activity) {
		report("logout success: " + playerId);
		playerId = null;
	}

	/** For tests: whether the charges that follow are paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void charge(Activity activity, String type, String json, boolean show) {
		try {
			JSONObject data = new JSONObject(json);
			String item = data.getString("iapname") + " " + data.getString("price");
			report(paid ? "charge success: " + item : "charge failed (unpaid): " + item);
		} catch (JSONException e) {
			report("charge failed: " + e.getMessage());
		}
	}

	public static void UserCenter(Activity activity, boolean show) {
		new AlertDialog.Builder(activity).setTitle("用户中心")
				.setMessage("玩家: " + playerId + "\n角色: " + role).setPositiveButton("确定", null).show();
	}

	public static void SDKDestroy(Activity activity) {
		Log.i(TAG, "destroy");
		centerListener = null;
		playerId = null;
		role = null;
	}
}
