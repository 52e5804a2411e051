/*
 * Settings button of the all-files access prompt: it closes the prompt and opens the system page
 * where the user can grant this app all-files access.
 */
package rotate.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import cn.calvitec.rotate.util.MyDialog;

public class OpenFileAccessSettingsListener implements View.OnClickListener {
    public final MyDialog dialog;
    public final MainMenu holder;
    public OpenFileAccessSettingsListener(MainMenu holder, MyDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        Intent intent = new Intent(
                Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        // A package: URI carrying this app's package name makes the settings page open on this
        // app's own entry rather than on a list of apps.
        StringBuilder builder = new StringBuilder("package:");
        builder.append(this.holder.context.getPackageName());
        Uri uri = Uri.parse(builder.toString());
        intent.setData(uri);
        this.holder.context.startActivity(intent);
    }
}
