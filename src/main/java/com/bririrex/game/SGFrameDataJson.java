package com.bririrex.game;

import com.bririrex.game.model.UpdateInfo;
import com.bririrex.sdk.net.SGDataJson;

/**
 * An SG frame server answer; see SGDataJson.
 */
public class SGFrameDataJson extends SGDataJson {
	@Override
	public SGFrameDataJson init(String body, boolean log) {
		super.init(body, log);
		return this;
	}

	public boolean getBoolean(String key) {
		// A missing key reads as false.
		return data.optBoolean(key);
	}

	/** data {isUpdate, url, at} of the version check; at may be an object, given as its text. */
	public UpdateInfo getUpdateInfo() {
		return new UpdateInfo(data.optBoolean("isUpdate"), data.optString("url"), data.optString("at"));
	}
}
