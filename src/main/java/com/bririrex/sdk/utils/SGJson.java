package com.bririrex.sdk.utils;

import org.json.JSONObject;

public class SGJson {
	/** The JSON object in text, or an empty object when text is not one. */
	public static JSONObject parse(String text) {
		try {
			// Every exception is caught, so null text also yields an empty object.
			return new JSONObject(text);
		} catch (Exception e) {
			return new JSONObject();
		}
	}
}
