package cn.calvitec.rotate.activity;

/**
 * State shared by the splash and the main screen: the loaded source, what the probe found about
 * it, the output size and the ad switches from the ad configuration.
 */
public class CalviTec {

    public static final CalviTec instance = new CalviTec();

    // 源文件与输出
    public static String sourcePath;
    public static int sourceWidth;
    public static int sourceHeight;
    public static String sourceResolution;
    public static int outWidth;
    public static int outHeight;
    public static String fileCrc;

    // 探测结果
    public static String extension;
    public static long fileSize;
    public static String streamInfo;
    public static String codecInfo;
    public static String formatInfo;
    public static String outputFormat = "mp4";

    // 广告配置
    public static boolean adEnabled;
    public static boolean adSdkInited;
    public static String adFlag;
    public static String adType;
    public static String bannerFlag;
    public static String allAdFlag;
    public static String miSplashFlag;
    public static String splashFlag;
    public static String insertFlag;
    public static String modelFlag;
    public static String rewardFlag;
    public static String adSpace;

    public boolean initFinished;

    public static void setExtension(String ext) {
        extension = ext;
    }

    public static void setFileSize(long size) {
        fileSize = size;
    }

    public static void setStreamInfo(String info) {
        streamInfo = info;
    }

    public static void setCodecInfo(String info) {
        codecInfo = info;
    }

    public static void setFormatInfo(String info) {
        formatInfo = info;
    }

    // 输出格式固定为mp4
    public static void updateOutput() {
        outputFormat = "mp4";
    }
}
