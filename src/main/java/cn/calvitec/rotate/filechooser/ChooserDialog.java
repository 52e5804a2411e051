/*
 * Keeps all chooser state in public fields that other classes read and write directly.
 * ChooserKeyListener moves currentDir up, ChooserShowListener sets the title and button
 * backgrounds, and ChooserPermissionCallback calls showDialog. Every change of folder goes through
 * refreshDirs, which rebuilds the adapter's entries from currentDir and fileFilter, so currentDir,
 * the adapter and the list stay in step. adapter and currentDir must both be set before the first
 * refresh.
 */
package cn.calvitec.rotate.filechooser;

import app.rotate.ui.chooser.adapter.ChooserAdapter;
import app.rotate.ui.chooser.permissions.PermissionHelper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A folder chooser: lists the folders of currentDir under a ".." entry for its parent, opens a
 * folder on click, and its positive button hands the folder on screen to onChosenListener. The
 * caller builds the AlertDialog and sets the fields before showing it.
 */
public class ChooserDialog implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener {

    public interface AdapterSetter {
        void apply(ChooserAdapter adapter);
    }

    public interface OnChosenListener {
        void onChoosePath(String path, File pathFile);
    }

    public final Context context;
    public int titleRes = -1;
    public int okRes = -1;
    public int negativeRes = -1;
    public int newFolderRes = -1;
    public int deleteRes = -1;
    public int newFolderCancelRes = -1;
    public int newFolderOkRes = -1;
    public int iconRes = -1;
    public int layoutRes = -1;
    public int rowLayoutRes = -1;
    public boolean disableTitle;
    public boolean needWritePermission;
    public boolean titleFollowsDir;
    public boolean enableOptions;
    public boolean enableDpad;
    public boolean dirOnly;
    public FileFilter fileFilter;
    public File currentDir;
    public AlertDialog alertDialog;
    public ListView listView;
    public ChooserAdapter adapter;
    public AdapterSetter adapterSetter;
    public PermissionHelper.PermissionListener permissionListener;
    public OnChosenListener onChosenListener;

    // styleRes 提供 FileChooser 的对话框主题、列表主题与列表选择器
    public ChooserDialog(Context context, int styleRes) {
        // Wrapping the context applies styleRes to everything created from this.context, including
        // the toast that ChooserPermissionCallback shows through it.
        this.context = new ContextThemeWrapper(context, styleRes);
    }

    /**
     * Keeps folders and drops hidden ones unless showHidden is set. On Android, isHidden is true
     * for names starting with '.'.
     */
    public static boolean dirFilter(boolean showHidden, File file) {
        return file.isDirectory() && (showHidden || !file.isHidden());
    }

    // 重新列出 currentDir 的内容；有上级目录时第一项是它
    public void refreshDirs() {
        List<File> entries = new ArrayList<>();
        // The root has no parent, so at "/" the list starts directly with its children.
        File parent = currentDir.getParentFile();
        if (parent != null) {
            entries.add(parent);
        }
        // A null fileFilter lists every entry, files included. listFiles returns null for an
        // unreadable folder, which leaves only the parent row.
        File[] files = currentDir.listFiles(fileFilter);
        if (files != null) {
            // Case-insensitive name order puts "Music" next to "movies". The parent row stays
            // first because it was added before this array is sorted.
            Arrays.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
            entries.addAll(Arrays.asList(files));
        }
        // The flag tells the adapter to label row 0 as the parent; at the root it is false, so the
        // first folder keeps its own name.
        adapter.setEntries(entries, parent != null);
        // alertDialog can still be null if refreshDirs runs before the caller builds the dialog,
        // and the title update is then skipped.
        if (alertDialog != null && titleFollowsDir) {
            alertDialog.setTitle(currentDir.getPath());
        }
    }

    public void showDialog() {
        alertDialog.show();
    }

    public void onPositiveClick(DialogInterface dialog, int which) {
        if (onChosenListener != null) {
            // Hands over currentDir, the folder being listed, not a highlighted row; the listener
            // receives both the absolute path and the File.
            onChosenListener.onChoosePath(currentDir.getAbsolutePath(), currentDir);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Here `which` is used as a list position, the same as in an item click.
        open(which);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        open(position);
    }

    // 打开所点的文件夹（第一项为上级目录）
    public void open(int position) {
        // With a parent row, position 0 is the parent itself, so clicking it goes up one level.
        currentDir = adapter.getItem(position);
        refreshDirs();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The D-pad focus is shown by the list selector; nothing else changes.
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
