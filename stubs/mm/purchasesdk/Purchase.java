// Stand-in for the MM billing SDK: nothing is charged. init reports INIT_OK; order answers
// NOT_PAID unless a test's own call to answerPaidForTest set a paid code.
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {
	public static final String INIT_OK = "100";
	public static final String NOT_PAID = "401";

	private static Purchase instance;
	private static String orderResult = NOT_PAID;

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	/** For tests alone: the code every later order answers with; null answers unpaid again. */
	public static void answerPaidForTest(String code) {
		orderResult = code == null ? NOT_PAID : code;
	}

	public static String getReason(String code) {
		if (INIT_OK.equals(code)) {
			return "初始化成功";
		}
		if (NOT_PAID.equals(code)) {
			return "未付费";
		}
		return "结果码 " + code;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String paycode, int count, String userData, boolean nextTrue,
			OnPurchaseListener listener) {
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("Paycode", paycode);
		listener.onBillingFinish(orderResult, info);
	}
}
