/*
 * Checks three ways a logout can leave the login in place: No on the switch-login screen, Close on
 * the logout screen, and a logout the server refuses. assertKeptLogin checks the SDK's state, the
 * server's state, the logout count and Unity's messages together. loginElsewhere logs the same
 * account in with a direct request, so the device's login key no longer matches and the server
 * refuses the next logout.
 */
package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.AppDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.NetDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.xml.PgmpSdkBaseActivity;
import standin.server.GameStandInServer;

@RunWith(RobolectricTestRunner.class)
public class LogoutNoTest {
	private GameRun run;

	@After
	public void stop() {
		run.stop();
	}

	// No (switch login) and Close (logout) on the logout screen leave the login as it was; a logout the
	// server refuses shows the SDK's logout-failed message and keeps the login too.
	@Test
	public void noAndCloseKeepTheLogin() throws Exception {
		// Reuses LogoutTest's start, which skips the terms screen, so logInSeeded reaches the
		// login choice.
		run = LogoutTest.start();
		long guid = GameRun.logInSeeded(run.game).getLong("guid");

		// Switch login opens the same logout screen, fragmentTp 4110, that CallSDKLogout opens.
		run.game.CallSDKSwitchLogin();
		GameRun.idle();
		PgmpSdkBaseActivity screen = GameRun.open(PgmpSdkBaseActivity.class);
		assertEquals(4110, screen.getIntent().getIntExtra("fragmentTp", 0));
		GameRun.click(screen, "ibtnLogoutNo");
		assertTrue(screen.isFinishing());
		assertKeptLogin(guid);

		run.game.CallSDKLogout();
		GameRun.idle();
		screen = GameRun.open(PgmpSdkBaseActivity.class);
		GameRun.click(screen, "ibtnLogoutClose");
		assertTrue(screen.isFinishing());
		assertKeptLogin(guid);

		// From here the device's login key no longer matches the server's, so the Yes below is
		// refused.
		loginElsewhere();
		run.game.CallSDKLogout();
		GameRun.idle();
		screen = GameRun.open(PgmpSdkBaseActivity.class);
		GameRun.click(screen, "ibtnLogoutYes");
		// The toast comes from the SDK's language strings, and the refused request still reached
		// the server once.
		assertEquals(PgpLink.getLanguageString().getLogout_fail_message(), ShadowToast.getTextOfLatestToast());
		assertEquals(1, run.server.received("logout").size());
		assertTrue(Pgmp2Sdk.getInstance().isLogined());
		assertUnityHeardNoLogout();
	}

	/**
	 * The login counts as kept only if the SDK and the server both still hold it, no logout
	 * request was sent and Unity heard no logout.
	 */
	private void assertKeptLogin(long guid) {
		assertTrue(Pgmp2Sdk.getInstance().isLogined());
		assertTrue(run.server.isLoggedIn(guid));
		assertEquals(0, run.server.received("logout").size());
		assertUnityHeardNoLogout();
	}

	/**
	 * Any Unity message starting with "Logout", success or failure, counts as a heard logout.
	 */
	private static void assertUnityHeardNoLogout() {
		for (String message : GameRun.unity()) {
			assertTrue(message, !message.startsWith("Logout"));
		}
	}

	/** The same account logs in on another device: the server takes a new login key, so this device's is stale. */
	@SuppressWarnings("unchecked")
	private static void loginElsewhere() {
		// Builds the request the SDK's pang_login sends: app data encrypted by AppDataUtils, and
		// id and password encrypted with the netkey; code 1 means the server took the login.
		Pgmp2Sdk sdk = Pgmp2Sdk.getInstance();
		JSONObject app = new JSONObject(), net = new JSONObject();
		app.put("appno", sdk.getAppInfoVO().getAppno());
		app.put("appkey", sdk.getAppInfoVO().getAppkey());
		app.put("netkey", sdk.getInitGameVO().getNetkey());
		net.put("id", GameStandInServer.SEED_ID);
		net.put("passwd", GameStandInServer.SEED_PASSWORD);
		// The same timeout picks the server URL and bounds the request.
		int timeout = sdk.getPGPApiConnectTimeout();
		assertEquals(1, sdk.apiResponseToJSONObject(sdk.getResponseData(sdk.getPGPSeverURL(timeout), "pgmp/api/client/pang_login.jsp",
				timeout, AppDataUtils.encryptJson(app), NetDataUtils.encryptJson(sdk.getInitGameVO().getNetkey(), net))).getCode());
	}
}
