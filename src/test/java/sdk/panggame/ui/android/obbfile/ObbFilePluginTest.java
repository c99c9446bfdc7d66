/*
 * Drives ObbFilePlugin's multi-part download against the GameRun test server, with the test class
 * itself as the ObbFileListener. Every callback is stored as a string in heard, and the waits and
 * assertions read that list. Four 3000-byte parts are served, and their concatenation in index
 * order is the expected file; both the bytes on disk and the reported md5 are checked against it.
 * The order of steps matters: storage is denied before the first call so the permission screen
 * opens, then granted before the retry click, and only a second download call actually fetches.
 */
package sdk.panggame.ui.android.obbfile;

import static org.junit.Assert.assertArrayEquals;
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

import com.lanreza.androidu3d.GameMainActivity;
import com.lanreza.androidu3d.GameRun;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import sdk.panggame.ui.android.PgpLink;

@RunWith(RobolectricTestRunner.class)
public class ObbFilePluginTest implements ObbFileListener {
	/**
	 * Both storage permissions, kept in this order so the denial result array below lines up index
	 * by index with these names.
	 */
	private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	/**
	 * Callbacks in arrival order; the waits look at the last entry, and the md5 and progress
	 * checks look at the last two.
	 */
	private final List<String> heard = new ArrayList<String>();
	private GameRun run;

	@After
	public void stop() {
		// The test assigns run as its first step; stop relies on that to end the game run after
		// each test.
		run.stop();
	}

	// OBB: without storage permission the download opens the permission screen (a denial shows the retry
	// dialog, which BACK does not close); granted, the game asks again and the parts are fetched from the server,
	// merged into the target file and reported with progress and the file's md5; a missing part fails; a part count
	// that is not a multiple of the four connections still completes.
	@Test
	public void downloadAsksForStorageThenFetchesAndMergesTheParts() throws Exception {
		run = new GameRun();
		GameMainActivity game = run.started();
		// Gets each part appended in index order, so it holds the exact bytes the merged file must
		// contain.
		ByteArrayOutputStream whole = new ByteArrayOutputStream();
		String[] urls = new String[4];
		for (int i = 0; i < 4; i++) {
			byte[] part = new byte[3000];
			// Each part is one repeated letter, 'a' for part 0 through 'd' for part 3, so parts
			// merged in the wrong order give different bytes.
			Arrays.fill(part, (byte) ('a' + i));
			run.server.addFile("/obb/main.obb." + i, part);
			urls[i] = run.server.baseUrl() + "/obb/main.obb." + i;
			whole.write(part);
		}
		// Target directory; the plugin is expected to write the file named by its third argument
		// inside it.
		String dir = game.getExternalFilesDir("obb").getPath();
		// Denied at the start so the first download call goes to the permission screen instead of
		// fetching.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
		ObbFilePlugin.getInstance().obbFileDownload(game, dir, "main.obb", urls, this, 0);

		ObbFilePermissionCheckActivity screen = GameRun.open(ObbFilePermissionCheckActivity.class);
		// The screen's permission request must use code 88501, and the same code is passed back in
		// the result below.
		assertEquals(88501, shadowOf(screen).getLastRequestedPermission().requestCode);
		// With rationale allowed for both permissions, the denial is one that may be asked again,
		// which is the case that shows the retry dialog.
		shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
		shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[1], true);
		screen.onRequestPermissionsResult(88501, STORAGE, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(PgpLink.getLanguageString().getMpermission_retry_message(), shadowOf(retry).getMessage().toString());
		// A full BACK press, down then up; afterwards the dialog, the screen and the empty
		// listener record must all be unchanged.
		retry.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		retry.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		GameRun.idle();
		assertTrue(retry.isShowing());
		assertFalse(screen.isFinishing());
		assertTrue(heard.isEmpty());

		// Granted before the retry click, so the renewed request succeeds and the screen finishes
		// with RESULT_OK.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameRun.idle();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

		// The first call produced no callbacks, so nothing was fetched yet; the download is
		// started again now that storage is granted.
		ObbFilePlugin.getInstance().obbFileDownload(game, dir, "main.obb", urls, this, 0);
		// The wait ends as soon as the newest entry is not a progress report, so it stops on
		// either complete or fail.
		GameRun.waitFor("the download", () -> !heard.isEmpty() && !heard.get(heard.size() - 1).startsWith("progress"));
		// The digest is read as a positive BigInteger and printed as 32 zero-padded hex digits, so
		// a digest starting with byte 0x0f still gives "0f…".
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(whole.toByteArray())));
		assertEquals("complete " + md5, heard.get(heard.size() - 1));
// The 100 percent report must come right before completion, with nothing in between.
assertEquals("progress 100", heard.get(heard.size() - 2));
		assertArrayEquals(whole.toByteArray(), Files.readAllBytes(new File(dir, "main.obb").toPath()));

		heard.clear();
		// Only the last of the four URLs points at a path the server has no file for, so one bad
		// part must fail the whole download.
		urls[3] = run.server.baseUrl() + "/obb/missing";
		ObbFilePlugin.getInstance().obbFileDownload(game, dir, "patch.obb", urls, this, 0);
		GameRun.waitFor("the failed download", () -> heard.contains("fail"));
		// After a failure no patch.obb may be left behind, not even a partial one.
		assertFalse(new File(dir, "patch.obb").exists());

		// Six parts: the last batch of four holds two, and all six are merged in order.
		heard.clear();
		String[] six = new String[6];
		ByteArrayOutputStream sixWhole = new ByteArrayOutputStream();
		for (int i = 0; i < 6; i++) {
			// The index i % 3 runs 0,1,2,0,1,2, so parts are reused; for i = 4 the expected bytes
			// are copied from offset 3000 of whole, the 'b' part.
			six[i] = run.server.baseUrl() + "/obb/main.obb." + i % 3;
			sixWhole.write(whole.toByteArray(), i % 3 * 3000, 3000);
		}
		ObbFilePlugin.getInstance().obbFileDownload(game, dir, "six.obb", six, this, 0);
		GameRun.waitFor("the six-part download", () -> !heard.isEmpty() && !heard.get(heard.size() - 1).startsWith("progress"));
		// Only completion is checked here; the bytes are compared on the next line instead of the
		// md5.
		assertTrue(heard.get(heard.size() - 1).startsWith("complete "));
		assertArrayEquals(sixWhole.toByteArray(), Files.readAllBytes(new File(dir, "six.obb").toPath()));
	}

	/**
	 * Each listener method appends one tagged entry, "progress N", "complete <md5>" or "fail",
	 * which the assertions compare as plain strings.
	 */
	@Override
	public void ObbFileDownloadProgressListener(int progress) {
		heard.add("progress " + progress);
	}

	@Override
	public void ObbFileDownloadCompleteListener(String md5Val) {
		heard.add("complete " + md5Val);
	}

	@Override
	public void ObbFileDownloadFailListener() {
		heard.add("fail");
	}
}
