// Stand-in for Google Mobile Ads, which no registry here serves: a rewarded video that never
// loads, and that calls no listener by itself.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
    }

    public void show() {
    }

    public void destroy(Context context) {
    }
}
