/*
 * Wraps the Google Mobile Ads SDK. init starts the SDK and logs each adapter's status, LoadBanner
 * requests an ad into a given AdView, and LoadIAd fetches an interstitial into a static slot that
 * showIAd later consumes. Loading is asynchronous, so showIAd called straight after LoadIAd
 * normally finds the slot empty, and LoadIAd has to run again after each show to have another ad
 * ready.
 */
package com.obdalio.fbtextstyler;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Map;

import obdalio.extra.PLog;

public class LoadAdClass1 {
    /**
     * Shared by all callers: the load callbacks set it, a failed load clears it, and showIAd
     * clears it after each show.
     */
    static InterstitialAd mInterstitialAds;

    public static void init(Context context) {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Logs one line per adapter in the SDK's status map, with its description and
                // latency.
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    PLog.print(String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
                }
            }
        });
    }

    public static void LoadBanner(AdView adView) {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public static void LoadIAd(Context context){
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad unit id is read from the google_inter string resource on every load.
        InterstitialAd.load(context,context.getResources().getString(R.string.google_inter), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAds reference will be null until
                        // an ad is loaded.
                        mInterstitialAds = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load also drops any ad still held from an earlier successful
                        // load.
                        mInterstitialAds = null;
                    }
                });
    }

    /**
     * Does nothing until a load has succeeded, and shows each loaded ad once. The context must be an
     * Activity, or the cast throws a ClassCastException.
     */
    public static void showIAd(Context context){
        if (mInterstitialAds != null) {
            mInterstitialAds.show((Activity) context);
            mInterstitialAds = null;
        }
    }
}
