/*
 * Clickable text span for the rotate screen that opens the app's store page through
 * RotateActivity.openUri when it is tapped.
 */
package rotate.ui.listeners;

import android.text.style.ClickableSpan;
import android.view.View;

import cn.calvitec.rotate.activity.RotateActivity;

public class StoreLinkSpan extends ClickableSpan {
    /**
     * The store page address passed to openUri on every click.
     */
    private static final String HUAWEI_STORE_URL = "https://appgallery.huawei.com/#/app/YOUR_APP_ID";

    public final RotateActivity activity;

    public StoreLinkSpan(RotateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RotateActivity.openUri(this.activity, HUAWEI_STORE_URL);
    }
}
