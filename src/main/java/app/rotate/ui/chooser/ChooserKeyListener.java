package app.rotate.ui.chooser;

import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.calvitec.rotate.filechooser.ChooserDialog;

/**
 * Back goes up one folder while there is one; at the top it closes the chooser.
 */
public class ChooserKeyListener implements DialogInterface.OnKeyListener {
    public final ChooserDialog chooser;

    public ChooserKeyListener(ChooserDialog chooser) {
        this.chooser = chooser;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || chooser.currentDir.getParentFile() == null) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            chooser.currentDir = chooser.currentDir.getParentFile();
            chooser.refreshDirs();
        }
        return true;
    }
}
