/*
 * Walks the permission screen through a denied CAMERA request until it is granted. SdkScreenRun
 * starts the server and inits the SDK with the permission missing. The test then drives
 * AppPermissionCheckActivity by calling onRequestPermissionsResult directly, and checks the retry
 * and settings dialogs in turn. Finally the permission is granted from the settings page, the
 * screen finishes, and the held-back init success reaches the PgpLink listener.
 */
package sdk.panggame.ui.thirdparty.MAppPermission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import com.lanreza.androidu3d.GameRun;
import sdk.panggame.ui.SdkScreenRun;
import sdk.panggame.ui.android.PgpLink;

@RunWith(RobolectricTestRunner.class)
public class AppPermissionCheckActivityTest {
	/**
	 * One array serves for denying, granting and comparing the requested permissions, so all of
	 * them name the same permission.
	 */
	private static final String[] CAMERA = {Manifest.permission.CAMERA};
	/**
	 * Set inside the test, so tearDown can stop the server the run started.
	 */
	private SdkScreenRun run;

	@After
	public void tearDown() {
		run.stop();
	}

	// Init with a missing permission: the permission screen asks for it and holds the init success
	// back; a denial shows the retry dialog, "don't ask again" the settings dialog, BACK closes
	// neither, and once the permission is granted the held-back init success comes.
	@Test
	public void deniedPermissionAsksAgainUntilGranted() throws Exception {
		final List<String> permissionCalls = new ArrayList<String>();
		// Registered before init so that no permission callback can come before the list exists.
		AppPermissionUtils.setCallBackListener(new AppPermissionUtils.CallBackListener() {
			@Override public void OnMAppPermissionAllGrantsGameStartListener() { permissionCalls.add("GameStart"); }
			@Override public void OnMAppPermissionAllGrantsClientGameListener() { permissionCalls.add("ClientGame"); }
			@Override public void OnMAppPermissionActivityCloseListener() { permissionCalls.add("Close"); }
		});
		run = new SdkScreenRun();
		// Denied before init, so the SDK finds the permission missing and opens the permission
		// screen instead of reporting success.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA);
		run.init(CAMERA);
		assertFalse(run.calls.contains("OnInitializeSuccess"));

		AppPermissionCheckActivity screen = GameRun.open(AppPermissionCheckActivity.class);
		ShadowActivity shadow = shadowOf(screen);
		// 7001 is the request code the screen uses; deny answers with the same code.
		assertEquals(7001, shadow.getLastRequestedPermission().requestCode);
		assertArrayEquals(CAMERA, shadow.getLastRequestedPermission().requestedPermissions);

		// With the rationale flag on, a denial brings up the retry dialog. With it off, as at the
		// second denial, it brings up the settings dialog.
		shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA[0], true);
		AlertDialog retry = deny(screen);
		assertEquals(PgpLink.getLanguageString().getMpermission_retry_message(), shadowOf(retry).getMessage().toString());

		// Retry asks again; denied with "don't ask again" it is the settings dialog
		retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main-looper work from the click, so the new permission request is recorded
		// before it is checked.
		GameRun.idle();
		assertEquals(7001, shadow.getLastRequestedPermission().requestCode);
		shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA[0], false);
		AlertDialog settings = deny(screen);
		assertEquals(PgpLink.getLanguageString().getMpermission_settings_message(), shadowOf(settings).getMessage().toString());

		// The user allows it in the app's settings page and comes back
		settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameRun.idle();
		ShadowActivity.IntentForResult settingsPage = shadow.getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settingsPage.intent.getAction());
		// Granted before the result comes back, so the screen's recheck on return finds the
		// permission held.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
		shadow.receiveResult(settingsPage.intent, 0, null);

		assertTrue(screen.isFinishing());
		// Only the client-game callback may come; no game-start callback and no close callback.
		assertEquals("[ClientGame]", permissionCalls.toString());
		assertTrue(run.calls.contains("OnInitializeSuccess"));
	}

	/** Denies the request; the dialog that follows stays up through BACK. */
	private static AlertDialog deny(AppPermissionCheckActivity screen) {
		// The system's answer to the request is delivered by hand, with every permission denied.
		screen.onRequestPermissionsResult(7001, CAMERA, new int[] {PackageManager.PERMISSION_DENIED});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// DOWN then UP makes one full BACK press; the dialog must ignore it and the screen must
		// not finish.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		GameRun.idle();
		assertTrue(dialog.isShowing());
		assertFalse(screen.isFinishing());
		return dialog;
	}
}
