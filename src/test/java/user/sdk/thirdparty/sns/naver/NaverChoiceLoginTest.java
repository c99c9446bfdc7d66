/*
 * Runs the Naver login twice through the choice screen, with NaverSignIn's preset account deciding
 * the outcome. With the account cleared, the sign-in is cancelled; with an account, the
 * naver_login request and Unity's AuthSuccess are checked.
 */
package user.sdk.thirdparty.sns.naver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanreza.androidu3d.GameMainActivity;
import com.lanreza.androidu3d.GameRun;
import com.nhn.android.naverlogin.NaverSignIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import user.sdk.thirdparty.sns.SnsLogin;

@RunWith(RobolectricTestRunner.class)
public class NaverChoiceLoginTest {
	private GameRun run;

	@After
	public void stop() {
		// Clears the preset account so later tests start with a cancelled Naver sign-in.
		NaverSignIn.setAccount(null, null, null, null);
		run.stop();
	}

	// The login choice screen's Naver button. A cancelled sign-in closes with the no-login callback and no
	// server login; a signed-in account logs in on the SDK server and Unity gets AuthSuccess.
	@Test
	public void naverButtonLogsInOrClosesWhenCancelled() throws Exception {
		run = new GameRun();
		GameMainActivity game = SnsLogin.start(run);

		// No account is set yet, so this sign-in is the cancelled one.
		assertTrue(signIn(game).isFinishing());
		assertEquals(1, SnsLogin.noLoginCallbacks());
		assertTrue(run.server.received("naver_login").isEmpty());

		NaverSignIn.setAccount("nv-7", "Naver Seven", "seven", "nv7@127.0.0.1");
		assertTrue(signIn(game).isFinishing());
		JSONObject auth = new JSONObject(GameRun.waitUnity("AuthSuccess#").substring(12));
		// data_json is turned into a string and parsed again, so this check holds whether the
		// server stored it as text or as a JSON object.
		assertEquals("nv-7", new JSONObject(String.valueOf(run.server.received("naver_login").get(0).get("data_json"))).getString("id"));
		assertEquals("nv7@127.0.0.1", auth.getString("email"));
		assertTrue(run.server.isLoggedIn(auth.getLong("guid")));
		assertEquals(1, SnsLogin.noLoginCallbacks());
	}

	/**
	 * Unlike the Google and Facebook helpers, this one does not idle: the Naver activity's
	 * finishing state is read as soon as it is open.
	 */
	private Activity signIn(GameMainActivity game) {
		SnsLogin.choose(game, "ibtnChoiceLoginNaver");
		return GameRun.open(NaverLoginActivity.class);
	}
}
