/*
 * Shows a splash screen, fetches an ad configuration over HTTP, then either shows a timed default
 * splash or loads a full-screen SplashAD before opening RotateActivity. onCreate scales the splash
 * bitmap, posts the request for the device's ROM type, polls adReady for a bounded time and then
 * decides from the shared flags in CalviTec. The adListener callbacks and the lifecycle methods
 * share the resumed flag, so the move to the main screen happens once the ad is dismissed and the
 * activity is in the foreground. Every path ends in goToMainActivity, which finishes this
 * activity.
 */
package cn.calvitec.rotate.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import common.ad.config.splash.AdConfigHandler;
import common.ad.config.util.AdConfigCallback;
import common.ad.config.util.RomUtil;

import cn.calvitec.rotate.R;
import cn.calvitec.rotate.activity.CalviTec;
import cn.calvitec.rotate.activity.RotateActivity;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Random;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 闪屏
 */
public class ScreenSplash extends Activity {
	private static final String TAG = "ScreenSplash";
 
    public ImageView splashImage;
    public ImageView dummyImage;
    public FrameLayout adContainer;
    /**
     * Polled by onCreate to end its wait early; onCreate clears it before sending the request.
     */
    public boolean adReady = false;
    /**
     * Handshake flag between the ad's dismissal and the activity lifecycle: whichever of
     * handleAdDismissed and onResume sees it already true moves on to the main screen.
     */
    public boolean resumed = false;

    /**
     * Finishing here removes the splash from the back stack, so back from RotateActivity does not
     * return to it.
     */
    private void goToMainActivity() {
        Log.d(TAG, "goToMainActivity...");
        Intent intent = new Intent(this, RotateActivity.class);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_splash);
        adContainer = (FrameLayout) this.findViewById(R.id.ad_container);
        dummyImage = (ImageView) this.findViewById(R.id.splash_dummy_image_view_id);
        splashImage = (ImageView) this.findViewById(R.id.splash_image_view_id);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splash);
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        int sw = dm.widthPixels;
        int sh = dm.heightPixels;
        // Height that keeps the image's aspect ratio at full screen width; e.g. a 720x1280 image
        // on a 1080-wide screen gives 1.5 * 1280 = 1920.
        int ph = (int) ((sw * 1.0 / bitmap.getWidth()) * bitmap.getHeight());
        
        Bitmap endBitmap = Bitmap.createScaledBitmap(bitmap, sw, ph, true);
        // When the scaled image is taller than the screen (1920 > 1800, say), FIT_XY squeezes it
        // into the view rather than cropping it.
        if (ph > sh) {
        	splashImage.setScaleType(ScaleType.FIT_XY);
        }
        splashImage.setBackgroundColor(0xFFFFFFFF);
        splashImage.setImageBitmap(endBitmap);
        dummyImage.setVisibility(View.GONE);

        
        final SharedPreferences preferences = getSharedPreferences("CalviTecPreference", Context.MODE_PRIVATE);
        boolean isAppFirstGuide = preferences.getBoolean("isAppFirstGuide", true);
        
        adReady = false;
        AdConfigHandler configHandler = new AdConfigHandler(ScreenSplash.this);
		
		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
		OkHttpClient client = clientBuilder.build();

		// Sent as ui_type so the server can answer per ROM; the first matching check wins and
		// anything unmatched stays "xx".
		String splashKeyType = "xx";
		if (RomUtil.isRom("EMUI")) {
			splashKeyType = "hw";
			Log.v("AdConfig", "is HW. ");
		} else if (RomUtil.isRom("MIUI")) {
			splashKeyType = "mi";
			Log.v("AdConfig", "is MI. ");
		} else if (RomUtil.isRom("OPPO")) {
			splashKeyType = "op";
			Log.v("AdConfig", "is OP. ");
		} else if (RomUtil.isRom("VIVO")) {
			splashKeyType = "vi";
			Log.v("AdConfig", "is VI. ");
		} else {
			Log.v("AdConfig", "is ELSE. ");
		}

		FormBody formBody = new FormBody.Builder().add("ui_type", splashKeyType).build();
 
		Request.Builder requestBuilder = new Request.Builder();
		String urlAddress = "http://www.app-server.example/adrotate/newapi.php";
		{
			// WebSocket schemes are mapped onto their HTTP counterparts before parsing
			if (urlAddress.regionMatches(true, 0, "ws:", 0, 3)) {
				urlAddress = "http:" + urlAddress.substring(3);
			} else if (urlAddress.regionMatches(true, 0, "wss:", 0, 4)) {
				urlAddress = "https:" + urlAddress.substring(4);
			}
			
			// An address that does not parse leaves result null, and onCreate then throws instead
			// of sending the request.
			HttpUrl result = HttpUrl.parse(urlAddress);
			if (result == null) {
				throw new IllegalArgumentException("unexpected url: " + urlAddress);
			}
			requestBuilder.url(result);			
			requestBuilder.method("POST", formBody);
		}
		Request request = requestBuilder.build();

		Call call = client.newCall(request);
		// The response is handled asynchronously by AdConfigCallback through configHandler, which
		// was built with this activity.
		call.enqueue(new AdConfigCallback(configHandler));

		// Wait up to 4 seconds for the ad configuration to arrive
		try {
			// Blocks onCreate in 10 ms steps, at most 400 of them, stopping as soon as adReady
			// turns true; an interrupt ends the wait early and the flags are read as they stand.
			for (int i = 0; !adReady && i < 400; i++) {
				Thread.sleep(10);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		Log.v(TAG, "isAppFirstGuide " + isAppFirstGuide
				+ ", getAdSDKInited " + CalviTec.adSdkInited
				+ ", allAdFlag " + CalviTec.allAdFlag
				+ ", misplash " + CalviTec.miSplashFlag
				+ ", splash " + CalviTec.splashFlag
				+ ", insert " + CalviTec.insertFlag
				+ ", model " + CalviTec.modelFlag
				+ ", reward " + CalviTec.rewardFlag
				+ ", type " + CalviTec.adType
				+ ", space " + CalviTec.adSpace);
		// A first launch, ads switched off globally, or splash flag "0" each get the 500 ms
		// default splash and skip the ad SDK entirely.
		if (isAppFirstGuide) {
			showDefaultSplash(500);
			return;
		}
		if (!"1".equals(CalviTec.allAdFlag)) {
			showDefaultSplash(500);
			 return;
		 }
		 if ("0".equals(CalviTec.splashFlag)) {
			 showDefaultSplash(500);
			 return;
		 }
		 // Initialises the ad SDK only once per process, tracked through the shared static flag.
		 if (!CalviTec.adSdkInited) {
			 GDTAdSdk.init(this, "YOUR_GDT_APP_ID");
			 CalviTec.adSdkInited = true;
		 }
		 // On MIUI, a miSplashFlag of "1" replaces the ad with the default splash.
		 if ("0".equals(CalviTec.splashFlag) || (RomUtil.isRom("MIUI") && "1".equals(CalviTec.miSplashFlag))) {
			 showDefaultSplash(500);
			 return;
		 }
		// Flag "2" and "3" pick a fixed placement, "9" picks one of the two with even odds, and
		// any other value is read as a ratio below.
		if ("2".equals(CalviTec.splashFlag)) {
			new SplashAD(this, "YOUR_SPLASH_POS_ID_1", adListener, 0).fetchFullScreenAndShowIn(adContainer);
		} else if ("3".equals(CalviTec.splashFlag)) {
			new SplashAD(this, "YOUR_SPLASH_POS_ID_2", adListener, 0).fetchFullScreenAndShowIn(adContainer);
		} else if ("9".equals(CalviTec.splashFlag)) {
			Random rnd = new Random();
			if (rnd.nextBoolean())
				new SplashAD(this, "YOUR_SPLASH_POS_ID_1", adListener, 0).fetchFullScreenAndShowIn(adContainer);
			else
				new SplashAD(this, "YOUR_SPLASH_POS_ID_2", adListener, 0).fetchFullScreenAndShowIn(adContainer);
		} else {
			 // The flag is a percentage (10-90) of showing the first placement
			 String ratioStr = CalviTec.splashFlag;
			 try {
				 int ratio = Integer.valueOf(ratioStr);
				 // Out-of-range values fall back to the first placement; e.g. "5" or "95" always
				 // show it.
				 if (ratio < 10 || ratio > 90) {
					 new SplashAD(this, "YOUR_SPLASH_POS_ID_1", adListener, 0).fetchFullScreenAndShowIn(adContainer);
				 } else {
					 Random rnd = new Random();
					 int roll = rnd.nextInt(100);
					 // With a flag of "30", nextInt(100) yields 0 to 99, so 30 of the 100 outcomes
					 // pick the first placement, about 30% of launches.
					 if (0 <= roll && roll < ratio) {
						 new SplashAD(this, "YOUR_SPLASH_POS_ID_1", adListener, 0).fetchFullScreenAndShowIn(adContainer);
					 } else {
						 new SplashAD(this, "YOUR_SPLASH_POS_ID_2", adListener, 0).fetchFullScreenAndShowIn(adContainer);
					 }
				 }
			 } catch(NumberFormatException e) {  
				 new SplashAD(this, "YOUR_SPLASH_POS_ID_1", adListener, 0).fetchFullScreenAndShowIn(adContainer);
			 }
		}
	}
    
    public SplashADListener adListener = new SplashADListener() {
        @Override
        public void onADDismissed() {
            Log.i(TAG, "onADDismissed");
            handleAdDismissed();
        }
 
        @Override
        public void onNoAD(AdError error) {
            Log.i(TAG, "onNoAD");
            // A failed ad load degrades to the same 500 ms default splash.
            handleNoAd(500);
        }
 
        @Override
        public void onADPresent() {
            Log.i(TAG, "onADPresent");
            // Hides the static splash once the ad is on screen so it does not cover the ad
            // container.
            splashImage.setVisibility(View.GONE);
        }
 
        @Override
        public void onADClicked() {
            Log.i(TAG, "onADClicked");
        }
 
        @Override
        public void onADTick(long l) {
           
        }
 
        @Override
        public void onADExposure() {
            Log.i(TAG, "onADExposure");
        }
 
        @Override
        public void onADLoaded(long l) {
            Log.i(TAG, "onADLoaded");
        }
    };

    /**
     * 处理下一个activity与拉取AD结果返回速度不一致的问题
     */
    public final void handleAdDismissed() {
        // If the activity is in the foreground, leave now; otherwise mark the dismissal so
        // onResume finishes the move, e.g. after a click took the user away and they then return.
        if (resumed) {
            goToMainActivity();
        } else {
            resumed = true;
        }
    }

    /**
     * 拉AD失败跳转
     */
    private void handleNoAd(int durationInMills) {
        showDefaultSplash(durationInMills);
    }

    public final void showDefaultSplash(int durationInMills) {
        Log.d(TAG, "defaultSplashNoAd...");
        // The Handler is created on the calling thread, the main thread in every call shown, so
        // goToMainActivity runs there after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goToMainActivity();
            }
        }, durationInMills);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallowing back and home keeps the user on the splash until it moves on by itself.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause：" + resumed);
        // Clearing the flag makes a dismissal that arrives while paused wait for onResume instead
        // of starting the next activity in the background.
        resumed = false;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume：" + resumed);
        // True here means a dismissal arrived while paused, so the pending move to the main screen
        // runs now.
        if (resumed) {
            handleAdDismissed();
        }
        resumed = true;
    }
}
