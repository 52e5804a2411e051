package rotate.app.ui.listeners;

import android.view.View;
import android.widget.PopupWindow;

import cn.calvitec.rotate.activity.RotateActivity;

/**
 * Popup option that sets the output size to 720 without keeping aspect, then hands off to the
 * transcode flow.
 */
public class Rotate720Listener implements View.OnClickListener {
    public final RotateActivity activity;
    public final PopupWindow popup;

    public Rotate720Listener(RotateActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        this.popup.dismiss();
        this.activity.keepAspect = false;
        RotateActivity.updateOutVidSize(this.activity, 720);
        RotateActivity.startTranscode(this.activity);
    }
}
