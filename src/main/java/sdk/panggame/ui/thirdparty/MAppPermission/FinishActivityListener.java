/*
 * Click handler that only finishes the owning activity; unlike the callback listeners it skips
 * OnMAppPermissionActivityCloseListener.
 */
package sdk.panggame.ui.thirdparty.MAppPermission;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
    final AppPermissionCheckActivity activity;

    FinishActivityListener(AppPermissionCheckActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.curAct.finish();
    }
}
