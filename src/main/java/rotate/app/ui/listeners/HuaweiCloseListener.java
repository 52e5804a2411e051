/*
 * Dismisses the activity's advanced dialog, read from the activity at click time, so it must have
 * been created by then.
 */
package rotate.app.ui.listeners;

import android.view.View;

import cn.calvitec.rotate.activity.RotateActivity;

/**
 * Closes the advanced dialog.
 */
public class HuaweiCloseListener implements View.OnClickListener {
    public final RotateActivity activity;

    public HuaweiCloseListener(RotateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.advancedDialog.dismiss();
    }
}
