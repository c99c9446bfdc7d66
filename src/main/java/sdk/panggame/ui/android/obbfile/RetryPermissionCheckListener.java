/*
 * Reruns the activity's checkPermission: either a new system request for the missing permissions,
 * or RESULT_OK and finish when none remain.
 */
package sdk.panggame.ui.android.obbfile;

import android.content.DialogInterface;

/**
 * Dialog button handler that asks for the permission again.
 */
class RetryPermissionCheckListener implements DialogInterface.OnClickListener
{
  final ObbFilePermissionCheckActivity activity;
  
  RetryPermissionCheckListener(ObbFilePermissionCheckActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    activity.checkPermission();
  }
}
