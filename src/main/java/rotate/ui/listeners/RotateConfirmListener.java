/*
 * Confirm button of a rotate screen dialog. It closes the dialog and marks the activity as
 * converting with status 101. On API 29 and below, or without scoped storage, it then deletes the
 * leftover cache file for this output before starting the transcode.
 */
package rotate.ui.listeners;

import app.rotate.ui.util.FileUtil;

import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import cn.calvitec.rotate.R;
import cn.calvitec.rotate.activity.RotateActivity;
import cn.calvitec.rotate.util.MyDialog;

import java.io.File;

public class RotateConfirmListener implements android.view.View.OnClickListener {
    public final RotateActivity activity;
    public final MyDialog dialog;

    public RotateConfirmListener(RotateActivity activity, MyDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Log.v("RotateActivity", "mDialogButtonConfirm onClick");
        this.dialog.dismiss();
        this.activity.statusText.setText(R.string.converting);
        this.activity.status = 101;
        // With scoped storage above API 29 the status still changes, but no transcode is started
        // here.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q || !this.activity.scopedStorage) {
            String outputPath = this.activity.outputPath;
            File directory = Environment.getExternalStorageDirectory();
            File cacheDir = new File(directory, "cn.example/rotatecache");
            // The cache file sits under rotatecache in external storage and is named after the
            // output's file name with .cache appended.
            String name = FileUtil.getFileName(outputPath) + ".cache";
            StringBuilder builder = new StringBuilder();
            builder.append(cacheDir.getPath());
            builder.append("/");
            builder.append(name);
            String dst = builder.toString();
            if (dst != null) {
                FileUtil.deleteFile(dst);
            }
            this.activity.doTranscode(this.activity.inputPath, this.activity.outputPath);
        }
    }
}
