/*
 * Walks a guest through the upgrade screen using GameRun's helpers and the shared SnsLogin steps.
 * The test first logs in as a new guest, keeping its displayed guest id and the guid from Unity's
 * AuthSuccess message. It then checks that the account button loads a page the server builds for
 * that guid. Finally a Naver account set on NaverSignIn takes the guest over, and the server's
 * logout record and the following Naver login are checked against the same guid.
 */
package sdk.panggame.ui.xml.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanreza.androidu3d.GameMainActivity;
import com.lanreza.androidu3d.GameRun;
import com.nhn.android.naverlogin.NaverSignIn;
import com.unity3d.player.UnityPlayer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.xml.Activity.WebSiteActivity;
import sdk.panggame.ui.xml.PgmpSdkBaseActivity;
import user.sdk.thirdparty.sns.SnsLogin;
import user.sdk.thirdparty.sns.naver.NaverLoginActivity;

@RunWith(RobolectricTestRunner.class)
public class GuestUpgradeTest {
	private GameRun run;

	@After
	public void stop() {
		// Clears the Naver account so later tests start with a cancelled Naver sign-in.
		NaverSignIn.setAccount(null, null, null, null);
		run.stop();
	}

	// A guest's upgrade screen. Its account button opens the account page for this guest; an SNS account
	// (Naver) takes the guest over on the server, the success screen shows the guest id, the new id and e-mail, and
	// its button logs out, so that the game's next login comes back as that account: the same guid, no longer a guest.
	@Test
	public void guestUpgradesAndLogsInAgainAsTheAccount() throws Exception {
		run = new GameRun();
		GameMainActivity game = SnsLogin.start(run);
		SnsLogin.choose(game, "ibtnChoiceLoginGuest");
		PgmpSdkBaseActivity result = GameRun.open(PgmpSdkBaseActivity.class);
		// The greedy pattern removes everything up to the last " : ", so "Guest ID : G12" leaves
		// "G12".
		String guestId = text(result, "textGuestLoginContents").replaceFirst(".* : ", "");
		GameRun.click(result, "ibtnGuestLoginYes");
		GameRun.open(PgmpSdkBaseActivity.class);	// the auto login with the new guest's key
		// substring(12) drops the 12-character "AuthSuccess#" prefix, leaving the JSON body that
		// holds the guid.
		String guid = new JSONObject(GameRun.waitUnity("AuthSuccess#").substring(12)).getString("guid");

		Pgmp2Sdk.getInstance().openGuestUpgradeActivity();
		GameRun.click(GameRun.open(PgmpSdkBaseActivity.class), "ibtnGuestUpgradePang");
		WebSiteActivity page = GameRun.open(WebSiteActivity.class);
		assertEquals("/mypage/pang_guest/index.jsp", page.getIntent().getStringExtra("path"));
		// The URL the WebView last loaded is fetched directly, and the served page must name this
		// guest's guid.
		try (InputStream in = new URL(shadowOf((WebView) GameRun.view(page, "webViewWebSite")).getLastLoadedUrl()).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("guid " + guid));
		}

		// With an account set, the Naver sign-in below succeeds instead of being cancelled.
		NaverSignIn.setAccount("nv-7", "Naver Seven", "seven", "nv7@127.0.0.1");
		Pgmp2Sdk.getInstance().openGuestUpgradeActivity();
		GameRun.click(GameRun.open(PgmpSdkBaseActivity.class), "ibtnGuestUpgradeNaver");
		// The Naver activity must already be finishing, since it returns the preset account at
		// once.
		assertTrue(GameRun.open(NaverLoginActivity.class).isFinishing());
		PgmpSdkBaseActivity success = GameRun.open(PgmpSdkBaseActivity.class);
		// The three success labels, joined with spaces, must read guest id, Naver id and e-mail,
		// in that order.
		assertEquals(guestId + " nv-7 nv7@127.0.0.1", text(success, "textGuestUpgradeSuccessValue1") + " "
				+ text(success, "textGuestUpgradeSuccessValue2") + " " + text(success, "textGuestUpgradeSuccessValue3"));
		GameRun.click(success, "ibtnGuestUpgradeSuccessYes");
		GameRun.waitUnity("LogoutSuccess");
		// The first logout the server received must carry the guest's guid, proving the success
		// button logged out that session.
		assertEquals(guid, String.valueOf(run.server.received("logout").get(0).get("guid")));

		// Earlier Unity messages are cleared so the AuthSuccess awaited below comes from the new
		// Naver login.
		UnityPlayer.clearMessages();
		SnsLogin.choose(game, "ibtnChoiceLoginNaver");
		GameRun.open(NaverLoginActivity.class);
		JSONObject auth = new JSONObject(GameRun.waitUnity("AuthSuccess#").substring(12));
		// Same guid with is_guest "0": the upgraded account kept the guest's identity.
		assertEquals(guid + " 0", auth.getString("guid") + " " + auth.getString("is_guest"));
	}

	/**
	 * Finds the view by its id name through GameRun.view, which must be a TextView, and returns
	 * its current text.
	 */
	private static String text(Activity screen, String id) {
		return ((TextView) GameRun.view(screen, id)).getText().toString();
	}
}
