/*
 * Click handler that finishes the owning permission-check activity without calling the registered
 * close callback.
 */
package sdk.panggame.ui.thirdparty.MAppPermission;

import android.content.DialogInterface;

class ExitActivityListener implements DialogInterface.OnClickListener {
    final AppPermissionCheckActivity activity;

    ExitActivityListener(AppPermissionCheckActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.curAct.finish();
    }
}
