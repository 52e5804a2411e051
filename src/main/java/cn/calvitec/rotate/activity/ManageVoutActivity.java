/*
 * Builds its grid once in onCreate from a directory listing. Each regular file in the output
 * folder whose extension is in VIDEO_TYPES becomes a map holding a tick flag and its absolute
 * path. A SimpleAdapter binds those two keys to the item layout. Taps flip the flag in place. The
 * delete button opens a confirm dialog and hands its two buttons to listener classes that also
 * receive this activity, whose public gridList and gridAdapter they can reach.
 */
package cn.calvitec.rotate.activity;

import app.rotate.ui.util.FileUtil;

import rotate.ui.listeners.ManageVoutCancelListener;
import rotate.ui.listeners.ManageVoutDeleteListener;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.calvitec.rotate.R;
import cn.calvitec.rotate.util.MyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Lists the videos in the output folder. Tapping an item ticks it, and the delete button removes
 * the ticked files after a confirm dialog.
 */
public class ManageVoutActivity extends Activity {
    /**
     * Matching uses the lowercased extension, so "CLIP.MP4" is listed; files with other extensions
     * or none are left out.
     */
    private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "mkv", "mov", "avi", "3gp", "flv", "webm", "ts");

    /**
     * Public, so code holding the activity, such as the two dialog listeners, can read the maps.
     */
    public List<Map<String, Object>> gridList = new ArrayList<>();
    public SimpleAdapter gridAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_vout);

        // 输出目录与 configureOut 相同
        File[] files = new File(FileUtil.getStartPath(this, false)).listFiles();
        // listFiles returns null when the path is not a readable folder, and the grid then stays
        // empty.
        if (files != null) {
            // File ordering compares full paths, and all the entries share one folder, so this
            // sorts by file name.
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && VIDEO_TYPES.contains(FileUtil.getExtension(file.getPath()).toLowerCase(Locale.US))) {
                    Map<String, Object> map = new HashMap<>();
                    // A Boolean value makes SimpleAdapter call setChecked on a Checkable view, so
                    // each box starts unticked.
                    map.put("gridview_checkbox", false);
                    // SimpleAdapter sets this string as the text of the item's TextView.
                    map.put("gridview_file_url", file.getAbsolutePath());
                    gridList.add(map);
                }
            }
        }

        gridAdapter = new SimpleAdapter(this, gridList, R.layout.gridview_item,
                new String[]{"gridview_checkbox", "gridview_file_url"},
                new int[]{R.id.gridview_checkbox, R.id.gridview_file_url});
        GridView gridView = (GridView) findViewById(R.id.manage_vout_grid);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> map = gridList.get(position);
                // The flag is flipped in the map rather than on the CheckBox, so it survives view
                // recycling; notifyDataSetChanged then rebinds every box from its map.
                map.put("gridview_checkbox", !(Boolean) map.get("gridview_checkbox"));
                gridAdapter.notifyDataSetChanged();
            }
        });

        Button deleteButton = (Button) findViewById(R.id.manage_vout_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog dialog = new MyDialog(ManageVoutActivity.this);
                dialog.show();
                ((TextView) dialog.findViewById(R.id.dialog_title)).setText(R.string.dialog_title_operation);
                ((TextView) dialog.findViewById(R.id.dialog_content)).setText(R.string.manage_vout_delete_message);
                Button cancel = (Button) dialog.findViewById(R.id.dialog_button_cancel);
                Button confirm = (Button) dialog.findViewById(R.id.dialog_button_confirm);
                cancel.setText(R.string.string_cancel);
                confirm.setText(R.string.string_ok);
                // Both listeners get this activity and the dialog, which gives them the grid data
                // as well as the dialog they belong to.
                cancel.setOnClickListener(new ManageVoutCancelListener(ManageVoutActivity.this, dialog));
                confirm.setOnClickListener(new ManageVoutDeleteListener(ManageVoutActivity.this, dialog));
            }
        });
    }
}
