/*
 * With the cafe SDK on by the server's default options, checks that start-up initialises Glink
 * with the server's cafe id and client id. Both menu calls must start the widget, the hide call
 * must leave it started, and the cafe call must open the cafe home. The listener calls at the end
 * need only not throw.
 */
package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.naver.glink.android.sdk.Glink;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameNaverCafeTest {
	private GameRun run;

	@After
	public void stop() {
		run.stop();
	}

	// With the cafe SDK on (the server's cafe settings): both menu calls start the cafe widget with the
	// server's ids, the hide call leaves it (the channel hides nothing), the cafe call opens the cafe home. After
	// the listener call the cafe's events go to the channel's listener without harm.
	@Test
	public void menuCallsStartCafeWidgetAndCafeCallOpensHome() throws Exception {
		run = new GameRun();
		GameMainActivity game = run.started();
		assertTrue(Glink.initialized);
		assertEquals(1, Glink.cafeId);
		assertEquals("standin", Glink.clientId);
		assertFalse(Glink.widgetStarted);

		game.CallSDKShowMenu();
		GameRun.idle();
		assertTrue(Glink.widgetStarted);
		game.CallSDKHideMenu();
		GameRun.idle();
		assertTrue(Glink.widgetStarted);
		// Reset, so the next assertion shows that KoreaShowFloatMenu starts the widget by itself.
		Glink.widgetStarted = false;
		game.KoreaShowFloatMenu();
		GameRun.idle();
		assertTrue(Glink.widgetStarted);

		assertFalse(Glink.homeStarted);
		game.KoreaOpenNaverCafe();
		GameRun.idle();
		assertTrue(Glink.homeStarted);

		game.KoreaNaverCafeSDKCallBack();
		GameRun.idle();
		// These are the listeners KoreaNaverCafeSDKCallBack registered; invoking them directly
		// must not throw.
		Glink.joinedListener.onJoined();
		Glink.postedArticleListener.onPostedArticle(3, 1, 0);
		GameRun.idle();
	}
}
