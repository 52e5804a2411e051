package app.rotate.ui.chooser;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.calvitec.rotate.filechooser.ChooserDialog;

/**
 * When the chooser shows: its title becomes the folder on screen (titleFollowsDir), and for D-pad
 * use its buttons take the list selector, so the focused one stays visible.
 */
public class ChooserShowListener implements DialogInterface.OnShowListener {
    public final ChooserDialog chooser;
    public final int selectorRes;

    public ChooserShowListener(ChooserDialog chooser, int selectorRes) {
        this.chooser = chooser;
        this.selectorRes = selectorRes;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (chooser.titleFollowsDir) {
            chooser.alertDialog.setTitle(chooser.currentDir.getPath());
        }
        if (chooser.enableDpad) {
            chooser.alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundResource(selectorRes);
            chooser.alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundResource(selectorRes);
        }
    }
}
