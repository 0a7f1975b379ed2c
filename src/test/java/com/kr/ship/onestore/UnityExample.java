/*
 * Calls every job once, in the order a game would: the Play services check, two package lookups,
 * store setup, history, purchasability, an unpaid payment, the permission check, the channel and a
 * Play Billing consume. It asserts nothing, so it fails only if a call throws.
 */
package com.kr.ship.onestore;

import android.util.Log;

import com.brirodex.tools.BriroDex;
import com.galtezo.CheckPlayServicesActivity;
import com.selvilix.GooglePlayPurchasingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start: plays Unity's part, calling each job once on the launched activity; the Android log goes to the console. */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	@Test
	public void unityCallsEachJob() throws Exception {
		// Streaming to System.out prints each log line as it is written, including what the
		// UnityPlayer stub logs under tag Unity.
		ShadowLog.stream = System.out;
		ShadowLog.setLoggable("BillingClient", Log.VERBOSE); // Play Billing logs its answers at verbose level
		KrOneActivity activity = JobsTest.launch();
		CheckPlayServicesActivity.Getinstance().sendUnity("PlayServices");
		Log.i("UnityExample", "isPkgInstalled(own package) = "
				+ CheckPlayServicesActivity.Getinstance().isPkgInstalled(activity.getPackageName())
				+ ", isPkgInstalled(no.such.app) = " + CheckPlayServicesActivity.Getinstance().isPkgInstalled("no.such.app"));
		KrOneActivity plugin = KrOneActivity.GetInstace();
		plugin.setEnvironment(false);
		plugin.InitIapPlugin();
		Log.i("UnityExample", "mPayJSONArray = " + plugin.mPayJSONArray);
		plugin.SendPurchaseHistor(plugin.PayProductId);
		plugin.SendPurchasabilit(plugin.PayProductId);
		// The stub's paid flag stays false here, so this payment ends unpaid and nothing is sent
		// to Unity.
		plugin.IapPluginPay(plugin.PayProductId, "Gold pack", "payload");
		plugin.checkPermission();
		Log.i("UnityExample", "getChannel = " + BriroDex.getChannel(activity));
		GooglePlayPurchasingHelper.Consume(activity, "purchase-token");
	}
}
