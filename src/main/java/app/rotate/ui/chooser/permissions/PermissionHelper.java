/*
 * Checks the current storage access synchronously and reports the answer at once through one of
 * the listener's two callbacks. No system prompt is shown here; it only reads the present state.
 */
package app.rotate.ui.chooser.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

/**
 * Tells the listener whether storage access is held. From SDK 30 all-files access is what counts.
 */
public class PermissionHelper {

    public interface PermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    public static void requestPermissions(Context context, PermissionListener listener, String[] permissions) {
        boolean granted = true;
        // From SDK 30 the permissions array is ignored, and isExternalStorageManager alone
        // decides.
        if (Build.VERSION.SDK_INT >= 30) {
            granted = Environment.isExternalStorageManager();
        } else {
            // Below SDK 30 every listed permission must already be granted, and a single missing
            // one means denied. An empty array counts as granted, because granted starts true.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
        }
        if (granted) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }
}
