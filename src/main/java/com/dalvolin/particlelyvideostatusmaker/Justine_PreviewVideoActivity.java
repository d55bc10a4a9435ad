/*
 * Shows a finished video from a path in the launching intent, with play and pause, a seek bar,
 * share and delete buttons, and an exit flow that may show an interstitial ad or a rate prompt
 * before the main screen opens. doNext asks the media scanner for a content URI and, a second
 * later on the UI thread, hands it to the video view, whose prepare callback starts playback and
 * the seek bar updater. The playback position lives in the static JustineConstant.current_pos,
 * which the play button, onPause, onResume and the completion listener all read or write. The
 * flags isCreation and return_flag, plus two counters in SharedPreferences, decide where the back
 * button and the rate dialog lead.
 */
package com.dalvolin.particlelyvideostatusmaker;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.universalvideoview.UniversalVideoView;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineAppHelper;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineConstant;
import com.dalvolin.particlelyvideostatusmaker.utils.Justine_Ui;
import com.yusufolokoba.natcorder.Recorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;

public class Justine_PreviewVideoActivity extends Activity {

    /**
     * Stays true until the first onPrepared, which alone auto-starts playback; onResume also
     * checks it so the seek bar updater is only restarted once the video has been prepared.
     */
    boolean firstTime = true;
    /**
     * Read from the "isCreation" intent extra; when true, leaving only closes this screen (after
     * an ad if one is loaded). The rate dialog's OK button also sets it, so later back presses
     * skip the rate flow.
     */
    boolean isCreation = false;
    /**
     * Set to 1 just before the store page opens and cleared to 0 by onActivityResult for request
     * 4565; onResume sends the user to the main screen while it is 1.
     */
    int return_flag = 0;
    Context mContext = this;
    private ImageView iv_done, iv_back, iv_thumb, iv_share, iv_delete, iv_play;
    private TextView tvTitle;
    private View relativeTop, frameBack, frameDone;
    private SeekBar seekBar;
    private UniversalVideoView videoview;
    private String videoPath;
    private InterstitialAd interstitialAd;
    private ProgressDialog progressDialog;
    /**
     * Both handlers are created with the activity on the main thread, so their runnables run
     * there; handler delays the scan result and the empty updateTimeTask, while myHandler only
     * carries UpdateSongTime, so removeCallbacks on it cancels just the seek bar chain.
     */
    private Handler handler = new Handler();
    private Handler myHandler = new Handler();
    private LinearLayout linear_bottom;
    private RelativeLayout relative_header;
    private TextView txt_header;

    /**
     * Always passes Recorder.documentsPath as the video path and sets no "isCreation" extra, so
     * the opened screen takes the rate-or-main-screen exit path.
     */
    public static void Call(Activity activity, String from) {
        Intent intent = new Intent(activity, Justine_PreviewVideoActivity.class);
        intent.putExtra("path", Recorder.documentsPath);
        intent.putExtra("from", "edit");
        activity.startActivity(intent);
    }

    /**
     * Binds the header, seek row and action buttons and passes fixed design values to Justine_Ui
     * for their sizes, margins and padding; it must run before doNext, which attaches listeners to
     * these views.
     */
    private void xml() {
        iv_done = findViewById(R.id.iv_done);
        iv_back = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        relativeTop = findViewById(R.id.relative_top);
        frameBack = findViewById(R.id.frame_back);
        seekBar = findViewById(R.id.seekBar);

        iv_thumb = findViewById(R.id.iv_thumb);
        iv_share = findViewById(R.id.iv_share);
        iv_delete = findViewById(R.id.iv_delete);
        iv_play = findViewById(R.id.iv_play);


        //BASIC
        Justine_Ui.setHeight(mContext, relativeTop, 150);
        Justine_Ui.setHeightWidth(mContext, frameBack, 150, 150);
        Justine_Ui.setHeightWidth(mContext, iv_back, 80, 80);
        Justine_Ui.setHeightWidth(mContext, iv_delete, 120, 120);
        Justine_Ui.setHeightWidth(mContext, iv_share, 120, 120);
        Justine_Ui.setHeightWidth(mContext, iv_play, 91, 91);


        //MARGIN
        Justine_Ui.setMarginRight(mContext, iv_delete, 30);
        Justine_Ui.setMarginRight(mContext, iv_share, 30);
        //PADDING
        Justine_Ui.setHeight(mContext, findViewById(R.id.relative_seek), 130);
        Justine_Ui.setPadding(mContext, findViewById(R.id.relative_seek), 50, 0, 20, 0);


        // The header's back area goes through onBackPressed so it follows the same ad and rate
        // logic as the system back key.
        frameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }


    /**
     * The ad request is only sent when JustineConstant.isFromPlayStore is true; otherwise the ad
     * never loads and every isLoaded check below falls through to plain navigation.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        if (JustineConstant.isFromPlayStore)
            interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.justine_activity_preview_video);

        // Clears the shared position so a new preview starts from zero instead of where an earlier
        // one stopped.
        JustineConstant.current_pos = 0;
        xml();
        isCreation = getIntent().getBooleanExtra("isCreation", false);
        loadInterstitial();
        videoview = findViewById(R.id.videoview);
        String path = getIntent().getStringExtra("path");

        doNext(path);
        // The static selection list from the image picker is emptied here, once the result video
        // exists.
        if (Justine_ImageSelectActivity.selectedImages != null)
            Justine_ImageSelectActivity.selectedImages.clear();

        try {
            // Removes the helper's hidden output folder; a failure is only printed and the preview
            // still goes on.
            FileUtils.deleteDirectory(new File(JustineAppHelper.getHideOutputPath4(this)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the path, shows a blocking progress dialog, and has the media scanner index the file;
     * the scan callback gives the content URI the video view plays, and only then are the player
     * listeners set, so the player callbacks do nothing until the scan finishes.
     */
    private void doNext(String path) {

        videoPath = path;

        // Not cancelable, so the user waits until the delayed runnable dismisses it; if the scan
        // callback never comes, the dialog stays up.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait.");
        dialog.setCancelable(false);
        dialog.show();

        // The scan-completed callback arrives off the UI thread, which is why the work below is
        // posted to the main-thread handler and wrapped in runOnUiThread before it touches any
        // view.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{new File(videoPath).getAbsolutePath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        // Waits 1000 ms after the scan before loading the video into the player.
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            dialog.dismiss();
                                            videoview.setBackgroundColor(Color.TRANSPARENT);
                                            videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                                @Override
                                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                                    return false;
                                                }
                                            });
                                            // Plays the URI the scanner returned rather than the
                                            // file path; any exception while setting it up is only
                                            // printed and the dialog has already been dismissed.
                                            videoview.setVideoURI(uri);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        isCreation = getIntent().getBooleanExtra("isCreation", false);


                                        try {
                                            videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                                @Override
                                                public void onPrepared(MediaPlayer mp) {
                                                    // onPrepared can fire again after later seeks or
                                                    // resumes. The firstTime flag limits the automatic
                                                    // start to the first prepare, while the seek bar
                                                    // updater is restarted every time, as one chain.
                                                    myHandler.removeCallbacks(UpdateSongTime);
                                                    myHandler.postDelayed(UpdateSongTime, 0);
                                                    if (firstTime) {
                                                        videoview.start();
                                                        firstTime = false;
                                                    }
                                                    handler.postDelayed(updateTimeTask, 0);
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // At the end of playback the saved position and the player
                                        // go back to 0 and the button shows the play icon, so the
                                        // next tap restarts from the beginning.
                                        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                                JustineConstant.current_pos = 0;
                                                videoview.seekTo(0);
                                                iv_play.setImageResource(R.drawable.play_big);

                                            }
                                        });

                                    }
                                });


                            }
                        }, 1000);

                    }
                });

        // Toggles playback; pausing saves the current position first, so resuming seeks back to
        // it, for example pausing at 7,200 ms stores 7200 and the next tap seeks there and starts.
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if (videoview.isPlaying()) {
                        JustineConstant.current_pos = videoview.getCurrentPosition();
                        videoview.pause();
                        iv_play.setImageResource(R.drawable.play_big);
                    } else {
                        // Seeking to the saved value also picks up a position stored by onPause or
                        // reset to 0 by the completion listener.
                        videoview.seekTo(JustineConstant.current_pos);
                        videoview.start();
                        iv_play.setImageResource(R.drawable.pause_big);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Shares the video file with a send intent; the play icon is reset although playback is
        // not paused here.
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_play.setImageResource(R.drawable.play_big);

                Uri videoURI = Uri.fromFile(new File(videoPath));
                Intent videoshare = new Intent(Intent.ACTION_SEND);
                videoshare.setType("video/*");
                videoshare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Below Android N a plain file URI is attached; from N on, a FileProvider URI with
                // authority packageName + ".provider" is used, and the read-permission flag lets
                // the receiving app open it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    videoshare.putExtra(Intent.EXTRA_STREAM, videoURI);
                } else {
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", new File(videoPath));
                    videoshare.putExtra(Intent.EXTRA_STREAM, uri);
                    videoshare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // Adds a text line with a store link built from this app's package name.
                videoshare.putExtra(Intent.EXTRA_TEXT, "Justine_Download app to get more Videos" + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());

                startActivity(videoshare);
            }
        });


        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses before showing the confirm popup so the video does not keep playing
                // behind it.
                videoview.pause();
                iv_play.setImageResource(R.drawable.play_big);
                final Dialog shareDialog = new Dialog(Justine_PreviewVideoActivity.this);

                shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });

                shareDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                shareDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                shareDialog.setContentView(R.layout.justine_popup_delete);
                LinearLayout ll_container = shareDialog.findViewById(R.id.ll_container);
                ImageView yesButton = shareDialog.findViewById(R.id.btn_ok);
                ImageView noButton = shareDialog.findViewById(R.id.btn_cancel);

                Justine_Ui.setHeightWidthAsWidth(mContext, ll_container, 900, 500);
                Justine_Ui.setHeightWidthAsWidth(mContext, noButton, 450, 100);
                Justine_Ui.setHeightWidthAsWidth(mContext, yesButton, 450, 100);


                // On confirm the file is deleted and the screen is left through onBackPressed,
                // which may show an ad or the rate dialog before this popup is dismissed.
                yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {


                        try {
                            new File(videoPath).delete();
                            onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        shareDialog.dismiss();

                    }
                });

                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {
                        shareDialog.dismiss();
                    }
                });


                shareDialog.show();
                shareDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                    }
                });
            }
        });



        // Dragging the thumb seeks the video; the updater is paused during the drag so it does not
        // move the thumb back under the finger.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Removing the chain before restarting it keeps only one UpdateSongTime loop
                // queued on myHandler.
                myHandler.removeCallbacks(UpdateSongTime);
                long totalDuration = videoview.getDuration();
                // Converts the bar position to a whole-second time in milliseconds; see
                // progressToTimer for the rounding.
                int currentPosition = progressToTimer(seekBar.getProgress(), totalDuration);

                videoview.seekTo(currentPosition);
                // update timer progress again
                updateProgressBar();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                myHandler.removeCallbacks(UpdateSongTime);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromTouch) {

            }
        });


    }


    /**
     * Treats progress as a percentage of the duration, rounded down to whole seconds. Example:
     * progress 50 with a 12,345 ms video gives 12 s, 0.5 × 12 = 6, so 6000 ms is returned.
     */
    public int progressToTimer(int progress, long totalDuration) {
        totalDuration = (int) (totalDuration / 1000);
        int currentDuration = (int) ((((double) progress) / 100) * totalDuration);

        // return current duration in milliseconds
        return currentDuration * 1000;
    }

    /**
     * Reposts itself every 5 ms for as long as it stays queued, so the seek bar follows playback.
     * Only removeCallbacks stops it, as onPause does; onResume starts it again once prepared.
     */
    Runnable UpdateSongTime = new Runnable() {
        public void run() {

            long duration = videoview.getDuration();
            long startTime = videoview.getCurrentPosition();

            int progress = getProgressPercentage(startTime, duration);
            seekBar.setProgress(progress);
            myHandler.postDelayed(this, 5);
        }
    };

    /**
     * Restarts the updater 20 ms later; callers remove pending copies first so only one chain
     * runs.
     */
    public void updateProgressBar() {
        myHandler.postDelayed(UpdateSongTime, 20);
    }

    /**
     * Returns the played share as a whole percentage using whole seconds. Example: 4,500 ms of
     * 12,345 ms gives 4 / 12 × 100 = 33.3, returned as 33. For a video under one second
     * totalSeconds is 0 and the double division gives NaN or infinity instead of throwing.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // calculating percentage
        Double percentage = (((double) currentSeconds) / totalSeconds) * 100;

        // return percentage
        return percentage.intValue();
    }


    private Runnable updateTimeTask = new Runnable() {
        @Override
        public void run() {

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        myHandler.removeCallbacks(UpdateSongTime);
        try {
            if (videoview != null && videoview.isPlaying()) {
                videoview.pause();
                iv_play.setImageResource(R.drawable.play_big);
                JustineConstant.current_pos = videoview.getCurrentPosition();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Picks the exit route: with isCreation it just finishes, after the ad closes if one is
     * loaded; otherwise it shows the rate prompt or goes to the main screen, again through the ad
     * when one is ready.
     */
    @Override
    public void onBackPressed() {
        try {
            videoview.pause();
        } catch (Exception e) {
        }
        if (isCreation) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        finish();
                    }
                });
                interstitialAd.show();
            } else
                finish();
        } else {
            // "ratecount" counts how often the rate dialog was dismissed with cancel and
            // "isRatedUs" records that the user chose to rate.
            SharedPreferences loadRate = getSharedPreferences("ratepreffmy", MODE_PRIVATE);
            int countRate = loadRate.getInt("ratecount", 0);
            boolean isRated = loadRate.getBoolean("isRatedUs", false);

            // The prompt shows until the user rates or has cancelled twice: cancel raises the
            // count 0 → 1 → 2, and at 2 the prompt stops appearing because cancel is the only
            // place that increments it.
            if (!isRated && countRate != 2) {

                showRateUsDialog();
            } else {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            Intent intent = new Intent(mContext, Justine_MainActivity.class);
                            mContext.startActivity(intent);
                            finish();
                        }
                    });
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(mContext, Justine_MainActivity.class);
                    mContext.startActivity(intent);
                    finish();
                }

            }
        }


    }

    /**
     * Pauses playback, then shows the rate popup; cancel counts the refusal and leaves for the
     * main screen, OK records the rating and opens the store page.
     */
    public void showRateUsDialog() {

        if (videoview != null && videoview.isPlaying()) {
            videoview.pause();
            iv_play.setImageResource(R.drawable.play_big);
        }

        final Dialog shareDialog = new Dialog(mContext);
        shareDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        shareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        shareDialog.setContentView(R.layout.justine_popup_rateus);
        LinearLayout ll_container = shareDialog.findViewById(R.id.ll_container);
        ImageView btn_ok = shareDialog.findViewById(R.id.btn_ok);
        ImageView btn_cancel = shareDialog.findViewById(R.id.btn_cancel);


        Justine_Ui.setHeightWidthAsWidth(mContext, ll_container, 900, 500);
        Justine_Ui.setHeightWidthAsWidth(mContext, btn_cancel, 450, 100);
        Justine_Ui.setHeightWidthAsWidth(mContext, btn_ok, 450, 100);


        // Closes the popup, adds one to "ratecount", then opens the main screen and finishes,
        // after the interstitial closes when one is loaded.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();

                SharedPreferences.Editor editor = getSharedPreferences("ratepreffmy", MODE_PRIVATE).edit();
                int count = getSharedPreferences("ratepreffmy", MODE_PRIVATE).getInt("ratecount", 0);
                count++;
                editor.putInt("ratecount", count);
                editor.apply();
                editor.commit();

                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            Intent intent = new Intent(mContext, Justine_MainActivity.class);
                            mContext.startActivity(intent);
                            finish();
                        }
                    });
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(mContext, Justine_MainActivity.class);
                    mContext.startActivity(intent);
                    finish();
                }


            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // return_flag is set before the store opens, so whenever this activity resumes
                // afterwards, onResume goes to the main screen. A result for request 4565 comes
                // first: onActivityResult then goes there itself and clears the flag.
                isCreation = true;
                return_flag = 1;
                shareDialog.dismiss();
                SharedPreferences.Editor editor = getSharedPreferences("ratepreffmy", MODE_PRIVATE).edit();
                editor.putBoolean("isRatedUs", true);
                editor.apply();
                editor.commit();
                try {
                    // Tries the store app's market URI first; if no app handles it, the same
                    // listing is opened as a web page, both with request code 4565 so
                    // onActivityResult can react.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivityForResult(myAppLinkToMarket, 4565);
                } catch (ActivityNotFoundException e) {

                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivityForResult(myAppLinkToMarket, 4565);


                }
            }
        });
        shareDialog.show();


    }


    /**
     * On return from the store page (request 4565) the flag is cleared first, so onResume does not
     * also launch the main screen, then the user goes to the main screen, through the ad when one
     * is loaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4565) {
            return_flag = 0;
            if (interstitialAd.isLoaded()) {
                interstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        Intent intent = new Intent(mContext, Justine_MainActivity.class);
                        mContext.startActivity(intent);
                        finish();
                    }
                });
                interstitialAd.show();
            } else {
                Intent intent = new Intent(mContext, Justine_MainActivity.class);
                mContext.startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Restores the saved position, restarts the seek bar loop if the video has been prepared
     * before, and, if the store page was opened without a result arriving, goes straight to the
     * main screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The video view may not have a source yet on the first resume; any exception from
            // seeking is only printed.
            videoview.seekTo(JustineConstant.current_pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!firstTime)
            myHandler.post(UpdateSongTime);
        if (return_flag == 1) {
            Intent intent = new Intent(mContext, Justine_MainActivity.class);
            mContext.startActivity(intent);
            finish();
        }

    }


    /**
     * Shows a progress dialog, moves the intent's file from the temp directory into the app
     * directory on a background thread, then hands the resulting path to doNext on the UI thread.
     */
    private class LoadVideoTask extends AsyncTask<Object, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(Object... objects) {
            try {
                // Only the file name from the intent path is used; it is looked up in
                // TEMPDIRECTORY and written to APPDIRECTORY.
                return moveFile(JustineAppHelper.TEMPDIRECTORY + File.separator, new File(getIntent().getStringExtra("path")).getName(), JustineAppHelper.APPDIRECTORY + File.separator);
            } catch (Exception e) {
                e.printStackTrace();
                // If the move throws, the path the file would have had in the app directory is
                // returned anyway.
                return JustineAppHelper.APPDIRECTORY + File.separator + new File(getIntent().getStringExtra("path")).getName();
            }

        }


        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            try {
                progressDialog.dismiss();
                // moveFile returns null when it fails, and then doNext is not called, so nothing
                // gets loaded into the player.
                if (path != null) {
                    doNext(path);
                }
            } catch (Exception e) {
            }
        }
    }

    //move file from one location to another
    private String moveFile(String inputPath, String inputFile, String outputPath) {

        // Kept outside the try so each stream can be set to null once it is closed.
        InputStream in = null;
        OutputStream out = null;
        try {

            //create output directory if it doesn't exist
            File dir = new File(outputPath);
            // mkdirs also creates missing parent directories; its result is not checked, so a
            // failure surfaces as an exception when the output stream opens.
            if (!dir.exists()) {
                dir.mkdirs();
            }


            in = new FileInputStream(inputPath + inputFile);
            out = new FileOutputStream(outputPath + inputFile);

            // Copies in 1024-byte chunks until read returns -1, writing only the bytes actually
            // read in each pass.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;

            // write the output file
            out.flush();
            out.close();
            out = null;

            // delete the original file
            new File(inputPath + inputFile).delete();
            // The source is deleted only after both streams closed without error, and the new full
            // path is returned.
            return outputPath + inputFile;
        } catch (FileNotFoundException fnfe1) {
            Log.e("tag", fnfe1.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }

        // Reached after any caught exception, whose message is logged; a partly written copy may
        // be left in the output directory.
        return null;

    }
}
