/*
 * Stand-in for the Yulefu billing SDK (the real one is served by no registry): it signs this
 * install in, answers billings unpaid unless a test's own call says paid, counts statistics and
 * holds the awards and the newer version that a test hands it. Answers come on the main looper.
 */
package cn.yulefu.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cn.yulefu.billing.bean.AwardBean;
import cn.yulefu.billing.bean.BillingResultBean;
import cn.yulefu.billing.bean.PromotionBean;
import cn.yulefu.billing.utils.MessageBoxConfirmItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class YulefuInterface {

	public interface ILoginCallback {
		void onResult(int result, int error, String params);
	}

	public interface IPayCallback {
		void onResult(int result, int error, BillingResultBean bean);
	}

	public interface IUpgradeCallback {
		void onResult(String info, String url);
	}

	public interface ISubmitCallback {
		void onResult(int result, int error);
	}

	private static final String TAG = "Yulefu";
	/** The error of an unpaid billing. */
	public static final int ERROR_UNPAID = 1;
	/** How long the answer to a billing takes, in ms. */
	public static final long BILLING_TIME = 1000;

	private static Activity activity;
	private static ILoginCallback loginListener;
	private static IPayCallback billingListener;
	private static List<String> sdkOrder = new ArrayList<String>();
	private static Set<String> extendSdks = new HashSet<String>();
	private static String billingInfo, billingInfo2;
	private static boolean paying, paid, statisticsAllowed;
	private static Map<Integer, Integer> statistics = new TreeMap<Integer, Integer>();
	private static List<AwardBean> awards = new ArrayList<AwardBean>();
	private static Set<Integer> received = new HashSet<Integer>();
	private static String newFeature, newInfo, newUrl;
	private static int newVersion;

	public static void initializeApp(Activity app, String product, String version) {
		activity = app;
		paying = false;
		statistics.clear();
		Log.i(TAG, "initialize " + product + " " + version);
	}

	private static void post(Runnable answer) {
		post(answer, 0);
	}

	private static void post(Runnable answer, long delay) {
		new Handler(Looper.getMainLooper()).postDelayed(answer, delay);
	}

	public static void Toast(String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}

	public static void Message(String text) {
		new AlertDialog.Builder(activity).setMessage(text).setPositiveButton("确定", null).show();
	}

	public static void MssageConfirm(MessageBoxConfirmItem item) {
		dialog(item).setNegativeButton("取消", item.getCannelListener()).show();
	}

	public static void MssageConfirmOnlyOK(MessageBoxConfirmItem item) {
		dialog(item).show();
	}

	private static AlertDialog.Builder dialog(MessageBoxConfirmItem item) {
		return new AlertDialog.Builder(activity).setTitle(item.getTitle()).setMessage(item.getMsg())
				.setPositiveButton("确定", item.getOkListener());
	}

	public static void openUrl(String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void setSdkOrder(String order) {
		sdkOrder = Arrays.asList(order.split(","));
		extendSdks.clear();
	}

	public static void addExtendSdk(int sdk) {
		extendSdks.add(String.valueOf(sdk));
	}

	public static int getSdk() {
		return getSdkByNext(Integer.MIN_VALUE);
	}

	/** The next added SDK after sdk in the order, the first one when sdk is not in it; -1 after the last. */
	public static int getSdkByNext(int sdk) {
		int from = sdkOrder.indexOf(String.valueOf(sdk)) + 1;
		for (String next : sdkOrder.subList(from, sdkOrder.size())) {
			if (extendSdks.contains(next)) {
				return Integer.parseInt(next);
			}
		}
		return -1;
	}

	public static void setBillingInfo(String info) {
		billingInfo = info;
	}

	public static void setBillingInfo2(String info) {
		billingInfo2 = info;
	}

	public static void setLoginListener(ILoginCallback listener) {
		loginListener = listener;
	}

	public static void setBillingListener(IPayCallback listener) {
		billingListener = listener;
	}

	/** Signs this install in with the user id that it made the first time. */
	public static void login() {
		SharedPreferences prefs = activity.getSharedPreferences(TAG, Activity.MODE_PRIVATE);
		String userId = prefs.getString("user_id", null);
		if (userId == null) {
			userId = UUID.randomUUID().toString();
			prefs.edit().putString("user_id", userId).apply();
		}
		final String id = userId;
		post(new Runnable() {
			public void run() {
				loginListener.onResult(0, 0, id);
			}
		});
	}

	/** For tests and the start example: whether the billings that follow are paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void doBilling(String billingIndex, String cpParam) {
		paying = true;
		final BillingResultBean bean = new BillingResultBean(billingIndex, cpParam);
		Log.i(TAG, "billing " + bean);
		post(new Runnable() {
			public void run() {
				paying = false;
				billingListener.onResult(paid ? 0 : 1, paid ? 0 : ERROR_UNPAID, bean);
			}
		}, BILLING_TIME);
	}

	public static void doPromotionBilling(String cpParam) {
		doBilling(null, cpParam);
	}

	public static boolean isPaying() {
		return paying;
	}

	/** This stand-in has no promotion on offer. */
	public static PromotionBean getPromotion() {
		return null;
	}

	public static void allowStatistics(boolean on) {
		statisticsAllowed = on;
	}

	public static void addStatistics(int type) {
		if (statisticsAllowed) {
			Integer count = statistics.get(type);
			statistics.put(type, count == null ? 1 : count + 1);
		}
	}

	public static void submitValues(final ISubmitCallback callback) {
		Log.i(TAG, "statistics " + statistics);
		statistics.clear();
		answer(callback);
	}

	private static void answer(final ISubmitCallback callback) {
		post(new Runnable() {
			public void run() {
				callback.onResult(0, 0);
			}
		});
	}

	public static void exit() {
		Log.i(TAG, "exit");
		activity = null;
	}

	/** For tests and the start example: an award held for this user. */
	public static void addAward(int awardClass, int value) {
		awards.add(new AwardBean(awards.size() + 1, awardClass, value));
	}

	public static List<AwardBean> getAwardList() {
		return awards.isEmpty() ? null : new ArrayList<AwardBean>(awards);
	}

	public static String getAwardsInfo() {
		StringBuilder info = new StringBuilder();
		for (AwardBean award : awards) {
			info.append(award).append("\r\n");
		}
		return info.toString();
	}

	public static void awardReceived(int awardId) {
		received.add(awardId);
	}

	public static void submitAward(ISubmitCallback callback) {
		for (AwardBean award : new ArrayList<AwardBean>(awards)) {
			if (received.remove(award.getAwardId())) {
				Log.i(TAG, "award received " + award);
				awards.remove(award);
			}
		}
		if (callback != null) {
			answer(callback);
		}
	}

	/** For tests and the start example: the newest version of a feature. */
	public static void setNewVersion(String feature, int version, String info, String url) {
		newFeature = feature;
		newVersion = version;
		newInfo = info;
		newUrl = url;
	}

	public static void Upgrade(String feature, int version, final IUpgradeCallback callback) {
		if (feature.equals(newFeature) && newVersion > version) {
			post(new Runnable() {
				public void run() {
					callback.onResult(newInfo, newUrl);
				}
			});
		}
	}
}
