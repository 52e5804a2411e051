package common.ad.config.splash;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import cn.calvitec.rotate.activity.CalviTec;
import cn.calvitec.rotate.splash.ScreenSplash;

/**
 * Takes the ad configuration's reply (a JSON object named after CalviTec's flags) and lets the
 * splash go on. A missing or unreadable reply keeps the flags as they were.
 */
public class AdConfigHandler {
    public final ScreenSplash splash;

    public AdConfigHandler(ScreenSplash splash) {
        this.splash = splash;
    }

    public void onConfig(String reply) {
        if (reply != null) {
            try {
                JSONObject config = new JSONObject(reply);
                CalviTec.adFlag = config.optString("adFlag", CalviTec.adFlag);
                CalviTec.adType = config.optString("adType", CalviTec.adType);
                CalviTec.bannerFlag = config.optString("bannerFlag", CalviTec.bannerFlag);
                CalviTec.allAdFlag = config.optString("allAdFlag", CalviTec.allAdFlag);
                CalviTec.miSplashFlag = config.optString("miSplashFlag", CalviTec.miSplashFlag);
                CalviTec.splashFlag = config.optString("splashFlag", CalviTec.splashFlag);
                CalviTec.insertFlag = config.optString("insertFlag", CalviTec.insertFlag);
                CalviTec.modelFlag = config.optString("modelFlag", CalviTec.modelFlag);
                CalviTec.rewardFlag = config.optString("rewardFlag", CalviTec.rewardFlag);
                CalviTec.adSpace = config.optString("adSpace", CalviTec.adSpace);
                CalviTec.adEnabled = "1".equals(CalviTec.allAdFlag);
            } catch (JSONException e) {
                Log.e("AdConfig", "onConfig : " + e);
            }
        }
        // The splash waits for this flag for at most 4 s.
        splash.adReady = true;
    }
}
