/*
 * Turns the cafe SDK off through a server option and checks that no Glink widget or home starts.
 * Instead, the cafe call must open a VIEW intent on the server's naver_cafe.jsp page.
 */
package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.naver.glink.android.sdk.Glink;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameNaverCafeWebTest {
	private GameRun run;

	@After
	public void stop() {
		run.stop();
	}

	// With the cafe SDK off: no widget, and the cafe call opens the cafe's web page instead.
	@Test
	public void cafeCallOpensWebPageWhenSdkIsOff() throws Exception {
		run = new GameRun();
		run.server.setOption("cafe_url_json", "android_use_naver_cafe_sdk", 0);
		GameMainActivity game = run.started();

		game.CallSDKShowMenu();
		// The menu call is made too, to show it starts no widget while the SDK is off.
		game.KoreaOpenNaverCafe();
		GameRun.idle();
		assertFalse(Glink.widgetStarted);
		assertFalse(Glink.homeStarted);
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// The URL is built from the server's base address, so it follows whatever port the server
		// was given.
		assertEquals(run.server.baseUrl() + "/pgp4/pgmp/naver_cafe.jsp", page.getDataString());
	}
}
