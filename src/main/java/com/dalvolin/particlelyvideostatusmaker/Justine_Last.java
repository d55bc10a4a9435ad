/*
 * Runs the exit screen. It may show a native ad, and it shows a three-column grid of promoted apps
 * behind "yes" and "no" buttons. onCreate calls getAppIcons, which checks connectivity and starts
 * GetImagebennerIcon with the package name from a string resource. That task fetches JSON on a
 * background thread, drops entries whose package is already installed, and stores the rest in the
 * shared static Justine_Grid_Utils.packArr2. Its onPostExecute then builds the adapter and fills
 * the grid. onResume prunes packArr2 again for apps installed since the last check, reshuffles it
 * and refreshes the adapter, so it relies on onPostExecute having created that adapter first.
 */
package com.dalvolin.particlelyvideostatusmaker;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.dalvolin.particlelyvideostatusmaker.crosspromotion.Justine_AdsAdapter2;
import com.dalvolin.particlelyvideostatusmaker.crosspromotion.Justine_Grid_Utils;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineConstant;
import com.dalvolin.particlelyvideostatusmaker.utils.Justine_Ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Justine_Last extends Activity {

    /**
     * Image views used as the confirm and cancel buttons, plus the prompt text above them.
     */
    ImageView yes, no;
    TextView text;
    private GridView gridViewapps;
    private Justine_AdsAdapter2 adapter;
    private LinearLayout add_scroll;
    /**
     * Collects nothing in this class; the loaded ad is passed straight to populateNativeAdView
     * instead.
     */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList();
    private AdLoader adLoader;
    private UnifiedNativeAdView nativeAdView;
    private FrameLayout flNativeAds;
    RelativeLayout rrad;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.justine_activity_last);

        flNativeAds = findViewById(R.id.flNativeAds);
       // Keeps the ad frame hidden until onUnifiedNativeAdLoaded makes it visible, so an ad that
       // fails or never loads leaves no empty box.
       flNativeAds.setVisibility(View.GONE);
        // Any exception while wiring or loading the ad is swallowed, so the exit screen still
        // opens without an ad.
        try {
            if (JustineConstant.isFromPlayStore) {
                initNativeAdvanceAds();
            }
        } catch (Exception e) {

        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getAppIcons();

        yes = findViewById(R.id.btn_ok);
        no = findViewById(R.id.btn_cancel);
        text = findViewById(R.id.tvtext);


        LinearLayout linear_bottom = findViewById(R.id.linear_bottom);
        // The numbers are the size values handed to the Justine_Ui helpers; both buttons get the
        // same 480 by 94 so they match.
        Justine_Ui.setMarginTop(Justine_Last.this,linear_bottom,50);
        Justine_Ui.setMarginTop(Justine_Last.this,text,50);
        Justine_Ui.setHeightWidth(Justine_Last.this, yes, 480, 94);
        Justine_Ui.setHeightWidth(Justine_Last.this, no, 480, 94);
        text.setTypeface(Typeface.createFromAsset(getAssets(), "Poppins-Regular.ttf"));
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes this activity and every activity below it with the same affinity, which
                // closes the app's screens rather than just this one.
                finishAffinity();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling only leaves this screen and returns to the previous one.
                onBackPressed();
            }
        });


    }


    /**
     * Drops promoted apps the user installed while away, for example after tapping a grid entry
     * and installing it. On the first resume the task usually has not finished, so adapter is
     * still null and the outer catch absorbs the exception.
     */
    @Override
    protected void onResume() {
        super.onResume();

        ArrayList<String> temp = new ArrayList<String>();

        try {
            for (int i = 0; i < Justine_Grid_Utils.packArr2.size(); i++) {

                try {

                    // An entry's package is the text before its first underscore, so
                    // "com.x.app_extra" is checked as "com.x.app"; a malformed entry only skips
                    // itself through the inner catch.
                    if (checkPackageExist(Justine_Grid_Utils.packArr2.get(i).split("_")[0])) {
                        temp.add(Justine_Grid_Utils.packArr2.get(i));
                    }
                } catch (Exception e) {

                }

            }

            // Removal happens after the loop, so packArr2 is never changed while it is being
            // indexed.
            Justine_Grid_Utils.packArr2.removeAll(temp);
            Collections.shuffle(Justine_Grid_Utils.packArr2);
            adapter.notifyDataSetChanged();

        } catch (Exception e) {

        }


    }

    /**
     * Widens the grid to one measured item width times the item count, for example 3 items of 200
     * px give 600 px. Measuring with 0,0 asks for the item's natural size, and it returns early
     * when no adapter is set.
     */
    private void setDynamicWidth(GridView gridView) {

        ListAdapter gridViewAdapter = gridView.getAdapter();
        if (gridViewAdapter == null) {
            return;
        }

        int items = gridViewAdapter.getCount();
        View listItem = gridViewAdapter.getView(0, null, gridView);
        listItem.measure(0, 0);
        int totalWidth = listItem.getMeasuredWidth();

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.width = totalWidth * items;
        gridView.setLayoutParams(params);
    }

    /**
     * getPackageInfo throws when the package is not installed, so the catch turns that case, and
     * any other failure, into false.
     */
    private boolean checkPackageExist(String packgeName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packgeName, PackageManager.GET_META_DATA);
            return true;
        } catch (Exception e) {

            return false;
        }


    }

    /**
     * Expects a body shaped like {"data":{"posts":["pkg_…", …]}} and keeps only posts whose
     * package is not installed. Malformed JSON or a missing key yields an empty list rather than
     * an exception.
     */
    private ArrayList<String> getPromotionList(String json) {
        ArrayList<String> promotions = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(json);
            JSONObject data = root.getJSONObject("data");
            if (data != null) {
                promotions.clear();
                JSONArray posts = data.getJSONArray("posts");
                for (int i = 0; i < posts.length(); i++) {
                    try {

                        if (!checkPackageExist(posts.getString(i).split("_")[0])) {
                            promotions.add(posts.getString(i));
                        }
                    } catch (Exception e) {

                    }
                }
            }
        } catch (JSONException e) {
        }
        return promotions;
    }


    /**
     * Hides the promotion strip up front and shows it only when a network is present, so offline
     * users see a toast and no empty grid.
     */
    private void getAppIcons() {
        add_scroll = findViewById(R.id.adIconView);
        add_scroll.setVisibility(View.GONE);
        gridViewapps = findViewById(R.id.gridView);
        rrad = findViewById(R.id.rrad);

        if (isNetworkAvailable()) {
            add_scroll.setVisibility(View.VISIBLE);
            try {
                GetImagebennerIcon getImagebennerIcon = new GetImagebennerIcon();
                // The resource string is the package name sent as the query parameter; an empty
                // value makes the task return false with an empty list.
                getImagebennerIcon.execute(getResources().getString(R.string.app_icon_packagename_exitscreen));
            } catch (Exception e) {

            }
        } else {
            add_scroll.setVisibility(View.GONE);
            rrad.setVisibility(View.GONE);
            Toast.makeText(Justine_Last.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null active network, as in airplane mode, counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Fetches the promotion list off the main thread and returns whether any entries survived the
     * installed-package filter; onPostExecute then applies the result to the views.
     */
    public class GetImagebennerIcon extends AsyncTask<String, Void, Boolean> {

        public GetImagebennerIcon() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(String... args) {

            try {
                if (args[0] != null) {
                    if (!args[0].equalsIgnoreCase("")) {
                        String REQUEST_URL = "http://ads.example/getappads.php?package=" + args[0];

                        OkHttpClient client = new OkHttpClient();
                        Request request = new Request.Builder()
                                .url(REQUEST_URL)
                                .get()
                                .addHeader("Content-Type", "application/json")
                                .addHeader("cache-control", "no-cache")
                                .build();
                        // Resets the shared list before the request, so a failed or non-2xx call
                        // leaves it empty rather than holding a previous load.
                        Justine_Grid_Utils.packArr2 = new ArrayList<>();
                        // try-with-resources closes the response after the body is read; a
                        // non-success status is turned into an exception, logged and treated as no
                        // results.
                        try (Response response = client.newCall(request).execute()) {
                            if (!response.isSuccessful()) throw new Exception("Unexpected code " + response);
                            Justine_Grid_Utils.packArr2 = getPromotionList(response.body().string());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Justine_Grid_Utils.packArr2 = new ArrayList<>();
                    }
                } else {
                    Justine_Grid_Utils.packArr2 = new ArrayList<>();
                }
                // The result is true only when at least one promoted app remains.
                if (Justine_Grid_Utils.packArr2.size() > 0) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Publishes the load result in a static flag on Justine_Grid_Utils next to the list
            // itself.
            Justine_Grid_Utils.packageisLoad2 = aBoolean;
            try {

                if (Justine_Grid_Utils.packArr2.size() == 0) {
                    // INVISIBLE keeps the container's space in the layout, unlike the GONE used
                    // when offline.
                    rrad.setVisibility(View.INVISIBLE);
                } else {
                    rrad.setVisibility(View.VISIBLE);
                }

                gridViewapps.setNumColumns(3);
                adapter = new Justine_AdsAdapter2(Justine_Last.this);
                // Shuffling before setAdapter means the first display already shows a random
                // order; onResume reshuffles on later visits.
                Collections.shuffle(Justine_Grid_Utils.packArr2);
                gridViewapps.setAdapter(adapter);

            } catch (Exception e) {

            }

        }
    }

    /**
     * Registers each asset view on the ad view before loading, so populateNativeAdView can reach
     * them through getHeadlineView, getBodyView and the other getters.
     */
    private void initNativeAdvanceAds() {
        nativeAdView =  findViewById(R.id.ad_view);
        nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        loadNativeAds();
    }

    /**
     * Casts each registered asset view to its widget type and copies the ad's text into it. A
     * missing icon is hidden with INVISIBLE so the layout keeps its slot.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();

            }
        });

        // Set the ad assets.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad. The SDK will populate the adView's MediaView
        // with the media content from this native ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Builds a loader for one unified native ad whose video starts with sound on. A failure is
     * only logged, so the ad frame stays hidden.
     */
    private void loadNativeAds() {

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native));
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    // OnUnifiedNativeAdLoadedListener implementation.
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                        // The ad is shown only once the loader reports it is no longer loading;
                        // that is also the only place the frame becomes visible.
                        if (!adLoader.isLoading()) {
                            flNativeAds.setVisibility(View.VISIBLE);
                            populateNativeAdView(unifiedNativeAd, nativeAdView);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Log the failure.
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
                    }
                })
                .withNativeAdOptions(nativeAdOptions)
                .build();
        // Repeats the store check, and the request comes from ConsentSDK so it reflects the user's
        // consent choice.
        if (JustineConstant.isFromPlayStore) {
            adLoader.loadAd(ConsentSDK.getAdRequest(Justine_Last.this));
        }
    }
}
