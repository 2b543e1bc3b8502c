/*
 * Follows a Google Play purchase from Lua's order request, through the order server's answer and
 * the buy screen, to saving, Adjust revenue and the handoff to Lua. It also covers the failure
 * paths and the web page's delayed purchase and order repair. InAppBillingStandIn answers the buy
 * intent, and it pays only after setPays(true); AppTest.stop resets that.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.vending.billing.InAppBillingStandIn;
import com.valvinor.texas.SdkInterfaceImpl;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class PurchaseTest extends AppTest {

	private String orderUrl() {
		// Built from the server's port in each test, because the port changes per run.
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/order";
	}

	/** Lua buys product 23 (chip_4) for uid 7; the order server answers 55. */
	private ShadowActivity.IntentForResult luaBuysChips() {
		// The order server answers 55, which shows up as orderid in the payload.
		answers.put("/order", "55");
		SdkInterfaceImpl.androidOrderHandler("", orderUrl(), "23", 1999, "chips", 100, 7);
		idle();
		// The order request runs on a worker thread, so the test waits until the buy screen has
		// been started.
		await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** Google Play's purchase screen hands back what the billing stand-in answers. */
	private void answer(ShadowActivity.IntentForResult purchase, int resultCode) {
		try {
			shadowOf(activity).receiveResult(purchase.intent, resultCode, InAppBillingStandIn.answer(purchase.intent));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		idle();
	}

	private SharedPreferences order() {
		return activity.getSharedPreferences("order", 0);
	}

	@Test
	public void aPaidLuaPurchaseIsSavedReportedAndHandedToLua() throws Exception {
		start();
		SdkInterfaceImpl.submitdata("ann", 7, 1);
		// Without this the same flow ends as Payment invalid, as the next test shows.
		InAppBillingStandIn.setPays(true);
		ShadowActivity.IntentForResult purchase = luaBuysChips();
		assertEquals("close_charge_dialog()", lua().get(0));
		// 10001 is ValvinorIabHelper.REQUEST_CODE.
		assertEquals(10001, purchase.requestCode);
		assertEquals("chip_4", purchase.intent.getStringExtra("productId"));
		// The payload joins uid, the server's orderid, a nonce that may be negative, and the
		// package name as notificationId.
		assertTrue(purchase.intent.getStringExtra("developerPayload").matches("uid=7&orderid=55&nonce=-?\\d+&notificationId=com\\.pocket\\.hk\\.texas"));
		// Price 1999 reaches Adjust as 19.99 revenue, followed by the three events for that
		// amount.
		assertEquals(List.of("nibcc3 19.99000 USD", "nrrsri", "aa8v8q", "hdqr8o"), tracked(() -> answer(purchase, Activity.RESULT_OK)));
		// The purchase data and token saved under order must be exactly what Lua got as data and
		// sign.
		JSONObject data = new JSONObject(order().getString("payData", null));
		assertEquals("chip_4", data.getString("productId"));
		JSONObject sent = new JSONObject(lua().get(1).replaceFirst("^google_play_order_request\\((.*)\\)$", "$1"));
		assertEquals(data.toString(), sent.getString("data"));
		assertEquals(order().getString("payToken", null), sent.getString("sign"));
		assertTrue(activity.getSharedPreferences("Adjust_today", 0).contains("extraData19.99uid=7"));
	}

	@Test
	public void anUnpaidPurchaseIsInvalid() {
		start();
		answer(luaBuysChips(), Activity.RESULT_OK);
		assertEquals("Payment invalid", ShadowToast.getTextOfLatestToast());
		assertNull(order().getString("payToken", null));
	}

	@Test
	public void anUnmappedProductAsksNoOrder() {
		start();
		// Product 99 has no mapping, so the toast shows and no order request reaches the server.
		SdkInterfaceImpl.androidOrderHandler("", orderUrl(), "99", 1, "", 1, 7);
		idle();
		assertEquals("Payment invalid", ShadowToast.getTextOfLatestToast());
		assertTrue(requests.stream().noneMatch(url -> url.contains("/order")));
	}

	@Test
	public void anOrderServerErrorIsAnInvalidPayment() {
		start();
		answers.put("/order", "error");
		SdkInterfaceImpl.androidOrderHandler("", orderUrl(), "23", 1999, "chips", 100, 7);
		// The error answer arrives on a worker thread, so the test waits for the toast.
		await(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("Payment invalid", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutGooglePlayThePurchaseIsUnsupported() {
		// No billing service is bound here, so the purchase is reported unsupported.
		start(false);
		answers.put("/order", "55");
		SdkInterfaceImpl.androidOrderHandler("", orderUrl(), "23", 1999, "", 1, 7);
		await(() -> ShadowToast.shownToastCount() > 0);
		assertEquals(activity.getString(com.valvinor.texas.R.string.unsupport_google_payment), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theWebPageBuysOneSecondLaterUnlessAnOrderAwaitsRepair() {
		start();
		activity.sdkInterface.callGoogleIAB("coin_2", "uid=7&orderid=56");
		// After 999 ms nothing has started, and one more millisecond starts the purchase, so the
		// delay is exactly one second.
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(999));
		assertNull(shadowOf(activity).peekNextStartedActivityForResult());
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1));
		Intent purchase = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("coin_2", purchase.getStringExtra("productId"));
		assertEquals("uid=7&orderid=56", purchase.getStringExtra("developerPayload"));

		// Once an order is saved, the next web purchase asks Lua to check repair instead of
		// buying.
		SdkInterfaceImpl.saveAndroidOrder("sign", "data");
		activity.sdkInterface.callGoogleIAB("coin_2", "uid=7&orderid=57");
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(List.of("OrderRepairCheckAndroid()"), lua());
		assertNull(shadowOf(activity).peekNextStartedActivityForResult());
	}

	@Test
	public void aSavedOrderIsResentUntilCleared() {
		start();
		SdkInterfaceImpl.saveAndroidOrder("sign", "data");
		SdkInterfaceImpl.AndroidOrderRepair();
		// Clearing between the two repairs means only the first resends. saveAndroidOrder takes
		// sign first and data second, and the resend carries them as the data and sign JSON
		// fields.
		SdkInterfaceImpl.ClearAndroidOrderRepair();
		SdkInterfaceImpl.AndroidOrderRepair();
		idle();
		assertEquals(List.of("google_play_order_request({\"data\":\"data\",\"sign\":\"sign\"})"), lua());
	}

	@Test
	public void aCancelledPurchaseStopsTheBillingService() {
		start();
		answer(luaBuysChips(), Activity.RESULT_CANCELED);
		assertEquals("Payment invalid", ShadowToast.getTextOfLatestToast());
		// The cancel stops the service with the same action and package that were used to bind it.
		Intent stopped = shadowOf(activity.getApplication()).getNextStoppedService();
		assertEquals("com.android.vending.billing.InAppBillingService.BIND", stopped.getAction());
		assertEquals("com.android.vending", stopped.getPackage());
	}
}
