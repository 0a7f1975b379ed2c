/*
 * Drives the plug-in's jobs through Robolectric as the Unity game would, and checks each by its
 * effect: statics set at launch, a shown dialog, answers from the IapPlugin stub, and lines in the
 * Android log. A message to Unity is checked as a log line, because the UnityPlayer stub logs it
 * under tag Unity as gameObject.method(message). Each test starts from a freshly launched
 * activity.
 */
package com.kr.ship.onestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.PopupMenu;

import com.brirodex.tools.BriroDex;
import com.galtezo.CheckPlayServicesActivity;
import com.selvilix.GooglePlayPurchasingHelper;
import com.skplanet.dodo.IapPlugin;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	private KrOneActivity activity;

	/** Starts the manifest's launcher activity, as Android does. */
	static KrOneActivity launch() throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start, resume and visible, so anything the activity fills in while
		// starting is ready before a test body runs; the cast throws if the manifest's launcher is
		// some other activity.
		return (KrOneActivity) Robolectric.buildActivity(launcher, intent).setup().get();
	}

	static boolean logged(String tag, String text) {
		// The tag must match exactly, but the text only has to appear somewhere in a captured
		// message.
		return ShadowLog.getLogs().stream().anyMatch(l -> l.tag.equals(tag) && l.msg.contains(text));
	}

	private KrOneActivity storeReady() {
		KrOneActivity plugin = KrOneActivity.GetInstace();
		// Each store test starts from this order, setEnvironment(false) then InitIapPlugin, on the
		// GetInstace singleton, which the first test shows is the launched activity.
		plugin.setEnvironment(false);
		plugin.InitIapPlugin();
		return plugin;
	}

	@Before
	public void setUp() throws Exception {
		activity = launch();
	}

	@Test
	public void launchPointsUnityAtTheRunningActivity() {
		assertSame(activity, KrOneActivity.mContext);
		assertSame(activity, KrOneActivity.mActivity);
		assertSame(activity, KrOneActivity.GetInstace());
	}

	@Test
	public void playServicesCheckShowsTheLibrarysDialogAndTellsUnityFalse() {
		// Example: game object PlayServices, method CheckPlayServicesCallback and message false
		// log as PlayServices.CheckPlayServicesCallback(false).
		CheckPlayServicesActivity.Getinstance().sendUnity("PlayServices");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(logged("Unity", "PlayServices.CheckPlayServicesCallback(false)"));

		CheckPlayServicesActivity screen = Robolectric.buildActivity(CheckPlayServicesActivity.class).setup().get();
		assertTrue(screen.onCreateOptionsMenu(new PopupMenu(screen, null).getMenu()));
	}

	@Test
	public void isPkgInstalledTellsInstalledFromUnknown() {
		assertTrue(CheckPlayServicesActivity.Getinstance().isPkgInstalled(activity.getPackageName()));
		assertFalse(CheckPlayServicesActivity.Getinstance().isPkgInstalled("no.such.app"));
	}

	@Test
	public void productInfoKeepsTheStoresProducts() throws Exception {
		KrOneActivity plugin = storeReady();
		assertEquals(2, plugin.mPayJSONArray.length());
		assertEquals(plugin.PayProductId, plugin.mPayJSONArray.getJSONObject(0).getString("id"));
	}

	@Test
	public void purchaseHistoryAnswerReachesItsLogic() {
		KrOneActivity plugin = storeReady();
		// The stub calls back before it returns, so mPayStae can be checked right after the call
		// without waiting.
		plugin.SendPurchaseHistor(plugin.PayProductId);
		assertEquals(-1, plugin.mPayStae);
		assertFalse(logged("ONESTORE", "errcode"));
	}

	@Test
	public void purchasabilityAnswerReachesItsLogic() {
		KrOneActivity plugin = storeReady();
		plugin.SendPurchasabilit(plugin.PayProductId);
		assertEquals(-1, plugin.mPayStae);
		assertFalse(logged("ONESTORE", "errcode"));
	}

	@Test
	public void paymentTellsUnityOnlyWhenPaid() throws Exception {
		KrOneActivity plugin = storeReady();
		plugin.IapPluginPay(plugin.PayProductId, "Gold pack", "payload");
		assertTrue(logged("ONESTORE", "支付失败"));
		assertFalse(logged("Unity", "oneStorePurCallback"));

		// paid is a private static of the stub, so it is set by reflection and put back in
		// finally, even if the payment throws, so later tests still get unpaid answers.
		Field paid = IapPlugin.class.getDeclaredField("paid");
		paid.setAccessible(true);
		paid.set(null, true);
		try {
			plugin.IapPluginPay(plugin.PayProductId, "Gold pack", "payload");
		} finally {
			paid.set(null, false);
		}
		// The txid is a random UUID and the receipt is Base64, so only the fixed start of the
		// message and a receipt that isn't the text null are checked.
		assertTrue(logged("Unity", "GOOGLEONESTORE.oneStorePurCallback({ \"txid\":\""));
		assertTrue(logged("Unity", "\"receipt\":\""));
		assertFalse(logged("Unity", "\"receipt\":\"null\""));
	}

	@Test
	public void checkPermissionFindsReadPhoneState() {
		KrOneActivity.GetInstace().checkPermission();
		assertTrue(logged("checkPermission", "有这个权限"));
	}

	@Test
	public void channelComesFromTheManifestAndAMissingKeyThrows() {
		assertEquals("kr_onestore", BriroDex.getChannel(activity));
		assertThrows(IllegalStateException.class, () -> BriroDex.getManifestMeta(activity, "NO_SUCH_KEY"));
	}

	@Test
	public void consumeReachesPlayBilling() {
		// ShadowLog records BillingClient's verbose messages only once the tag is raised to
		// verbose, so without this step the check below could not pass.
		ShadowLog.setLoggable("BillingClient", Log.VERBOSE);
		GooglePlayPurchasingHelper.Consume(activity, "purchase-token");
		assertTrue(logged("BillingClient", "Billing service unavailable on device"));
	}
}
