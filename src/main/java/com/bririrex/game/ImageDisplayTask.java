package com.bririrex.game;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Shows a downloaded ad image in place of its progress bar (on the UI thread).
 */
final class ImageDisplayTask implements Runnable {
	final ImageDownloadTask owner;
	private final ProgressBar progressBar;
	private final ImageView imageView;
	private final Bitmap bitmap;

	ImageDisplayTask(ImageDownloadTask owner, ProgressBar progressBar, ImageView imageView, Bitmap bitmap) {
		this.owner = owner;
		this.progressBar = progressBar;
		this.imageView = imageView;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		progressBar.setVisibility(View.GONE);
		imageView.setImageBitmap(bitmap);
	}
}
