/*
 * Downloads the image at the URL into a bririrex folder under the image cache directory, reusing a
 * file already there. It then decodes that file and posts an ImageDisplayTask with the bitmap,
 * progress bar and image view to the activity's UI thread.
 */
package com.bririrex.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

final class ImageDownloadTask implements Runnable {
	
	final SGGameProxyCommon proxy;
	
	private final Activity activity;
	private final String url;
	private final ProgressBar progressBar;
	private final ImageView imageView;
	
	ImageDownloadTask(SGGameProxyCommon proxy, Activity activity, String url, ProgressBar progressBar,
			ImageView imageView) {
		this.proxy = proxy;
		this.activity = activity;
		this.url = url;
		this.progressBar = progressBar;
		this.imageView = imageView;
	}
	
	@Override
	public final void run() {
		String filePath = SGGameProxyCommon.getImageCacheDir(activity) + "/bririrex";
		File f = new File(filePath);
		if (!f.exists()) {
			f.mkdirs();
		}
		
		// The cache name is the URL text after the last slash, so .../img/a.png gives a.png; a URL
		// ending in a slash gives an empty name, which is replaced by the fixed fallback name.
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		fileName = TextUtils.isEmpty(fileName) ? "49ba59abbe56e057.png" : fileName;
		File png = new File(f, fileName);
		
		try {
			// Download only when the image is not cached yet
			if (!png.exists()) {
				// Bytes go to a .tmp file that is renamed only after the whole stream is read, so
				// a partial download never appears under the cached name.
				File tmp = new File(f, fileName + ".tmp");
				OutputStream output = new FileOutputStream(tmp);
				URL fileUrl = new URL(url);
				InputStream input = fileUrl.openStream();
				byte[] buffer = new byte[1024];
				int byteRead;
				while ((byteRead = input.read(buffer)) != -1) {
					output.write(buffer, 0, byteRead);
				}
				output.close();
				input.close();
				tmp.renameTo(png);
			}
			
			Bitmap bitmap = BitmapFactory.decodeFile(png.getAbsolutePath());
			// Views are touched only on the UI thread; any exception is printed and nothing is
			// posted.
			activity.runOnUiThread(new ImageDisplayTask(this, progressBar, imageView, bitmap));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
