/*
 * Takes the user from the permission dialog to the system screen where all-files access for this
 * package is switched on.
 */
package rotate.app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import cn.calvitec.rotate.activity.RotateActivity;
import cn.calvitec.rotate.util.MyDialog;

/**
 * Opens this app's entry on the system all-files access screen.
 */
public class PermissionSettingsListener implements View.OnClickListener {
    public final RotateActivity activity;
    public final MyDialog dialog;

    public PermissionSettingsListener(RotateActivity activity, MyDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        // The package: URI points the settings screen at this app's own entry instead of the list
        // of every app.
        intent.setData(Uri.parse("package:" + this.activity.getPackageName()));
        this.activity.startActivity(intent);
    }
}
