// Stand-in for the Naver Cafe SDK's PlugProgressbar: a plain indeterminate progress spinner.
package com.naver.glink.android.sdk.ui.widget.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class PlugProgressbar extends ProgressBar {
	public PlugProgressbar(Context context) { super(context); }

	public PlugProgressbar(Context context, AttributeSet attrs) { super(context, attrs); }
}
