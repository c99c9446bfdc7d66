/*
 * init parses a body once and keeps the whole object plus its data member. Every getter then reads
 * those with opt methods, so a missing key gives a default instead of an exception.
 */
package com.bririrex.sdk.net;

import com.bririrex.game.model.SGResult;
import com.bririrex.game.utils.SGLog;
import com.bririrex.sdk.utils.SGJson;

import org.json.JSONObject;

/**
 * A framework answer {"code":1000,"msg":"","data":{...}}; a body that isn't one has code -1.
 */
public class SGDataJson {
	protected JSONObject json = new JSONObject();
	protected JSONObject data = new JSONObject();

	public SGDataJson init(String body, boolean log) {
		if (log) {
			SGLog.i("SGDataJson", body);
		}
		json = SGJson.parse(body);
		JSONObject d = json.optJSONObject("data");
		// A missing or non-object data becomes an empty object, so getString returns "" instead of
		// failing.
		data = d == null ? new JSONObject() : d;
		return this;
	}

	public SGDataJson init(String body) {
		return init(body, false);
	}

	public int getCode() {
		// A missing code gives -1, the same value as SGResult.ERROR_UNKNOWN, so getResult turns it
		// into a failure.
		return json.optInt("code", -1);
	}

	public boolean isOK() {
		return getCode() == 1000;
	}

	public String getMessage() {
		return json.optString("msg");
	}

	public String getString(String key) {
		return data.optString(key);
	}

	public String getString(String key, String def) {
		return data.optString(key, def);
	}

	public SGResult getResult() {
		return SGResult.withCodeMsg(getCode(), getMessage());
	}
}
