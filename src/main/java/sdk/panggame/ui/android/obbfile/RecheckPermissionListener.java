/*
 * OK of the retry dialog: reruns checkPermission, which asks again for whatever is still missing
 * or finishes with RESULT_OK when nothing is.
 */
package sdk.panggame.ui.android.obbfile;

import android.content.DialogInterface;

/**
 * Dialog button handler that asks for the permission again.
 */
class RecheckPermissionListener implements DialogInterface.OnClickListener
{
  final ObbFilePermissionCheckActivity activity;
  
  RecheckPermissionListener(ObbFilePermissionCheckActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    activity.checkPermission();
  }
}
