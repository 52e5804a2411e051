/*
 * The same pattern for the privacy link: a click passes the bundled privacy asset page and its
 * title string to the activity's help-page opener.
 */
package rotate.app.ui.listeners;

import android.text.style.ClickableSpan;
import android.view.View;

import cn.calvitec.rotate.R;
import cn.calvitec.rotate.activity.RotateActivity;

/**
 * The guide text's 《隐私政策》 link opens the privacy help page.
 */
public class PrivacySpanListener extends ClickableSpan {
    public final RotateActivity activity;

    public PrivacySpanListener(RotateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RotateActivity.openHelpPage(this.activity, "file:///android_asset/privacy.html",
                this.activity.getString(R.string.help_privacy_title));
    }
}
