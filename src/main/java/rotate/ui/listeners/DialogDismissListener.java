/*
 * Click handler for a dialog button that closes the dialog it was built with, such as the later
 * button of the storage access prompt.
 */
package rotate.ui.listeners;

import android.view.View;

import cn.calvitec.rotate.util.MyDialog;

public class DialogDismissListener implements View.OnClickListener {
    public final MyDialog dialog;

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }

    public DialogDismissListener(MainMenu holder, MyDialog dialog) {
        this.dialog = dialog;
    }
}
