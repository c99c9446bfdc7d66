package sdk.panggame.ui.android.obbfile;

/**
 * What the game hears while ObbFilePlugin downloads its OBB file parts (DownloadFileAsyncObj calls
 * it): the progress in percent, the end with the MD5 of the merged file, or a failure.
 */
public interface ObbFileListener {

	/**
	 * progress is a percentage, so 0 to 100.
	 */
	void ObbFileDownloadProgressListener(int progress);

	/**
	 * md5Val is the MD5 of the merged file, not of a single part.
	 */
	void ObbFileDownloadCompleteListener(String md5Val);

	void ObbFileDownloadFailListener();
}
