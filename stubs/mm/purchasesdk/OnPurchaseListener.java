// Stand-in for the MM billing SDK's listener: the callbacks that the stand-in Purchase makes.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onInitFinish(String code);

	void onBillingFinish(String code, HashMap info);
}
