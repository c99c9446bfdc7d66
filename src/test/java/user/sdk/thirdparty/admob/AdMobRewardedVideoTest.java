/*
 * Checks AdMobPlugin's rewarded video flow, driven by game options the test server hands the game
 * at start. The reward listener records only the unit id it reports. The first run has no test
 * reward set and must give nothing; the second sets one and expects one listener call and one
 * server log entry.
 */
package user.sdk.thirdparty.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.MobileAds;
import com.lanreza.androidu3d.GameRun;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMobRewardedVideoTest {
	/**
	 * Unit ids the reward listener was called with, in order.
	 */
	private final List<String> rewarded = new ArrayList<String>();
	private GameRun run;

	@After
	public void stop() {
		run.stop();
	}

	// AdMob: with ads on, the game's default reward code opens the reward screen. An ad that fails to load
	// gives nothing and the screen closes on a tap; a loaded ad plays, the listener hears the reward of its unit and
	// the server gets the reward log.
	@Test
	public void rewardedVideoRewardsTheListenerAndLogsIt() throws Exception {
		run = new GameRun();
		// All options are set before started(), so the game reads them at launch; the default code
		// "daily" selects the one unit in the array, "unit-daily".
		run.server.setOption("game_option_json", "common_admob_use_ad", 1);
		run.server.setOption("game_option_json", "common_admob_app_id", "ca-app-standin");
		run.server.setOption("game_option_json", "common_admob_reward_id_jsonarr",
				"[{\"action_code\":\"daily\",\"ad_unit_id\":\"unit-daily\",\"ad_unit_name\":\"Daily\"}]");
		run.server.setOption("game_option_json", "common_admob_reward_default_code", "daily");
		run.started();
		AdMobPlugin.setCallBackRewardVideoListener((guid, isGuest, unit) -> rewarded.add(unit));

		// The server name and character name come back later as cur_game_server and char_name in
		// the reward log.
		AdMobPlugin.getInstance().openRewardedVideo("S1", "hero");
		AdMobRewardVideoAcitvity screen = GameRun.open(AdMobRewardVideoAcitvity.class);
		GameRun.idle();
		assertFalse(screen.isFinishing());
		((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertTrue(screen.isFinishing());
		assertTrue(rewarded.isEmpty());
		assertTrue(run.server.received("admob_rewarded_video").isEmpty());

		// With a test reward of 5 "coin", the screen closes by itself after idling.
		MobileAds.setTestReward("coin", 5);
		AdMobPlugin.getInstance().openRewardedVideo("S1", "hero");
		screen = GameRun.open(AdMobRewardVideoAcitvity.class);
		GameRun.idle();
		assertTrue(screen.isFinishing());
		assertEquals("[unit-daily]", rewarded.toString());
		List<JSONObject> logs = run.server.received("admob_rewarded_video");
		assertEquals(1, logs.size());
		JSONObject log = logs.get(0);
		// Every log field, joined with spaces, is compared in one string; is_rewarded must be 1.
		assertEquals("unit-daily ca-app-standin coin 5 1 S1 hero", log.get("ad_unit_id") + " " + log.get("app_id") + " " + log.get("reward_type")
				+ " " + log.get("reward_amount") + " " + log.get("is_rewarded") + " " + log.get("cur_game_server") + " " + log.get("char_name"));
	}
}
