/*
 * Drives the SDK's Google Play Games, Facebook and shortcut calls under Robolectric, then checks
 * both their effects on the device side and the requests that the server in GameRun recorded. The
 * test class is itself the Facebook like and share listener, so each callback appends one line to
 * heard and a single string comparison checks which callbacks came and in what order. Each
 * activity the SDK opens is fetched with GameRun.open and driven by answering its
 * started-for-result intent through shadowOf(...).receiveResult. GameRun.idle runs between steps
 * so that posted work completes before the next assertion.
 */
package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import user.sdk.thirdparty.sns.facebook.FaceBookActionAcitvity;
import user.sdk.thirdparty.sns.facebook.PgpFaceBook;
import user.sdk.thirdparty.sns.google.GooglePlusActionActivity;

@RunWith(RobolectricTestRunner.class)
public class SdkPluginCallsTest implements PgpFaceBook.CallBackLikeListener, PgpFaceBook.CallBackShareListener {
	/**
	 * Callback lines in arrival order; a Failure callback adds "failure", which would show up in
	 * the comparison with the expected list.
	 */
	private final List<String> heard = new ArrayList<String>();
	private GameRun run;

	@After
	public void stop() {
		// Called after each test, so the run is stopped even when an assertion fails.
		run.stop();
	}

	// The SNS plug-in calls and the shortcut: an achievement unlock signs in with Google first, unlocks once
	// (at most achievements_max_unlock times) and logs it; a leaderboard score is logged apart; the achievements
	// screen opens for the signed-in account; a Facebook like (after the page was visited) and a share sign in,
	// reach their listeners and are logged; the shortcut to the game is pinned.
	@Test
	public void achievementsLikeShareAndShortcut() throws Exception {
		run = new GameRun();
		run.server.setOption("google_api_json", "use_play_games", 1);
		run.server.setOption("google_api_json", "use_achievements", 1);
		// These options are set before run.started(), so the game starts with Play Games and
		// achievements enabled and an unlock limit of 1.
		run.server.setOption("google_api_json", "achievements_max_unlock", 1);
		GameMainActivity game = run.started();

		// The account's id g-7 later appears as google_id in the logged unlock.
		GoogleSignIn.setTestAccount(new GoogleSignInAccount("g-7", "Tess Ter", "tess@127.0.0.1", "Tess", "Ter"));
		PgpLink.getGoogleService().googleAchievementsUnlock(new String[] {"ach_first"});
		GooglePlusActionActivity google = GameRun.open(GooglePlusActionActivity.class);
		// Answers the sign-in request with RESULT_OK, which lets the pending unlock go ahead.
		shadowOf(google).receiveResult(shadowOf(google).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		GameRun.idle();
		// A repeat unlock of the same id; the two assertions below expect one unlocked id and one
		// log entry after both calls.
		PgpLink.getGoogleService().googleAchievementsUnlock(new String[] {"ach_first"});
		assertEquals("[ach_first]", AchievementsClient.getUnlocked().toString());
		List<JSONObject> unlocks = run.server.received("google_play_game_achievements");
		assertEquals(1, unlocks.size());
		// The three fields are joined into one string so that a single assertion checks them, e.g.
		// "unlock ach_first g-7".
		assertEquals("unlock ach_first g-7", unlocks.get(0).get("achievements_method") + " " + unlocks.get(0).get("achievements_id")
				+ " " + unlocks.get(0).get("google_id"));
		Pgmp2Sdk.getInstance().googlePlayGameLeaderBoardsLog("submit", "lb_1", 7L, "g-7", "tess@127.0.0.1", null);
		assertEquals("lb_1", run.server.received("google_play_game_leaderboards").get(0).get("leaderboards_id"));
		// Checked again after the leaderboard call, so a leaderboard log counted under the
		// achievements path would fail here.
		assertEquals(1, run.server.received("google_play_game_achievements").size());
		PgpLink.getGoogleService().openGoogleAchievements();
		GameRun.idle();
		assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, shadowOf(game).getNextStartedActivityForResult().intent.getAction());

		LoginManager.setTestProfile(new Profile("fb-9", "Fay", "fay@127.0.0.1", "standin"));
		PgpFaceBook.setCallBackLikeListener(this);
		PgpFaceBook.setCallBackShareListener(this);
		PgpFaceBook.getInstance().openLikeAPI("S1", "hero");
		FaceBookActionAcitvity like = GameRun.open(FaceBookActionAcitvity.class);
		GameRun.idle();
		Intent page = shadowOf(like).getNextStartedActivityForResult().intent;
		assertEquals("fb://page/standin", page.getDataString());
		// Returning RESULT_OK from the page visit completes the like; the null data is accepted.
		shadowOf(like).receiveResult(page, Activity.RESULT_OK, null);
		GameRun.idle();
		PgpFaceBook.getInstance().openShareAPI("S1", "hero");
		FaceBookActionAcitvity share = GameRun.open(FaceBookActionAcitvity.class);
		GameRun.idle();
		// Built from the server's base URL, so the expectation holds whatever port the server
		// uses.
		String shareUrl = run.server.baseUrl() + "/pgp4/pgmp/facebook_share.jsp";
		assertEquals("[like fb-9 Fay standin, share fb-9 Fay " + shareUrl + "]", heard.toString());
		assertEquals("standin S1 hero", field("facebook_like", "fb_page_id") + " " + field("facebook_like", "cur_game_server")
				+ " " + field("facebook_like", "char_name"));
		assertEquals(shareUrl, field("facebook_share", "fb_share_url"));
		// Both Facebook activities must finish once their flows are done.
		assertEquals(true, like.isFinishing() && share.isFinishing());

		int icon = PgpLink.getResourceIdToDrawable("igaworks_largeicon");
		// The shortcut itself is checked through the pinned shortcuts of ShortcutManager below.
		assertNull(PgpLink.createShortcutIcon("Stand-in Game", icon));
		List<ShortcutInfo> pinned = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getPinnedShortcuts();
		assertEquals(1, pinned.size());
		// The id is the title with "-shortcut" appended.
		assertEquals("Stand-in Game-shortcut", pinned.get(0).getId());
		assertEquals(game.getClass().getName(), pinned.get(0).getIntent().getComponent().getClassName());
	}

	private Object field(String api, String key) {
		// Requires exactly one request on the path, so a duplicate log fails here before the field
		// is read.
		assertEquals(1, run.server.received(api).size());
		return run.server.received(api).get(0).get(key);
	}

	@Override
	public void Success(String fbId, String fbName, String pageId, String likeTime, long guid, int isGuest) {
		heard.add("like " + fbId + " " + fbName + " " + pageId);
	}

	@Override
	public void Success(String fbId, String fbName, String shareUrl, long guid, int isGuest) {
		heard.add("share " + fbId + " " + fbName + " " + shareUrl);
	}

	@Override
	public void Failure() {
		heard.add("failure");
	}
}
