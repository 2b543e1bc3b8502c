/*
 * Passes charge page URLs into the bridge and checks which payment activity starts. A DoFortumo
 * link opens ValvinorFortumoPayActivity with its query values as extras, and a DoMycard link
 * starts nothing.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.poektec.fortumo.pay.ValvinorFortumoPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FortumoTest extends AppTest {

	@Test
	public void theChargePageOpensTheFortumoPaymentOfItsProduct() {
		start();
		// The query's serviceid, appsecret and productname become the extras serviceid, appsecret
		// and pyid, with %20 decoded to a space.
		activity.sdkInterface.get_jsp_dataUrl("https://pay.example/charge?Do=DoFortumo&serviceid=s42&appsecret=k9&productname=100%20chips");
		idle();
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(ValvinorFortumoPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("s42", pay.getStringExtra("serviceid"));
		assertEquals("k9", pay.getStringExtra("appsecret"));
		assertEquals("100 chips", pay.getStringExtra("pyid"));

		// Creating the activity runs onCreate and makePayment; because PaymentActivity is not set
		// to pay, the payment fails, the toast says so and the activity finishes.
		ValvinorFortumoPayActivity payment = Robolectric.buildActivity(ValvinorFortumoPayActivity.class, pay).create().get();
		assertEquals("Payment of 100 chips failed", ShadowToast.getTextOfLatestToast());
		assertTrue(payment.isFinishing());
	}

	@Test
	public void anEmptyOrBareKeyInTheChargeLinkGivesAnEmptyValue() {
		start();
		// Both serviceid= with nothing after it and a bare appsecret with no equals sign give an
		// empty string, not null.
		activity.sdkInterface.get_jsp_dataUrl("https://pay.example/charge?Do=DoFortumo&serviceid=&appsecret&productname=chips");
		idle();
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals("", pay.getStringExtra("serviceid"));
		assertEquals("", pay.getStringExtra("appsecret"));
		assertEquals("chips", pay.getStringExtra("pyid"));
	}

	@Test
	public void aMycardChargeOpensNothing() {
		start();
		activity.sdkInterface.get_jsp_dataUrl("https://pay.example/charge?Do=DoMycard&productname=chips_100");
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
