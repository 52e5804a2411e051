/*
 * Closes the main menu popup, then starts the about screen with ACTION_MAIN from the menu holder's
 * context.
 */
package rotate.ui.listeners;

import android.content.Intent;
import android.view.View;

import cn.calvitec.rotate.activity.AboutActivity;

/**
 * Menu item that opens AboutActivity. FLAG_ACTIVITY_REORDER_TO_FRONT brings an open instance
 * forward.
 */
public class OpenAboutListener implements View.OnClickListener {
    public final MainMenu holder;

    public OpenAboutListener(MainMenu holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the popup is already gone when the user comes back to this
        // screen.
        this.holder.menuWindow.dismiss();
        Intent intent = new Intent(this.holder.context, AboutActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.holder.context.startActivity(intent);
    }
}
