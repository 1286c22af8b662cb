/*
 * Stand-in for the SMS charge SDK (served by no registry): it reads the charge request and answers
 * it unpaid unless a test's own call says paid, after the request's delay on the main looper.
 */
package com.n0stop.n0base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class N0Base {
	private static final String TAG = "N0Base";
	private static final Pattern CHARGE = Pattern.compile("payctrl:pay\\?args=(.*)##(\\d+)&delayTime=(\\d+)");

	private static boolean paid;

	/** For tests: whether the charges that follow are paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void runCharge(final Context context, String chargeInfo) {
		Matcher charge = CHARGE.matcher(chargeInfo);
		if (!charge.matches()) {
			Log.w(TAG, "charge refused: " + chargeInfo);
			return;
		}
		final String result = (paid ? "charge success: " : "charge failed (unpaid): ")
				+ charge.group(1) + " " + charge.group(2) + " yuan";
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				Log.i(TAG, result);
				if (context != null) {
					Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
				}
			}
		}, Long.parseLong(charge.group(3)) * 1000);
	}
}
