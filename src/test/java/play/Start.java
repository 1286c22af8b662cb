/*
 * Each entry of the comma-separated steps property is one step. Its first word is the action and
 * its second a pay or statistics number or a view id name, as in -Dsteps="pay 3, ok, exit". After
 * each step, report prints what the step brought. An empty or missing property makes one empty
 * step, which the default case rejects.
 */
package play;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import cn.pelrenia.cnpk.MainActivity;
import cn.pelrenia.interaction.interaction;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: Robolectric, the host, starts MyApplication and the launcher MainActivity, then plays
 * the steps of -Dsteps as the native game and the player would. Confirming exit ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/**
	 * Counts how many toasts and dialogs report has printed so far, so each one is printed once.
	 */
	private int toastsShown, dialogsShown;

	@Test
	public void play() throws Exception {
		// Log lines go to standard output as they happen, between the report blocks.
		ShadowLog.stream = System.out;
		Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity demo = null;
		report("start");
		for (String step : System.getProperty("steps", "").split(",")) {
			String[] words = step.trim().split(" +");
			switch (words[0]) {
			case "pay": interaction.startPay(Integer.parseInt(words[1])); break;
			case "stat": interaction.addStatistics(Integer.parseInt(words[1])); break;
			case "more": interaction.More(); break;
			case "exit": interaction.FinishGame(); break;
			case "ok": latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); break;
			case "cancel": latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); break;
			// The game starts the demo, and the intent it recorded is taken and used to build the
			// demo activity.
			case "demo":
				game.startActivity(new Intent(game, com.evnenix.popcentersdk.MainActivity.class));
				demo = Robolectric.buildActivity(com.evnenix.popcentersdk.MainActivity.class,
						shadowOf(game).getNextStartedActivity()).setup().get();
				break;
			// The view id is looked up by name in the demo's package, so this needs an earlier
			// demo step.
			case "click":
				demo.findViewById(demo.getResources().getIdentifier(words[1], "id", demo.getPackageName()))
						.performClick();
				break;
			default: throw new IllegalArgumentException("unknown step: " + step);
			}
			report(step);
		}
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private void report(String step) {
		// Runs every posted answer, delayed ones included, so the step's effects are in place
		// before they are printed.
		shadowOf(Looper.getMainLooper()).runToEndOfTasks();
		System.out.println("== " + step);
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toastsShown < toasts.size(); toastsShown++) {
			System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsShown)), "text"));
		}
		// Takes each started intent off the queue, so it is printed only once.
		for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			System.out.println("started: " + started);
		}
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (; dialogsShown < dialogs.size(); dialogsShown++) {
			AlertDialog dialog = (AlertDialog) dialogs.get(dialogsShown);
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
		}
	}
}
