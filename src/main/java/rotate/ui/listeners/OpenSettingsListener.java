package rotate.ui.listeners;

import android.content.Intent;
import android.view.View;

import cn.calvitec.rotate.activity.SettingsActivity;

/**
 * Menu item that opens SettingsActivity. 131072 is FLAG_ACTIVITY_REORDER_TO_FRONT, so a running
 * instance is reused.
 */
public class OpenSettingsListener implements View.OnClickListener {
    public final MainMenu holder;

    public OpenSettingsListener(MainMenu holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.holder.menuWindow.dismiss();
        Intent intent = new Intent(this.holder.context, SettingsActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(131072);
        this.holder.context.startActivity(intent);
    }
}
