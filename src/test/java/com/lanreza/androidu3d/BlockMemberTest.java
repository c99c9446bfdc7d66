/*
 * Drives a full login of a blocked account through GameRun and checks the block screen the SDK
 * opens instead of the game. It checks the screen's subject, reason and period texts and that no
 * AuthSuccess reaches Unity. It then checks the inquiry button, and the Close button, which logs
 * out both in the client and on the server. The second half changes the account's status on the
 * server and logs in again to check the variant without a period.
 */
package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.xml.Activity.WebSiteActivity;
import sdk.panggame.ui.xml.PgmpSdkBaseActivity;

@RunWith(RobolectricTestRunner.class)
public class BlockMemberTest {
	private GameRun run;

	@After
	public void stop() {
		run.stop();
	}

	// A member the server has blocked for a period gets the block screen with the reason and the period, not the
	// game; its inquiry button opens the player's inquiries page, its Close logs out. A block without a period shows
	// no period line.
	@Test
	public void blockedMemberSeesReasonAndPeriodAndIsLoggedOut() throws Exception {
		run = new GameRun();
		long guid = run.server.addAccount("blocked", "block1234");
		// Status 52 carries a reason and a period; the status 51 set below is the variant the test
		// expects to show no period line.
		run.server.setStatus(guid, 52, "Abusive chat", "2030-01-01 ~ 2030-01-31");
		GameMainActivity game = run.started();
		GameRun.logIn(game, "blocked", "block1234");
		PgmpSdkBaseActivity screen = GameRun.open(PgmpSdkBaseActivity.class);
		// The SDK base activity hosts several screens; 420 is the fragmentTp this test expects for
		// the block screen.
		assertEquals(420, screen.getIntent().getIntExtra("fragmentTp", 0));
		assertEquals(PgpLink.getLanguageString().getLogin_status_period_block_text(), text(screen, "textBlockMemberSubject"));
		assertEquals("Abusive chat", text(screen, "textBlockMemberContents"));
		assertEquals("2030-01-01 ~ 2030-01-31", text(screen, "textBlockMemberContents2"));
		assertEquals(View.VISIBLE, GameRun.view(screen, "textBlockMemberContents2").getVisibility());
		// No login success may reach Unity while the account is blocked.
		assertEquals(0, UserCenterTest.count("AuthSuccess#"));

		GameRun.click(screen, "ibtnBlockMemberMyQnA");
		// The inquiry button opens the web page on top without closing the block screen.
		assertFalse(screen.isFinishing());
		WebSiteActivity web = GameRun.open(WebSiteActivity.class);
		// The served inquiry-list page echoes the guid, which shows the request was made for the
		// blocked account.
		assertTrue(UserCenterTest.page(UserCenterTest.webView(web)).contains("<h1>pgmp/webviewlib/mypage/myqna/list</h1><p>guid " + guid + "</p>"));
		GameRun.click(screen, "ibtnBlockMemberClose");
		assertTrue(screen.isFinishing());
		// The logout must be the last message sent to Unity.
		assertEquals("LogoutSuccess", GameRun.unity().get(GameRun.unity().size() - 1));
		assertFalse(run.server.isLoggedIn(guid));

		// Same account with a new status; the second login runs against the game activity that is
		// still open.
		run.server.setStatus(guid, 51, "Cheating", "2030-01-01 ~ 2030-01-31");
		GameRun.logIn(game, "blocked", "block1234");
		screen = GameRun.open(PgmpSdkBaseActivity.class);
		assertEquals(PgpLink.getLanguageString().getLogin_status_block_text(), text(screen, "textBlockMemberSubject"));
		assertEquals("Cheating", text(screen, "textBlockMemberContents"));
		// GONE rather than empty text, so the period line takes no space.
		assertEquals(View.GONE, GameRun.view(screen, "textBlockMemberContents2").getVisibility());
	}

	/**
	 * Reads a text view of the screen by its resource name.
	 */
	private static String text(PgmpSdkBaseActivity screen, String id) {
		return ((TextView) GameRun.view(screen, id)).getText().toString();
	}
}
