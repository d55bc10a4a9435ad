/*
 * Screen that hosts an online sound list for the audio category and hands the chosen song back to
 * the Unity player. onCreate loads an interstitial ad and wires the back button. It then builds a
 * one-entry category list from JustineUtils.audio_category and shows a Justine_SongThemeFragment
 * for it in flCategory. Leaving through onBackPressed, and a successful result for request code
 * 91, both show the interstitial first when it is loaded. They send their Unity message and finish
 * once the ad closes, or at once if no ad is loaded. Call is the entry point and opens the screen
 * only when a network is available.
 */
package com.dalvolin.particlelyvideostatusmaker.audio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;
import com.dalvolin.particlelyvideostatusmaker.R;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineConstant;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineUtils;
import com.dalvolin.particlelyvideostatusmaker.utils.Justine_Ui;

import java.util.ArrayList;
import java.util.List;

public class Justine_OnlineSoundActivity extends AppCompatActivity {
    /**
     * Request code whose RESULT_OK result marks the current song offline and reports it to Unity.
     */
    private static final int RESULT_FROM_MUSIC = 91;

    private Context mContext;
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();
    Justine_SongThemeFragment currentFragment;
    RecyclerView recycler_view;
    FrameLayout flcategory;
    LinearLayout llteb;
    int last_positon = 0;
    boolean firstTime = true;
    private ImageView ivBack, ivSearchClose, iv_back, iv_done, ivSearch, ivSearchIcon;
    private FrameLayout frameSearchClose, frameSearchIcon, frameSearch;
    private Justine_OnlineCategotyAdapter cat_adapter;
    private ViewPager viewPager;
    private RelativeLayout relativeTopSearch;
    private View tvTitle, iv_Fromstorage, relativeTop, frameBack, frameDone;
    private EditText search;
    private TextView txt_header;
    private RelativeLayout relative_header;
    private LinearLayout adView;
    private ProgressDialog progressDialog;
    private ArrayList<ImageView> imageViewArrayList = new ArrayList<>();


    public InterstitialAd interstitialAd;
    private String pass = "YOUR_SERVER_PASSWORD";

    public static void Call(Activity activity) {
        // Without a network a short toast is shown and no activity starts.
        if (JustineUtils.isNetworkAvailable(activity)) {
            activity.startActivity(new Intent(activity, Justine_OnlineSoundActivity.class));
        } else {
            Toast.makeText(activity, "Internet not available", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        // Without the Play Store flag no ad is requested, so isLoaded stays false and the back and
        // result paths finish directly.
        if (JustineConstant.isFromPlayStore)
            interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }


    @Override
    public void onBackPressed() {
        // When an ad is ready, resuming Unity and finishing wait until the ad is closed.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Calls the ResumeTheme method on the Unity object named UserData with an
                    // empty argument.
                    UnityPlayer.UnitySendMessage("UserData", "ResumeTheme", "");
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            UnityPlayer.UnitySendMessage("UserData", "ResumeTheme", "");
            finish();
        }
    }

    private void xml() {

        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        relativeTop = findViewById(R.id.relative_top);
        frameBack = findViewById(R.id.frame_back);
        flcategory = findViewById(R.id.flCategory);

        Justine_Ui.setHeight(mContext, relativeTop, 150);
        Justine_Ui.setHeightWidth(mContext, frameBack, 150, 150);
        Justine_Ui.setHeightWidth(mContext, ivBack, 80, 80);

        // Routed through onBackPressed so the toolbar back button takes the same ad-then-finish
        // path as the system back key.
        frameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Other request codes and cancelled results are ignored, and the screen stays open.
        if (resultCode == RESULT_OK && requestCode == RESULT_FROM_MUSIC) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        JustineConstant.download.setVideoOffline(JustineConstant.song);
                        // The song is passed to Unity as text by appending it to an empty string.
                        UnityPlayer.UnitySendMessage("UserData", "FromMusicReplaced", "" + JustineConstant.song);
                        finish();
                    }
                });
                interstitialAd.show();
            } else {
                JustineConstant.download.setVideoOffline(JustineConstant.song);
                UnityPlayer.UnitySendMessage("UserData", "FromMusicReplaced", "" + JustineConstant.song);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.justine_activity_music_list);
        // Runs before the try block so interstitialAd is set even if the setup below throws, since
        // onBackPressed and onActivityResult dereference it.
        loadInterstitial();
        try {
            mContext = this;
            xml();
            if (JustineConstant.isFromPlayStore)
                ((AdView) findViewById(R.id.adView)).loadAd(ConsentSDK.getAdRequest(this));

            // The shared list is cleared first so repeated visits don't pile up entries; it then
            // holds one entry built from audio_category for its first three arguments.
            JustineUtils.video.clear();
            JustineUtils.video.add(new Justine_Video(JustineUtils.audio_category,
                    JustineUtils.audio_category, JustineUtils.audio_category, true));

            loadCategory(JustineUtils.video);
        } catch (Exception e) {
        }

    }


    private void setselction(int i) {
        // Failures while selecting or scrolling are swallowed, so they cannot stop the fragment
        // from being shown.
        try {
            cat_adapter.setSelected(i);
            recycler_view.smoothScrollToPosition(i);
            recycler_view.setScrollY(i);
        } catch (Exception e) {

        }
    }

    private void loadCategory(ArrayList<Justine_Video> listvideo) {
        // An empty list leaves the container blank and selects nothing.
        if (listvideo.size() > 0) {
            Justine_SongThemeFragment fragment = Justine_SongThemeFragment.newInstance(0, listvideo.get(0).getTitle());
            currentFragment = fragment;
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // replace removes any fragment already in flCategory, and the tag lets the new one be
            // found through the fragment manager.
            fragmentTransaction.replace(R.id.flCategory, fragment, "NewFragmentTag");
            fragmentTransaction.commit();
            // Marks the first category as selected to match the fragment that was just shown.
            setselction(0);
        }
    }

    private void error(String error) {
        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
