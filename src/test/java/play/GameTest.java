/*
 * Tests the game activity under Robolectric, making the native game's calls through the static
 * interaction class and reading back ShadowInteraction's static fields, toasts, dialogs and logs.
 * The stubs answer on the main looper, so each test runs it before checking: fully with runLooper,
 * or only up to now with press. The stubs' paid and upgrade switches are static, so reset sets
 * them back before each test.
 */
package play;

import static com.github.stefanbirkner.systemlambda.SystemLambda.catchSystemExit;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.pelrenia.cnpk.MainActivity;
import cn.pelrenia.cnpk.uc_sdk;
import cn.pelrenia.interaction.interaction;
import cn.uc.paysdk.SDKCore;
import cn.yulefu.billing.api.YulefuInterface;

import org.cocos2dx.cpp.ShadowInteraction;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The game's jobs, with the native game's calls through interaction. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private MainActivity game;

	@Before
	public void reset() {
		ShadowInteraction.payResult = null;
		ShadowInteraction.userId = null;
		YulefuInterface.setPaid(false);
		YulefuInterface.setNewVersion(null, 0, null, null);
		SDKCore.setPaid(false);
	}

	private void start() {
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
		runLooper();
	}

	/**
	 * runLooper after startPay also reaches the Yulefu answer, which the stub posts BILLING_TIME
	 * (1000 ms) later.
	 */
	private void startAndPay3() throws Exception {
		start();
		interaction.startPay(3);
		runLooper();
	}

	/**
	 * runToEndOfTasks advances the clock, so delayed answers run too.
	 */
	private static void runLooper() {
		shadowOf(Looper.getMainLooper()).runToEndOfTasks();
	}

	private static AlertDialog press(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// idle runs only the tasks due now, so a billing answer delayed 1000 ms is still pending
		// afterwards.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	private static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void startSignsIn() {
		start();
		assertNotNull(ShadowInteraction.userId);
		assertEquals(0, game.m_nPaySdk);
	}

	@Test
	public void upgradeOpensItsUrl() {
		// The stub's Upgrade answers only when the feature matches CNPK_UC and 2 is above the
		// version asked for.
		YulefuInterface.setNewVersion("CNPK_UC", 2, "新的关卡", "https://localhost/cnpk.apk");
		start();
		AlertDialog dialog = press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("游戏有更新啦！", shadowOf(dialog).getTitle());
		assertEquals("新的关卡", shadowOf(dialog).getMessage());
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://localhost/cnpk.apk", view.getDataString());
	}

	@Test
	public void awardsAreGivenToTheGame() {
		// addAward numbers awards by list size, so these get ids 1 and 2, shown as #1 class 1 x100
		// and #2 class 2 x50.
		YulefuInterface.addAward(1, 100);
		YulefuInterface.addAward(2, 50);
		start();
		AlertDialog dialog = press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("免费领取", shadowOf(dialog).getTitle());
		String info = shadowOf(dialog).getMessage().toString();
		assertTrue(info, info.contains("x100") && info.contains("x50"));
		assertArrayEquals(new int[] {0, 0, 50}, ShadowInteraction.payResult);
		// The stub logs and drops only the awards the game marked received before submitAward, so
		// both logs and a null list mean both awards were taken.
		assertTrue(logged("Yulefu", "award received #1") && logged("Yulefu", "award received #2"));
		assertNull(YulefuInterface.getAwardList());
	}

	@Test
	public void unpaidPayFallsFromYulefuToUc() throws Exception {
		startAndPay3();
		// Both stubs answer unpaid after reset, and the toast carries the UC SDKError message
		// unpaid.
		assertEquals(" 支付失败,错误原因：unpaid", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new int[] {3, 1, 1}, ShadowInteraction.payResult);
	}

	@Test
	public void payPaidByYulefu() throws Exception {
		YulefuInterface.setPaid(true);
		startAndPay3();
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new int[] {3, 0, 1}, ShadowInteraction.payResult);
	}

	@Test
	public void payPaidByUc() throws Exception {
		// Yulefu still answers unpaid, so only the UC SDK can make this pay succeed.
		SDKCore.setPaid(true);
		startAndPay3();
		assertEquals("支付成功啦!", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new int[] {3, 0, 1}, ShadowInteraction.payResult);
	}

	@Test
	public void exitCancelled() {
		start();
		interaction.FinishGame();
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("取消退出", ShadowToast.getTextOfLatestToast());
		assertFalse(game.isFinishing());
	}

	private static int confirmExit() throws Exception {
		// catchSystemExit returns the status given to System.exit and fails when exit is never
		// called; runLooper brings the answers posted after the press.
		return catchSystemExit(() -> {
			interaction.FinishGame();
			press(DialogInterface.BUTTON_POSITIVE);
			runLooper();
		});
	}

	@Test
	public void exitConfirmedEndsTheGame() throws Exception {
		start();
		assertEquals(0, confirmExit());
		assertTrue(game.isFinishing());
	}

	@Test
	public void exitWaitsForABillingOnItsWay() throws Exception {
		start();
		// There is no looper run in between, so the Yulefu answer due 1000 ms later is still
		// pending and the stub's isPaying returns true.
		interaction.startPay(3);
		interaction.FinishGame();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("有定单正在支付中，请稍后退出，以免无法正常获得物品",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(game.isFinishing());
	}

	@Test
	public void statisticsAreHandedOnAtExit() throws Exception {
		start();
		interaction.addStatistics(2);
		confirmExit();
		// The stub counts only after allowStatistics(true) and prints its TreeMap in key order;
		// type 1 comes from the game itself, type 2 from this test.
		assertTrue(logged("Yulefu", "statistics {1=1, 2=1}"));
	}

	@Test
	public void billingIndexHasFiveDigits() {
		start();
		assertEquals("00009", game.getBillingIndex(9));
		assertEquals("00012", game.getBillingIndex(12));
	}

	@Test
	public void operatorByMnc() {
		assertEquals(0, uc_sdk.getOperatorByMnc("46007"));
		assertEquals(1, uc_sdk.getOperatorByMnc("46006"));
		assertEquals(2, uc_sdk.getOperatorByMnc("46011"));
		assertEquals(0, uc_sdk.getOperatorByMnc("CMCC"));
	}

	private void payByUc(String simOperator, int simState) throws Exception {
		TelephonyManager telephony = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimOperator(simOperator);
		shadowOf(telephony).setSimState(simState);
		// The UC stub logs its order JSON under SDKCore, so PAY_TYPE can be read from the log.
		game.Pay(4, 11);
		runLooper();
	}

	@Test
	public void ucPayCodeBySim() throws Exception {
		start();
		game.m_nPayCode = 4;
		payByUc("46000", TelephonyManager.SIM_STATE_READY);
		assertTrue(logged("SDKCore", "\"PAY_TYPE\":\"004\""));
		payByUc("46001", TelephonyManager.SIM_STATE_READY);
		assertTrue(logged("SDKCore", "\"PAY_TYPE\":\"9999\""));
		assertTrue(ShadowToast.showedToast("提示：短信支付仅支持移动手机卡"));
		// Clearing the log keeps the 004 entry from the first pay from matching the third check.
		ShadowLog.clear();
		payByUc("46001", TelephonyManager.SIM_STATE_ABSENT);
		assertTrue(logged("SDKCore", "\"PAY_TYPE\":\"004\""));
	}

	@Test
	public void payWithNoSdkFails() throws Exception {
		start();
		// -1 is what the stub's getSdkByNext gives after the last SDK. The toast is read without
		// running the looper, so Pay shows it at once.
		game.Pay(3, -1);
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
	}
}
