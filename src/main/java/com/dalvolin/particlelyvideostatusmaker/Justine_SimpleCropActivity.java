/*
 * Lets the user crop each image passed in by intent, one at a time and at a fixed aspect ratio,
 * then hands the result to Unity. onCreate copies the path list into the shared
 * JustineConstant.selectedList and clears selectedList_process. Each accepted Done tap crops the
 * current image, and bitmapConvertToFile saves it as a JPEG and records its path. The media scan
 * callback then either shows the next image or sends the first saved path to Unity and closes.
 * isCropRunning stays set while a save is pending and blocks Back during that time.
 */
package com.dalvolin.particlelyvideostatusmaker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.naver.android.helloyako.imagecrop.view.ImageCropView;
import com.unity3d.player.UnityPlayer;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineAppHelper;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineConstant;
import com.dalvolin.particlelyvideostatusmaker.utils.Justine_Ui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class Justine_SimpleCropActivity extends Activity {
    public static final String TAG = Justine_SimpleCropActivity.class.getSimpleName();
    ImageCropView imageCropView;
    ImageView ivBack;
    ImageView iv_done;
    FrameLayout frameBack;
    LinearLayout llAll, llManual;
    View frameDone;
    FrameLayout frameimage;

    SeekBar progressbar;
    TextView txtProgress;
    TextView tvTitle;
    RelativeLayout relativeTop;

    /**
     * Set by a Done tap that produced a bitmap, and cleared by the scan callback or by a save
     * failure; while it is true, onBackPressed does nothing.
     */
    private boolean isCropRunning;
    private int totalImages = 0;

    private Context mContext;
    int width = 0, hight = 0;
    /**
     * One-based position of the image on screen, so selectedList.get(currentIndex - 1) is the
     * current path.
     */
    private int currentIndex = 1;
    /**
     * Shared by the Done and restore handlers, so an accepted tap on either one opens a single
     * 2000 ms window in which both are ignored.
     */
    private long mLastClickTime = 0;

    void xml() {
        imageCropView = findViewById(R.id.image);
        iv_done = findViewById(R.id.iv_done);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        relativeTop = findViewById(R.id.relative_top);

        frameBack = findViewById(R.id.frame_back);
        frameDone = findViewById(R.id.frame_done);
        frameimage = findViewById(R.id.frameimage);
        Justine_Ui.setHeight(mContext, relativeTop, 150);

        Justine_Ui.setHeightWidth(mContext, frameBack, 150, 150);
        Justine_Ui.setHeightWidth(mContext, frameDone, 150, 150);

        Justine_Ui.setHeightWidth(mContext, ivBack, 80, 80);
        Justine_Ui.setHeightWidth(mContext, iv_done, 80, 80);
        Justine_Ui.setMarginBottom(mContext, frameimage, 150);

        frameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        frameDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps within 2000 ms of the last accepted tap are dropped, so one image is not
                // saved twice.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) return;
                mLastClickTime = SystemClock.elapsedRealtime();

                // While the view is still changing scale, the tap is ignored without any message,
                // but it still counts for the debounce.
                if (!imageCropView.isChangingScale()) {
                    Bitmap croppedBitmap = imageCropView.getCroppedImage();
                    if (croppedBitmap != null) {
                        isCropRunning = true;
                        bitmapConvertToFile(croppedBitmap,
                                JustineConstant.selectedList.get(currentIndex - 1));
                    } else {
                        Toast.makeText(Justine_SimpleCropActivity.this, R.string.fail_to_crop, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.justine__activity_crop_all);
        mContext = this;
        xml();
        isCropRunning = false;
        try {
            // Clears the previous run's output folder; a failure is only logged and setup goes on.
            FileUtils.deleteDirectory(new File(JustineAppHelper.getHideOutputPath2(this)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        width = JustineConstant.cwidth;
        hight = JustineConstant.cheight;

        JustineConstant.selectedList.clear();
        // The intent must carry a non-null list under "selectedImages", or addAll throws.
        JustineConstant.selectedList.addAll(getIntent().getStringArrayListExtra("selectedImages"));
        JustineConstant.selectedList_process.clear();

        totalImages = JustineConstant.selectedList.size();
        // Swallows touches on the crop layer
        findViewById(R.id.cropLayer).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The list must also be non-empty, since the first image is opened with get(0).
        imageCropView.setImageFilePath(JustineConstant.selectedList.get(0));
        // The frame ratio comes from JustineConstant.cwidth and cheight; for example, 720 and 1280
        // give a 9:16 crop frame.
        imageCropView.setAspectRatio(width, hight);
    }

    /**
     * Writes the bitmap at JPEG quality 100 into the output folder, named "image" plus the current
     * time in milliseconds plus ".jpg". The next image or the Unity hand-off is triggered only
     * from the scan callback, not from this method. The returned File is null if building the path
     * failed, and it may name an unwritten file if compressing failed.
     */
    public File bitmapConvertToFile(Bitmap bm, String path) {
        FileOutputStream fOut = null;
        File file = null;
        try {

            String folder = JustineAppHelper.getHideOutputPath2(Justine_SimpleCropActivity.this);
            String filename = "image" + System.currentTimeMillis() + ".jpg";
            file = new File(folder + File.separator + filename);

            fOut = new FileOutputStream(file);
            if (!bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut))
                throw new IOException("Could not write " + file);
            // The path is recorded only once the file is written.
            JustineConstant.selectedList_process.add(folder + File.separator + filename);

            // After the scan, move on to the next image or hand the results to Unity
            MediaScannerConnection.scanFile(this,
                    new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.MediaScannerConnectionClient() {

                        public void onMediaScannerConnected() {
                        }

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            // The callback hops to the UI thread before it changes the index or
                            // touches the crop view.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Example with 3 images: after the first two saves the index
                                    // moves to 2 and then 3. After the third save, 3 < 3 fails and
                                    // the Unity branch runs.
                                    if (currentIndex < totalImages) {
                                        currentIndex++;
                                        imageCropView.setImageFilePath(JustineConstant.selectedList.get(currentIndex - 1));
                                        imageCropView.resetDisplay();
                                    } else {
                                        // Only the first processed path is sent, to the
                                        // "AfterImageSelectionDone" method of the Unity object
                                        // "UserData"; the full list stays in
                                        // JustineConstant.selectedList_process.
                                        UnityPlayer.UnitySendMessage("UserData", "AfterImageSelectionDone",  JustineConstant.selectedList_process.get(0));
                                        finish();
                                    }
                                    isCropRunning = false;
                                }
                            });
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing is saved, so Back is allowed again and the user is told.
            isCropRunning = false;
            Toast.makeText(this, R.string.fail_to_crop, Toast.LENGTH_SHORT).show();
        } finally {
            // The stream is flushed and closed whether or not compress succeeded, and errors while
            // closing are ignored.
            if (fOut != null) {
                try {
                    fOut.flush();
                    fOut.close();
                } catch (Exception e) {
                }
            }
        }
        return file;
    }

    public void onClickSaveButton(View v) {
        // Delegates to the crop view's saveState; nothing is written to disk here.
        imageCropView.saveState();
    }

    /**
     * While a save is pending, Back is swallowed. Otherwise it reopens the image picker through
     * Justine_ImageSelectActivity.Call and closes this screen.
     */
    public void onBackPressed() {
        if (!isCropRunning) {
            Justine_ImageSelectActivity.Call(Justine_SimpleCropActivity.this);
            finish();

        }
    }

    public void onClickRestoreButton(View v) {
        // Uses the same debounce window as Done, then resets the crop view's display.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) return;
        mLastClickTime = SystemClock.elapsedRealtime();
        imageCropView.resetDisplay();
    }

}
