// Stand-in for the Naver Cafe SDK's own resource class R (the outside SDK's R, not the app's): the ids that
// ui/streaming/b/c.java and ui/viewer/b/b.java name. The SDK's resources themselves are not part of this app.
package com.naver.glink.android.sdk;

public final class R {
	public static final class id {
		public static final int self_camera = 0x7f0a0001;
		public static final int full_image_progress = 0x7f0a0002;
		public static final int viewer_error_view = 0x7f0a0003;
		public static final int retry = 0x7f0a0004;
		public static final int full_image = 0x7f0a0005;
		public static final int message = 0x7f0a0006;
	}

	public static final class layout {
		public static final int fragment_self_camera = 0x7f0c0001;
	}

	public static final class style {
		public static final int multimedia_dialog_anim = 0x7f110001;
	}

	public static final class string {
		public static final int network_error = 0x7f100001;
	}
}
