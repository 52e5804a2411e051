/*
 * Builds the more-menu popup once and shows it on demand. Each item's listener is given this
 * object, whose public fields expose the activity, the anchor and the window.
 * beforePermissionRequest lets an item show the activity's permission hint before it asks for
 * access.
 */
package rotate.ui.listeners;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.calvitec.rotate.R;
import cn.calvitec.rotate.activity.RotateActivity;

/**
 * The title bar's more menu: settings, manage outputs, share app and about, shown under the anchor.
 */
public class MainMenu {
    public final RotateActivity context;
    public final View anchor;
    public final PopupWindow menuWindow;

    public MainMenu(RotateActivity context, View anchor) {
        this.context = context;
        this.anchor = anchor;
        View view = LayoutInflater.from(context).inflate(R.layout.main_menu, null);
        view.findViewById(R.id.menu_settings).setOnClickListener(new OpenSettingsListener(this));
        view.findViewById(R.id.menu_manage_vout).setOnClickListener(new ManageVoutPermissionListener(this));
        view.findViewById(R.id.menu_share_app).setOnClickListener(new ShareAppListener(this));
        view.findViewById(R.id.menu_about).setOnClickListener(new OpenAboutListener(this));
        // Focusable, with outside touches on and a transparent background, so a tap outside the
        // menu closes it.
        menuWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuWindow.setOutsideTouchable(true);
        menuWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show() {
        // Drops the menu below the anchor view, sized to its wrapped content.
        menuWindow.showAsDropDown(anchor);
    }

    // 申请权限前先显示权限用途提示
    public void beforePermissionRequest() {
        context.showPermissionHint();
    }
}
