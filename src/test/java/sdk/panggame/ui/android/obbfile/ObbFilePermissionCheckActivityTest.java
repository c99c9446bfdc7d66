package sdk.panggame.ui.android.obbfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import sdk.panggame.ui.SdkScreenRun;
import sdk.panggame.ui.android.PgpLink;

@RunWith(RobolectricTestRunner.class)
public class ObbFilePermissionCheckActivityTest {
	private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	private SdkScreenRun run;

	@After
	public void tearDown() {
		run.stop();
	}

	// An OBB download without storage permission opens the permission screen; a denial shows the
	// retry dialog, which BACK does not close; granted, the screen ends with RESULT_OK.
	@Test
	public void downloadWithoutStorageAsksForIt() throws Exception {
		run = new SdkScreenRun();
		run.init();
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
		ObbFilePlugin.getInstance().obbFileDownload(run.host, "obb", "main.obb", new String[] {run.server.baseUrl() + "/main.obb"}, null, 0);

		ObbFilePermissionCheckActivity screen = run.open(ObbFilePermissionCheckActivity.class);
		assertEquals(88501, shadowOf(screen).getLastRequestedPermission().requestCode);
		shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
		shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[1], true);
		screen.onRequestPermissionsResult(88501, STORAGE, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(PgpLink.getLanguageString().getMpermission_retry_message(), shadowOf(retry).getMessage().toString());
		retry.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		retry.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		SdkScreenRun.idle();
		assertTrue(retry.isShowing());
		assertFalse(screen.isFinishing());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		SdkScreenRun.idle();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}
}
