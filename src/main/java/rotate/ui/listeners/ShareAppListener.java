/*
 * Menu item that closes the menu and opens the system share sheet with the app's share text
 * followed by the project's web address.
 */
package rotate.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.calvitec.rotate.R;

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
        // Concatenating with + turns the CharSequence into a plain String, so any styling in the
        // resource text is dropped.
        intent.putExtra(Intent.EXTRA_TEXT,
                this.holder.context.getResources().getText(R.string.share_app_text) + "http://www.videotools.example/");
        Context context = this.holder.context;
        context.startActivity(Intent.createChooser(intent, context.getResources().getText(R.string.share_app_title)));
    }
}
