package cn.calvitec.rotate.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import cn.calvitec.rotate.R;

/**
 * A dialog with a title, a name box and two buttons. Its views exist once show() has run.
 */
public class RenameDialog extends Dialog {

    public RenameDialog(Context context) {
        super(context, R.style.alert_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rename_dialog);
    }
}
