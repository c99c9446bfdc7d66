/*
 * Handles the server reply to an activation log request. A reply that SGDataJson does not judge OK
 * raises a failure count kept in core.stateMap under "logActive". While the count is at most five,
 * LogActiveRetryTask is scheduled three seconds later.
 */
package com.bririrex.game;

import android.content.Context;

import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.utils.SGLog;
import com.bririrex.sdk.net.SGDataJson;
import com.bririrex.sdk.net.SGResponseJson;

import java.util.Timer;

/**
 * 
 * 激活之后log
 */
final class LogActiveCallback extends SGHttpRequestDelegate {
	
	final SGCore core;
	private final Context context;
	
	LogActiveCallback(SGCore core, Context context)
	{
		this.core = core;
		this.context = context;
	}
	
	
	@Override
	public final void onComplete(SGResponseJson responseJson)
	{
		SGLog.i("SGCore", responseJson.bodyString());
		
		//失败时记录失败次数并在3秒后重试，失败次数大于5次则停止发送
		
		SGDataJson dataJson = new SGDataJson().init(responseJson.bodyString(), true);
		
		if(!dataJson.isOK()){
			// Example: with no stored count this is failure 1 and a retry is scheduled; a stored 5
			// becomes 6, which is over 5, so the retries stop.
			int failCount = 1;
			if(core.stateMap.containsKey("logActive")){
				if(core.stateMap.get("logActive") != null){
					failCount = (Integer)core.stateMap.get("logActive");
					failCount++;
				}
			}
			core.stateMap.put("logActive", failCount);
			if(failCount > 5){
				return;
			}else{
				new Timer().schedule(new LogActiveRetryTask(this, context), 3000);
			}
		}
	}
}
