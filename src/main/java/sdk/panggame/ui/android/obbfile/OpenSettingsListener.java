/*
 * OK of the settings dialog: gets the intent for actionCodeOwnPermission and this package from
 * AppPermissionUtils and starts it with plain startActivity, so no result comes back here. The
 * activity then finishes with no result set, so the caller sees RESULT_CANCELED and must check
 * again.
 */
package sdk.panggame.ui.android.obbfile;

import android.content.DialogInterface;
import android.content.Intent;

import sdk.panggame.ui.thirdparty.MAppPermission.AppPermissionUtils;

/**
 * Dialog button handler that opens the intent from AppPermissionUtils for this package, if there
 * is one, and then closes the current activity.
 */
class OpenSettingsListener implements DialogInterface.OnClickListener
{
  final ObbFilePermissionCheckActivity activity;
  
  OpenSettingsListener(ObbFilePermissionCheckActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    Intent intent = AppPermissionUtils.getInstance().getActionIntent(AppPermissionUtils.getInstance().actionCodeOwnPermission, activity.packageName);
    // A null intent skips the launch, but the activity still closes.
    if (intent != null) {
      activity.curAct.startActivity(intent);
    }
    activity.curAct.finish();
  }
}
