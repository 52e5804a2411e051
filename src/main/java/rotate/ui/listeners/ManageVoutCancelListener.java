/*
 * Cancel button handler for a dialog on the video management screen: it logs the click and closes
 * the dialog without touching any grid entry or file.
 */
package rotate.ui.listeners;

import android.util.Log;
import android.view.View;

import cn.calvitec.rotate.activity.ManageVoutActivity;
import cn.calvitec.rotate.util.MyDialog;

public class ManageVoutCancelListener implements View.OnClickListener {
    public final MyDialog dialog;

    public ManageVoutCancelListener(ManageVoutActivity activity, MyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Log.v("ManageVoutActivity", "mDialogButtonCancel onClick");
        this.dialog.dismiss();
    }
}
