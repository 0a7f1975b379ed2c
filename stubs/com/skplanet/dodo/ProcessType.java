// Stand-in for the OneStore IAP SDK (not rebuilt): how a request may show the store's screens.
package com.skplanet.dodo;

public enum ProcessType {
	FOREGROUND_IF_NEEDED
}
