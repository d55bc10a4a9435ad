/*
 * Lets the user pick a photo from folders on external storage, then passes the result on to a crop
 * or arrange screen. On start, LoadFolders shows a progress dialog and calls search on a
 * background thread to fill folderList with every folder that holds jpg, png or jpeg files. Back
 * on the UI thread it builds one thumbnail tile per folder in a horizontal strip and fills the
 * grid with the first folder's images. Tapping a grid image adds its path to the static
 * selectedImages list and runs GenerateImages; the done button runs GenerateImages only when the
 * selection count equals JustineConstant.imgcount. setGeneratedImage shows an interstitial if one
 * is loaded, then opens the next activity with JustineConstant.selectedList_process2.
 */
package com.dalvolin.particlelyvideostatusmaker;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;
import com.dalvolin.particlelyvideostatusmaker.utils.GenerateImages;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineAppHelper;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineConstant;
import com.dalvolin.particlelyvideostatusmaker.utils.Justine_Ui;
import com.yusufolokoba.FFmpeg;

import java.io.File;
import java.util.ArrayList;

public class Justine_ImageSelectActivity extends Activity {
    /**
     * Static, so it outlives any single instance of this activity; it is cleared in onCreate and
     * on every back exit.
     */
    public static ArrayList<String> selectedImages = new ArrayList<String>();

    private View relativeTop, frameBack, frameDone, tvTitle;
    private Context mContext;
    private ProgressDialog progressDialog;
    private InterstitialAd interstitialAd;
    private GridView grid_folder_images;
    private LinearLayout linear_folders;
    private File newDir;
    private ImageView iv_back, iv_done;
    private HorizontalScrollView horizontalScrollview;
    private ArrayList<String> folderList = new ArrayList<String>();
    /**
     * Each entry is matched as a suffix of the lower-cased absolute path, so "IMG.JPG" matches
     * "jpg".
     */
    private String extension[] = new String[]{"jpg", "png", "jpeg"};
    /**
     * Set to false only in onCreate and to true on the first grid tap, so only the first tapped
     * image is ever added through the grid.
     */
    private boolean isChoose = false;
    private Justine_PhotoAdapter photoAdapter;
    private TextView txt_header;
    private RelativeLayout relative_header;
    int width;
    private Typeface fontBold, fontLight;
    /**
     * Shared by the back and done buttons, so a tap on either within 1000 ms of the last accepted
     * tap on the other is ignored too.
     */
    private long mLastClickTime;

    public static void Call(Activity activity)
    {
        activity.startActivity(new Intent(activity,Justine_ImageSelectActivity.class));
    }
    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    selectedImages.clear();
                    // Sends the "ResumeTheme" message with an empty argument to the Unity object
                    // "UserData" before this screen closes.
                    UnityPlayer.UnitySendMessage("UserData", "ResumeTheme","");
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            selectedImages.clear();
            UnityPlayer.UnitySendMessage("UserData", "ResumeTheme","");
            finish();
        }
    }

    /**
     * Both branches pass selectedList_process2 under the key "selectedImages" and differ only in
     * the target class. JustineConstant.isFromTheme picks the crop screen, otherwise the arrange
     * screen. Navigation waits for the ad to close when one is loaded.
     */
    public void setGeneratedImage() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    if (JustineConstant.isFromTheme) {
                        Intent intent = new Intent(Justine_ImageSelectActivity.this, Justine_SimpleCropActivity.class);
                        intent.putExtra("selectedImages", JustineConstant.selectedList_process2);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(Justine_ImageSelectActivity.this, Justine_ImageArrangeActivity.class);
                        intent.putExtra("selectedImages", JustineConstant.selectedList_process2);
                        startActivity(intent);
                        finish();
                    }
                }
            });
            interstitialAd.show();
        } else {
            if (JustineConstant.isFromTheme) {
                Intent intent = new Intent(Justine_ImageSelectActivity.this, Justine_SimpleCropActivity.class);
                intent.putExtra("selectedImages", JustineConstant.selectedList_process2);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(Justine_ImageSelectActivity.this, Justine_ImageArrangeActivity.class);
                intent.putExtra("selectedImages", JustineConstant.selectedList_process2);
                startActivity(intent);
                finish();
            }
        }
    }

    private void xml() {
        iv_done = findViewById(R.id.iv_done);
        iv_back = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        relativeTop = findViewById(R.id.relative_top);
        frameBack = findViewById(R.id.frame_back);
        frameDone = findViewById(R.id.frame_done);
        grid_folder_images = findViewById(R.id.grid_folder_images);
        width = getResources().getDisplayMetrics().widthPixels;
        Justine_Ui.setHeight(mContext, relativeTop, 150);
        Justine_Ui.setHeightWidth(mContext, frameBack, 150,150);
        Justine_Ui.setHeightWidth(mContext, frameDone, 150, 150);
        Justine_Ui.setHeightWidth(mContext, iv_back, 80,80);
        Justine_Ui.setHeightWidth(mContext, iv_done, 80, 80);
        Justine_Ui.setMarginBottom(mContext, grid_folder_images, 150);

        frameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Debounce: returns early unless at least 1000 ms of elapsedRealtime have passed
                // since the last accepted tap.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                onBackPressed();
            }
        });
        frameDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Requires exactly imgcount images; fewer or more only show the toast. The shared
                // output list is emptied before GenerateImages starts so it doesn't keep results
                // from an earlier run.
                if (selectedImages.size() == JustineConstant.imgcount) {
                    JustineConstant.selectedList_process2.clear();
                    new GenerateImages(Justine_ImageSelectActivity.this).execute();
                } else {
                    Toast.makeText(getApplicationContext(), "Select " + JustineConstant.imgcount + " Images", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The ad object is always created, so the isLoaded checks in onBackPressed and
     * setGeneratedImage never hit null. A request is made only when isFromPlayStore is set;
     * otherwise isLoaded stays false and navigation happens directly.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        if (JustineConstant.isFromPlayStore) {
            interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.justine__activity_image_choose);
        this.mContext = this;
        loadInterstitial();
        this.isChoose = false;
        JustineAppHelper.setAppDir(this);
        JustineAppHelper.settempAppDir(this);
        // The return value is discarded; the call is made only for its effect on the FFmpeg
        // instance.
        FFmpeg.getInstance(this).isSupported();
        // Stores the ffmpeg and ffprobe file paths in static fields of the arrange activity before
        // any navigation to it can happen.
        Justine_ImageArrangeActivity.camfastPath = Justine_ImageArrangeActivity.getFFmpeg(this).getAbsolutePath();
        Justine_ImageArrangeActivity.camranderPath = Justine_ImageArrangeActivity.getFFprobe(this).getAbsolutePath();
        // Drops any paths left in the static list by an earlier instance, so counting starts from
        // zero.
        selectedImages.clear();
        xml();
        linear_folders = findViewById(R.id.linear_folders);
        horizontalScrollview = findViewById(R.id.horizontalScrollview);
        horizontalScrollview.setSmoothScrollingEnabled(true);
        // On KitKat and later, the second entry of getExternalFilesDirs is the app folder on
        // secondary storage. Splitting at "/Android" gives that volume's root, e.g.
        // "/storage/sdcard1/Android/data/pkg/files" becomes "/storage/sdcard1". newDir stays null
        // when there is no second volume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (getExternalFilesDirs(null) != null && getExternalFilesDirs(null).length > 1 && getExternalFilesDirs(null)[1] != null) {
                newDir = new File(getExternalFilesDirs(null)[1].getPath().split("/Android")[0]);
            }
        } else if (System.getenv("SECONDARY_STORAGE") != null) {
            newDir = new File(System.getenv("SECONDARY_STORAGE"));
        }
        // Started after newDir is set, because doInBackground reads newDir.
        new LoadFolders().execute();

        grid_folder_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (!isChoose) {
                    isChoose = true;
                    // Concatenating with "" turns the adapter item into its String form, which is
                    // the path stored in the list.
                    selectedImages.add(photoAdapter.getItem(position) + "");
                    // Because the list is cleared in onCreate and isChoose allows a single add,
                    // the size is 1 on the first tap and GenerateImages starts. In this flow the
                    // toast branch is reached only if the static list already held entries.
                    if (selectedImages.size() == 1) {
                        JustineConstant.selectedList_process2.clear();
                        new GenerateImages(Justine_ImageSelectActivity.this).execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "Select " + 1 + " Photos", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Depth-first walk. Any exception, including listFiles returning null, is caught at the top,
     * which ends the current call and every level above it; folders added before that remain in
     * folderList. Entries beginning with "." and folders named "files" are skipped.
     */
    private void search(File directory) {
        //Recurses into visible subdirectories (except "files") and records
        //the parent folder of every file with an image extension.

        try {
            if (directory.isDirectory()) {
                System.out.println("Searching directory ... " + directory.getAbsoluteFile());
                if (directory.canRead()) {
                    for (File temp : directory.listFiles()) {
                        if (temp.isDirectory() && !temp.getName().startsWith(".") && !temp.getName().equals("files")) {
                            search(temp);
                        } else {
                            {
                                for (String anExtension : extension) {
                                    if (temp.getAbsolutePath().toLowerCase().endsWith(anExtension)) {
                                        // The contains check keeps each folder once, so folderList
                                        // holds distinct paths in the order they were found.
                                        if (!folderList.contains(temp.getParentFile().getAbsolutePath())) {
                                            this.folderList.add(temp.getParentFile().getAbsolutePath());
                                        }
                                        // Stops at the first matching extension so a file is not
                                        // checked again.
                                        break;
                                    }
                                }
                            }
                        }


                    }
                } else {
                    System.out.println(directory.getAbsoluteFile() + "Permission Denied");
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Raw AsyncTask. onPreExecute shows a non-cancelable dialog, doInBackground fills folderList
     * off the UI thread, and onPostExecute builds the views and dismisses the dialog.
     */
    class LoadFolders extends AsyncTask {

        Dialog saveDialog;

        @Override
        protected Object doInBackground(Object[] objects) {
            // The secondary volume is searched first, so its folders come before those from
            // primary storage in folderList and in the strip.
            if (newDir != null) {
                search(newDir);
            }
            search(Environment.getExternalStorageDirectory());
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {

            super.onPostExecute(o);
            try {
                // Builds one tile per folder; tile i belongs to folderList entry i.
                for (int i = 0; i < folderList.size(); i++) {
                    View layout_folder = LayoutInflater.from(Justine_ImageSelectActivity.this).inflate(R.layout.justine_layout_folder, null);

                    TextView textView = new TextView(Justine_ImageSelectActivity.this);
                    // The font asset is loaded again on every pass of the loop.
                    Typeface typeface2 = Typeface.createFromAsset(getAssets(),
                            "Montserrat-Regular.ttf");
                    textView.setTypeface(typeface2);
                    // This is 9 dp converted to pixels. That pixel value is then passed to
                    // setTextSize, which itself reads it as sp.
                    textView.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9.0f, getResources().getDisplayMetrics()));
                    // This TextView is never added to a layout. It is measured with UNSPECIFIED
                    // specs only to get the natural height of one text line at that size.
                    int textViewHeight = 0, textViewWidth = 0;
                    textView.measure(
                            View.MeasureSpec.makeMeasureSpec(textViewWidth, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(textViewHeight, View.MeasureSpec.UNSPECIFIED));
                    // Each tile is a square of one 4.5th of the screen width plus the measured
                    // text height. For example, 1080 px wide gives 240 x 240 px, and a 30 px text
                    // line makes the tile 240 x 270 px.
                    int dpWidth = Math.round(getResources().getDisplayMetrics().widthPixels / 4.5F);
                    int dpHeight = Math.round(getResources().getDisplayMetrics().widthPixels / 4.5F);
                    dpHeight += textView.getMeasuredHeight();
                    final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpWidth, dpHeight);
                    // 10 dp converted to pixels separates the tiles in the strip.
                    params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, getResources().getDisplayMetrics());
                    final ImageView imageView = layout_folder.findViewById(R.id.iv_firstImage);
                    final ImageView selected_tag = layout_folder.findViewById(R.id.iv_selected_folder);
                    final TextView txt_folder = layout_folder.findViewById(R.id.txt_folder);
                    imageView.getLayoutParams().width = imageView.getLayoutParams().height = Math.round(getResources().getDisplayMetrics().widthPixels / 4.5F);
                    selected_tag.getLayoutParams().width = selected_tag.getLayoutParams().height = Math.round(getResources().getDisplayMetrics().widthPixels / 4.5F);

                    // The thumbnail is the folder's first file as returned by
                    // Justine_FolderLoader, decoded at the tile size and center-cropped to fill
                    // the square.
                    Glide.with(getApplicationContext())
                            .load(new File(Justine_FolderLoader.getFirstFile(new File(folderList.get(i)))))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .apply(new RequestOptions().override(Math.round(getResources().getDisplayMetrics().widthPixels / 4.5F), Math.round(getResources().getDisplayMetrics().widthPixels / 4.5F)).centerCrop()).into(imageView);
                    txt_folder.setTypeface(Typeface.createFromAsset(getAssets(),
                            "Poppins-Regular.ttf"));
                    txt_folder.setText(new File(folderList.get(i)).getName());
                    layout_folder.setLayoutParams(params);
                    layout_folder.setTag(-1);
                    // Only the first tile is marked at first, matching the adapter set for
                    // folderList.get(0) after the loop.
                    if (i == 0) {
                        layout_folder.findViewById(R.id.iv_selected_folder).setVisibility(View.VISIBLE);
                    }
                    final int pos = i;
                    layout_folder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View b) {
                            // Relies on child j of linear_folders being the tile for folder j;
                            // shows the marker on the tapped tile and hides it on all others.
                            for (int j = 0; j < linear_folders.getChildCount(); j++) {
                                ImageView tag_image = linear_folders.getChildAt(j).findViewById(R.id.iv_selected_folder);
                                if (pos == j) {
                                    tag_image.setVisibility(View.VISIBLE);
                                } else {
                                    tag_image.setVisibility(View.GONE);
                                }
                            }
                            // Each tap builds a new adapter from that folder's files, which
                            // replaces the grid contents.
                            photoAdapter = new Justine_PhotoAdapter(Justine_FolderLoader.getSpecificFile(new File(folderList.get(pos))), Justine_ImageSelectActivity.this);
                            grid_folder_images.setAdapter(photoAdapter);
                        }
                    });

                    linear_folders.addView(layout_folder);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // With no folders found, the grid gets no adapter, so grid taps cannot happen; the
            // dialog is still dismissed.
            if (folderList.size() > 0) {
                photoAdapter = new Justine_PhotoAdapter(Justine_FolderLoader.getSpecificFile(new File(folderList.get(0))), Justine_ImageSelectActivity.this);
                grid_folder_images.setAdapter(photoAdapter);

                // selectedImages was cleared in onCreate and the grid had no adapter until just
                // above, so this loop runs only if the static list gained entries elsewhere.
                for (int i = 0; i < selectedImages.size(); i++) {
                    View selectedView = LayoutInflater.from(Justine_ImageSelectActivity.this).inflate(R.layout.justine_layout_selected, null);
                    // Casting truncates while the tiles above round; at 1080 px both give 240.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (getResources().getDisplayMetrics().widthPixels / 4.5), (int) (getResources().getDisplayMetrics().widthPixels / 4.5));
                    params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.0f, getResources().getDisplayMetrics());
                    final ImageView imageView = selectedView.findViewById(R.id.iv_selected);

                    Glide.with(getApplicationContext())
                            .load(new File(selectedImages.get(i) + ""))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(imageView);

                    // The path is stored as the tag so the delete handler can find the entry.
                    // remove(Object) drops only the first equal string.
                    selectedView.setTag(selectedImages.get(i));
                    ImageView delete = selectedView.findViewById(R.id.btn_delete);
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View b) {
                            Log.d("sizeBefore", selectedImages.size() + "");
                            selectedImages.remove(selectedView.getTag() + "");
                            photoAdapter.notifyDataSetChanged();
                            Log.d("sizeAfter", selectedImages.size() + "");
                        }
                    });
                    selectedView.setLayoutParams(params);
                    photoAdapter.notifyDataSetChanged();
                }
            }
            // Wrapped in try so a failed dismiss, for example when the window is gone, cannot
            // crash after loading.
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created with the activity context because a dialog needs a window token from an
            // activity.
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
