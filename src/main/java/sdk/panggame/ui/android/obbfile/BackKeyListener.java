/*
 * Paired with setCancelable(false) in the dialogs of ObbFilePermissionCheckActivity, so only their
 * OK and Cancel buttons can close them. Both the down and the up event of BACK are consumed.
 */
package sdk.panggame.ui.android.obbfile;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener that stops the dialog from closing when the back key is pressed.
 */
class BackKeyListener implements DialogInterface.OnKeyListener
{
  final ObbFilePermissionCheckActivity activity;
  
  BackKeyListener(ObbFilePermissionCheckActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    boolean consumed;
    // consume the back key so the dialog cannot be dismissed with it
    switch (keyCode)
    {
    // Returning true consumes the back key, and every other key is passed on.
    case KeyEvent.KEYCODE_BACK:
      consumed = true;
      break;
    default:
      consumed = false;
      break;
    }
    return consumed;
  }
}
