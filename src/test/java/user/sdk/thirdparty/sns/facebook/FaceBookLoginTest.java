/*
 * Runs the Facebook login twice through the choice screen, with LoginManager's test profile
 * deciding the outcome. With no profile set, the login is cancelled; with a profile, the request
 * sent to the server and the AuthSuccess sent to Unity are checked.
 */
package user.sdk.thirdparty.sns.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.lanreza.androidu3d.GameMainActivity;
import com.lanreza.androidu3d.GameRun;

import org.json.JSONObject;
import org.json.simple.JSONValue;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import user.sdk.thirdparty.sns.SnsLogin;

@RunWith(RobolectricTestRunner.class)
public class FaceBookLoginTest {
	private GameRun run;

	@After
	public void stop() {
		// Clears the profile so later tests start with a cancelled Facebook login.
		LoginManager.setTestProfile(null);
		run.stop();
	}

	// The login choice screen's Facebook button. A cancelled login closes with the no-login callback and no
	// server login; a signed-in profile logs in on the SDK server (with the e-mail Graph gave) and Unity gets AuthSuccess.
	@Test
	public void faceBookButtonLogsInOrClosesWhenCancelled() throws Exception {
		run = new GameRun();
		GameMainActivity game = SnsLogin.start(run);

		// No profile is set yet, so this sign-in is the cancelled one.
		assertTrue(signIn(game).isFinishing());
		assertEquals(1, SnsLogin.noLoginCallbacks());
		assertTrue(run.server.received("facebook_login").isEmpty());

		LoginManager.setTestProfile(new Profile("fb-7", "Eff Seven", "fb7@127.0.0.1"));
		assertTrue(signIn(game).isFinishing());
		JSONObject auth = new JSONObject(GameRun.waitUnity("AuthSuccess#").substring(12));
		// Parsed JSON objects are compared, so key order does not matter, but every field must
		// match, including the empty nickname.
		assertEquals(JSONValue.parse("{\"id\":\"fb-7\",\"name\":\"Eff Seven\",\"email\":\"fb7@127.0.0.1\",\"nickname\":\"\"}"),
				run.server.received("facebook_login").get(0).get("data_json"));
		assertEquals("fb7@127.0.0.1", auth.getString("email"));
		assertTrue(run.server.isLoggedIn(auth.getLong("guid")));
		// Still 1: a successful login adds no no-login callback.
		assertEquals(1, SnsLogin.noLoginCallbacks());
	}

	/**
	 * Runs the choice screen, then idles so the Facebook activity handles its login before its
	 * finishing state is read.
	 */
	private Activity signIn(GameMainActivity game) {
		SnsLogin.choose(game, "ibtnChoiceLoginFaceBook");
		Activity faceBook = GameRun.open(FaceBookActionAcitvity.class);
		GameRun.idle();
		return faceBook;
	}
}
