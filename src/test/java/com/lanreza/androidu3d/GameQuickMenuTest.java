/*
 * Sets the server's quick-menu options, then checks the floating widget the SDK adds to the game
 * activity. The widget is absent before the login call and shows only login while logged out.
 * After a login from the choice screen, it shows home, CS center and the popup list, and each
 * starts its own activity. The main button is driven by raw touch events through tap, the sub
 * buttons by clicks, and each started activity is read back with newest.
 */
package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.panggame.ui.xml.Activity.PopupListActivity;
import sdk.panggame.ui.xml.Activity.WebSiteActivity;
import sdk.panggame.ui.xml.PgmpSdkBaseActivity;
import standin.server.GameStandInServer;

@RunWith(RobolectricTestRunner.class)
public class GameQuickMenuTest {
	private GameRun run;

	@After
	public void stop() {
		run.stop();
	}

	// The SDK's quick menu: with the option set, the login call puts the widget on the game. Logged out its
	// menu offers login (which opens the login choice again); logged in it offers home, CS center and the popup list,
	// and each opens its screen.
	@Test
	public void quickMenuButtonsOpenTheirScreens() throws Exception {
		run = new GameRun();
		run.server.setOption("game_option_json", "android_use_first_agree", 1);	// no terms screen first
		run.server.setOption("game_option_json", "android_use_quickmenu", 1);
		// The showing and position values are passed as given; the test checks only which buttons
		// are visible.
		run.server.setOption("game_option_json", "android_quickmenu_showing_logined", 11);
		run.server.setOption("game_option_json", "android_quickmenu_show_pos", 220);
		run.server.setOption("game_option_json", "android_use_quickmenu_popup", 1);
		GameMainActivity game = run.started();
		// No widget yet: the options alone do not add it before the login call.
		assertNull(GameRun.view(game, "ibtnWidgetMain"));

		game.CallSDKLogin();
		GameRun.idle();
		// The login call must open the choice screen; the widget is then on the game activity.
		GameRun.next(PgmpSdkBaseActivity.class);
		// Tapping the main button unfolds the sub buttons.
		tap(GameRun.view(game, "ibtnWidgetMain"));
		assertEquals(View.VISIBLE, GameRun.view(game, "wrapWidgetSubButtons").getVisibility());
		assertEquals(View.VISIBLE, GameRun.view(game, "ibtnWidgetLogin").getVisibility());
		assertEquals(View.GONE, GameRun.view(game, "ibtnWidgetCSCenter").getVisibility());
		GameRun.click(game, "ibtnWidgetLogin");
		// Choosing a sub button folds the menu again.
		assertEquals(View.GONE, GameRun.view(game, "wrapWidgetSubButtons").getVisibility());
		assertEquals(PgmpSdkBaseActivity.class.getName(), newest().getComponent().getClassName());

		// Logs in with the server's seeded account on the choice screen; the menu is reopened only
		// after AuthSuccess reaches Unity, so it shows the logged-in buttons.
		GameRun.logInFromChoice(GameRun.open(PgmpSdkBaseActivity.class), GameStandInServer.SEED_ID, GameStandInServer.SEED_PASSWORD);
		GameRun.waitUnity("AuthSuccess#");
		tap(GameRun.view(game, "ibtnWidgetMain"));
		assertEquals(View.GONE, GameRun.view(game, "ibtnWidgetLogin").getVisibility());
		assertEquals(View.VISIBLE, GameRun.view(game, "ibtnWidgetCSCenter").getVisibility());
		assertEquals(View.VISIBLE, GameRun.view(game, "ibtnWidgetPopupList").getVisibility());
		GameRun.click(game, "ibtnWidgetHome");
		Intent home = newest();
		assertEquals(WebSiteActivity.class.getName(), home.getComponent().getClassName());
		// Home opens the web screen on the site's index path.
		assertEquals("/index.jsp", home.getStringExtra("path"));
		GameRun.click(game, "ibtnWidgetCSCenter");
		Intent csCenter = newest();
		assertEquals(PgmpSdkBaseActivity.class.getName(), csCenter.getComponent().getClassName());
		// The CS center is a screen of the SDK base activity with fragmentTp 450.
		assertEquals(450, csCenter.getIntExtra("fragmentTp", 0));
		GameRun.click(game, "ibtnWidgetPopupList");
		assertEquals(PopupListActivity.class.getName(), newest().getComponent().getClassName());
	}

	/** The activity the app started last. */
	private static Intent newest() {
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	/** A short tap, as a finger gives it. */
	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// Down and up at the same time and point, 5,5 inside the view, with no move between, so
		// the view sees a tap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
		// Lets the posted work of the touch run before the test reads the views.
		GameRun.idle();
	}
}
