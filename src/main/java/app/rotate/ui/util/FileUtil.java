/*
 * Static helpers shared by the activities, the chooser and the transcode service. The path helpers
 * work on the last path component only. Both folder helpers create their folder before returning
 * its path. The output folder comes from a stored preference whose value "default" selects the
 * built-in folder. The bitmap helpers compare or transform preview frames through full pixel
 * arrays.
 */
package app.rotate.ui.util;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

/**
 * File names, the output folder setting, the media store and the preview bitmaps.
 */
public class FileUtil {

    // 带扩展名的文件名
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return new File(path).getName();
    }

    // 不带扩展名的文件名
    public static String getBaseName(String path) {
        String name = getFileName(path);
        // An index of 0 or -1 means a leading dot or no dot at all, so ".nomedia" stays whole and
        // "clip.tar.gz" gives "clip.tar".
        if (name == null || name.lastIndexOf('.') <= 0) {
            return name;
        }
        return name.substring(0, name.lastIndexOf('.'));
    }

    // 扩展名，不含点；没有时为空字符串
    public static String getExtension(String path) {
        String name = getFileName(path);
        // Same dot rule as getBaseName, and the case is kept: "movie.MP4" gives "MP4".
        if (name == null || name.lastIndexOf('.') <= 0) {
            return "";
        }
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        // Short-circuiting means delete is attempted only when the path exists, so a null or
        // missing path returns false without touching the disk.
        return fileExists(path) && new File(path).delete();
    }

    // 例如 1536 显示为 1.50 KB
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        // Divides by 1024 once per unit and stops at TB. For example, 5368709120 bytes is divided
        // three times and gives "5.00 GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a dot whatever the device language is.
        return String.format(Locale.US, "%.2f %s", value, units[unit]);
    }

    // 两遍转码的临时文件夹
    public static String getTempDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "cn.example/rotatecache");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    // 保存的输出文件夹，未设置时为 "default"
    public static String getOutputDir(Context context) {
        // This is the same preference file SettingsActivity stores its switches in, so both
        // settings live in one file.
        return context.getSharedPreferences("CalviTecPreference", Context.MODE_PRIVATE)
                .getString("defaultPathKey", "default");
    }

    // 输出文件夹的路径："default" 时为存储根目录（分区存储时为应用的 Movies 目录）下的 cn.example/rotatevout
    public static String getStartPath(Context context, boolean scopedStorage) {
        String outputDir = getOutputDir(context);
        // Any stored path other than "default" is returned as it is, without being checked or
        // created.
        if (!"default".equals(outputDir)) {
            return outputDir;
        }
        File root = scopedStorage ? context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
                : Environment.getExternalStorageDirectory();
        // Created if absent, as configureOut does, so the chooser opens in it.
        File dir = new File(root, "cn.example/rotatevout");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    // 查询 _data 列得到文件路径
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {"_data"};
        // try-with-resources closes the cursor on every path. Only the first row is read, so a
        // selection that matches several rows yields the first row's path.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (IllegalArgumentException e) {
            // getColumnIndexOrThrow throws this when the provider has no _data column, and the
            // method then answers null, the same as for an empty result.
            return null;
        }
        return null;
    }

    // 让媒体库重新扫描该路径，已删除的文件随之从媒体库移除
    public static void updateMediaStore(Context context, String path) {
        // The scan runs asynchronously with no MIME type and no callback, so this returns before
        // the media store has been updated.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static int dpToPx(float dp) {
        // Uses the system display density and adds 0.5 to round to the nearest pixel. At density
        // 2.75, 10 dp gives 27.5 + 0.5 = 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering is off, so pixels are not interpolated. A 1280x720 frame turned 90 degrees
        // comes back 720x1280.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Filtering is on here because scaling resamples the image. A scale of 0.5 turns 1280x720
        // into 640x360.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // 尺寸与每个像素都相同
    public static boolean isSameBitmap(Bitmap first, Bitmap second) {
        if (first == null || second == null) {
            // Two nulls count as the same; a single null counts as different.
            return first == second;
        }
        if (first.getWidth() != second.getWidth() || first.getHeight() != second.getHeight()) {
            return false;
        }
        // Compares every ARGB value in row order; this is only meaningful once the sizes have
        // matched above.
        return Arrays.equals(pixels(first), pixels(second));
    }

    // 整幅画面只有一种颜色
    public static boolean isBlankBitmap(Bitmap bitmap) {
        int[] pixels = pixels(bitmap);
        for (int pixel : pixels) {
            // Each pixel is compared with the top-left one, and the first mismatch ends the scan.
            if (pixel != pixels[0]) {
                return false;
            }
        }
        return true;
    }

    private static int[] pixels(Bitmap bitmap) {
        // Needs width times height ints. A 1920x1080 bitmap takes 2073600 ints, about 8 MB, and
        // isSameBitmap allocates two such arrays.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }
}
