/*
 * Click handler that asks the owning activity to run checkPermission again when the dialog button
 * is pressed.
 */
package sdk.panggame.ui.thirdparty.MAppPermission;

import android.content.DialogInterface;

class RetryPermissionCheckListener implements DialogInterface.OnClickListener {
    final AppPermissionCheckActivity activity;

    RetryPermissionCheckListener(AppPermissionCheckActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.checkPermission();
    }
}
