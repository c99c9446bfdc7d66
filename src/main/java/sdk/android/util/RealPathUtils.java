package sdk.android.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a picked image's Uri (the file chooser before Lollipop gives a content Uri).
 */
public class RealPathUtils {

	public static String getRealPath(Context context, Uri uri) {
		// A file Uri already holds the path; only other schemes go through the MediaStore query.
		if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();

		String path = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			// path stays null when the provider returns no cursor or no row.
			if (cursor.moveToFirst()) path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			cursor.close();
		}
		return path;
	}
}
