package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the ad network's splash ad. No ad network is reached here, so every fetch answers
 * that there is no ad.
 */
public class SplashAD {
    public final String posId;
    public final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchFullScreenAndShowIn(ViewGroup container) {
        listener.onNoAD(new AdError(5004, "no ad for " + posId));
    }
}
