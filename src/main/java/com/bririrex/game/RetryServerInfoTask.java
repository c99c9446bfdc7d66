/*
 * Runnable that sends the server-info request again on the parent task's proxy, passing the same
 * default result along; ServerInfoResponseTask posts it after a failed attempt.
 */
package com.bririrex.game;

import com.bririrex.game.model.SGResult;

final class RetryServerInfoTask
  implements Runnable
{
  final ServerInfoResponseTask parentTask;
  private final SGResult retryResult;

  RetryServerInfoTask(ServerInfoResponseTask parentTask, SGResult retryResult)
  {
    this.parentTask = parentTask;
    this.retryResult = retryResult;
  }

  public final void run()
  {
    SGGameProxyCommon.requestServerInfo(this.parentTask.fetcher.proxyCommon, this.retryResult);
  }
}
