/*
 * Runs the Google login twice through the choice screen, with GoogleSignIn's test account deciding
 * the outcome. With no account set, the sign-in is cancelled; with an account, the google_login
 * request and Unity's AuthSuccess are checked. The no-login callback count stays at 1 after the
 * success.
 */
package user.sdk.thirdparty.sns.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.lanreza.androidu3d.GameMainActivity;
import com.lanreza.androidu3d.GameRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import user.sdk.thirdparty.sns.SnsLogin;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginTest {
	private GameRun run;

	@After
	public void stop() {
		// Clears the test account so later tests start with a cancelled Google sign-in.
		GoogleSignIn.setTestAccount(null);
		run.stop();
	}

	// The login choice screen's Google button. A cancelled sign-in closes with the no-login callback and no
	// server login; a signed-in account logs in on the SDK server and Unity gets AuthSuccess with its guid.
	@Test
	public void googleButtonLogsInOrClosesWhenCancelled() throws Exception {
		run = new GameRun();
		GameMainActivity game = SnsLogin.start(run);

		// No account is set yet, so this sign-in is the cancelled one and produces no google_login
		// request.
		assertTrue(signIn(game).isFinishing());
		assertEquals(1, SnsLogin.noLoginCallbacks());
		assertTrue(run.server.received("google_login").isEmpty());

		// The account must supply both the id and e-mail that the google_login request is checked
		// for below.
		GoogleSignIn.setTestAccount(new GoogleSignInAccount("g-7", "Gee Seven", "g7@127.0.0.1", "Seven", "Gee"));
		assertTrue(signIn(game).isFinishing());
		JSONObject auth = new JSONObject(GameRun.waitUnity("AuthSuccess#").substring(12));
		// The first google_login request body; its e-mail field and the id inside data_json are
		// checked separately.
		org.json.simple.JSONObject sent = run.server.received("google_login").get(0);
		assertEquals("g7@127.0.0.1", sent.get("google_email"));
		assertEquals("g-7", ((org.json.simple.JSONObject) sent.get("data_json")).get("id"));
		assertEquals("0", auth.getString("is_guest"));
		assertTrue(run.server.isLoggedIn(auth.getLong("guid")));
		assertEquals(1, SnsLogin.noLoginCallbacks());
	}

	/** Through the choice screen to the Google activity, which waits for its sign-in screen; the result comes back. */
	private Activity signIn(GameMainActivity game) {
		SnsLogin.choose(game, "ibtnChoiceLoginGoogle");
		GooglePlusActionActivity google = GameRun.open(GooglePlusActionActivity.class);
		// Answers the activity's pending request with its own intent, RESULT_OK and no data; the
		// outcome then depends on the test account set at that moment.
		shadowOf(google).receiveResult(shadowOf(google).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		GameRun.idle();
		return google;
	}
}
