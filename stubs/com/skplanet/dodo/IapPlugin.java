// Stand-in for the OneStore IAP SDK's IapPlugin and its store (a billing service, not rebuilt): it answers each
// request at once from the products registered in catalogue.tsv beside it, and unpaid: no payment goes through.
package com.skplanet.dodo;

import android.content.Context;

import com.skplanet.dodo.pdu.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

public class IapPlugin {
	private static final String OK = "0000";
	private static boolean paid; // the store answers unpaid; only a test switches this, by reflection
	private final List<String[]> catalogue = new ArrayList<>();

	public static abstract class AbsRequestCallback {
		protected abstract void onResponse(Response response);

		public abstract void onError(String category, String errCode, String errMsg);
	}

	/**
	 * Context and mode are ignored, and each call builds a new plugin that rereads the catalogue,
	 * whereas the SDK's mode chooses its development or release store.
	 */
	public static IapPlugin getPlugin(Context context, String mode) {
		return new IapPlugin();
	}

	private IapPlugin() {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				IapPlugin.class.getResourceAsStream("catalogue.tsv"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null; )
				if (!line.startsWith("#") && !line.isEmpty()) catalogue.add(line.split("\t"));
		} catch (IOException e) {
			throw new IllegalStateException("store catalogue unreadable", e);
		}
	}

	// The app's products whose id is productId (any id when it is null), or null after telling cb of an unknown app.
	private List<Response.Product> products(String appId, String productId, AbsRequestCallback cb) {
		List<Response.Product> found = new ArrayList<>();
		boolean known = false;
		for (String[] row : catalogue) {
			if (!row[0].equals(appId)) continue;
			known = true;
			if (productId == null || row[1].equals(productId))
				found.add(new Response.Product(row[1], row[2], Integer.parseInt(row[3]), row[4], row[5]));
		}
		if (!known) cb.onError("COMMAND", "NO_APP", "no app " + appId + " in the store");
		return known ? found : null;
	}

	public void sendCommandProductInfo(AbsRequestCallback cb, ProcessType type, String appId) {
		List<Response.Product> found = products(appId, null, cb);
		if (found != null) cb.onResponse(new Response(OK, found));
	}

	public void sendCommandPurchaseHistory(AbsRequestCallback cb, ProcessType type, String appId, String productId) {
		if (products(appId, productId, cb) != null) cb.onResponse(new Response(OK, new ArrayList<>())); // nothing bought
	}

	public void sendCommandCheckPurchasability(AbsRequestCallback cb, ProcessType type, String appId, String productId) {
		List<Response.Product> found = products(appId, productId, cb);
		if (found == null) return;
		for (Response.Product p : found) p.purchasability = true;
		cb.onResponse(new Response(OK, found));
	}

	public void sendPaymentRequest(String appId, String productId, String productName, String tid, String bpInfo,
			AbsRequestCallback cb) {
		List<Response.Product> found = products(appId, productId, cb);
		if (found == null) return;
		if (found.isEmpty()) {
			cb.onError("PAYMENT", "NO_PRODUCT", "no product " + productId + " in app " + appId);
		} else if (!paid) {
			cb.onResponse(new Response("UNPAID", new ArrayList<>()));
		} else {
			Response response = new Response(OK, found);
			response.result.txid = UUID.randomUUID().toString();
			// The receipt is only Base64 of appId|productId|txid|tid, not a receipt issued by the
			// store.
			response.result.receipt = Base64.getEncoder().encodeToString(String.join("|", appId, productId,
					response.result.txid, tid).getBytes(StandardCharsets.UTF_8));
			cb.onResponse(response);
		}
	}
}
