/*
 * Cancel of the retry dialog: finishes through curAct with no result set, so the caller gets
 * RESULT_CANCELED.
 */
package sdk.panggame.ui.android.obbfile;

import android.content.DialogInterface;

/**
 * Dialog button handler that closes the current activity.
 */
class ExitActivityListener implements DialogInterface.OnClickListener
{
  final ObbFilePermissionCheckActivity activity;
  
  ExitActivityListener(ObbFilePermissionCheckActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    activity.curAct.finish();
  }
}
