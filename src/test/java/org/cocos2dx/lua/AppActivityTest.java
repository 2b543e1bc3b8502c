/*
 * Checks what the started AppActivity does for Lua and Facebook: Adjust session tracking on resume
 * and pause, a toast, opening the app page, signing out, and link shares whose result reaches the
 * Lua function that asked. Share results are fed back through the activity, so they travel the
 * same route as a real share dialog answer.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.share.widget.ShareDialog;
import com.facebook.utils.FacebookInterfaces;
import com.valvinor.texas.SdkInterfaceImpl;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AppActivityTest extends AppTest {

	/**
	 * Matches whole Adjust log messages, not substrings.
	 */
	private static boolean adjustLogged(String message) {
		return ShadowLog.getLogsForTag("Adjust").stream().anyMatch(item -> item.msg.equals(message));
	}

	@Test
	public void startQueuesTheInstallEventAndHandsResumeAndPauseToAdjust() {
		start();
		// An empty action still flushes, so everything queued at start is logged before the first
		// event is read.
		tracked(() -> { });
		assertEquals("5bj3ub", events().get(0));
		assertTrue(adjustLogged("Subsession start"));
		app.pause();
		// Flushing again makes the session end from pause reach the log before it is checked.
		tracked(() -> { });
		assertTrue(adjustLogged("Subsession end"));
	}

	@Test
	public void luaShowsAToast() {
		start();
		SdkInterfaceImpl.showToast("Welcome back", 1);
		idle();
		assertEquals("Welcome back", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void openUrlViewsTheAppPage() {
		start();
		SdkInterfaceImpl.openUrl();
		idle();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://social.example/app-page/", view.getDataString());
	}

	@Test
	public void logoutSignsTheFacebookUserOut() {
		start();
		AccessToken.setCurrentAccessToken(new AccessToken("1001"));
		SdkInterfaceImpl.logout();
		assertNull(FacebookInterfaces.FacebookUserid());
	}

	@Test
	public void aShareCarriesTheLinkAndItsResultReachesLua() {
		start();
		// With posts on, the share dialog answers posted; AppTest.stop turns this off again, which
		// is why the invite test below gets cancelled.
		ShareDialog.setPosts(true);
		SdkInterfaceImpl.facebook_share_link(5, "https://img.example/share.png");
		idle();
		Intent share = shareAnswered();
		assertEquals("https://share.example/app-link", share.getStringExtra("link"));
		assertEquals(activity.getString(com.pocket.hk.texas.R.string.facebook_title), share.getStringExtra("title"));
		assertEquals(activity.getString(com.pocket.hk.texas.R.string.facebook_des), share.getStringExtra("description"));
		assertEquals("https://img.example/share.png", share.getStringExtra("image"));
		// One call with the result, then the release that callLua always does.
		assertEquals(List.of("function 5(posted)", "release function 5"), lua());
	}

	@Test
	public void anInviteSharesTheLinkAndItsResultReachesLua() {
		start();
		SdkInterfaceImpl.facebook_friends(6, "https://img.example/invite.png");
		idle();
		Intent share = shareAnswered();
		assertEquals("https://share.example/app-link", share.getStringExtra("link"));
		assertEquals("https://img.example/invite.png", share.getStringExtra("image"));
		assertEquals(List.of("function 6(cancelled)", "release function 6"), lua());
	}

	/** The share that was opened, after its result came back to the activity. */
	private Intent shareAnswered() {
		// Takes the started share activity, checks it used the share dialog's request code, and
		// returns it as RESULT_OK so the callback registered in FacebookRequests answers Lua.
		ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ShareDialog.REQUEST_CODE, share.requestCode);
		shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, null);
		idle();
		return share.intent;
	}
}
