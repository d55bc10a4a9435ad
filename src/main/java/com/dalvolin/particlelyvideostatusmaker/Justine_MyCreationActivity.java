/*
 * Lists the files in a folder named after the app on external storage and shows them, newest
 * first, in a two-column RecyclerView. onResume rebuilds that list and a fresh
 * Justine_MyCreationAdapter on every visit, so files added or removed elsewhere show up when the
 * user returns. itemClick opens Justine_PreviewVideoActivity for the file at the given index,
 * which must match the videos list the current adapter was built from.
 */
package com.dalvolin.particlelyvideostatusmaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdView;
import com.dalvolin.particlelyvideostatusmaker.adapter.Justine_DataAdapter;
import com.dalvolin.particlelyvideostatusmaker.adapter.Justine_MyCreationAdapter;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineConstant;
import com.dalvolin.particlelyvideostatusmaker.utils.Justine_Ui;
import com.dalvolin.particlelyvideostatusmaker.utils.RVGridSpacing;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class Justine_MyCreationActivity extends Activity {

    private RecyclerView rvSongs;
    private Justine_DataAdapter videoAdapter;
    private View frameBack;
    private LinearLayout adView;
    private GridView grid_videos;
    private View frameDone;
    private View relativeTop;
    private View tvTitle;
    private ImageView iv_back;
    private ImageView iv_done;
    private TextView txt_header;
    private RelativeLayout relative_header;
    private ArrayList<String> videos = new ArrayList<>();
    private Context mContext;
    private Justine_MyCreationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.justine_activity_creation);
        mContext = Justine_MyCreationActivity.this;
        // The banner ad is requested only for store builds, using ConsentSDK to build the request.
        if (JustineConstant.isFromPlayStore) {
            AdView ad = findViewById(R.id.adView);
            ad.loadAd(ConsentSDK.getAdRequest(Justine_MyCreationActivity.this));
        }

        xml();
        // xml must run first because it looks up rvSongs, which the layout manager and spacing
        // decoration are then attached to.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        rvSongs.setLayoutManager(layoutManager);
        rvSongs.addItemDecoration(new RVGridSpacing(2, 0, true));
    }


    /**
     * Passes the file path plus two markers, a "from" string and an "isCreation" boolean, that
     * tell the preview screen it was opened from the saved creations list.
     */
    public void itemClick(int position) {
        Intent previewIntent = new Intent(Justine_MyCreationActivity.this, Justine_PreviewVideoActivity.class);
        previewIntent.putExtra("path", videos.get(position));
        previewIntent.putExtra("from", "isCreation");
        previewIntent.putExtra("isCreation", true);
        startActivity(previewIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first stops the list from collecting duplicates across repeated resumes.
        videos.clear();
        // listFiles returns null when the folder does not exist or cannot be read; that case
        // leaves videos empty and still sets an empty adapter.
        File files[] = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name)).listFiles();
        if (files != null) {
            // Newest files first
            Arrays.sort(files, new Comparator<File>()
            {
                // Sorts by modification time in descending order: times of 2000 and 1000 give -1,
                // so the newer file comes first, and equal times keep a tie.
                public int compare(File o1, File o2) {

                    if (o1.lastModified() > o2.lastModified()) {
                        return -1;
                    } else if (o1.lastModified() < o2.lastModified()) {
                        return +1;
                    } else {
                        return 0;
                    }
                }

            });
            for (int i = 0; i < files.length; i++) {
                videos.add(files[i].getAbsolutePath());
            }
        }
        rvSongs.setVisibility(View.VISIBLE);
        // A new adapter is created on each resume instead of reusing the old one, so it always
        // holds the list just rebuilt.
        adapter = new Justine_MyCreationAdapter(mContext, videos);
        rvSongs.setAdapter(adapter);
    }

    /**
     * Looks up the header views, sizes them through Justine_Ui, and makes the back frame act as
     * the back button.
     */
    private void xml() {
        iv_back = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        relativeTop = findViewById(R.id.relative_top);
        frameBack = findViewById(R.id.frame_back);
        rvSongs = findViewById(R.id.rv_songs);

        Justine_Ui.setHeight(mContext, relativeTop, 150);
        Justine_Ui.setHeightWidth(mContext, frameBack, 150, 150);
        Justine_Ui.setHeightWidth(mContext, iv_back, 80, 80);
        frameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
