/*
 * Plays the pop-centre demo activity in Robolectric and checks each view's result, mostly as the
 * newest log line tagged XPUtils. One test runs every step in order, since the stub N0Run keeps
 * the player and role in static fields from step to step.
 */
package play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import cn.pelrenia.cnpk.uc.R;

import com.evnenix.popcentersdk.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The SDK demo screen: each button and charge reaches its result. */
@RunWith(RobolectricTestRunner.class)
public class DemoTest {
	private MainActivity demo;

	/**
	 * Returns the newest XPUtils line. When the click logs nothing, that line belongs to an
	 * earlier step, so several calls below ignore it.
	 */
	private String click(int id) {
		demo.findViewById(id).performClick();
		return lastResult();
	}

	private static String lastResult() {
		// The stubs post their answers to the main looper, so those run first; with no XPUtils
		// line at all, get(-1) throws.
		shadowOf(Looper.getMainLooper()).runToEndOfTasks();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("XPUtils");
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void eachButtonReachesItsResult() {
		demo = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, demo.getRequestedOrientation());

		// N0Run appends a random UUID to the app id, so only the prefix is fixed.
		assertTrue(lastResult().startsWith("CenterResult-->login success: YOUR_APP_ID"));

		click(R.id.title);
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent screenOn = broadcasts.get(broadcasts.size() - 1);
		assertEquals("android.intent.action.ACTION_SCREEN_ON", screenOn.getAction());
		assertEquals("hello receiver.", screenOn.getStringExtra("msg"));

		click(R.id.close);
		Intent call = shadowOf(demo).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:10010", call.getDataString());

		// The stub prints rolename (roleid) lv rolelevel, zoneid zonename, here 令狐一冲, R0010, 99,
		// 192825 and 游戏一区-逍遥谷.
		assertEquals("CenterResult-->submit success: 令狐一冲 (R0010) lv 99, 192825 游戏一区-逍遥谷",
				click(R.id.fee_info_layout));
		assertTrue(click(R.id.tools_desc_text).startsWith("CenterResult-->logout success: YOUR_APP_ID"));
		assertEquals("CenterResult-->charge failed (unpaid): com.lequworld.superwarriors.iap_1 1",
				click(R.id.tools_price_text));

		click(R.id.game_name_text);
		ShadowAlertDialog center = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("用户中心", center.getTitle());
		// Logout clears only the player id, so the role submitted earlier still shows.
		assertTrue(center.getMessage().toString().contains("令狐一冲"));
		click(R.id.tools_name_text);

		demo.spjifei(null);
		// Running the looper here also runs N0Base's answer, which is posted delayTime seconds
		// later; the XPUtils line returned is not needed.
		lastResult();
		assertEquals("charge failed (unpaid): YOUR_CHARGE_ID 3 yuan", ShadowToast.getTextOfLatestToast());
		int toasts = ShadowToast.shownToastCount();
		demo.startAndPay(null);
		lastResult();
		// The stub N0Base logs once per runCharge call, whether it refuses or answers, and the
		// unchanged toast count shows the second call showed no toast.
		assertEquals(2, ShadowLog.getLogsForTag("N0Base").size());
		assertEquals(toasts, ShadowToast.shownToastCount());
	}
}
