/*
 * Home screen activity that sizes its menu buttons, loads a native ad and an interstitial ad, and
 * fetches a cross-promotion list to show in a one-row grid. Static helpers run the consent flow,
 * which ends by sending a message to the Unity player, and expose the app name, app directory and
 * recorder path. The theme and creations buttons pass a one-second click debounce and a
 * storage-permission check that prepares app directories. Each then shows the interstitial if it
 * is loaded and navigates once it closes, or navigates straight away otherwise. The
 * cross-promotion task downloads JSON off the main thread, drops packages already installed, and
 * fills the grid on the main thread; mLastClickTime and interstitialAd are shared by several click
 * callbacks.
 */
package com.dalvolin.particlelyvideostatusmaker;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.unity3d.player.UnityPlayer;
import com.dalvolin.particlelyvideostatusmaker.crosspromotion.Justine_AdsAdapter;
import com.dalvolin.particlelyvideostatusmaker.themes.Justine_ThemeActivity;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineAppHelper;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineConstant;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineUtils;
import com.dalvolin.particlelyvideostatusmaker.utils.Justine_Ui;
import com.yusufolokoba.natcorder.Recorder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Justine_MainActivity extends Activity {
    /**
     * Storage permissions requested through TedPermission before the theme or creations screen can
     * open; both buttons pass this same array.
     */
    String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private ImageView iv_pp;
    private ImageView iv_rate;
    private ImageView iv_share;
    private ImageView iv_creation,iv_select_video_theme;
    private LinearLayout ll_options;
    private LinearLayout ll_creations;
    private View rl_menu_show;
    private View rl_menu_hide;
    private View iv_menu_close;
    public static Justine_MainActivity mainActivity;
    private ImageView iv_magical_glare, iv_mycreation_glare;
    private UnifiedNativeAdView nativeAdView;
    private RelativeLayout add_icon_layout;
    private GridView gridViewapps;
    private Justine_AdsAdapter adapter;

    private ImageView iv_menu;
    private View iv_menu_closebg, iv_menu_openbg;
    private AdLoader adLoader;
    /**
     * Static so CallConsent can build it without an instance; each call to CallConsent or
     * initConsentSDK replaces the previous builder result.
     */
    private static ConsentSDK consentSDK;


    public static void Call(Activity activity) {
        activity.startActivity(new Intent(activity, Justine_MainActivity.class));
    }


    /**
     * Builds the consent helper from this activity's resources, then asks for consent only when it
     * has never been recorded and a network is up. Outside the EEA, with consent already recorded,
     * or offline, it skips the dialog and reports completion at once, so allDone runs on every
     * path.
     */
    public static void CallConsent(final Activity activity) {

        consentSDK = new ConsentSDK.Builder(activity)
                .addCustomLogTag("CUSTOM_TAG")
                .addPrivacyPolicy(activity.getString(R.string.privacy_policy_link))
                .addPublisherId(activity.getString(R.string.admob_publisher))
                .build();


        if (!isConsentDone(activity) && isNetworkAvailable(activity)) {


            // Inside the EEA the dialog result is awaited; completion is signalled only from the
            // callback, after the user has answered.
            if (ConsentSDK.isUserLocationWithinEea(activity)) {
                consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                    @Override
                    public void onResult(boolean isRequestLocationInEeaOrUnknown) {

                        // The flag is saved before the dialog is dismissed, so isConsentDone
                        // returns true on later launches and the dialog is not shown again.
                        SharedPreferences preferences = activity.getSharedPreferences("prefunio", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = preferences.edit();
                        edit.putBoolean("isDone", true);
                        edit.apply();

                        ConsentSDK.Builder.dialog.dismiss();

                        allDone();

                    }
                });
            } else
                allDone();
        } else {
            allDone();
        }

    }

    /**
     * Notifies the Unity scene object named "Splash" by calling its DoneConsentSDK method with an
     * empty argument; this is how the Unity side learns the consent step has finished.
     */
    private static void allDone() {
        UnityPlayer.UnitySendMessage("Splash", "DoneConsentSDK", "");
    }


    /**
     * Reads the flag written in the consent callback; it defaults to false, so a first run or
     * cleared app data counts as not done.
     */
    static boolean isConsentDone(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("prefunio", Context.MODE_PRIVATE);
        return preferences.getBoolean("isDone", false);
    }

    /**
     * Same builder setup as CallConsent, but resources come from this activity and no consent
     * check or Unity message follows.
     */
    private void initConsentSDK(Context context) {

        consentSDK = new ConsentSDK.Builder(context)
                .addCustomLogTag("CUSTOM_TAG")
                .addPrivacyPolicy(getString(R.string.privacy_policy_link))
                .addPublisherId(getString(R.string.admob_publisher))
                .build();

    }



    /**
     * Returns true only when the installer package name is non-empty and is one of the two listed
     * store packages. A null installer, as for a sideloaded install, fails the isEmpty test, and
     * any exception from the lookup leaves the result false.
     */
    public static boolean isStoreVersion(Context context) {
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        boolean ret = false;
        try {
            final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            ret = !TextUtils.isEmpty(installer) && validInstallers.contains(installer);
        } catch (Exception e) {

        }
        return ret;
    }


    /**
     * The Activity argument is not read; the value comes from the static field that onCreate sets
     * from the file_name string resource.
     */
    public static String getAppName(Activity activity) {
        return JustineConstant.appName;
    }

    /**
     * The Activity argument is not read; returns the directory constant held by JustineAppHelper.
     */
    public static String getAppDerectory(Activity activity) {
        return JustineAppHelper.APPDIRECTORY;
    }

    /**
     * The Activity argument is not read; the given string is stored in a static field of the
     * recorder, so it applies to every later recording.
     */
    public static void setPath(Activity activity, String params) {
        // send path to plugin
        Recorder.documentsPath = params;
    }

    @Override
    @SuppressLint("WrongViewCast")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or those lookups would return
        // null.
        setContentView(R.layout.justine_activity_start);


        flNativeAds = findViewById(R.id.flNativeAds);
        JustineConstant.appName = getString(R.string.file_name);
        // Set to true unconditionally here, so the isFromPlayStore guards in both ad loaders
        // always pass once onCreate has run.
        JustineConstant.isFromPlayStore = true;
        // Any exception while binding or loading the native ad is swallowed so the rest of the
        // screen still gets set up.
        try {
            if (JustineConstant.isFromPlayStore) {
                initNativeAdvanceAds();
            }
        } catch (Exception e) {
        }

        // Requested early so the interstitial has time to load before the user taps a button.
        loadInterstitial();


        iv_menu = findViewById(R.id.iv_menu);
        iv_pp = findViewById(R.id.iv_pp);
        iv_rate = findViewById(R.id.iv_rate);
        iv_share = findViewById(R.id.iv_share);
        ll_options = findViewById(R.id.ll_options);
        ll_creations = findViewById(R.id.ll_creations);
        iv_select_video_theme = findViewById(R.id.iv_select_video_theme);
        iv_creation = findViewById(R.id.iv_creation);
        rl_menu_hide = findViewById(R.id.rl_menu_hide);
        rl_menu_show = findViewById(R.id.rl_menu_show);
        iv_menu_close = findViewById(R.id.iv_menu_close);
        add_icon_layout = findViewById(R.id.rrad);
        gridViewapps = findViewById(R.id.gridView);
        // Started only after add_icon_layout and gridViewapps are assigned, because onPostExecute
        // writes to both on the main thread.
        new GetCrossPromotion().execute(getString(R.string.app_icon_packagename_exitscreen));


        Justine_Ui.setHeightWidth(this, iv_menu, 90, 90);
        Justine_Ui.setHeightWidth(this, iv_menu_close, 90, 90);

        Justine_Ui.setMargins(this, iv_menu_close, 45, 0, 0, 0);
        Justine_Ui.setHeightWidth(this, iv_rate, 90, 90);
        Justine_Ui.setMargins(this, iv_rate, 45, 0, 0, 0);
        Justine_Ui.setHeightWidth(this, iv_share, 90, 90);
        Justine_Ui.setMargins(this, iv_share, 45, 0, 0, 0);
        Justine_Ui.setHeightWidth(this, iv_pp, 90, 90);

        Justine_Ui.setMargins(this, rl_menu_show, 0, 0, 45, 150);
        Justine_Ui.setMargins(this, rl_menu_hide, 0, 0, 45, 150);



        Justine_Ui.setHeightWidth(this, iv_creation, 270, 390);
        Justine_Ui.setHeightWidth(this, iv_select_video_theme, 270, 390);
        Justine_Ui.setMarginLeft(this, iv_creation, 155);
        Justine_Ui.setMarginBottom(this, ll_options, 220);
        Justine_Ui.setMarginBottom(this, ll_creations, 60);


        // The menu panel starts hidden; rl_menu_hide opens it, and iv_menu_close plus the rate,
        // share and privacy actions close it again.
        rl_menu_show.setVisibility(View.GONE);

        rl_menu_hide.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rl_menu_show.setVisibility(View.VISIBLE);
            }
        });

        iv_menu_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rl_menu_show.setVisibility(View.GONE);
            }
        });

        iv_select_video_theme.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Debounce shared by all buttons through mLastClickTime: a tap at 5000 ms followed
                // by one at 5600 ms gives 600, which is under 1000, so the second tap is ignored
                // and the timestamp stays at 5000.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                PermissionListener permissionListener = new PermissionListener() {
                    public void onPermissionGranted() {
                        //for getting path for temp_dir
                        JustineAppHelper.getHideOutputPath(Justine_MainActivity.this);
                        JustineAppHelper.setAppDir(Justine_MainActivity.this);
                        JustineAppHelper.settempAppDir(Justine_MainActivity.this);

                        if (interstitialAd.isLoaded()) {

                            // The listener is attached right before show, so navigation happens
                            // only when the user closes the ad and replaces whatever listener the
                            // other button set earlier.
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    // The theme screen requires a network; without one only a
                                    // toast appears and this screen stays open.
                                    if (JustineUtils.isNetworkAvailable(Justine_MainActivity.this)) {
                                        startActivity(new Intent(Justine_MainActivity.this, Justine_ThemeActivity.class));
                                        // Finishing removes this instance, so Back from the theme
                                        // screen does not return to it.
                                        finish();

                                    } else {
                                        Toast.makeText(Justine_MainActivity.this, "Internet not available", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                            interstitialAd.show();
                        } else {
                            if (JustineUtils.isNetworkAvailable(Justine_MainActivity.this)) {
                                startActivity(new Intent(Justine_MainActivity.this, Justine_ThemeActivity.class));
                                finish();

                            } else {
                                Toast.makeText(Justine_MainActivity.this, "Internet not available", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                    public void onPermissionDenied(List<String> list) {
                        Toast.makeText(Justine_MainActivity.this, "Permission Denied\n" + list.toString(), Toast.LENGTH_SHORT).show();
                    }

                };
                // The permission check calls onPermissionGranted when both permissions are held or
                // granted, and onPermissionDenied with the refused names otherwise.
                TedPermission.with(Justine_MainActivity.this).setPermissionListener(permissionListener).setRationaleTitle(R.string.rationale_title).setRationaleMessage(R.string.rationale_message).setDeniedTitle("Permission denied").setDeniedMessage("If you reject permission,you can not use this app\n\nPlease turn on permissions at [Setting] > [Permission]").setGotoSettingButtonText("").setPermissions(permissions).check();

            }
        });

        iv_creation.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                PermissionListener permissionListener = new PermissionListener() {
                    public void onPermissionGranted() {
                        //for getting path for temp_dir
                        JustineAppHelper.getHideOutputPath(Justine_MainActivity.this);
                        JustineAppHelper.setAppDir(Justine_MainActivity.this);
                        JustineAppHelper.settempAppDir(Justine_MainActivity.this);

                        // Unlike the theme path, the creations screen opens without a network
                        // check and this activity is not finished, so Back returns here.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    startActivity(new Intent(Justine_MainActivity.this, Justine_MyCreationActivity.class));

                                }
                            });

                            interstitialAd.show();
                        } else
                            startActivity(new Intent(Justine_MainActivity.this, Justine_MyCreationActivity.class));

                    }

                    public void onPermissionDenied(List<String> list) {
                        Toast.makeText(Justine_MainActivity.this, "Permission Denied\n" + list.toString(), Toast.LENGTH_SHORT).show();
                    }

                };
                TedPermission.with(Justine_MainActivity.this).setPermissionListener(permissionListener).setRationaleTitle(R.string.rationale_title).setRationaleMessage(R.string.rationale_message).setDeniedTitle("Permission denied").setDeniedMessage("If you reject permission,you can not use this app\n\nPlease turn on permissions at [Setting] > [Permission]").setGotoSettingButtonText("").setPermissions(permissions).check();

            }
        });

        iv_rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                rl_menu_show.setVisibility(View.GONE);
                try {
                    // The market scheme opens an installed store app; if no activity handles it,
                    // the web listing URL is opened instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                rl_menu_show.setVisibility(View.GONE);

                // Shares the store listing link as plain text through the system chooser.
                String shareLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });

        iv_pp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                rl_menu_show.setVisibility(View.GONE);

                // Opens Justine_PrivacyPolicy after closing the menu panel.
                Intent intent = new Intent(Justine_MainActivity.this, Justine_PrivacyPolicy.class);
                startActivity(intent);
            }
        });


    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not finish this activity; it opens Justine_Last on top
        // of it instead.
        startActivity(new Intent(getApplicationContext(), Justine_Last.class));
    }

    /**
     * Elapsed-realtime millisecond stamp of the last accepted tap; starting at 0 lets the first
     * tap pass once the device has been up longer than one second.
     */
    private long mLastClickTime = 0;

    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    /**
     * Set true in onPause and false in onResume, so it reflects whether the activity is in the
     * foreground.
     */
    private boolean isPause = false;

    @SuppressLint("MissingSuperCall")
    protected void onResume() {
        isPause = false;
        super.onResume();
    }

    /**
     * Collapses the share, rate and privacy buttons by scaling height to 0 and fading out over the
     * given duration. Each view is made visible at the start so the animation can be seen, then
     * INVISIBLE at the end, which keeps its layout space.
     */
    private void hideOptions(long duration) {
        iv_share.animate().scaleY(0).alpha(0).setDuration(duration).setListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                iv_share.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animator animation) {
                iv_share.setVisibility(View.INVISIBLE);
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        }).start();

        iv_rate.animate().scaleY(0).alpha(0).setDuration(duration).setListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                iv_rate.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animator animation) {
                iv_rate.setVisibility(View.INVISIBLE);
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        }).start();

        iv_pp.animate().scaleY(0).alpha(0).setDuration(duration).setListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                iv_pp.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animator animation) {
                iv_pp.setVisibility(View.INVISIBLE);
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        }).start();
    }

    /**
     * Reverses hideOptions over a fixed 200 ms; the views are made visible when the animation
     * starts, so nothing is needed at its end.
     */
    private void showOptions() {
        iv_share.animate().scaleY(1).alpha(1).setDuration(200).setListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                iv_share.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animator animation) {
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        }).start();

        iv_rate.animate().scaleY(1).alpha(1).setDuration(200).setListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                iv_rate.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animator animation) {
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        }).start();

        iv_pp.animate().scaleY(1).alpha(1).setDuration(200).setListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                iv_pp.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animator animation) {
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        }).start();
    }

    protected void onPause() {
        isPause = true;
        super.onPause();
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which counts as
     * unavailable here, as does a network that is not yet connected.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    InterstitialAd interstitialAd;

    private FrameLayout flNativeAds;

    /**
     * Registers each asset view with the ad view before loading, because populateNativeAdView
     * reads them back through these getters and casts them.
     */
    private void initNativeAdvanceAds() {
        nativeAdView = findViewById(R.id.ad_view);

        nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));

        loadNativeAds();
    }

    /**
     * Casts assume the layout uses a TextView for headline and body, a Button for the call to
     * action and an ImageView for the icon; a different view type would throw ClassCastException.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                // Publishers should allow native ads to complete video playback before
                // refreshing or replacing them with another ad in the same UI location.
                super.onVideoEnd();
            }
        });

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Ads may come without an icon; INVISIBLE rather than GONE keeps the layout from shifting.
        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Called after all assets are filled so the ad view is registered with a fully populated
        // layout.
        adView.setNativeAd(nativeAd);
    }

    private void loadNativeAds() {

        // Video in native ads is set to start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        adLoader = new AdLoader.Builder(this, getString(R.string.admob_native))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                        // The ad is shown only once the loader has no request still in flight; the
                        // container is made visible only when an ad arrives, so it stays in its
                        // layout state if none ever does.
                        if (!adLoader.isLoading()) {
                            /*Replace the data of your current native ad with the fresh unifiedNativeAd*/
                            flNativeAds.setVisibility(View.VISIBLE);
                            populateNativeAdView(unifiedNativeAd, nativeAdView);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");

                        if (!adLoader.isLoading()) {
                        }
                    }
                })
                .withNativeAdOptions(adOptions)
                .build();

        // adLoader is assigned before loadAd, so the callbacks above can safely read it.
        if (JustineConstant.isFromPlayStore)
            adLoader.loadAd(ConsentSDK.getAdRequest(this));
    }


    /**
     * A fresh interstitial object is created each onCreate; both click paths check isLoaded before
     * showing it.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));

        if (JustineConstant.isFromPlayStore)
            interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * Sizes the grid to fit every item in one row: the first item is measured unconstrained and
     * its width multiplied by the count. For example, 4 items each measuring 120 px set the grid
     * width to 480 px.
     */
    private void setDynamicWidth(GridView gridView) {
        ListAdapter gridViewAdapter = gridView.getAdapter();
        if (gridViewAdapter == null) {
            // pre-condition
            return;
        }

        int items = gridViewAdapter.getCount();
        View listItem = gridViewAdapter.getView(0, null, gridView);
        listItem.measure(0, 0);
        int totalWidth = listItem.getMeasuredWidth() * items;
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.width = totalWidth;
        gridView.setLayoutParams(params);
    }


    /**
     * Runs the promotion fetch on a background thread and delivers the filtered list to
     * onPostExecute on the main thread; the requested package name is kept in appName for the
     * adapter.
     */
    public class GetCrossPromotion extends AsyncTask<String, Void, ArrayList<String>> {
        private String appName = "";

        protected void onPreExecute() {
        }

        public ArrayList<String> doInBackground(String... params) {
            try {
                // A null or empty package name returns an empty list without any network call, so
                // onPostExecute leaves the promotion area hidden.
                if (params[0] == null || params[0].equalsIgnoreCase(""))
                    return new ArrayList<>();

                appName = params[0];
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url("http://promo.example/getappads.php?package=" + params[0]).get().addHeader("Content-Type", "application/json").addHeader("cache-control", "no-cache").build();
                // try-with-resources closes the response whether or not the body is read.
                try (Response response = client.newCall(request).execute()) {
                    if (response.isSuccessful()) {
                        return getPromotionList(response.body().string());
                    }
                    // A non-success status is turned into an IOException that the catch below
                    // logs, after which the method falls through to return an empty list.
                    throw new IOException("Unexpected code " + response);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e2) {
                return new ArrayList<>();
            }
            return new ArrayList<>();
        }

        /**
         * Only a non-empty list reveals the promotion area; on an empty list add_icon_layout keeps
         * its layout state and no adapter is set.
         */
        protected void onPostExecute(ArrayList<String> arrayList) {
            if (arrayList.size() > 0) {
                try {
                    add_icon_layout.setVisibility(View.VISIBLE);

                    adapter = new Justine_AdsAdapter(Justine_MainActivity.this, arrayList, appName);

                    gridViewapps.setAdapter(adapter);

                    // One column per item keeps every promotion in a single row, which
                    // setDynamicWidth then widens to fit.
                    gridViewapps.setNumColumns(arrayList.size());

                    setDynamicWidth(gridViewapps);

                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns true only when PackageManager finds the package on this device.
     */
    private boolean checkPackageExist(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            // Any lookup failure, including a package that is not installed, is treated as absent.
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Parses data.posts into a list of entries whose package is not installed, in response order;
     * malformed entries are skipped one by one and a JSON error on the outer structure yields
     * whatever was collected so far, often an empty list.
     */
    private ArrayList<String> getPromotionList(String json) {
        ArrayList<String> promotions = new ArrayList<>();
        ArrayList<String> heldBack = new ArrayList<>();
        try {
            JSONObject data = new JSONObject(json).getJSONObject("data");
            if (data != null) {
                promotions.clear();
                heldBack.clear();

                JSONArray posts = data.getJSONArray("posts");
                for (int i = 0; i < posts.length(); i++) {
                    try {
                        // The package name is the text before the first underscore: an entry
                        // "a.b.c_icon" is checked as "a.b.c", while the full entry string is what
                        // gets stored.
                        String packageName = posts.getString(i).split("_")[0];
                        if (!checkPackageExist(packageName)) {
                            // When iscrossSocond is true, uninstalled entries at indexes 0 to 2
                            // are held back. With five uninstalled posts p0 to p4, the result is
                            // p3, p4, p0, p1, p2.
                            if (iscrossSocond && i < 3) {
                                heldBack.add(posts.getString(i));
                            } else {
                                promotions.add(posts.getString(i));
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                // Held-back entries are appended after the rest, so they move to the end of the
                // grid rather than being dropped.
                promotions.addAll(heldBack);
            }
        } catch (JSONException ignored) {
        }
        return promotions;
    }

    /**
     * Starts false, which keeps getPromotionList in plain response order; only when true are the
     * first three entries moved to the end.
     */
    boolean iscrossSocond = false;

    static void setPref() {
    }
}
