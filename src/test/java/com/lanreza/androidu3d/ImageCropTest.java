/*
 * Drives GameMainActivity's photo and camera pickers by feeding activity results back by hand.
 * Each OK result must start a crop of the picked or taken image, written to the external files dir
 * under the name Unity gave. The crop's OK result must then send ImageCrop#name to Unity. A
 * cancelled pick must start nothing further and send nothing.
 */
package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ImageCropTest {
	private GameRun run;
	/**
	 * Kept in a field so the helpers can read and answer the game's requests.
	 */
	private GameMainActivity game;

	@After
	public void stop() {
		run.stop();
	}

	// A photo from the gallery or the camera goes to the crop screen, whose result is saved under the name
	// Unity gave and reported as ImageCrop#<name>; a cancelled pick sends nothing.
	@Test
	public void pickedPhotosAreCroppedAndReported() throws Exception {
		run = new GameRun();
		game = run.started();
		File files = game.getExternalFilesDir(null);

		game.openPhoto("face.png");
		Intent pick = nextForResult();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The gallery result carries the picked image as its data URI.
		shadowOf(game).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/7")));
		crop(Uri.parse("content://media/external/images/7"), new File(files, "face.png"));
		assertEquals("ImageCrop#face.png", last());

		game.openCamera("cam.png");
		Intent camera = nextForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera result has no data, so the crop source must be the URI the game put in
		// EXTRA_OUTPUT.
		Uri taken = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		shadowOf(game).receiveResult(camera, Activity.RESULT_OK, null);
		crop(taken, new File(files, "cam.png"));
		assertEquals("ImageCrop#cam.png", last());

		int sent = GameRun.unity().size();
		game.openPhoto("none.png");
		shadowOf(game).receiveResult(nextForResult(), Activity.RESULT_CANCELED, null);
		// No crop is started after the cancel.
		assertNull(shadowOf(game).getNextStartedActivityForResult());
		assertEquals(sent, GameRun.unity().size());
	}

	/** The crop screen was asked to crop the source into the file; it answers OK. */
	private void crop(Uri source, File saved) {
		Intent crop = nextForResult();
		// The crop request carries the source as its data and the target file as EXTRA_OUTPUT.
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(source, crop.getData());
		assertEquals(Uri.fromFile(saved), crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(game).receiveResult(crop, Activity.RESULT_OK, null);
		// Lets the message sent after the crop result reach Unity before last() reads it.
		GameRun.idle();
	}

	private Intent nextForResult() {
		// Idles first so a start posted to the main looper has happened; each call takes the
		// request off the queue, so the next call sees the next one.
		GameRun.idle();
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		return started.intent;
	}

	private static String last() {
		// The message sent to Unity last.
		return GameRun.unity().get(GameRun.unity().size() - 1);
	}
}
