/*
 * Stand-in for the UC pay SDK (served by no registry): a pay is answered unpaid unless a test's own
 * call says paid; the answer comes on the main looper, as a server's would.
 */
package cn.uc.paysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKCore {
	/** The type of a response to a successful pay. */
	public static final int PAY_SUCCESS = 101;

	private static Application environment;
	private static boolean paid;

	public static void registerEnvironment(Application application) {
		environment = application;
	}

	/** For tests and the start example: whether the pays that follow are paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void pay(Activity activity, Intent data, final SDKCallbackListener listener) throws JSONException {
		final JSONObject order = new JSONObject();
		order.put("CP_ORDER_ID", UUID.randomUUID().toString());
		order.put("TRADE_ID", UUID.randomUUID().toString());
		order.put("PAY_MONEY", data.getStringExtra("order_amount"));
		order.put("PAY_TYPE", data.getStringExtra("pay_code"));
		order.put("ORDER_STATUS", "S");
		order.put("ORDER_FINISH_TIME", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		order.put("PRO_NAME", data.getStringExtra("product_name"));
		order.put("ATTACH_INFO", data.getStringExtra("attach_info"));
		final boolean isPaid = paid;
		Log.i("SDKCore", "pay " + order);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (isPaid) {
					listener.onSuccessful(0, new Response(PAY_SUCCESS, order.toString()));
				} else {
					listener.onErrorResponse(new SDKError("unpaid"));
				}
			}
		});
	}
}
