/*
 * Keeps each switch in step with one boolean in the app's private preference file. A switch starts
 * from its stored value, and every toggle writes the new value back at once.
 */
package cn.calvitec.rotate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import cn.calvitec.rotate.R;

/**
 * Two switches, stored as isVibrator and isKeepScreenOn; RotateActivity reads them when a
 * transcode ends. Both default to on.
 */
public class SettingsActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        final SharedPreferences sharedPreferences = getSharedPreferences("CalviTecPreference", Context.MODE_PRIVATE);
        bindSwitch((Switch) findViewById(R.id.settings_vibrator), sharedPreferences, "isVibrator");
        bindSwitch((Switch) findViewById(R.id.settings_keep_screen_on), sharedPreferences, "isKeepScreenOn");
    }

    /**
     * Static and stateless: everything it needs is captured by the listener, which is why
     * sharedPreferences and key are final.
     */
    private static void bindSwitch(Switch view, final SharedPreferences sharedPreferences, final String key) {
        view.setChecked(sharedPreferences.getBoolean(key, true));
        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit() writes the file synchronously before returning, on the UI thread, so
                // the stored value is on disk once the toggle handler ends.
                sharedPreferences.edit().putBoolean(key, isChecked).commit();
            }
        });
    }
}
