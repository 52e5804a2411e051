/*
 * Lets the label beside the checkbox act as part of it: toggle() flips the box and so fires that
 * box's own change listener.
 */
package rotate.app.ui.listeners;

import android.view.View;
import android.widget.CheckBox;

import cn.calvitec.rotate.activity.RotateActivity;

/**
 * Tapping the keep-source-aspect text toggles its box.
 */
public class AspectTextListener implements View.OnClickListener {
    public final CheckBox checkBox;

    public AspectTextListener(RotateActivity activity, CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        this.checkBox.toggle();
    }
}
