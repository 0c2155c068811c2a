/*
 * Click handler that closes the given dialog, checking isShowing first so that a click on an
 * already dismissed dialog does nothing. The stored activity is not used in onClick.
 */
package tortemex.hdvideoplayer.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener
        implements View.OnClickListener
{
    DismissDialogClickListener(MenuActivitymain activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    final MenuActivitymain activity;
    final Dialog dialog;
}
