// Stand-in for the China Mobile game billing SDK: nothing is charged. Billing answers unpaid
// (result 2) unless a test's own call to answerPaidForTest made it answer paid (result 1); exit
// asks with a plain confirm dialog.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class GameInterface {
	public static final int BILLING_PAID = 1;
	public static final int BILLING_UNPAID = 2;

	private static int billingResult = BILLING_UNPAID;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	/** For tests alone: true makes every later billing answer paid, false unpaid again. */
	public static void answerPaidForTest(boolean paid) {
		billingResult = paid ? BILLING_PAID : BILLING_UNPAID;
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	public static void initializeApp(Activity activity) {
	}

	public static void doBilling(Context context, int useSms, int isRepeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		callback.onResult(billingResult, billingIndex, null);
	}

	public static void exit(Activity activity, final GameExitCallback callback) {
		new AlertDialog.Builder(activity)
				.setMessage("Exit the game?")
				.setCancelable(false)
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				})
				.show();
	}
}
