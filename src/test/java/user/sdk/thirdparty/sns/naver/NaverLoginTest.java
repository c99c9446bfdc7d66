/*
 * Follows the Naver login from the auto-login screen opened by gameStart under login layout 3. The
 * screen's countdown, its other-login and close buttons, and two NaverLoginActivity runs are
 * checked. One run has no account and one has a signed-in account. The PgpLink callbacks collected
 * by SdkScreenRun are counted, and the server's recorded naver_login request is read back.
 */
package user.sdk.thirdparty.sns.naver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nhn.android.naverlogin.NaverSignIn;

import java.time.Duration;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lanreza.androidu3d.GameRun;
import sdk.panggame.ui.SdkScreenRun;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.xml.PgmpSdkBaseActivity;

@RunWith(RobolectricTestRunner.class)
public class NaverLoginTest {
	private SdkScreenRun run;

	@After
	public void tearDown() {
		// Sets all four account fields back to null, so the next test does not start with an
		// account from this one.
		NaverSignIn.setAccount(null, null, null, null);
		run.stop();
	}

	// Login layout 3: gameStart opens the Naver auto-login screen; its countdown starts the Naver
	// login, "other" opens the login choice, close gives the no-login callback. A cancelled Naver
	// sign-in closes with the no-login callback; a signed-in account logs in on the server.
	@Test
	public void autoLoginScreenLeadsToNaverLogin() throws Exception {
		run = new SdkScreenRun();
		// Layout type 3 makes gameStart open the Naver auto-login screen instead of another login
		// screen.
		run.server.setLoginLayoutType(3);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
		run.init();
		Pgmp2Sdk.getInstance().gameStart();

		PgmpSdkBaseActivity screen = GameRun.open(PgmpSdkBaseActivity.class);
		assertEquals(PgpLink.getLanguageString().getXml_textChoiceNaverAutoTitle(), ((TextView) GameRun.view(screen, "textChoiceNaverAutoTitle")).getText().toString());
		TextView contents = (TextView) GameRun.view(screen, "textChoiceNaverAutoContents");
		// The countdown text starts with the seconds value 3.
		assertEquals(String.format(PgpLink.getLanguageString().getAutologin_naver_message(), 3), contents.getText().toString());
		assertTrue(((ImageButton) GameRun.view(screen, "ibtnChoiceNaverAutoLogin")).getDrawable() != null);

		// Four seconds of main-looper time runs past the three-second countdown. The text reaches
		// 0, the screen finishes, and the Naver login activity is started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(String.format(PgpLink.getLanguageString().getAutologin_naver_message(), 0), contents.getText().toString());
		assertTrue(screen.isFinishing());
		Intent naverLogin = GameRun.next(NaverLoginActivity.class);
		assertEquals("naver_login.jsp", naverLogin.getStringExtra("apiName"));

		GameRun.click(screen, "ibtnChoiceNaverAutoChoiceLogin");
		// The default 0 makes the check fail if the fragmentTp extra is missing; the login-choice
		// screen is opened with 440.
		assertEquals(440, GameRun.next(PgmpSdkBaseActivity.class).getIntExtra("fragmentTp", 0));
		GameRun.click(screen, "ibtnChoiceNaverAutoClose");
		// The close button gives the first no-login callback; the cancelled sign-in below gives
		// the second.
		assertEquals(1, count("OnNoLoginCloseListener"));

		// The captured intent is replayed with no account set, so the sign-in is cancelled and the
		// activity finishes at once.
		Activity cancelled = Robolectric.buildActivity(NaverLoginActivity.class, naverLogin).setup().get();
		assertTrue(cancelled.isFinishing());
		assertEquals(2, count("OnNoLoginCloseListener"));

		// With an account set, the same intent now logs in on the server and gives one login
		// callback.
		NaverSignIn.setAccount("naver-7", "Naver Seven", "seven", "seven@127.0.0.1");
		Activity signedIn = Robolectric.buildActivity(NaverLoginActivity.class, naverLogin).setup().get();
		assertTrue(signedIn.isFinishing());
		assertTrue(Pgmp2Sdk.getInstance().isLogined());
		assertEquals(1, count("OnLoginListener"));
		// The server keeps each naver_login request. Its data_json field is JSON text, parsed here
		// to check the id and email sent.
		JSONObject data = (JSONObject) JSONValue.parse(String.valueOf(run.server.received("naver_login").get(0).get("data_json")));
		assertEquals("naver-7", data.get("id"));
		assertEquals("seven@127.0.0.1", data.get("email"));
	}

	/**
	 * Counts matches rather than testing for presence, since the same callback can come more than
	 * once in one run.
	 */
	private int count(String call) {
		int n = 0;
		for (String c : run.calls) if (c.equals(call)) n++;
		return n;
	}
}
