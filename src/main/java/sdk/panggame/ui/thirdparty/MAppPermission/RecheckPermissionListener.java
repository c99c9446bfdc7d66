/*
 * Click handler that reruns the owning activity's checkPermission, so the dialog button repeats
 * the permission check.
 */
package sdk.panggame.ui.thirdparty.MAppPermission;

import android.content.DialogInterface;

class RecheckPermissionListener implements DialogInterface.OnClickListener {
    final AppPermissionCheckActivity activity;

    RecheckPermissionListener(AppPermissionCheckActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.checkPermission();
    }
}
