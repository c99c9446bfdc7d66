// Stand-in for the Naver Cafe SDK's ArticleMedia: an image's Uri, or a message saying why it can't be shown.
package com.naver.glink.android.sdk.api.response;

import android.net.Uri;

public class ArticleMedia {
	private final Uri uri;
	private final String unavailableMessage;

	public ArticleMedia(Uri uri, String unavailableMessage) {
		this.uri = uri;
		this.unavailableMessage = unavailableMessage;
	}

	/** True when the media can't be shown. */
	public boolean a(boolean fullSize) { return unavailableMessage != null; }

	/** The message telling why the media can't be shown. */
	public String b(boolean fullSize) { return unavailableMessage; }

	public Uri e() { return uri; }
}
