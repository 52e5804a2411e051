/*
 * Supplies ChooserDialog's list rows from a list of File entries. refreshDirs passes each new
 * listing through setEntries, and getView turns every entry into a single-text row. Position 0
 * gets the chooser_parent string when firstIsParent is set; every other row shows its file's own
 * name. Item ids are plain positions, so they change each time the list is replaced.
 */
package app.rotate.ui.chooser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calvitec.rotate.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The chooser's rows: each folder's name, and ".." for the parent when it comes first.
 */
public class ChooserAdapter extends BaseAdapter {
    public final Context context;
    public final int rowLayoutRes;
    public final int textViewRes;
    public List<File> entries;
    public boolean firstIsParent;

    public ChooserAdapter(Context context, List<File> entries) {
        this(context, entries, android.R.layout.simple_list_item_1, null);
    }

    // textViewRes 为 null 时使用行布局中的 android.R.id.text1
    public ChooserAdapter(Context context, List<File> entries, int rowLayoutRes, Integer textViewRes) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing before
        // setEntries is first called.
        this.entries = entries != null ? entries : new ArrayList<>();
        this.rowLayoutRes = rowLayoutRes;
        this.textViewRes = textViewRes != null ? textViewRes : android.R.id.text1;
    }

    public void setEntries(List<File> entries, boolean firstIsParent) {
        this.entries = entries;
        this.firstIsParent = firstIsParent;
        // This makes the ListView call getCount and getView again; without it the previous
        // folder's rows would stay on screen.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public File getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so the text is set again below on every call.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(rowLayoutRes, parent, false);
        TextView name = (TextView) row.findViewById(textViewRes);
        // Only row 0 can be the parent, and only when setEntries said so. For example, in
        // /sdcard/Movies with one subfolder a, the entries [/sdcard, /sdcard/Movies/a] show the
        // parent label and then "a".
        if (position == 0 && firstIsParent) {
            name.setText(R.string.chooser_parent);
        } else {
            name.setText(getItem(position).getName());
        }
        return row;
    }
}
