package rotate.app.ui.listeners;

import android.view.View;

import rotate.ui.listeners.StoreLinkSpan;

import cn.calvitec.rotate.activity.RotateActivity;

/**
 * The advanced dialog's market button opens the same store page as its text link.
 */
public class HuaweiMarketListener implements View.OnClickListener {
    public final RotateActivity activity;

    public HuaweiMarketListener(RotateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new StoreLinkSpan(this.activity).onClick(v);
    }
}
