/*
 * Handles a refusal of the first-start guide by tearing down both the dialog and the screen behind
 * it.
 */
package rotate.app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import cn.calvitec.rotate.activity.RotateActivity;

/**
 * The guide's decline button closes the guide and the app.
 */
public class GuideDeclineListener implements View.OnClickListener {
    public final RotateActivity activity;
    public final Dialog dialog;

    public GuideDeclineListener(RotateActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog goes first so it is not left showing on a finishing activity.
        this.dialog.dismiss();
        this.activity.finish();
    }
}
