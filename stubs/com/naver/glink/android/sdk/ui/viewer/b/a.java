// Stand-in for the Naver Cafe SDK's media viewer page interface (ui.viewer.b.a).
package com.naver.glink.android.sdk.ui.viewer.b;

import android.content.Context;
import android.view.View;

import com.naver.glink.android.sdk.api.response.ArticleMedia;
import com.naver.glink.android.sdk.ui.viewer.MediaViewerDialog;

public interface a {
	View a();

	void a(Context context, MediaViewerDialog.From from, ArticleMedia media, boolean isInit);

	void b();

	boolean c();
}
