/*
 * Click handler that notifies the registered permission callback, if one exists, that the activity
 * is closing, then finishes the owning activity.
 */
package sdk.panggame.ui.thirdparty.MAppPermission;

import android.content.DialogInterface;

class CallbackAndFinishListener implements DialogInterface.OnClickListener {
    final AppPermissionCheckActivity activity;

    CallbackAndFinishListener(AppPermissionCheckActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (AppPermissionUtils.getCallBackListener() != null) {
            AppPermissionUtils.getCallBackListener().OnMAppPermissionActivityCloseListener();
        }

        // Finishes even when no callback is registered.
        activity.curAct.finish();
    }

}
