/*
 * Closes the main menu popup, then starts the settings screen with ACTION_MAIN from the menu
 * holder's context.
 */
package rotate.ui.listeners;

import android.content.Intent;
import android.view.View;

import cn.calvitec.rotate.activity.SettingsActivity;

/**
 * Menu item that opens SettingsActivity. FLAG_ACTIVITY_REORDER_TO_FRONT reuses a running
 * instance.
 */
public class OpenSettingsListener implements View.OnClickListener {
    public final MainMenu holder;

    public OpenSettingsListener(MainMenu holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the popup is already gone when the user comes back from settings.
        this.holder.menuWindow.dismiss();
        Intent intent = new Intent(this.holder.context, SettingsActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.holder.context.startActivity(intent);
    }
}
