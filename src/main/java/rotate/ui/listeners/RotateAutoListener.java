/*
 * Auto size option of the rotate popup: it closes the popup, turns on aspect keeping and sets the
 * output size from getMinSide of the source width and height before starting the transcode flow.
 */
package rotate.ui.listeners;

import android.view.View;
import android.widget.PopupWindow;

import cn.calvitec.rotate.activity.CalviTec;
import cn.calvitec.rotate.activity.RotateActivity;

public class RotateAutoListener implements View.OnClickListener {
    public final RotateActivity activity;
    public final PopupWindow popup;

    public RotateAutoListener(RotateActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        this.popup.dismiss();
        this.activity.keepAspect = true;
        // Reads CalviTec.sourceWidth and sourceHeight, so both must already hold the source size when
        // this option is clicked.
        int scale = this.activity.getMinSide(CalviTec.sourceWidth, CalviTec.sourceHeight);
        // The size is set before startTranscode so the transcode flow sees it.
        RotateActivity.updateOutVidSize(this.activity, scale);
        RotateActivity.startTranscode(this.activity);
    }
}
