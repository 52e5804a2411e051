/*
 * Makes the consent text a second tap target for the toggle; toggle() flips the checked state that
 * the agree button reads later.
 */
package rotate.app.ui.listeners;

import android.view.View;
import android.widget.ToggleButton;

import cn.calvitec.rotate.activity.RotateActivity;

/**
 * Tapping the guide's consent text flips the consent toggle.
 */
public class GuideToggleListener implements View.OnClickListener {
    public final ToggleButton toggleButton;

    public GuideToggleListener(RotateActivity activity, ToggleButton toggleButton) {
        this.toggleButton = toggleButton;
    }

    @Override
    public void onClick(View v) {
        this.toggleButton.toggle();
    }
}
