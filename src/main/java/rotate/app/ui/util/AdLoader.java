package rotate.app.ui.util;

import android.util.Log;

import cn.calvitec.rotate.activity.RotateActivity;

/**
 * Ad stand-in: loads the banner (or, with interstitial set, the promo) for one ad position. No ad
 * network is reached here, so every request ends with no ad and the banner keeps no pages.
 */
public class AdLoader {
    public final RotateActivity activity;
    public final String posId;
    public final boolean interstitial;

    public AdLoader(RotateActivity activity, String posId, boolean interstitial) {
        this.activity = activity;
        this.posId = posId;
        this.interstitial = interstitial;
        Log.v("AdLoader", "no ad for " + posId + (interstitial ? " (promo)" : " (banner)"));
    }
}
