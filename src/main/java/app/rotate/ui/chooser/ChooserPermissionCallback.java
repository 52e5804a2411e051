/*
 * When passed to PermissionHelper.requestPermissions, it turns the storage check into an action:
 * it either opens the chooser dialog or shows a short toast through the chooser's themed context.
 */
package app.rotate.ui.chooser;

import android.widget.Toast;

import app.rotate.ui.chooser.permissions.PermissionHelper;

import cn.calvitec.rotate.R;
import cn.calvitec.rotate.filechooser.ChooserDialog;

/**
 * Shows the chooser once storage access is held; without it, says so.
 */
public class ChooserPermissionCallback implements PermissionHelper.PermissionListener {
    public final ChooserDialog chooser;

    public ChooserPermissionCallback(ChooserDialog chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onPermissionGranted() {
        // The chooser's alertDialog must already be built, because showDialog only calls show on
        // it.
        chooser.showDialog();
    }

    @Override
    public void onPermissionDenied() {
        Toast.makeText(chooser.context, R.string.chooser_no_permission, Toast.LENGTH_SHORT).show();
    }
}
