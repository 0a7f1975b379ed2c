// Stand-in for the OneStore IAP SDK (not rebuilt): the answer of a receipt check.
package com.skplanet.dodo.pdu;

public class VerifyReceipt {
}
