// Stand-in for the OneStore IAP SDK (not rebuilt): only the callback type of its receipt check.
package com.skplanet.dodo;

import com.skplanet.dodo.pdu.VerifyReceipt;

public class ReceiptVerificationTask {
	public static abstract class AbsRequestCallback {
		protected abstract void onResponse(VerifyReceipt response);

		public abstract void onError(int errCode);
	}
}
