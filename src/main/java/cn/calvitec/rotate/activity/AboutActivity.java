/*
 * Fills the about screen's version line by appending the installed package's versionName to the
 * about_version string.
 */
package cn.calvitec.rotate.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import cn.calvitec.rotate.R;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView versionText = (TextView) findViewById(R.id.about_version);
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionText.setText(getString(R.string.about_version) + version);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, only the label is shown, with no version after it.
            versionText.setText(R.string.about_version);
        }
    }
}
