// Stand-in for Google Mobile Ads' InterstitialAd (the SDK is not served here): logs each request
// and never fills it, so isLoaded stays false and show has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Ignores the listener, whereas the SDK's InterstitialAd calls it back on load events.
     */
    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "interstitial " + adUnitId + " requested: " + request);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
