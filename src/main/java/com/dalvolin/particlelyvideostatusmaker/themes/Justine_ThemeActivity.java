/*
 * Shows online theme videos as swipeable category pages, with a horizontal category strip above
 * them, and can return to the main screen. On creation it reuses the category list cached in
 * JustineUtils.themevideo; if that list is empty it first gets a Firebase instance-ID token, then
 * LoadVideoTask posts it to the server, parses the reply and caches it. loadCategory builds one
 * Justine_ThemeFragment per category and fills the ViewPager and the strip adapter. Swiping a page
 * moves the strip's selection, and tapping the strip moves the pager.
 */
package com.dalvolin.particlelyvideostatusmaker.themes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.dalvolin.particlelyvideostatusmaker.Justine_MainActivity;
import com.dalvolin.particlelyvideostatusmaker.R;
import com.dalvolin.particlelyvideostatusmaker.adapter.Justine_SubThemeCatAdapter;
import com.dalvolin.particlelyvideostatusmaker.models.JustineData;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineAppHelper;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineConstant;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineUtils;
import com.dalvolin.particlelyvideostatusmaker.utils.Justine_Ui;
import com.dalvolin.particlelyvideostatusmaker.utils.RVClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Justine_ThemeActivity extends AppCompatActivity {
    /**
     * Time of the last accepted strip tap, from SystemClock.elapsedRealtime(); taps within 600 ms
     * of it are ignored.
     */
    private long mLastClickTime = 0;
    /**
     * Created by loadRewardedVideoAd and released in onDestroy; it stays null until
     * loadRewardedVideoAd runs.
     */
    public RewardedVideoAd mRewardedVideoAd;

    private ViewPager viewPager;
    private LinearLayout linearHeader, linearSearch;
    private ImageView ivBack, ivClose, ivSearch;
    private TextView tvTitle;
    private EditText search;

    private RelativeLayout relativeToolbar, relativeTop, relativeSearch;
    private FrameLayout frameBack;
    private Context mContext;
    private RecyclerView recycler_view;
    private Justine_SubThemeCatAdapter cat_adapter;
    private String pass = "YOUR_SERVER_PASSWORD";
    private ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    ViewPagerAdapter adapter;
    /**
     * Starts this screen from the given activity without finishing the caller.
     */
    public static void Call(Activity act) {
        Intent main = new Intent(act, Justine_ThemeActivity.class);
        act.startActivity(main);
    }

    @Override
    public void onBackPressed() {
        Justine_MainActivity.Call(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where loadRewardedVideoAd never ran.
        if (mRewardedVideoAd != null)
            mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // An instance is always obtained, but an ad is requested only when
        // JustineConstant.isFromPlayStore is set.
        if (JustineConstant.isFromPlayStore) {
            mRewardedVideoAd.loadAd(getString(R.string.admob_reward_ads), ConsentSDK.getAdRequest(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.justine_activity_online_theme_selection);
        mContext = this;
        xml();
        // The banner gets a request only for the Play Store build; otherwise the AdView stays
        // empty.
        if (JustineConstant.isFromPlayStore) {
            AdView mAdView = findViewById(R.id.adView);
            mAdView.loadAd(ConsentSDK.getAdRequest(this));
        }

        // The cached list is static, so a second visit skips the network. If an earlier fetch
        // parsed to an empty list, this screen fetches again.
        if (JustineUtils.themevideo.isEmpty()) {
            initData();
        } else {
            loadCategory(JustineUtils.themevideo);
        }


        // Keeps the category strip in step with swipes; taps on the strip go the other way through
        // setCurrentItem in loadCategory.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                setselction(position);


            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Highlights the strip item at the pager's position and scrolls it into view. It needs
     * cat_adapter, which loadCategory creates.
     */
    private void setselction(int position) {
        cat_adapter.setSelected(position);
        recycler_view.smoothScrollToPosition(position);
        recycler_view.setScrollY(position);
    }

    private void xml() {
        viewPager = findViewById(R.id.viewpager);
        ivBack = findViewById(R.id.iv_back);

        tvTitle = findViewById(R.id.tv_title);

        relativeTop = findViewById(R.id.relative_top);
        frameBack = findViewById(R.id.frame_back);

        recycler_view = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recycler_view.setLayoutManager(layoutManager);

        // Keeps up to three pages on each side of the current one attached. Each fragment fetches
        // its list whenever its view is created, so a larger limit means fewer repeat requests but
        // more requests at once.
        viewPager.setOffscreenPageLimit(3);

        Justine_Ui.setHeight(mContext, relativeTop, 150); /*top bar*/
        Justine_Ui.setHeightWidth(mContext, frameBack, 150, 130); /*top bar*/
        Justine_Ui.setHeightWidth(mContext, ivBack, 80, 80); /*top bar*/
        Justine_Ui.setHeight(mContext, findViewById(R.id.llteb), 101); /*top bar*/
        frameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Rebuilds both the pager adapter and the strip adapter from the list, so it can be called
     * with the cached list or with freshly parsed data.
     */
    private void loadCategory(ArrayList<JustineData> justineData) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        int size = justineData.size();
        // With zero or one category the strip is hidden, since there is nothing to switch between.
        if (size < 2) {
            findViewById(R.id.topMain).setVisibility(View.GONE);
        } else {
            findViewById(R.id.topMain).setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < size; i++) {
            // The category title is passed as the fragment's packageName, and the fragment sends
            // it to the server to fetch that category's videos.
            Justine_ThemeFragment fragment = Justine_ThemeFragment.newInstance(i, justineData.get(i).getTitle());
            adapter.addFragment(fragment, "Page " + i);
        }
        viewPager.setAdapter(adapter);


        cat_adapter = new Justine_SubThemeCatAdapter(mContext, justineData, new RVClickListener() {
            @Override
            public void onItemClick(int pos) {
                // For example, a tap at 1000 ms followed by one at 1400 ms: the difference of 400
                // is under 600, so the second tap is dropped.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 600) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                viewPager.setCurrentItem(pos);
            }
        });
        recycler_view.setAdapter(cat_adapter);
    }


    /**
     * The dialog is created on every call but shown only when online. Offline, only a toast
     * appears and no fetch is made.
     */
    private void initData() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        if (JustineAppHelper.isOnline(mContext)) {
            progressDialog.show();
            FirebaseApp.initializeApp(mContext);
            // The token is needed as the "token" form field, so the request starts only after the
            // token task succeeds. On failure the dialog is dismissed and no request is sent.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    new LoadVideoTask().execute(instanceIdResult.getToken());
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {

                    error("No Internet Connection. Please try again..");
                    progressDialog.dismiss();
                }
            });
        } else {
            error("No Internet Connection. Please try again..");
        }
    }


    /**
     * Holds ready-made fragments in insertion order; a fragment's position in mFragmentList is its
     * page index, and titles are kept in a parallel list.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        private Fragment mCurrentFragment;

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance instead of creating a new one, so each page index always
            // maps to the fragment that addFragment put at that index.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

            // Records the page the pager treats as primary, so getCurrentFragment can return the
            // fragment currently shown.
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * Posts the category request off the main thread and, back on the main thread, parses the JSON
     * and fills the pager. It is only run from initData's token callback.
     */
    private class LoadVideoTask extends AsyncTask<Object, Void, String> {

        @Override
        protected String doInBackground(Object... objects) {
            // An empty or missing token yields null, which onPostExecute reports as a network
            // error.
            if (objects[0] == null || objects[0].toString().equalsIgnoreCase("")) {
                return null;
            }
            OkHttpClient client = new OkHttpClient();
            // The server picks the category set from "package"; here it is the fixed
            // JustineUtils.category_theme value.
            FormBody formBody = new FormBody.Builder()
                    .add("package", JustineUtils.category_theme)
                    .add("token", objects[0].toString())
                    .add("password", pass)
                    .build();
            Request request = new Request.Builder()
                    .url(JustineUtils.song_url)
                    .post(formBody)
                    .build();

            // Try-with-resources closes the response after its body is read. A non-2xx status is
            // turned into an IOException so that it takes the same null path as a connection
            // failure.
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (s != null) {
                progressDialog.dismiss();
                Log.d("RESPONE_RESPONE", s);
                // The result is cached statically before the UI is built, so later visits to this
                // screen reuse it.
                JustineUtils.themevideo = getVideoList(s);
                loadCategory(JustineUtils.themevideo);

            } else {
                progressDialog.dismiss();
                error("Network Error");
            }

        }


        /**
         * Reads data.posts[*].file_name. Any JSON or name error shows a toast and returns the
         * items parsed so far, possibly none.
         */
        private ArrayList<JustineData> getVideoList(String res) {
            ArrayList<JustineData> videos = new ArrayList<>();
            try {
                JSONObject json = new JSONObject(res);
                JSONObject data = json.getJSONObject("data");
                if (data != null) {
                    videos.clear();
                    JSONArray posts = data.getJSONArray("posts");
                    for (int i = 0; i < posts.length(); i++) {
                        JSONObject post = posts.getJSONObject(i);
                        String video = post.getString("file_name");
                        // The name is the text between the last "/" and the last "."; for
                        // "a/b/intro.mp4" that gives "intro". A file_name with no "." after the
                        // last "/" throws StringIndexOutOfBoundsException, handled as a parse error.
                        String videoName = video.substring(video.lastIndexOf("/") + 1, video.lastIndexOf("."));
                        videos.add(new JustineData(videoName, video, "", true));
                    }
                } else {
                    error("Network Error");
                }
            } catch (JSONException | StringIndexOutOfBoundsException e) {
                error("Network Error");
            }
            return videos;
        }

    }

    /**
     * Shows the message as a short toast.
     */
    private void error(String msg) {

        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
