// Stand-in for the OneStore IAP SDK (not rebuilt): the parameters of a payment; the stand-in store reads none of them.
package com.skplanet.dodo.helper;

public class PaymentParams {
	public static class Builder {
		/**
		 * Both ids are dropped here, while the SDK's builder keeps them for the payment.
		 */
		public Builder(String appId, String productId) {
		}

		public PaymentParams build() {
			return new PaymentParams();
		}
	}
}
