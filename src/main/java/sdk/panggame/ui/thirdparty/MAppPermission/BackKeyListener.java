/*
 * Key listener for the permission dialog. It reports the back key as handled and leaves every
 * other key to default handling.
 */
package sdk.panggame.ui.thirdparty.MAppPermission;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final AppPermissionCheckActivity activity;

    BackKeyListener(AppPermissionCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean sw = false;

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            {
                // Returning true consumes back, so pressing it does not dismiss the dialog.
                sw = true;
            }
        }

        return sw;
    }
}
