// Stand-in for the Naver Cafe SDK's internal event bus: c(event) posts an event; posted events are kept in order.
package com.naver.glink.android.sdk.a.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class b {
	public static final List<Object> POSTED = Collections.synchronizedList(new ArrayList<Object>());

	public static void c(Object event) { POSTED.add(event); }
}
