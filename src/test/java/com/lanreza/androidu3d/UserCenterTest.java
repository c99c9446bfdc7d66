/*
 * Checks the user center that the game's three calls open, and the web pages behind its buttons. A
 * login runs through the popup list, where one popup is hidden with "not today", and through the
 * notice. Then each entry of PAGES is opened, with i % 3 choosing the call, and the loaded page is
 * fetched again from the server to check its path and guid. Calls made through the page bridge
 * then close a page, log in again (the hidden popup stays hidden), and log out. After that, the
 * center opens nothing.
 */
package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorrevex.util.Utils;

import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.panggame.ui.android.pgmp2sdk.AppDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.NetDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.xml.Activity.PopupListActivity;
import sdk.panggame.ui.xml.Activity.WebSiteActivity;
import sdk.panggame.ui.xml.PgmpSdkBaseActivity;
import standin.server.GameStandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
	/**
	 * Each pair is a button name and a page path: the button id is "ibtnCSCenter" plus the name,
	 * and the page is served at "pgmp/webviewlib" plus the path.
	 */
	private static final String[][] PAGES = {
			{"Home", "/index"}, {"MyQNA", "/mypage/myqna/list"}, {"Notice", "/bbs/notice/list"}, {"Faq", "/bbs/faq/list"},
			{"Guide", "/bbs/guide/list"}, {"TermsRule", "/bbs/terms_rule"}, {"PrivacyRule", "/bbs/privacy_rule"},
			{"OperationRule", "/bbs/operation_rule"}, {"Coupon", "/mypage/product/list"},
			{"ChangePassword", "/mypage/change_password/index"}, {"MyInfo", "/mypage/index"}};
	private GameRun run;

	@After
	public void stop() {
		run.stop();
	}

	// The user center opens for a logged-in player only (after the login's popup list, whose "not today" box
	// hides a popup for the day, and the notice); each button opens its page on the server for that player; a page's
	// bridge closes it, logs in (the popup list comes again without the hidden popup) and logs out.
	@Test
	public void userCenterOpensTheServersPagesForTheLoggedInPlayer() throws Exception {
		run = new GameRun();
		// Popups and the notice option must be set before the game starts.
		run.server.addPopup("Event");
		run.server.addPopup("Sale");
		run.server.setOption("game_option_json", "android_auto_open_notice", 1);
		GameMainActivity game = run.started();
		game.CallSDKShowAccountCenter();
		GameRun.idle();
		// 450 is the fragment type openPage checks for the center; before login it must not
		// appear.
		assertFalse(screens().contains(450));

		GameRun.logIn(game, GameStandInServer.SEED_ID, GameStandInServer.SEED_PASSWORD);
		GameRun.waitUnity("AuthSuccess#");
		long guid = Pgmp2Sdk.getInstance().getLoginVO().getGuid();
		PopupListActivity popups = GameRun.open(PopupListActivity.class);
		assertTrue(page(popup(popups)).contains("<h1>pgmp/popup/1</h1>"));
		((CheckBox) GameRun.view(popups, "chkBoxPopupListTodayInvisible")).setChecked(true);
		GameRun.click(popups, "ibtnPopupListClose");
		assertTrue(page(popup(popups)).contains("<h1>pgmp/popup/2</h1>"));
		GameRun.click(popups, "ibtnPopupListClose");
		assertTrue(popups.isFinishing());
		PgmpSdkBaseActivity notice = GameRun.open(PgmpSdkBaseActivity.class);
		assertEquals(4100, notice.getIntent().getIntExtra("fragmentTp", 0));
		assertTrue(page(webView(notice)).contains("<h1>pgmp/webviewlib/bbs/notice/list</h1><p>guid " + guid + "</p>"));
		notice.onBackPressed();
		assertTrue(notice.isFinishing());
		// Still a single AuthSuccess after the popups and the notice.
		assertEquals(1, count("AuthSuccess#"));

		WebSiteActivity web = null;
		// web keeps the last page, MyInfo (i = 10, opened by HKTWUserCenter), which the bridge
		// then closes.
		for (int i = 0; i < PAGES.length; i++) {
			web = openPage(game, i);
			assertTrue(PAGES[i][0], page(webView(web)).contains("<h1>pgmp/webviewlib" + PAGES[i][1] + "</h1><p>guid " + guid + "</p>"));
		}
		bridge(web, "webViewClose");
		assertTrue(web.isFinishing());

		web = openPage(game, 0);
		// The arguments are the response type, the server's URL-encoded answer, and "true"; the
		// login raises the AuthSuccess count to 2.
		bridge(web, "webViewResponse", "webview_response_login", serverAnswer("auto_login"), "true");
		assertTrue(web.isFinishing());
		assertEquals(2, count("AuthSuccess#"));
		popups = GameRun.open(PopupListActivity.class);
		// Popup 2 comes first now, because popup 1 is still hidden for the day.
		assertTrue(page(popup(popups)).contains("<h1>pgmp/popup/2</h1>"));

		web = openPage(game, 1);
		bridge(web, "webViewResponse", "webview_response_logout", serverAnswer("logout"), "true");
		assertTrue(web.isFinishing());
		assertEquals("LogoutSuccess", GameRun.unity().get(GameRun.unity().size() - 1));
		assertFalse(run.server.isLoggedIn(guid));
		// After logout, this call must start nothing at all, not merely not the center.
		game.KoreaUserCenter();
		GameRun.idle();
		assertEquals("[]", screens().toString());
	}

	/** The SDK screens (fragment types) started since the last look; other activities count as 0. */
	static List<Integer> screens() {
		List<Integer> types = new ArrayList<Integer>();
		// Each getNextStartedActivity removes the intent it returns, so the next call to screens()
		// sees only newer starts.
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			types.add(intent.getIntExtra("fragmentTp", 0));
		}
		return types;
	}

	static long count(String prefix) {
		// Counts the Unity messages that start with the prefix.
		return GameRun.unity().stream().filter(m -> m.startsWith(prefix)).count();
	}

	/** The user center by one of the game's three calls, then its button for page i. */
	private static WebSiteActivity openPage(GameMainActivity game, int i) {
		// i = 0, 3, 6 and 9 use CallSDKShowAccountCenter; i = 1, 4, 7 and 10 use HKTWUserCenter; i
		// = 2, 5 and 8 use KoreaUserCenter.
		if (i % 3 == 0) {
			game.CallSDKShowAccountCenter();
		} else if (i % 3 == 1) {
			game.HKTWUserCenter();
		} else {
			game.KoreaUserCenter();
		}
		GameRun.idle();
		PgmpSdkBaseActivity center = GameRun.open(PgmpSdkBaseActivity.class);
		assertEquals(450, center.getIntent().getIntExtra("fragmentTp", 0));
		GameRun.click(center, "ibtnCSCenter" + PAGES[i][0]);
		// The center finishes when a button is pressed, before the web page opens.
		assertTrue(center.isFinishing());
		return GameRun.open(WebSiteActivity.class);
	}

	static WebView webView(Activity activity) {
		return (WebView) GameRun.view(activity, "webViewWebSite");
	}

	private static WebView popup(PopupListActivity popups) {
		// The popup page is the first child of the popup list's web view.
		return (WebView) ((WebView) GameRun.view(popups, "webViewPopupList")).getChildAt(0);
	}

	/** The page the web view loaded, as the server sends it. */
	static String page(WebView view) throws Exception {
		// Fetches the last loaded URL again, so the check covers the server's answer for that URL,
		// not what the view rendered.
		try (InputStream in = new URL(shadowOf(view).getLastLoadedUrl()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A call of the page's script on the SDK's bridge. */
	private static void bridge(Activity web, String method, String... args) throws Exception {
		Object bridge = shadowOf(webView(web)).getJavascriptInterface("pgmpsdk_bridge");
		// Every bridge method used here takes only Strings, so the argument count alone picks the
		// overload.
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, String.class);
		Method m = bridge.getClass().getMethod(method, types);
		// setAccessible lets the call go through even if the bridge class is not public.
		m.setAccessible(true);
		m.invoke(bridge, (Object[]) args);
		GameRun.idle();
	}

	/** What a page hands the bridge: the server's answer to its call for the logged-in player, URL-encoded. */
	@SuppressWarnings("unchecked")
	private static String serverAnswer(String api) {
		Pgmp2Sdk sdk = Pgmp2Sdk.getInstance();
		String netkey = sdk.getInitGameVO().getNetkey();
		JSONObject app = new JSONObject(), net = new JSONObject();
		app.put("appno", sdk.getAppInfoVO().getAppno());
		app.put("appkey", sdk.getAppInfoVO().getAppkey());
		app.put("netkey", netkey);
		net.put("guid", sdk.getLoginVO().getGuid());
		net.put("loginkey", sdk.getLoginVO().getLoginkey());
		// Sends the encrypted app and net JSON to "pgmp/api/client/" plus the api plus ".jsp", so
		// "logout" posts to pgmp/api/client/logout.jsp. It then URL-encodes the raw answer, as a
		// page would pass it.
		return Utils.urlEncode(sdk.getResponseData(sdk.getPGPSeverURL(sdk.getPGPApiConnectTimeout()), "pgmp/api/client/" + api + ".jsp",
				sdk.getPGPApiConnectTimeout(), AppDataUtils.encryptJson(app), NetDataUtils.encryptJson(netkey, net)));
	}
}
