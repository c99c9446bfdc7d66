/*
 * Runs one level-up through GameRun and checks every place it lands: the server's recorded
 * upRoleInfo and log_gameuser_level requests, the Facebook and IGAWorks call records, and the
 * game-grade screen with its own grade logs. The server options set before started() decide
 * whether the grade screen can open and at which levels. CallSetRoleInfo comes after the seeded
 * login, so the report can carry that login's guid and the role's names. The levelUp helper blocks
 * until the post arrives, so the assertions after it read settled server state. A second level-up
 * to the same level then checks that the grade screen does not open again.
 */
package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.igaworks.IgawCommon;

import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.panggame.ui.android.gamegrade.GameGradeAcitvity;

@RunWith(RobolectricTestRunner.class)
public class LevelUpTest {
	/**
	 * Assigned at the start of the test and stopped after it by stop().
	 */
	private GameRun run;

	@After
	public void stop() {
		run.stop();
	}

	// A level up is posted to the SG frame server, reported to the SDK server (for the role Unity set),
	// logged to Facebook and IGAWorks, and at a level the server lists opens the game-grade screen, only once.
	@Test
	public void levelUpReportsAndOpensGameGradeOnce() throws Exception {
		run = new GameRun();
		// Set before started(), as in every test here; "3,5" lists the levels at which the grade
		// screen opens, so the level 5 below qualifies.
		run.server.setOption("game_option_json", "android_use_first_agree", 1);
		run.server.setOption("google_api_json", "google_use_game_grade", 1);
		run.server.setOption("google_api_json", "google_open_game_grade_to_level", "3,5");
		run.server.setOption("google_api_json", "google_game_grade_title", "Rate us");
		run.started();
		// The seeded login's guid is kept so it can be compared with the guid the level report
		// carries.
		long guid = GameRun.logInSeeded(run.game).getLong("guid");
		// Level "4" is the role's level before the level-up; the report below takes its server
		// name and character name from this call.
		run.game.CallSetRoleInfo(7, "World7", "R1", "Ann", "4", "1700000000");

		levelUp("5");
		// received() lists the requests of one name in the order the server got them, so index 0
		// is this level-up's post.
		JSONObject up = run.server.received("upRoleInfo").get(0);
		assertEquals("5", up.get("roleLevel"));
		assertEquals("R1", up.get("roleId"));
		JSONObject report = run.server.received("log_gameuser_level").get(0);
		// The level is sent as the text "5" but reported as the number 5L, so the SDK parses it
		// before reporting.
		assertEquals(5L, report.get("level_no"));
		assertEquals(guid, report.get("guid"));
		assertEquals("World7", report.get("cur_game_server"));
		assertEquals("Ann", report.get("char_name"));
		// The Facebook logger keeps every event, so the last one is the event from this level-up.
		AppEventsLogger.LoggedEvent fb = AppEventsLogger.getLoggedEvents().get(AppEventsLogger.getLoggedEvents().size() - 1);
		assertEquals("fb_mobile_level_achieved", fb.eventName);
		assertEquals("5", fb.parameters.getString("fb_level"));
		assertTrue(IgawCommon.CALLS.toString(), IgawCommon.CALLS.contains("firstTimeExperience:level_5"));

		// GameRun.next returns the intent the game started for the grade screen, and building the
		// activity from it shows the screen the game asked for.
		GameGradeAcitvity grade = Robolectric.buildActivity(GameGradeAcitvity.class, GameRun.next(GameGradeAcitvity.class)).setup().get();
		assertEquals("Rate us", ((TextView) GameRun.view(grade, "textGameGradeTitle")).getText().toString());
		// log_type 1 is logged when the screen shows and log_type 2 when Yes sends the player to
		// the store.
		assertEquals(1L, run.server.received("log_game_grade").get(0).get("log_type"));
		GameRun.click(grade, "ibtnGameGradeYes");
		assertTrue(grade.isFinishing());
		// Yes starts a market VIEW intent for this package, and its URL is also what the second
		// grade log reports as grade_url.
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + grade.getPackageName(), market.getDataString());
		JSONObject moved = run.server.received("log_game_grade").get(1);
		assertEquals(2L, moved.get("log_type"));
		assertEquals(market.getDataString(), moved.get("grade_url"));

		// The same level again: the level report goes out a second time, but no third grade log is
		// written and no grade screen starts.
		levelUp("5");
		assertEquals(2, run.server.received("log_gameuser_level").size());
		assertEquals(2, run.server.received("log_game_grade").size());
		Intent started;
		// Drains every activity start left after the second level-up and fails if any of them is
		// the grade screen.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			assertTrue(started.toString(), !GameGradeAcitvity.class.getName().equals(started.getComponent().getClassName()));
		}
	}

	private void levelUp(String level) {
		// Counts the posts made so far, so the wait ends on this call's post and not on an earlier
		// one.
		int posted = run.server.received("upRoleInfo").size();
		// The role arguments match those given to CallSetRoleInfo; only the level changes from
		// call to call.
		run.game.CallSDKSendData(4, 7, "World7", "R1", "Ann", level, 0, 1700000000, 1700000100, "0", "U42");
		// Waits until the new post is counted, so callers can read the server's requests right
		// after this returns.
		GameRun.waitFor("upRoleInfo", () -> run.server.received("upRoleInfo").size() == posted + 1);
	}
}
