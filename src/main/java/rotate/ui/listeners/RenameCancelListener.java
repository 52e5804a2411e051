/*
 * Cancel button of the rename dialog on the rotate screen: it logs the click and closes the
 * dialog, leaving the activity's output path as it was.
 */
package rotate.ui.listeners;

import android.util.Log;
import android.view.View;

import cn.calvitec.rotate.activity.RotateActivity;
import cn.calvitec.rotate.util.RenameDialog;

public class RenameCancelListener implements View.OnClickListener {
    public final RenameDialog dialog;

    public RenameCancelListener(RotateActivity activity, RenameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Log.v("RotateActivity", "mDialogButtonCancel onClick");
        this.dialog.dismiss();
    }
}
