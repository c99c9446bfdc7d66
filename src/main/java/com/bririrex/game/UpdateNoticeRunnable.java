/*
 * Acts on a version-check result for an UpdateCheckCallback. A pending update opens the upgrade
 * prompt with the download url. Otherwise the optional "at" JSON string selects either an image ad
 * with its download urls or a text notice, both shown through owner.common.
 */
package com.bririrex.game;

import android.app.Activity;
import android.text.TextUtils;

import com.bririrex.game.model.UpdateInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UpdateNoticeRunnable implements Runnable {
	
	private final UpdateInfo info;
	private final Activity activity;
	final UpdateCheckCallback owner;
	
	UpdateNoticeRunnable(UpdateCheckCallback owner, UpdateInfo info, Activity activity)
	{
		this.owner = owner;
		this.info = info;
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		if (info != null) {
			if (info.isUpdate()) {
				owner.common.upgradeApkTip(activity, info.getUrl());
			} else {
				String at = info.getAt();
				if (!TextUtils.isEmpty(at)) {
					try {
						JSONObject atJson = new JSONObject(at);

						// The "type" value is also the key of the object that holds its data, e.g.
						// {"type":"ad","ad":{...}}; a type other than "ad" or "notice" shows
						// nothing.
						String adType = atJson.getString("type");
						JSONObject data = atJson.getJSONObject(adType);
						if ("ad".equals(adType)) {
							String imageUrl = data.getString("imageUrl");
							JSONArray ja = data.getJSONArray("downloadUrl");
							List<String> list = new ArrayList<String>();
							if (ja != null) {
								for (int i = 0; i < ja.length(); i++) {
									list.add(ja.getString(i));

								}
							}
							owner.common.showADTip(activity, imageUrl, list);
						} else if ("notice".equals(adType)) {
							String title = data.getString("title");
							String content = data.getString("content");
							String buttonText = data.getString("btnMsg");
							String downUrl = data.getString("downloadUrl");
							int type = data.getInt("type");
							boolean canClose = data.getBoolean("isClose");

							owner.common.showNoticeTip(activity, title, content, buttonText, downUrl, type, canClose);
						}
					} catch (JSONException e) {
						// A missing or mistyped field aborts the whole tip, and the error is only
						// printed.
						e.printStackTrace();
					}
				}
			}
		}
	}
}
