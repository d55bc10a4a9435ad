// Stand-in for the Google Mobile Ads SDK: a rewarded video ad that never loads.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    public void loadAd(String adUnitId, AdRequest request) {
    }

    public void destroy(Context context) {
    }
}
