package rotate.app.ui.listeners;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.calvitec.rotate.R;
import cn.calvitec.rotate.activity.CalviTec;
import cn.calvitec.rotate.activity.RotateActivity;

/**
 * The guide's agree button. With the consent toggle on, the guide is not shown again and ads load
 * as they would at start; with it off, the user is asked to tick it and the guide stays.
 */
public class GuideAgreeListener implements View.OnClickListener {
    public final RotateActivity activity;
    public final ToggleButton toggleButton;
    public final SharedPreferences sharedPreferences;
    public final Dialog dialog;

    public GuideAgreeListener(RotateActivity activity, ToggleButton toggleButton,
                              SharedPreferences sharedPreferences, Dialog dialog) {
        this.activity = activity;
        this.toggleButton = toggleButton;
        this.sharedPreferences = sharedPreferences;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!this.toggleButton.isChecked()) {
            Toast.makeText(this.activity, R.string.app_first_guide_need_agree, Toast.LENGTH_SHORT).show();
            return;
        }
        this.sharedPreferences.edit().putBoolean("isAppFirstGuide", false).commit();
        this.dialog.dismiss();
        if ("1".equals(CalviTec.adFlag)) {
            this.activity.loadAd();
        }
    }
}
