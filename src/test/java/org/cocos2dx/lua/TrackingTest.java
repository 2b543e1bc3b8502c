/*
 * Checks which Adjust events ValvinorAdjust queues for logins, levels, daily tasks, network state
 * and payments. It relies on per-day markers in Adjust_today and per-uid records in Adjust. It
 * also checks that a server time answer of 0 at start clears the day's markers, and that a
 * recent-apps press reports the latest position state, device and uid.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.facebook.AccessToken;
import com.valvinor.texas.adjust.sdk.ValvinorAdjust;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class TrackingTest extends AppTest {

	private static SharedPreferences today() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Adjust_today", Context.MODE_PRIVATE);
	}

	@Test
	public void aLoginCountsOncePerUidAndDayAndEachTimeForAFacebookUser() {
		start();
		AccessToken.setCurrentAccessToken(new AccessToken("1001"));
		// A first login of uid 7 with a Facebook token queues three events and records the uid
		// under userid7.
		assertEquals(List.of("yny07n", "73p9kv", "per4c3"), tracked(() -> ValvinorAdjust.Login_compelet(7)));
		assertEquals("7", RuntimeEnvironment.getApplication().getSharedPreferences("Adjust", 0).getString("userid7", null));
		// A repeat login the same day queues only the last of those three.
		assertEquals(List.of("per4c3"), tracked(() -> ValvinorAdjust.Login_compelet(7)));
		AccessToken.setCurrentAccessToken(null);
		// Without a token, a new uid 8 gets only the first event.
		assertEquals(List.of("yny07n"), tracked(() -> ValvinorAdjust.Login_compelet(8)));
	}

	@Test
	public void levelsThreeTenAndFifteenCountOncePerUid() {
		start();
		assertEquals(List.of("yny07n", "ik187m"), tracked(() -> ValvinorAdjust.userLevel("ann", 7, 3)));
		// The same level again queues nothing, and level 4 is not one of the counted levels.
		assertEquals(List.of(), tracked(() -> ValvinorAdjust.userLevel("ann", 7, 3)));
		assertEquals(List.of("116o59"), tracked(() -> ValvinorAdjust.userLevel("ann", 7, 10)));
		assertEquals(List.of("ydlfuc"), tracked(() -> ValvinorAdjust.userLevel("ann", 7, 15)));
		assertEquals(List.of(), tracked(() -> ValvinorAdjust.userLevel("ann", 7, 4)));
	}

	@Test
	public void dailyAndPlainEventsAreQueued() {
		start();
		assertEquals(List.of("f1jnnt"), tracked(() -> ValvinorAdjust.taskReward(801, 7)));
		// A second taskReward 801 the same day adds nothing, even for uid 8.
		assertEquals(List.of(), tracked(() -> ValvinorAdjust.taskReward(801, 8)));
		assertEquals(List.of("wpha9w", "tpor7a"), tracked(() -> ValvinorAdjust.NetWork_state(7)));
		// The first NetWork_state call adds one extra event; the second event repeats on every
		// call.
		assertEquals(List.of("tpor7a"), tracked(() -> ValvinorAdjust.NetWork_state(7)));
		assertEquals(List.of("3n8o8b"), tracked(ValvinorAdjust::newPlayerEnd));
		assertEquals(List.of("q1adnk"), tracked(ValvinorAdjust::loginError));
	}

	@Test
	public void aPaymentReportsRevenueAndItsTier() {
		start();
		// The first 0.99 payment queues revenue plus three events; a repeat queues only revenue
		// and the second of those three; 5.00 matches no tier and queues revenue alone.
		assertEquals(List.of("nibcc3 0.99000 USD", "xfgbn7", "bxtc4f", "vj5hh2"), tracked(() -> ValvinorAdjust.payCreditsPeople("0.99", "", 7)));
		assertEquals(List.of("nibcc3 0.99000 USD", "bxtc4f"), tracked(() -> ValvinorAdjust.payCreditsPeople("0.99", "", 7)));
		assertEquals(List.of("nibcc3 19.99000 USD", "nrrsri", "aa8v8q", "hdqr8o"), tracked(() -> ValvinorAdjust.payCreditsPeople("19.99", "", 7)));
		assertEquals(List.of("nibcc3 5.00000 USD"), tracked(() -> ValvinorAdjust.payCreditsPeople("5.00", "", 7)));
	}

	@Test
	public void theServerStartingANewDayClearsTodaysMarkers() {
		// Written before start so the marker exists when the server's time answer comes back.
		today().edit().putString("login_todayCompelet7", "7").commit();
		// The getTime request is answered 0, which clears the day's markers, so login 7 counts
		// again.
		answers.put("a=getTime", "0");
		start();
		await(() -> !today().contains("login_todayCompelet7"));
		assertEquals(List.of("yny07n"), tracked(() -> ValvinorAdjust.Login_compelet(7)));
	}

	@Test
	public void anyOtherServerTimeKeepsTodaysMarkers() {
		today().edit().putString("login_todayCompelet7", "7").commit();
		answers.put("a=getTime", "1");
		start();
		// Waits for the logged answer, so the check runs after the response has been handled.
		await(() -> ShadowLog.getLogsForTag("process").stream().anyMatch(item -> item.msg.equals("ValvinorHttpRequsetString data=1")));
		assertTrue(today().contains("login_todayCompelet7"));
	}

	@Test
	public void recentAppsReportsTheStateDeviceAndUser() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "d3v1c3");
		start();
		ValvinorAdjust.Login_compelet(7);
		ValvinorAdjust.user_position_state(3);
		// A home-key press reports nothing, so state 3 never appears in a request.
		activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		idle();
		ValvinorAdjust.user_position_state(4);
		// A recent-apps press reports the latest state, 4, together with the device id and uid.
		activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
		idle();
		await(() -> requests.contains("http://game.example/pkpoker/mobile/api.php?c=report&state=4&deviceId=d3v1c3&UID=7"));
		assertFalse(requests.stream().anyMatch(url -> url.contains("state=3")));
	}
}
