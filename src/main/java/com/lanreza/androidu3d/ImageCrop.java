/*
 * init must run before any open call, since every step starts activities on the kept activity and
 * the files sit in its external files directory. openPhoto and openCamera remember the name,
 * onActivityResult sends a picked or captured image to crop, and the crop result triggers the
 * callback with that name.
 */
package com.lanreza.androidu3d;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Picks a photo from the gallery or the camera, has it cropped to a square and saved as the
 * given name in the app's external files directory (Unity's persistentDataPath), then reports
 * the name. Results of other request codes are left alone.
 */
public class ImageCrop {
	/**
	 * These request codes let onActivityResult tell its own results apart from the host
	 * activity's.
	 */
	private static final int REQUEST_PHOTO = 6101;
	private static final int REQUEST_CAMERA = 6102;
	private static final int REQUEST_CROP = 6103;
	/**
	 * Width and height in pixels of the cropped output.
	 */
	private static final int SIZE = 256;

	private static final ImageCrop instance = new ImageCrop();

	private Activity activity;
	private ImageCropCallbackListener callback;
	/**
	 * One flow at a time: a second open call before the crop returns replaces the name the first
	 * flow reports.
	 */
	private String name;

	public static ImageCrop getInstance() {
		return instance;
	}

	public void init(Activity activity) {
		this.activity = activity;
	}

	public void setImageCropCallback(ImageCropCallbackListener callback) {
		this.callback = callback;
	}

	public void openPhoto(String name) {
		this.name = name;
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_PHOTO);
	}

	public void openCamera(String name) {
		this.name = name;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full photo to camera_ plus name, which crop reads back when the
		// camera result arrives.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file("camera_" + name)));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results end the flow silently, and the callback is not called for
		// them.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// A picked result without a data Uri is dropped, so no crop starts.
		if (requestCode == REQUEST_PHOTO && data != null && data.getData() != null) {
			crop(data.getData());
		} else if (requestCode == REQUEST_CAMERA) {
			crop(Uri.fromFile(file("camera_" + name)));
		} else if (requestCode == REQUEST_CROP && callback != null) {
			callback.onImageCropCallback(name);
		}
	}

	private void crop(Uri source) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", SIZE);
		intent.putExtra("outputY", SIZE);
		intent.putExtra("scale", true);
		// With return-data false the cropper writes the image to EXTRA_OUTPUT instead of putting
		// it in the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", "PNG");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file(name)));
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	private File file(String fileName) {
		return new File(activity.getExternalFilesDir(null), fileName);
	}
}
