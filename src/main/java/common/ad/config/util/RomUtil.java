/*
 * Matches the requested system name against substrings of the upper-cased maker string; any name
 * outside the four cases gives false.
 */
package common.ad.config.util;

import android.os.Build;

import java.util.Locale;

/**
 * Tells the phone maker's system (EMUI, MIUI, OPPO, VIVO) from Build.MANUFACTURER.
 */
public class RomUtil {

    public static boolean isRom(String rom) {
        // Locale.US keeps the upper-casing independent of the device locale, and a null maker
        // becomes empty, which matches nothing.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase(Locale.US);
        switch (rom) {
            case "EMUI":
                return maker.contains("HUAWEI") || maker.contains("HONOR");
            case "MIUI":
                return maker.contains("XIAOMI");
            case "OPPO":
            case "VIVO":
                return maker.contains(rom);
            default:
                return false;
        }
    }
}
