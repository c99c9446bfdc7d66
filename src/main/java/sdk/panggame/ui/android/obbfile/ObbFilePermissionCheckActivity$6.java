package sdk.panggame.ui.android.obbfile;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener that stops the dialog from closing when the back key is pressed.
 */
class ObbFilePermissionCheckActivity$6 implements DialogInterface.OnKeyListener
{
  final ObbFilePermissionCheckActivity activity;
  
  ObbFilePermissionCheckActivity$6(ObbFilePermissionCheckActivity activity)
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
    // Key code 4 is KeyEvent.KEYCODE_BACK; returning true consumes it, and every other key is
    // passed on.
    case 4:
      consumed = true;
      break;
    default:
      consumed = false;
      break;
    }
    return consumed;
  }
}
