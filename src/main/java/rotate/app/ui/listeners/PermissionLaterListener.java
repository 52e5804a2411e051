package rotate.app.ui.listeners;

import android.view.View;

import cn.calvitec.rotate.activity.RotateActivity;
import cn.calvitec.rotate.util.MyDialog;

/**
 * Closes the permission dialog; the user may grant access later.
 */
public class PermissionLaterListener implements View.OnClickListener {
    public final MyDialog dialog;

    public PermissionLaterListener(RotateActivity activity, MyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
