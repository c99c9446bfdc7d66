/*
 * Chosen in AppPermissionCheckActivity when isCallBack is true. It takes the same steps as
 * OpenSettingsAltListener: the settings intent is started for result under
 * actionCodeOwnPermission, keeping the activity open for its recheck, and a missing intent
 * finishes it.
 */
package sdk.panggame.ui.thirdparty.MAppPermission;

import android.content.DialogInterface;
import android.content.Intent;

class OpenSettingsListener implements DialogInterface.OnClickListener {
    final AppPermissionCheckActivity activity;

    OpenSettingsListener(AppPermissionCheckActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = AppPermissionUtils.getInstance().getActionIntent(AppPermissionUtils.getInstance().actionCodeOwnPermission, activity.packageName);
        if (intent != null) {
            activity.curAct.startActivityForResult(intent, AppPermissionUtils.getInstance().actionCodeOwnPermission);
        }
        else {
            activity.curAct.finish();
        }
    }

}
