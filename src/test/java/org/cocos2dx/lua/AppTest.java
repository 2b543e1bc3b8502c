/*
 * Base for the app tests. Before each test it starts a local HTTP server that answers from the
 * answers map, records every requested URL and points the JVM's HTTP proxy at itself. After each
 * test it tears Adjust down, resets every static switch the tests flip and stops the server.
 * Subclasses call start, use idle and await to run main-thread and worker-thread work, lua to read
 * Lua calls, and tracked to see which Adjust events an action queued.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.vending.billing.InAppBillingStandIn;
import com.facebook.AccessToken;
import com.facebook.share.widget.ShareDialog;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mp.PaymentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts AppActivity under Robolectric as the Android system would: its permissions granted and
 * the Google Play billing stand-in bound. The game's server is a local one: the fixed
 * http://game.example URLs reach it through the JVM's HTTP proxy settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Reads a queued-event line from the Adjust log: group 2 is the token and group 1 the revenue
	 * when present. A line holding (event(19.99000 USD, 'nibcc3' gives nibcc3 19.99000 USD in
	 * events.
	 */
	private static final Pattern EVENT = Pattern.compile("Added package \\d+ \\(event\\(?(?:([\\d.]+ USD), )?'(\\w+)'");
	/**
	 * Token of a marker event that flushed queues so it can find the end of the logged events.
	 */
	private static final String FLUSH = "000000";

	/** Answers of the game's server: the first whose key the request's URL holds, else "". */
	final Map<String, String> answers = new ConcurrentHashMap<>();
	/**
	 * Written from server threads and read by tests, hence a copy-on-write list.
	 */
	final List<String> requests = new CopyOnWriteArrayList<>();
	HttpServer server;
	ActivityController<AppActivity> app;
	AppActivity activity;

	@Before
	public void serveGameServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below for the proxy setting.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String url = exchange.getRequestURI().toString();
			requests.add(url);
			String body = answers.entrySet().stream().filter(e -> url.contains(e.getKey())).map(Map.Entry::getValue).findFirst().orElse("");
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// A length of -1 tells the server no body follows; this is used when no key matches
			// and the answer is empty.
			exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void stop() {
		// Each switch flipped by a test is reset here so it cannot leak into the next test.
		Adjust.getDefaultInstance().teardown(true);
		InAppBillingStandIn.setPays(false);
		ShareDialog.setPosts(false);
		PaymentActivity.setPays(false);
		AccessToken.setCurrentAccessToken(null);
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	AppActivity start() {
		return start(true);
	}

	AppActivity start(boolean googlePlay) {
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
		// Without this binding the billing bind finds no service, which PurchaseTest uses to check
		// the unsupported-payment toast.
		if (googlePlay) {
			Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
			shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind,
					new ComponentName("com.android.vending", "InAppBillingService"), new InAppBillingStandIn(application));
		}
		// setup takes the activity through create, start and resume, and idle then runs what those
		// steps posted to the main looper.
		app = Robolectric.buildActivity(AppActivity.class).setup();
		activity = app.get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for work on other threads, running the main looper meanwhile. */
	static void await(BooleanSupplier condition) {
		// Tries at most 500 rounds of 10 ms, about five seconds, idling the main looper each round
		// so callbacks posted from worker threads run.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	static List<String> lua() {
		List<String> calls = new ArrayList<>();
		// Lua calls appear as lines under tag Lua in call order, for example function 5(posted)
		// followed by release function 5.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lua")) {
			calls.add(item.msg);
		}
		return calls;
	}

	/** The tokens of the events that Adjust has queued, in order, each with its revenue if any. */
	static List<String> events() {
		List<String> events = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Adjust")) {
			Matcher matcher = EVENT.matcher(item.msg);
			if (matcher.find()) {
				events.add(matcher.group(1) == null ? matcher.group(2) : matcher.group(2) + " " + matcher.group(1));
			}
		}
		return events;
	}

	/** The events that action makes Adjust queue, in order. */
	static List<String> tracked(Runnable action) {
		// Flushing before and after brackets the action. With before as [A, marker] and an action
		// that queues B and C, after is [A, marker, B, C, marker], and subList(2, 4) gives [B, C]
		// without the final marker.
		List<String> before = flushed();
		action.run();
		List<String> after = flushed();
		return after.subList(before.size(), after.size() - 1);
	}

	private static List<String> flushed() {
		// Expects one more marker than there is now; the wait ends when this marker's line
		// appears, after the events queued ahead of it.
		int flushes = Collections.frequency(events(), FLUSH) + 1;
		Adjust.trackEvent(new AdjustEvent(FLUSH));
		await(() -> Collections.frequency(events(), FLUSH) == flushes);
		return events();
	}
}
