/*
 * Sends the user straight on to UnityPlayerActivity: onCreate starts it and finishes the splash.
 * The class also holds helpers for later navigation to Justine_MainActivity. These helpers cover
 * an installer check, ConsentSDK setup, an interstitial ad whose callbacks decide when the main
 * screen opens, a three-second delayed hand-off, and a "prefunio"/"isDone" preference flag.
 */
package com.dalvolin.particlelyvideostatusmaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JustineSplashActivity extends Activity {
    InterstitialAd interstitialAd;
    private ConsentSDK consentSDK;

    /**
     * Returns true only when the installer package reported for this app is one of the two names
     * listed below. An empty or null installer name, or any exception from the package manager,
     * leaves the result false.
     */
    public static boolean isStoreVersion(Context context) {
        final String APP_PACKAGE_NAME = "com.android.vending";
        final String APP_PACKAGE_NAME_FEED_BACK = "com.google.android.feedback";

        boolean result = false;

        String[] packageNames = {APP_PACKAGE_NAME, APP_PACKAGE_NAME_FEED_BACK};

        List<String> packName = Arrays.asList(packageNames);
        List<String> packageNameList = new ArrayList<>(packName);

        try {
            String installerPackageName = context.getPackageManager().getInstallerPackageName(
                    context.getPackageName());
            if (!TextUtils.isEmpty(installerPackageName)) {
                if (packageNameList.contains(installerPackageName)) {
                    result = true;
                }
            }
        } catch (Exception ignored) {

        }
        return result;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The hand-off happens at once, and finish() removes the splash from the back stack so
        // Back does not return to it.
        startActivity(new Intent(this, UnityPlayerActivity.class));
        finish();

    }

    private void initConsentSDK(Context context) {
        // Builds the consent helper from resource strings for the privacy policy link and
        // publisher id, tagged for logging as "CUSTOM_TAG".
        consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag("CUSTOM_TAG")
                .addPrivacyPolicy(getString(R.string.privacy_policy_link))
                .addPublisherId(getString(R.string.admob_publisher))
                .build();
    }

    /**
     * Creates a fresh interstitial each call. The main screen is reached either after the ad is
     * closed or three seconds after a failed load.
     */
    private void loadInterstitial() {

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(new Intent(JustineSplashActivity.this, Justine_MainActivity.class));
            }

            @Override

            public void onAdLoaded() {
                // The splash finishes before the ad is shown, so closing the ad starts
                // Justine_MainActivity from an already finishing activity.
                finish();
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                // The Handler is created in the callback; runOnUiThread makes sure the finish and
                // start run on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                                startActivity(new Intent(JustineSplashActivity.this, Justine_MainActivity.class));
                            }
                        });

                    }
                }, 3000);


            }
        });
        // An ad request is only made when JustineConstant.isFromPlayStore is set.
        if (JustineConstant.isFromPlayStore) {
            interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
        }
    }

    /**
     * Opens Justine_MainActivity after a fixed 3000 ms delay and finishes the splash.
     */
    private void allDone() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                startActivity(new Intent(JustineSplashActivity.this, Justine_MainActivity.class));
            }
        }, 3000);
    }

    /**
     * setPref and isConsentDone share the "prefunio" file and "isDone" key, so isConsentDone reads
     * false until setPref has run once.
     */
    void setPref() {
        SharedPreferences.Editor editor = getSharedPreferences("prefunio", MODE_PRIVATE).edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    boolean isConsentDone() {
        SharedPreferences prefs = getSharedPreferences("prefunio", MODE_PRIVATE);
        return prefs.getBoolean("isDone", false);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means no connection, so the null check comes before isConnected().
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
