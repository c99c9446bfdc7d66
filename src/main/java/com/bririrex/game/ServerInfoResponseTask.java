/*
 * Handles one server-info response on the proxy's shared state. On success it stores platform,
 * server and ip from the bundle and runs the version check. It then reports the server name as a
 * code-1000 JSON result, or the default result when no server is given. On failure it retries
 * after a delay, and after repeated failures it reports the failed result.
 */
package com.bririrex.game;

import android.os.Bundle;
import android.text.TextUtils;

import com.bririrex.game.model.SGResult;

import org.json.JSONException;
import org.json.JSONObject;

final class ServerInfoResponseTask
  implements Runnable
{
  private final SGResult defaultResult;
  final ServerInfoCallback fetcher;
  private final SGResult requestResult;
  private final Bundle bundle;

  ServerInfoResponseTask(ServerInfoCallback fetcher, SGResult requestResult, Bundle bundle, SGResult defaultResult)
  {
    this.fetcher = fetcher;
    this.requestResult = requestResult;
    this.bundle = bundle;
    this.defaultResult = defaultResult;
  }

  public final void run()
  {
    if (this.requestResult.isOK())
    {
      this.fetcher.proxyCommon.platform = this.bundle.getString("platform");
      SGGameProxyCommon.checkVersion(this.fetcher.proxyCommon);
      this.fetcher.proxyCommon.server = this.bundle.getString("server");
      this.fetcher.proxyCommon.serverIp = this.bundle.getString("ip");
      JSONObject json;
      if (!TextUtils.isEmpty(this.fetcher.proxyCommon.server))
      {
        json = new JSONObject();
        try
        {
          json.put("server", this.fetcher.proxyCommon.server);
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
        // For example, a server value of "s1" produces the message {"server":"s1"}.
        this.fetcher.proxyCommon.serverInfoListener.onComplete(SGResult.withCodeMsg(1000, json.toString()));
        return;
      }
      this.fetcher.proxyCommon.serverInfoListener.onComplete(this.defaultResult);
      return;
    }
    this.fetcher.proxyCommon.retryCount = this.fetcher.proxyCommon.retryCount + 1;
    // retry up to three times, 3 seconds apart
    if (this.fetcher.proxyCommon.retryCount < 3)
    {
      this.fetcher.proxyCommon.mHandler.postDelayed(new RetryServerInfoTask(this, this.defaultResult), 3000L);
      return;
    }
    this.fetcher.proxyCommon.retryCount = 0;
    this.fetcher.proxyCommon.serverInfoListener.onComplete(this.requestResult);
  }
}
