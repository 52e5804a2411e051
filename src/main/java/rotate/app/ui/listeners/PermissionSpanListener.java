/*
 * A clickable span laid over a link in the guide text; a click hands a bundled asset page and its
 * title string to the activity's help-page opener.
 */
package rotate.app.ui.listeners;

import android.text.style.ClickableSpan;
import android.view.View;

import cn.calvitec.rotate.R;
import cn.calvitec.rotate.activity.RotateActivity;

/**
 * The guide text's 《权限说明》 link opens the permission help page.
 */
public class PermissionSpanListener extends ClickableSpan {
    public final RotateActivity activity;

    public PermissionSpanListener(RotateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RotateActivity.openHelpPage(this.activity, "file:///android_asset/permission.html",
                this.activity.getString(R.string.help_permission_title));
    }
}
