/*
 * Shows a fullscreen splash while an interstitial loads, then opens MainActivity. If the ad loads
 * first, it is shown and MainActivity starts when it is closed. If 5000 ms pass first,
 * MainActivity starts directly. The Started flag lets only the first of the two paths act.
 */
package com.dalvabex.horoscopenewzodiac;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends AppCompatActivity {
    /**
     * Whichever of the ad load and the timeout comes first sets this, and the other then does
     * nothing. onDestroy sets it too, so a splash left before either does not start MainActivity.
     */
    boolean Started = false;
    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate, so it applies from the first frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.ID_DEVICE))
                .build();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_banner_full));
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {

                if (!Started) {
                    Started = true;
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {
                // Reached only after the ad was shown from onAdLoaded, so this path and the
                // timeout never both start MainActivity.
                Intent MainActivity1 = new Intent(SplashActivity.this, MainActivity.class);
                SplashActivity.this.startActivity(MainActivity1);
                SplashActivity.this.finish();
            }
        });
        Handler DelayedStart = new Handler();


        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (!Started) {
                    Started = true;
                    Intent MainActivity1 = new Intent(SplashActivity.this, MainActivity.class);
                    SplashActivity.this.startActivity(MainActivity1);
                    SplashActivity.this.finish();
                }
            }
        };

        // The fallback runs 5000 ms later on the main thread. It does nothing if the ad already
        // won or the activity was destroyed.
        DelayedStart.postDelayed(r, 5000);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Started = true;
    }
}
