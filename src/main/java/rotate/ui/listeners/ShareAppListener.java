package rotate.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Menu item that shares the app text and site link through the system chooser.
 */
public class ShareAppListener implements View.OnClickListener {
    public final MainMenu holder;

    public ShareAppListener(MainMenu holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.holder.menuWindow.dismiss();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,
                this.holder.context.getResources().getText(2131689752) + "http://www.videotools.example/");
        Context context = this.holder.context;
        context.startActivity(Intent.createChooser(intent, context.getResources().getText(2131689751)));
    }
}
