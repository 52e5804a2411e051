/*
 * Runnable that may run on any thread and posts showPromoAdFor for the activity to the UI thread;
 * runOnUiThread runs it at once if it is already on that thread.
 */
package rotate.ui.listeners;

import cn.calvitec.rotate.activity.RotateActivity;

public class RotateUiRunnable implements Runnable {
    public final RotateActivity activity;

    public RotateUiRunnable(RotateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                RotateActivity.showPromoAdFor(RotateUiRunnable.this.activity);
            }
        });
    }
}
