package sdk.panggame.ui.android.obbfile;

import android.content.DialogInterface;

/**
 * Dialog button handler that closes the current activity.
 */
class ObbFilePermissionCheckActivity$4 implements DialogInterface.OnClickListener
{
  final ObbFilePermissionCheckActivity activity;
  
  ObbFilePermissionCheckActivity$4(ObbFilePermissionCheckActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    activity.curAct.finish();
  }
}
