/*
 * Button that resets the output folder to the default: it shows a confirmation toast, closes the
 * dialog, stores default under defaultPathKey and then updates the output box.
 */
package rotate.ui.listeners;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.calvitec.rotate.R;
import cn.calvitec.rotate.activity.RotateActivity;
import cn.calvitec.rotate.util.MyDialog;

public class RotateDefaultPathListener implements View.OnClickListener {
    public final RotateActivity activity;
    public final MyDialog dialog;

    public RotateDefaultPathListener(RotateActivity activity, MyDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Log.v("RotateActivity", "mDialogButtonCancel onClick");
        Toast.makeText(this.activity,
                this.activity.getString(R.string.defaultPathSet), Toast.LENGTH_SHORT).show();
        this.dialog.dismiss();

        SharedPreferences share = this.activity.getSharedPreferences(
                "CalviTecPreference", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        // The literal default is the value RenameConfirmListener compares the output folder
        // setting with when it chooses the default subfolder.
        editor.putString("defaultPathKey", "default");
        // commit writes synchronously, so the reset is stored before configureOut may run.
        editor.commit();

        // With no input file, an empty box or the default placeholder in it, the default folder
        // is shown. Otherwise the output name is rebuilt.
        if (this.activity.outputPathEdit.getText() == null
                || this.activity.outputPathEdit.getText().length() == 0
                || "cn.example/rotatevout/".equals(this.activity.outputPathEdit.getText().toString())
                || this.activity.inputPath == null) {
            // Shows the default folder's relative placeholder path, the same string the condition
            // above treats as unset.
            this.activity.outputPathEdit.setText("cn.example/rotatevout/");
        } else {
            this.activity.configureOut();
        }
    }
}
