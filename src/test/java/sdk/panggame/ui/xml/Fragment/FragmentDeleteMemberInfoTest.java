package sdk.panggame.ui.xml.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.panggame.ui.SdkScreenRun;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.xml.PgmpSdkBaseActivity;

@RunWith(RobolectricTestRunner.class)
public class FragmentDeleteMemberInfoTest {
	private SdkScreenRun run;

	@After
	public void tearDown() {
		run.stop();
	}

	// A resigned member's login opens the delete-member screen. Close logs the member out; Yes
	// cancels the resignation on the server and logs in again.
	@Test
	public void resignedMemberCancelsTheResignation() throws Exception {
		run = new SdkScreenRun();
		long guid = run.server.addAccount("leaver", "leave1234");
		run.server.setStatus(guid, 2, "", "");
		run.init();

		run.login("leaver", "leave1234");
		PgmpSdkBaseActivity screen = run.open(PgmpSdkBaseActivity.class);
		assertEquals(460, screen.getIntent().getIntExtra("fragmentTp", 0));
		assertEquals(PgpLink.getLanguageString().getXml_textDeleteMemberInfoTitle(), text(screen, "textDeleteMemberInfoTitle"));
		assertEquals(PgpLink.getLanguageString().getLogin_status_resign_text(), text(screen, "textDeleteMemberInfoSubject"));
		assertEquals(PgpLink.getLanguageString().getXml_textDeleteMemberInfoContents(), text(screen, "textDeleteMemberInfoContents"));
		SdkScreenRun.click(screen, "ibtnDeleteMemberInfoClose");
		assertTrue(screen.isFinishing());
		assertFalse(Pgmp2Sdk.getInstance().isLogined());
		assertEquals("[OnInitializeSuccess, OnLogoutListener]", run.calls.toString());

		run.login("leaver", "leave1234");
		screen = run.open(PgmpSdkBaseActivity.class);
		SdkScreenRun.click(screen, "ibtnDeleteMemberInfoYes");
		assertTrue(screen.isFinishing());
		assertEquals(1, run.server.received("cancel_resign_game_and_relogin").size());
		assertEquals(1, Pgmp2Sdk.getInstance().getLoginVO().getStatus());
		assertEquals("[OnInitializeSuccess, OnLogoutListener, OnLoginListener]", run.calls.toString());
	}

	private static String text(PgmpSdkBaseActivity screen, String id) {
		return ((TextView) SdkScreenRun.view(screen, id)).getText().toString();
	}
}
