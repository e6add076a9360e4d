package com.ralvatia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.ralvatia.AppTestBase;
import com.ralvatia.R;
import com.ralvatia.bean.AppState;
import com.ralvatia.http.HttpFetcher;
import com.ralvatia.services.RalvaTiaService;
import com.ralvatia.widget.WindowElfView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Plays scripts through the floating bar and checks what they did from the entries in
 * Native.screen, such as "tap 1 1" or "sleep 5".
 */
public class EngineTest extends AppTestBase {
	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null) {
			// Stopping with delay 0 closes the server at once, without waiting for exchanges still
			// open.
			server.stop(0);
		}
	}

	/** The main screen's start, then the floating bar with the script chosen to play. */
	static WindowElfView bar(String name, String lua) throws Exception {
		launch();
		AppState.currentScript = ScriptCore.loadScript(writeScript(name, lua).getPath());
		// One play by default; tests that need more plays or a gap set these after bar() returns.
		AppState.playCount = 1;
		AppState.playPos = -1;
		// The show-menu intent makes the service put up the bar, which getInstance then returns.
		Robolectric.buildService(RalvaTiaService.class, RalvaTiaService.createShowMenuIntent(RuntimeEnvironment.getApplication()))
				.create().startCommand(0, 1);
		return WindowElfView.getInstance();
	}

	public static void waitFor(Callable<Boolean> done) throws Exception {
		// Up to 200 rounds of 20 ms sleep and 20 ms idle, about 4 s of real time. The check after
		// the loop makes a timeout fail as "timed out" instead of passing quietly.
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(20);
			idle(20);
		}
		assertTrue("timed out", done.call());
	}

	public static Callable<Boolean> status(final int status) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// In these tests 2 is stopped, 3 playing and 4 paused.
				return ScriptCore.getStatus() == status;
			}
		};
	}

	static Callable<Boolean> screenHas(final String entry) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return Native.screen.contains(entry);
			}
		};
	}

	private String serve(final int code, final String body) throws Exception {
		// Port 0 lets the system pick a free port; the URL is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				// A query of exactly "slow=1" delays the reply by 500 ms, so a later request can
				// be answered before it.
				if ("slow=1".equals(exchange.getRequestURI().getQuery())) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						throw new java.io.IOException(e);
					}
				}
				// Each reply is the body followed by the request's query, so a caller can tell
				// which request it answers: "体" with "a=1" gives "体a=1".
				byte[] data = (body + exchange.getRequestURI().getQuery()).getBytes("UTF-8");
				// The length is counted in bytes; "体" alone is 3 UTF-8 bytes.
				exchange.sendResponseHeaders(code, data.length);
				OutputStream out = exchange.getResponseBody();
				out.write(data);
				out.close();
			}
		});
		// With its own thread pool the server can answer a fast request while a slow one still
		// sleeps; handled on its single dispatcher thread, the fast one would wait.
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@Test
	public void playedScriptCallsIntoJava() throws Exception {
		String url = serve(200, "体");
		WindowElfView bar = bar("calls.lua", "function onHttp(code, body) toast(code .. ':' .. body) end\n"
				+ "function main()\n toast('你好')\n setClipboard('剪贴')\n tap(getScreenWidth(), getScreenHeight())\n sleep(5)\n"
				+ " setClipboard(httpFetch('" + url + "', {a='1'}))\n httpGet('" + url + "?b=2', 2000, 'onHttp')\n"
				+ " if #getDeviceId() > 0 then tap(1, 1) end\n sleep(300)\nend");
		bar.findViewById(R.id.play).performClick();
		// The tap at 1,1 only comes after a non-empty device id, so it also marks that all earlier
		// calls have run.
		waitFor(screenHas("tap 1 1"));
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(Native.screen.contains("tap " + app.getResources().getDisplayMetrics().widthPixels + " "
				+ app.getResources().getDisplayMetrics().heightPixels));
		assertTrue(Native.screen.contains("sleep 5"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The callback gets the code, then the body with the query of the httpGet URL
				// appended.
				return "200:体b=2".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		// httpFetch's table arrives as the query, so the clipboard holds the body plus "a=1".
		assertEquals("体a=1", clipboard.getText().toString());
		// The script ends after its last sleep and the status falls back to stopped.
		waitFor(status(2));
	}

	@Test
	public void soundPlaysAndIsReleasedWhenDone() throws Exception {
		final String sound = writeScript("beep.mp3", "x").getPath();
		// The shadow player only plays sources it has media info for: 100 ms long, with no
		// preparation delay.
		org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(sound),
				new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0));
		bar("sound.lua", "function main() if playSound('" + sound + "') then tap(6, 6) end end").findViewById(R.id.play).performClick();
		waitFor(screenHas("tap 6 6"));
		assertTrue(com.ralvatia.tool.NativeCallback.mediaPlayer.isPlaying());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Idling moves virtual time past the 100 ms length, so playback completes and the
				// player field is cleared.
				idle(200);
				return com.ralvatia.tool.NativeCallback.mediaPlayer == null;
			}
		});
	}

	@Test
	public void playPauseResumeStopFromTheBar() throws Exception {
		WindowElfView bar = bar("loop.lua", "function main() while true do tap(2, 2) sleep(10) end end");
		View play = bar.findViewById(R.id.play);
		play.performClick();
		// The same button plays and then pauses.
		assertEquals(3, ScriptCore.getStatus());
		play.performClick();
		assertEquals(4, ScriptCore.getStatus());
		// The real sleep lets the status timer post its update, and the idle runs that post on the
		// main looper.
		Thread.sleep(150);
		idle(10);
		android.widget.ImageView icon = (android.widget.ImageView) bar.findViewById(R.id.status_icon);
		assertEquals(R.drawable.scriptstat_pencil, org.robolectric.Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
		Native.screen.clear();
		Thread.sleep(100);
		// While paused, at most one call may still arrive, one already under way when the pause
		// came.
		assertTrue(Native.screen.size() <= 1);
		play.performClick();
		assertEquals(3, ScriptCore.getStatus());
		waitFor(screenHas("tap 2 2"));
		bar.findViewById(R.id.stop).performClick();
		waitFor(status(2));
	}

	@Test
	public void playsCountTimesWithTheGapBetween() throws Exception {
		WindowElfView bar = bar("count.lua", "function main() tap(3, 3) end");
		AppState.playCount = 3;
		AppState.playPos = 20;
		bar.findViewById(R.id.play).performClick();
		waitFor(status(2));
		int taps = 0;
		for (String entry : Native.screen) {
			taps += entry.equals("tap 3 3") ? 1 : 0;
		}
		// Three plays give exactly three taps, with a 20 ms sleep as the gap between plays.
		assertEquals(3, taps);
		assertTrue(Native.screen.contains("sleep 20"));
	}

	@Test
	public void playWaitsForTheCoreThenPlays() throws Exception {
		WindowElfView bar = bar("wait.lua", "function main() tap(4, 4) end");
		// With the daemon marked not started, play already reports playing but runs nothing until
		// the daemon is up.
		Native.daemonStarted = false;
		bar.findViewById(R.id.play).performClick();
		assertEquals(3, bar.getScriptStatus());
		assertTrue(Native.screen.isEmpty());
		Native.daemonStarted = true;
		waitFor(screenHas("tap 4 4"));
		assertTrue(bar.findViewById(R.id.play).isClickable());
	}

	@Test
	public void binaryScriptIsNotRunAndModelScriptIsPrepared() throws Exception {
		WindowElfView bar = bar("packed.bin", "x");
		bar.findViewById(R.id.play).performClick();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_unsupport_script), ShadowToast.getTextOfLatestToast());
		// A binary script is refused with a toast and the status stays stopped.
		assertEquals(2, ScriptCore.getStatus());

		// getValue reads the script's config, where k holds "v", so the tap's second value is its
		// length, 1.
		com.ralvatia.tool.FileUtils.writeFile(ScriptPaths.getConfigDir() + "/m.config", "k=v\n");
		AppState.currentScript = ScriptCore.loadScript(writeScript("m.mod", "function main() tap(5, #getValue('k')) end").getPath());
		bar.findViewById(R.id.play).performClick();
		waitFor(screenHas("tap 5 1"));
	}

	@Test
	public void hotKeysStartAndStopTheScript() throws Exception {
		bar("keys.lua", "function main() while true do sleep(10) end end");
		AppState.startKeyCode = 115;
		AppState.stopKeyCode = 115;
		// A key other than the start key leaves the script stopped.
		Native.keyEvent(1, 114);
		assertEquals(2, ScriptCore.getStatus());
		Native.keyEvent(1, 115);
		assertEquals(3, ScriptCore.getStatus());
		// A first argument of 0 changes nothing; only 1 with the key code acts.
		Native.keyEvent(0, 115);
		assertEquals(3, ScriptCore.getStatus());
		// With start and stop on the same key, the same press stops a running script.
		Native.keyEvent(1, 115);
		waitFor(status(2));
	}

	@Test
	public void commandsReachTheRunningScript() throws Exception {
		bar("cmd.lua", "function onCommand(c) tap(#c, 0) end function main() while true do sleep(10) end end")
				.findViewById(R.id.play).performClick();
		ScriptCore.runCommand("abc");
		// The command "abc" reaches onCommand, which taps its length, 3.
		waitFor(screenHas("tap 3 0"));
	}

	@Test
	public void twoFetchesOfOneUrlEachWaitForTheirOwnBody() throws Exception {
		final String url = serve(200, "体");
		final String[] slow = new String[1];
		Thread first = new Thread() {
			public void run() {
				slow[0] = HttpFetcher.fetch(url, java.util.Collections.singletonMap("slow", "1"));
			}
		};
		first.start();
		// The pause lets the slow request reach the server first; the fast one must still get its
		// own body, not the slow one's.
		Thread.sleep(100);
		assertEquals("体fast=1", HttpFetcher.fetch(url, java.util.Collections.singletonMap("fast", "1")));
		first.join();
		assertEquals("体slow=1", slow[0]);
	}

	@Test
	public void httpFailuresReachTheCallbackAndTheFetcher() throws Exception {
		String url = serve(200, "");
		// The URL now points at a closed port, so every request to it fails.
		server.stop(0);
		server = null;
		bar("fail.lua", "function onHttp(code, body) toast(code .. body) end\n"
				+ "function main() httpGet('" + url + "', 500, 'onHttp') sleep(2000) end").findViewById(R.id.play).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				String toast = ShadowToast.getTextOfLatestToast();
				// A failed httpGet reaches the callback with code -1 and a message that starts
				// with "异常:".
				return toast != null && toast.startsWith("-1异常:");
			}
		});
		try {
			HttpFetcher.fetch(url, null);
			throw new AssertionError("no error");
		} catch (Exception e) {
			// A failed fetch throws an IOException rather than returning a body.
			assertTrue(e instanceof java.io.IOException);
		}
	}
}
