package sdk.panggame.ui.xml.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.panggame.ui.SdkScreenRun;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.xml.Activity.WebSiteActivity;
import sdk.panggame.ui.xml.PgmpSdkBaseActivity;
import standin.server.GameStandInServer;

@RunWith(RobolectricTestRunner.class)
public class FragmentCSCenterTest {
	private static final String[][] PAGES = {
			{"Home", "/index.jsp"}, {"MyQNA", "/mypage/myqna/list.jsp"}, {"Notice", "/bbs/notice/list.jsp"},
			{"Faq", "/bbs/faq/list.jsp"}, {"Guide", "/bbs/guide/list.jsp"}, {"TermsRule", "/bbs/terms_rule.jsp"},
			{"PrivacyRule", "/bbs/privacy_rule.jsp"}, {"OperationRule", "/bbs/operation_rule.jsp"}, {"MyInfo", "/mypage/index.jsp"},
			{"Coupon", "/mypage/product/list.jsp"}, {"ChangePassword", "/mypage/change_password/index.jsp"}};
	private SdkScreenRun run;

	@After
	public void tearDown() {
		run.stop();
	}

	// The user center of a logged-in player: each button opens its page (the resign button the
	// resign screen); back on a screen asks the screen on show, so the notice after a login whose
	// callback already came does not send a second one.
	@Test
	public void userCenterButtonsOpenTheirPages() throws Exception {
		run = new SdkScreenRun();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		run.init();
		run.login(GameStandInServer.SEED_ID, GameStandInServer.SEED_PASSWORD);
		assertEquals("[OnInitializeSuccess, OnLoginListener]", run.calls.toString());

		Pgmp2Sdk.getInstance().openCSCenterAcitivity();
		PgmpSdkBaseActivity screen = run.open(PgmpSdkBaseActivity.class);
		assertEquals(450, screen.getIntent().getIntExtra("fragmentTp", 0));
		assertEquals(PgpLink.getLanguageString().getXml_textCSCenterTitle(), ((TextView) SdkScreenRun.view(screen, "textCSCenterTitle")).getText().toString());
		for (String[] page : PAGES) {
			assertNotNull(page[0], ((ImageButton) SdkScreenRun.view(screen, "ibtnCSCenter" + page[0])).getDrawable());
			SdkScreenRun.click(screen, "ibtnCSCenter" + page[0]);
			assertEquals(page[1], run.next(WebSiteActivity.class).getStringExtra("path"));
		}
		SdkScreenRun.click(screen, "ibtnCSCenterResignGame");
		assertEquals(4140, run.next(PgmpSdkBaseActivity.class).getIntExtra("fragmentTp", 0));
		assertTrue(screen.isFinishing());

		Pgmp2Sdk.getInstance().openLoginAftrNotice();
		PgmpSdkBaseActivity notice = run.open(PgmpSdkBaseActivity.class);
		notice.onBackPressed();
		assertTrue(notice.isFinishing());
		assertEquals("[OnInitializeSuccess, OnLoginListener]", run.calls.toString());
	}
}
