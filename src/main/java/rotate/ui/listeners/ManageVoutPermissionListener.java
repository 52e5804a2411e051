/*
 * Menu item that opens the video management screen only once storage access is in place. On API 30
 * and above it checks all-files access and, if that is missing, shows a prompt whose buttons
 * either dismiss it or open the system settings page. On API 23 to 29 it requests, with request
 * code 1, whichever of the read and write storage permissions are not yet granted. Below 23 access
 * is assumed. When a prompt is shown or a request is made, this click ends without starting the
 * screen.
 */
package rotate.ui.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.calvitec.rotate.R;
import cn.calvitec.rotate.activity.ManageVoutActivity;
import cn.calvitec.rotate.util.MyDialog;

import java.util.ArrayList;

public class ManageVoutPermissionListener implements View.OnClickListener {
    public final MainMenu holder;

    public ManageVoutPermissionListener(MainMenu holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.holder.menuWindow.dismiss();
        Context context = this.holder.context;
        // API 30 is Android 11, where all-files access is checked through isExternalStorageManager
        // instead of through runtime permissions.
        int sdk = Build.VERSION.SDK_INT;
        // Set only on the paths where access is already present; it decides whether the screen is
        // launched at the end.
        boolean granted = false;
        if (sdk >= 30) {
            if (!Environment.isExternalStorageManager()) {
                // Ask the user to grant all-files access in the system settings
                this.holder.beforePermissionRequest();
                // Show is called before the views are looked up, so the dialog's layout is in
                // place when findViewById runs.
                MyDialog dialog = new MyDialog(this.holder.context);
                dialog.show();
                TextView titleText = (TextView) dialog.findViewById(R.id.dialog_title);
                TextView messageText = (TextView) dialog.findViewById(R.id.dialog_content);
                Button cancelButton = (Button) dialog.findViewById(R.id.dialog_button_cancel);
                Button confirmButton = (Button) dialog.findViewById(R.id.dialog_button_confirm);
                titleText.setText(this.holder.context.getString(R.string.permission_dialog_title));
                messageText.setText(this.holder.context.getString(R.string.permission_dialog_message));
                cancelButton.setText(this.holder.context.getString(R.string.permission_dialog_later));
                confirmButton.setText(this.holder.context.getString(R.string.permission_dialog_settings));
                cancelButton.setOnClickListener(new DialogDismissListener(this.holder, dialog));
                confirmButton.setOnClickListener(new OpenFileAccessSettingsListener(this.holder, dialog));
            } else {
                granted = true;
            }
        } else if (sdk >= 23) {
            // Collects only the permissions still missing, so if one was granted earlier, only the
            // other is requested.
            ArrayList<String> list = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE")
                    != PackageManager.PERMISSION_GRANTED) {
                list.add("android.permission.READ_EXTERNAL_STORAGE");
            }
            if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")
                    != PackageManager.PERMISSION_GRANTED) {
                list.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            if (list.size() > 0) {
                this.holder.beforePermissionRequest();
                // toArray with a presized array gives a String array of the one or two missing
                // permission names.
                String[] permissions = list.toArray(new String[list.size()]);
                ActivityCompat.requestPermissions((Activity) context, permissions, 1);
            } else {
                granted = true;
            }
        } else {
            granted = true;
        }
        if (granted) {
            Intent intent = new Intent(this.holder.context, ManageVoutActivity.class);
            // FLAG_ACTIVITY_REORDER_TO_FRONT brings a running instance forward instead of stacking
            // a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setAction(Intent.ACTION_MAIN);
            this.holder.context.startActivity(intent);
        }
    }
}
