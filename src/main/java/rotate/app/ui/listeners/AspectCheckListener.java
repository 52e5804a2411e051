package rotate.app.ui.listeners;

import android.content.Context;
import android.widget.CompoundButton;

import cn.calvitec.rotate.activity.RotateActivity;

/**
 * The size popup's keep-source-aspect box: the choice is kept on the activity and stored as
 * sourceAspectKey.
 */
public class AspectCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final RotateActivity activity;

    public AspectCheckListener(RotateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.keepSourceAspect = isChecked;
        this.activity.getSharedPreferences("CalviTecPreference", Context.MODE_PRIVATE).edit()
                .putBoolean("sourceAspectKey", isChecked).commit();
    }
}
