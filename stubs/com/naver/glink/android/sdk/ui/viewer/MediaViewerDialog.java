// Stand-in for the Naver Cafe SDK's media viewer: only its nested types are used (where the viewer was opened
// from, and the event b(code) that a page posts).
package com.naver.glink.android.sdk.ui.viewer;

public class MediaViewerDialog {
	public enum From { ARTICLE }

	public static class b {
		public final int code;

		public b(int code) { this.code = code; }
	}
}
