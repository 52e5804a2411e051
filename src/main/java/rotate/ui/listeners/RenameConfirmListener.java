/*
 * Confirm button of the rename dialog. It builds a new output path from the typed name, the
 * current output file's extension and the output folder. An empty or already used name is rejected
 * with a toast; otherwise the path is stored on the activity and a shortened form of it is shown.
 * On rejection the dialog stays open so the user can edit the name.
 */
package rotate.ui.listeners;

import app.rotate.ui.util.FileUtil;

import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.calvitec.rotate.R;
import cn.calvitec.rotate.activity.RotateActivity;
import cn.calvitec.rotate.util.RenameDialog;

import java.io.File;

public class RenameConfirmListener implements View.OnClickListener {
    public final RotateActivity activity;
    public final EditText input;
    public final RenameDialog dialog;

    public RenameConfirmListener(RotateActivity activity, EditText input, RenameDialog dialog) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Log.v("RotateActivity", "mDialogButtonConfirm onClick");
        // The extension is taken from the current output path, so renaming keeps the output
        // format.
        String extName = FileUtil.getExtension(this.activity.outputPath);
        String fname = this.input.getText().toString().trim();
        if (fname == null || fname.length() == 0) {
            Toast toast = Toast.makeText(this.activity, R.string.fileNameInvalid, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 100);
            toast.show();
            return;
        }
        // Above API 29 with scoped storage the base is the app's own Movies folder; otherwise it
        // is the external storage root. This base is used only when the output folder setting is
        // default.
        File directory = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && this.activity.scopedStorage ?
                this.activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES) : Environment.getExternalStorageDirectory();
        String customPath = FileUtil.getOutputDir(this.activity);
        if ("default".equals(customPath)) {
            directory = new File(directory, "cn.example/rotatevout/");
        } else {
            directory = new File(customPath);
        }
        StringBuilder builder = new StringBuilder();
        builder.append(directory.getAbsolutePath());
        builder.append("/");
        builder.append(fname);
        builder.append(".");
        builder.append(extName);
        // For example, the name clip, the extension mp4 and a custom folder /sdcard/out give
        // /sdcard/out/clip.mp4.
        String outputPath = builder.toString();
        if (FileUtil.fileExists(outputPath)) {
            Toast toast = Toast.makeText(this.activity, R.string.fileAlreadyExist, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 100);
            toast.show();
            return;
        }
        this.activity.outputPath = outputPath;
        String home = Environment.getExternalStorageDirectory().toString();
        String ext = this.activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES).toString();
        String showPath = this.activity.outputPath;
        // The app folder prefix is tested before the storage root. For example,
        // /storage/emulated/0/out/clip.mp4 with the root /storage/emulated/0 is shown as
        // /out/clip.mp4.
        if (this.activity.outputPath.contains(ext)) {
            showPath = this.activity.outputPath.replace(ext, "");
        } else if (this.activity.outputPath.contains(home)) {
            showPath = this.activity.outputPath.replace(home, "");
        }
        this.activity.outputPathEdit.setText(showPath);
        this.dialog.dismiss();
    }
}
