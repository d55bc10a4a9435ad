/*
 * Shows the selected image paths in a drag-and-drop grid so the user can reorder them, then passes
 * the final order to the Unity player. Call and CallForReArrange start it with a "selectedImages"
 * list and an isFromEdit flag of 0 or 1. On done, the order is written into
 * JustineConstant.selectedList and selectedList_process. A backquote-separated message, whose
 * first field is the paths joined by "?", then goes to the Unity method chosen by the flag. The
 * static helpers share one interstitialAd: initFulScreenAd loads it and CallFBFullscreenAds shows
 * it.
 */
package com.dalvolin.particlelyvideostatusmaker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;
import com.dalvolin.particlelyvideostatusmaker.adapter.Justine_ReaArengeAdapter;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineAppHelper;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineConstant;
import com.dalvolin.particlelyvideostatusmaker.utils.Justine_Ui;
import com.yusufolokoba.FFmpeg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.askerov.dynamicgrid.DynamicGridView;

public class Justine_ImageArrangeActivity extends Activity {

    /**
     * File names inside the app's files directory; getFFmpeg and getFFprobe resolve them into
     * camfastPath and camranderPath during onCreate.
     */
    private static final String FFMPEG_FILE_NAME = "NatCamFastRead.so";
    private static final String FFPROBE_FILE_NAME = "NatCamRenderDispatch.so";

    public static InterstitialAd interstitialAd;

    /**
     * When set, the next onResume clears it and finishes this screen.
     */
    public static boolean top;

    ProgressDialog pd;
    public static String camfastPath = "";
    public static String camranderPath = "";

    private Context mContext;

    private Justine_ReaArengeAdapter adapter;
    private RelativeLayout relative_header;
    private TextView txt_header;
    private LinearLayout adView;

    private DynamicGridView dragGridView;

    private ArrayList<String> selectedImageList = new ArrayList<>();
    private ImageView iv_back;
    private View frameBack;
    private ImageView iv_done;
    private View tvTitle;
    private View relativeTop;
    private View frameDone;

    private String songPath;
    /**
     * Reset in onResume. The done handler only acts when count reaches 1, so later taps while this
     * screen stays visible do nothing.
     */
    int count = 0;
    private int isFromEdit;
    /**
     * Shared by the back and done buttons, so a tap on either blocks both for 1000 ms.
     */
    private long mLastClickTime = 0;


    @Override
    public void onBackPressed() {
        // A fresh arrangement (flag 0) goes back to image selection. A re-arrangement tells Unity
        // "ResumeTheme" and simply closes.
        if (isFromEdit == 0) {
            Justine_ImageSelectActivity.Call(this);
            finish();
        } else {
            UnityPlayer.UnitySendMessage("UserData", "ResumeTheme", "");
            finish();
        }

    }

    public static void Call(Activity activity) {
        Intent intent = new Intent(activity, Justine_ImageArrangeActivity.class);
        // The theme flow passes the processing list, and otherwise the static selection from
        // Justine_ImageSelectActivity is used; either way the flag is 0.
        if (JustineConstant.isFromTheme) {
            intent.putExtra("selectedImages", JustineConstant.selectedList_process);
        } else
            intent.putExtra("selectedImages", Justine_ImageSelectActivity.selectedImages);

        intent.putExtra("isFromEdit", 0);
        activity.startActivity(intent);
    }

    /**
     * Shows the shared ad if it has loaded and sends "SaveVideo" once it is closed, or sends it at
     * once when the ad has not loaded. If interstitialAd is null, nothing is sent.
     */
    public static void CallFBFullscreenAds(Activity activity) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {
                    if (interstitialAd.isLoaded()) {

                        // The listener is replaced just before showing, so closing this ad always
                        // leads to the save message.
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                UnityPlayer.UnitySendMessage("UserData", "SaveVideo", "");
                            }
                        });

                        interstitialAd.show();
                    } else {
                        UnityPlayer.UnitySendMessage("UserData", "SaveVideo", "");
                    }

                }
            }
        });


    }

    /**
     * A loaded ad is kept. A missing or not yet loaded one is replaced with a new instance, and an
     * ad request is made only when isFromPlayStore is set.
     */
    public static void initFulScreenAd(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {

                    if (!interstitialAd.isLoaded()) {
                        interstitialAd = new InterstitialAd(activity);
                        interstitialAd.setAdUnitId(activity.getString(R.string.admob_interstitial));
                        if (JustineConstant.isFromPlayStore) {
                            interstitialAd.loadAd(ConsentSDK.getAdRequest(activity));
                        }
                    }
                } else {
                    interstitialAd = new InterstitialAd(activity);
                    interstitialAd.setAdUnitId(activity.getString(R.string.admob_interstitial));
                    if (JustineConstant.isFromPlayStore) {
                        interstitialAd.loadAd(ConsentSDK.getAdRequest(activity));
                    }
                }
            }
        });
    }

    public static void CallForReArrange(Activity activity) {
        Intent intent = new Intent(activity, Justine_ImageArrangeActivity.class);
        intent.putExtra("selectedImages", JustineConstant.selectedList_process);
        intent.putExtra("isFromEdit", 1);
        activity.startActivity(intent);
    }

    /**
     * Starts without extras, so isFromEdit falls back to 0 in onCreate, and closes the caller.
     */
    public static void Call2(Activity activity) {

        activity.startActivity(new Intent(activity, Justine_ImageArrangeActivity.class));
        activity.finish();

    }

    private void xml() {
        iv_done = findViewById(R.id.iv_done);
        iv_back = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        relativeTop = findViewById(R.id.relative_top);
        frameBack = findViewById(R.id.frame_back);
        frameDone = findViewById(R.id.frame_done);

        Justine_Ui.setHeight(mContext, relativeTop, 130);

        Justine_Ui.setHeightWidth(mContext, frameBack, 150, 130);
        Justine_Ui.setHeightWidth(mContext, frameDone, 150, 130);
        Justine_Ui.setHeightWidth(mContext, iv_back, 104, 104);
        Justine_Ui.setHeightWidth(mContext, iv_done, 104, 104);

        frameBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                onBackPressed();
            }
        });
        frameDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                count++;

                if (count == 1) {

                    pd = new ProgressDialog(mContext);
                    pd.setCancelable(false);
                    pd.setMessage("Please Wait");
                    pd.show();

                    // Posting the work 200 ms later lets the progress dialog appear before the
                    // list copying and Unity message run on the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            JustineConstant.selectedList.clear();

                            // The adapter's items hold the order left by dragging; each one is
                            // turned into a path string.
                            List<Object> objectArrayList = adapter.getItems();

                            for (int i = 0; i < objectArrayList.size(); i++) {
                                String st = objectArrayList.get(i).toString();
                                JustineConstant.selectedList.add(st);
                            }
                            // The processing list gets its own copy of the new order, so
                            // CallForReArrange later reopens with it.
                            JustineConstant.selectedList_process.clear();
                            JustineConstant.selectedList_process.addAll(JustineConstant.selectedList);
                            String path = "";

                            // Joins the paths with "?", e.g. ["a.jpg","b.jpg","c.jpg"] gives
                            // "a.jpg?b.jpg?c.jpg"; an empty list gives "".
                            for (int i = 0; i < JustineConstant.selectedList.size(); i++) {
                                if (i == 0)
                                    path = JustineConstant.selectedList.get(i);
                                else
                                    path = path + "?" + JustineConstant.selectedList.get(i);
                            }
                            // song is taken before setVideoOffline below, so it keeps the previous
                            // offline path.
                            JustineConstant.song = JustineConstant.download.getVideoOffline();
                            if (isFromEdit == 0) {
                                String videoOnline = JustineConstant.download.getVideoOnline();
                                // For an online path ".../x/theme.mp4", fileName is "theme.mp4"
                                // and baseName is "theme", giving hideOutput/theme/theme.mp4. With
                                // no "." in the name, lastIndexOf returns -1 and substring throws.
                                String fileName = videoOnline.substring(videoOnline.lastIndexOf('/') + 1);
                                String baseName = fileName.substring(0, fileName.lastIndexOf("."));
                                String offlinePath = JustineAppHelper.getHideOutputPath(mContext) + File.separator + baseName + File.separator + fileName;
                                JustineConstant.download.setVideoOffline(offlinePath);
                                UnityPlayer.UnitySendMessage("UserData", "FromArrangeImages", path + "`" + "file:///" + JustineConstant.download.getVideoOffline() + "`" + "file:///" + JustineConstant.download.getMaskOffline() + "`" + JustineConstant.download.getName());
                            } else
                                UnityPlayer.UnitySendMessage("UserData", "AfterReArrangeImagesDone", path + "`" + "file:///" + JustineConstant.download.getVideoOffline() + "`" + "file:///" + JustineConstant.download.getMaskOffline() + "`" + JustineConstant.download.getName());

                            // The dialog is dismissed before finishing so it does not outlive the
                            // activity.
                            pd.dismiss();
                            finish();
                        }
                    }, 200);
                }
            }
        });
    }

    static File getFFmpeg(Context context) {
        final File dir = context.getFilesDir();
        return new File(dir, FFMPEG_FILE_NAME);
    }

    static File getFFprobe(Context context) {
        final File dir = context.getFilesDir();
        return new File(dir, FFPROBE_FILE_NAME);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.justine_activity_photo_arrange);
        mContext = this;
        JustineAppHelper.setAppDir(this);
        JustineAppHelper.settempAppDir(this);

        FFmpeg.getInstance(this).isSupported();
        camfastPath = getFFmpeg(this).getAbsolutePath();
        camranderPath = getFFprobe(this).getAbsolutePath();

        // Defaults to 0, the fresh-arrangement flow, when no extra is present.
        isFromEdit = getIntent().getIntExtra("isFromEdit", 0);


        dragGridView = findViewById(R.id.drv);
        selectedImageList = getIntent().getStringArrayListExtra("selectedImages");
        adapter = new Justine_ReaArengeAdapter(this, selectedImageList, 2);
        dragGridView.setAdapter(adapter);

        // A long press puts the grid into edit mode so items can be dragged, and a drop ends it.
        dragGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                dragGridView.startEditMode(position);

                return true;
            }
        });

        dragGridView.setOnDragListener(new DynamicGridView.OnDragListener() {
            @Override
            public void onDragStarted(int position) {
            }

            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {
                Log.e("Old pos : ", "" + oldPosition);
                Log.e("New pos : ", "" + newPosition);
            }
        });
        dragGridView.setOnDropListener(new DynamicGridView.OnDropListener() {
            @Override
            public void onActionDrop() {
                dragGridView.stopEditMode();
            }
        });


        xml();


        songPath = JustineConstant.song;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting count lets the done button work again after returning to this screen.
        count = 0;

        if (top) {
            top = false;
            finish();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replaces the item at the returned "position" (0 if absent) with the returned "imagePath"
        // and refreshes the grid, leaving the other items in their order.
        if (resultCode == RESULT_OK) {
            Justine_ReaArengeAdapter adapter = ((Justine_ReaArengeAdapter) dragGridView.getAdapter());

            int index = data.getIntExtra("position", 0);
            String pathNew = data.getStringExtra("imagePath");

            List<Object> items = adapter.getItems();
            items.set(index, pathNew);

            adapter.notifyDataSetChanged();
        }
    }


}
