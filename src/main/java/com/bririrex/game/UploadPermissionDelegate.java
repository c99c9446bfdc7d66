/*
 * Handles the reply to an upload-permission check. Only when the reply is OK and allowUpload is
 * true does it call common.uploadPlatformData with the held activity and the returned "t"; any
 * other reply does nothing.
 */
package com.bririrex.game;

import android.app.Activity;

import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.sdk.net.SGResponseJson;

final class UploadPermissionDelegate extends SGHttpRequestDelegate {
	
	final SGGameProxyCommon common;
	private final Activity activity;
	
	UploadPermissionDelegate(SGGameProxyCommon common, Activity activity)
	{
		this.common = common;
		this.activity = activity;
	}
	
	@Override
	public final void onComplete(SGResponseJson responseJson)
	{
		SGFrameDataJson dataJson = new SGFrameDataJson().init(responseJson.bodyString(), true);
		
		if(dataJson.isOK()){
			if(dataJson.getBoolean("allowUpload")){
				//服务端允许上传时，带上返回的t执行上传
				String t = dataJson.getString("t");
				common.uploadPlatformData(this.activity, t);
			}
		}
	}
}
