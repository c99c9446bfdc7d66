// Stand-in for the Naver Cafe SDK's base dialog fragment (ui.parent.a.a).
package com.naver.glink.android.sdk.ui.parent.a;

import android.app.DialogFragment;

public class a extends DialogFragment {
}
