/*
 * Cancel button handler of a rotate screen dialog. Rather than keep the current output path, it
 * picks the first free numbered mp4 name built from the activity's output base name. It then shows
 * that path and starts transcoding to it.
 */
package rotate.ui.listeners;

import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import cn.calvitec.rotate.R;
import cn.calvitec.rotate.activity.RotateActivity;
import cn.calvitec.rotate.util.MyDialog;

import java.io.File;

public class RotateCancelListener implements View.OnClickListener {
    public final RotateActivity activity;
    public final MyDialog dialog;

    public RotateCancelListener(RotateActivity activity, MyDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Log.v("RotateActivity", "mDialogButtonCancel onClick");
        this.dialog.dismiss();
        String path = "";
        boolean find = false;

        // Try "name(1).mp4" up to "name(99).mp4" until a free file name is found
        for (int i = 1; i < 100; i++) {
            // For example, the base /sdcard/out/clip gives /sdcard/out/clip(1).mp4 and, if that
            // exists, /sdcard/out/clip(2).mp4.
            path = this.activity.outputBaseName + "(" + i + ")";
            path += ".mp4";
            File file = new File(path);
            if (file.exists()) {
                Log.d("RotateActivity",
                        "File : " + path
                        + " exist, try another");
                continue;
            } else {
                find = true;
            }

            this.activity.outputPath = path;
            // The shown path drops the app Movies folder prefix or the storage root prefix, tested
            // in that order.
            String home = Environment.getExternalStorageDirectory().toString();
            String ext = this.activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES).toString();
            String showPath = this.activity.outputPath;
            if (this.activity.outputPath.contains(ext)) {
                showPath = this.activity.outputPath.replace(ext, "");
            } else if (this.activity.outputPath.contains(home)) {
                showPath = this.activity.outputPath.replace(home, "");
            }
            this.activity.outputPathEdit.setText(showPath);
            break;
        }

        // If all 99 names exist, find stays false: the output path keeps its old value and nothing
        // is started.
        if (find) {
            this.activity.statusText.setText(R.string.converting);
            this.activity.status = 101;
            // With scoped storage above API 29 the status changes to converting, but this handler
            // starts no transcode.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q || !this.activity.scopedStorage) {
                this.activity.doTranscode(this.activity.inputPath, this.activity.outputPath);
            }
        }
    }
}
