/*
 * Shows a full-screen interstitial ad once this screen opens. onCreate sets the layout,
 * initializes the mobile ads SDK, builds an interstitial for one fixed ad unit, starts loading it
 * and attaches a listener whose onAdLoaded callback displays the ad.
 */
package com.obleren.acro;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class BannerActivity extends AppCompatActivity {
    /**
     * Kept as a field so that the listener, created later in onCreate, can call show on the same
     * ad whose load it reports.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_banner);

        // Start up to Google AdMob App
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Load the interstitial ad from AdMob
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // Show the ad as soon as it has loaded
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                mInterstitialAd.show();
            }
        });
    }
}
