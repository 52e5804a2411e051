/*
 * Confirm handler on the video management screen that deletes each checked grid entry's file,
 * tells the media store about it, drops the entry from the list and then refreshes the grid.
 */
package rotate.ui.listeners;

import app.rotate.ui.util.FileUtil;

import android.util.Log;
import android.view.View;

import cn.calvitec.rotate.activity.ManageVoutActivity;
import cn.calvitec.rotate.util.MyDialog;

import java.util.Iterator;
import java.util.Map;

public class ManageVoutDeleteListener implements View.OnClickListener {
    public final ManageVoutActivity activity;
    public final MyDialog dialog;

    public ManageVoutDeleteListener(ManageVoutActivity activity, MyDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Log.v("ManageVoutActivity", "mDialogButtonConfirm onClick");
        this.dialog.dismiss();
        // An explicit iterator lets iterator.remove() drop entries during the loop; removing
        // through the list itself while iterating would throw ConcurrentModificationException.
        Iterator<Map<String, Object>> iterator = this.activity.gridList.iterator();
        while(iterator.hasNext()) {
            Map<String, Object> map = iterator.next();
            if (map != null) {
                if ((Boolean)(map.get("gridview_checkbox"))) {
                    FileUtil.deleteFile((String)map.get("gridview_file_url"));
                    FileUtil.updateMediaStore(this.activity, (String) map.get("gridview_file_url"));
                    iterator.remove();
                }
            }
        }
        // One notify after the loop redraws the grid once for all removals.
        this.activity.gridAdapter.notifyDataSetChanged();
    }
}
