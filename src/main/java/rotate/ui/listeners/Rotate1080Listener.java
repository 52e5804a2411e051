/*
 * Output size option in the rotate screen's popup: it closes the popup, turns off aspect keeping,
 * sets the output video size to 1080 and starts the transcode flow.
 */
package rotate.ui.listeners;

import android.view.View;
import android.widget.PopupWindow;

import cn.calvitec.rotate.activity.RotateActivity;

public class Rotate1080Listener implements View.OnClickListener {
    public final RotateActivity activity;
    public final PopupWindow popup;

    public Rotate1080Listener(RotateActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        this.popup.dismiss();
        // False here, unlike the auto option, which sets it true and derives the size from the
        // source.
        this.activity.keepAspect = false;
        RotateActivity.updateOutVidSize(this.activity, 1080);
        // Called after updateOutVidSize, so 1080 is set before the transcode flow begins.
        RotateActivity.startTranscode(this.activity);
    }
}
