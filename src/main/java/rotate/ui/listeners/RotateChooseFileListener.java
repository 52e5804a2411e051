/*
 * Output folder picker for the rotate screen. After closing the prompt and checking storage
 * permission, it configures a folder-only ChooserDialog and picks the start folder. It builds the
 * themed AlertDialog and list view if the chooser has none yet, then shows the picker either
 * directly or through a storage permission request. The chosen folder is saved as the default
 * output path in shared preferences and is either shown in the output box or used to rebuild the
 * output name.
 */
package rotate.ui.listeners;

import app.rotate.ui.util.FileUtil;

import app.rotate.ui.chooser.ChooserKeyListener;
import app.rotate.ui.chooser.ChooserPermissionCallback;
import app.rotate.ui.chooser.ChooserShowListener;
import app.rotate.ui.chooser.permissions.PermissionHelper;
import app.rotate.ui.chooser.adapter.ChooserAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;

import cn.calvitec.rotate.R;
import cn.calvitec.rotate.activity.RotateActivity;
import cn.calvitec.rotate.filechooser.ChooserDialog;
import cn.calvitec.rotate.util.MyDialog;

import java.io.File;
import java.util.ArrayList;

public class RotateChooseFileListener implements View.OnClickListener {
    public final RotateActivity activity;
    public final MyDialog dialog;

    public RotateChooseFileListener(RotateActivity activity, MyDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Log.v("RotateActivity", "mDialogButtonConfirm onClick");
        this.dialog.dismiss();
        // Without storage permission the click ends after closing the prompt, and no chooser is
        // created.
        if (!this.activity.checkStoragePermission()) {
            return;
        }
        ChooserDialog mChooserDialog = new ChooserDialog(this.activity,
                R.style.FileChooserStyle);
        mChooserDialog.titleRes = R.string.chooser_title;
        // These defaults equal the ids set on the chooser and are used below only if a resource
        // field is -1, the unset marker.
        int defaultOkRes = R.string.chooser_ok;
        mChooserDialog.okRes = R.string.chooser_ok;
        int defaultNegativeRes = R.string.chooser_cancel;
        mChooserDialog.negativeRes = R.string.chooser_cancel;
        mChooserDialog.newFolderRes = R.string.chooser_new_folder;
        mChooserDialog.deleteRes = R.string.chooser_delete;
        mChooserDialog.newFolderCancelRes = R.string.chooser_new_folder_cancel;
        mChooserDialog.newFolderOkRes = R.string.chooser_new_folder_ok;
        mChooserDialog.disableTitle = false;
        mChooserDialog.needWritePermission = true;
        mChooserDialog.titleFollowsDir = true;
        mChooserDialog.enableOptions = true;
        mChooserDialog.enableDpad = true;
        mChooserDialog.dirOnly = true;
        mChooserDialog.fileFilter = file -> ChooserDialog.dirFilter(false, file);
        mChooserDialog.iconRes = R.mipmap.ic_folder;

        // Start in the saved directory, or in its parent if it is not a directory
        if (!(mChooserDialog.currentDir = new File(FileUtil.getStartPath(mChooserDialog.context, false))).isDirectory()) {
            // getParentFile returns null for a path with no parent part, which the next check
            // catches.
            mChooserDialog.currentDir = mChooserDialog.currentDir.getParentFile();
        }
        if (mChooserDialog.currentDir == null) {
            // Falls back to the start path itself, even when it is not a directory.
            mChooserDialog.currentDir = new File(FileUtil.getStartPath(mChooserDialog.context, false));
        }

        // The dialog and list are built only when either one is missing, so a chooser that already
        // has both keeps them.
        if (mChooserDialog.alertDialog == null || mChooserDialog.listView == null) {
            TypedArray array = mChooserDialog.context.obtainStyledAttributes(R.styleable.FileChooser);
            AlertDialog.Builder builder = new AlertDialog.Builder(mChooserDialog.context,
                    array.getResourceId(R.styleable.FileChooser_fileChooserDialogTheme, R.style.FileChooserDialogTheme));
            int themeRes = array.getResourceId(R.styleable.FileChooser_fileChooserListTheme,
                    R.style.FileChooserListTheme);
            // Recycled once its ids are read, as TypedArray requires; the dialog theme and
            // themeRes are already copied out.
            array.recycle();
            // The list theme wraps the chooser's context, so the selector is read from the list
            // theme, with the default selector drawable as fallback.
            Context context = new ContextThemeWrapper(mChooserDialog.context, themeRes);
            TypedArray themedArray = context.obtainStyledAttributes(R.styleable.FileChooser);
            int selectorRes = themedArray.getResourceId(R.styleable.FileChooser_fileChooserListSelector,
                    R.drawable.listview_item_selector);
            themedArray.recycle();
            ChooserAdapter adapter;
            // With a custom row layout the adapter starts with an empty list and that layout;
            // otherwise the two-argument constructor is used.
            if (mChooserDialog.rowLayoutRes != -1) {
                adapter = new ChooserAdapter(context, new ArrayList<>(), mChooserDialog.rowLayoutRes, null);
            } else {
                adapter = new ChooserAdapter(context, null);
            }
            mChooserDialog.adapter = adapter;
            ChooserDialog.AdapterSetter adapterSetter = mChooserDialog.adapterSetter;
            if (adapterSetter != null) {
                adapterSetter.apply(adapter);
            }
            // refreshDirs runs once the adapter and any adapter setter are in place, so it works
            // on the final adapter that the builder then receives.
            mChooserDialog.refreshDirs();
            // The chooser itself is the click listener for the builder's rows.
            builder.setAdapter(mChooserDialog.adapter, mChooserDialog);
            if (!mChooserDialog.disableTitle) {
                int titleRes = mChooserDialog.titleRes;
                builder.setTitle(titleRes == -1 ? R.string.chooser_default_title : titleRes);
            }
            int iconRes = mChooserDialog.iconRes;
            if (iconRes != -1) {
                builder.setIcon(iconRes);
            }
            int layoutRes = mChooserDialog.layoutRes;
            if (layoutRes != -1) {
                builder.setView(layoutRes);
            }
            // dirOnly is true here, so an OK button is added that calls onPositiveClick; with
            // files allowed, no positive button would be added.
            if (mChooserDialog.dirOnly) {
                DialogInterface.OnClickListener listener = mChooserDialog::onPositiveClick;
                int okRes = mChooserDialog.okRes;
                builder.setPositiveButton(okRes != -1 ? okRes : defaultOkRes, listener);
            }
            int negativeRes = mChooserDialog.negativeRes;
            // A null listener makes the negative button simply close the dialog.
            builder.setNegativeButton(negativeRes != -1 ? negativeRes : defaultNegativeRes, null);
            builder.setOnItemSelectedListener(mChooserDialog).setOnKeyListener(new ChooserKeyListener(mChooserDialog));
            (mChooserDialog.alertDialog = builder.create()).setCanceledOnTouchOutside(false);
            mChooserDialog.alertDialog.setOnShowListener(new ChooserShowListener(mChooserDialog, selectorRes));
            (mChooserDialog.listView = mChooserDialog.alertDialog.getListView()).setOnItemClickListener(mChooserDialog);
            // For D-pad use: single choice mode and a selector drawn on top, so the focused
            // row stays visible.
            if (mChooserDialog.enableDpad) {
                mChooserDialog.listView.setSelector(selectorRes);
                mChooserDialog.listView.setDrawSelectorOnTop(true);
                mChooserDialog.listView.setItemsCanFocus(true);
                mChooserDialog.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            }
            // Focus is requested on the list so D-pad keys reach it from the start.
            mChooserDialog.listView.requestFocus();
        }

        // Below API 23 permissions are granted at install time, so the dialog is shown directly;
        // from 23 on, this code does not show it itself but passes the chooser's permission
        // listener to the request.
        if (Build.VERSION.SDK_INT < 23) {
            mChooserDialog.showDialog();
        } else {
            if (mChooserDialog.permissionListener == null) {
                mChooserDialog.permissionListener = new ChooserPermissionCallback(mChooserDialog);
            }
            // needWritePermission is true here, so both read and write are requested.
            String[] permissions = mChooserDialog.needWritePermission
                    ? new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"}
                    : new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
            PermissionHelper.requestPermissions(mChooserDialog.context, mChooserDialog.permissionListener, permissions);
        }

        // Set after the show or request call; no folder can be chosen before this handler returns,
        // because input is handled on the same UI thread.
        mChooserDialog.onChosenListener = (path, pathFile) -> {
            Toast.makeText(
                    this.activity,
                    this.activity.getString(R.string.defaultPathSet),
                    Toast.LENGTH_SHORT).show();
            SharedPreferences share = this.activity.getSharedPreferences("CalviTecPreference", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = share.edit();
            editor.putString("defaultPathKey", path);
            // commit writes synchronously, so the saved path is stored before the output box is
            // updated.
            editor.commit();
            String home = Environment.getExternalStorageDirectory().toString();
            String ext = this.activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES).toString();
            String showPath = path;
            // The app Movies folder prefix is tested before the storage root when trimming the
            // shown path.
            if (path.contains(ext)) {
                showPath = path.replace(ext, "");
            } else if (path.contains(home)) {
                showPath = path.replace(home, "");
            }
            // With no input file, an empty box or the default placeholder in it, the chosen folder
            // is shown. Otherwise the output name is rebuilt.
            if (this.activity.outputPathEdit.getText() == null
                    || this.activity.outputPathEdit.getText().length() == 0
                    || "cn.example/rotatevout/".equals(this.activity.outputPathEdit.getText().toString())
                    || this.activity.inputPath == null) {
                this.activity.outputPathEdit.setText(showPath);
            } else {
                this.activity.configureOut();
            }
        };
    }
}
