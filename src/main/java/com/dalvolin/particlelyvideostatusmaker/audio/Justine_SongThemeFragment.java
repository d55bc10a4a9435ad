/*
 * Lists songs fetched from a server, downloads the one the user picks and previews it in a dialog
 * before passing it on. Once the view exists, initData gets a Firebase instance ID token, and
 * LoadVideoTask posts it with the package name to JustineUtils.song_url, parses the reply into
 * Justine_Video items and builds the list adapter. Tapping an item runs VideoDownloader, which
 * saves the file to one fixed temp path stored in JustineConstant.song. On success,
 * popupSongConfirmation plays that file with a MediaPlayer and a seek bar, and confirming hands
 * the path on and finishes the host activity. mLastClickTime is shared by all tap guards, so an
 * accepted tap on one of them blocks the others for half a second.
 */
package com.dalvolin.particlelyvideostatusmaker.audio;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.unity3d.player.UnityPlayer;
import com.dalvolin.particlelyvideostatusmaker.R;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineAppHelper;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineConstant;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineUtils;
import com.dalvolin.particlelyvideostatusmaker.utils.Justine_Ui;
import com.dalvolin.particlelyvideostatusmaker.utils.RVClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Justine_SongThemeFragment extends Fragment {
    /**
     * Preview player. A new one is made for each popup and is stopped and released by that popup's
     * dismiss listener.
     */
    MediaPlayer mp;
    /**
     * The preview dialog of the latest popup. onPause dismisses it.
     */
    Dialog dialog;
    /**
     * The "Please Wait" dialog shown while the OK hand-off waits its 100 ms.
     */
    ProgressDialog pd;
    ImageView ivPlayPause;
    SeekBar playerSeek;
    Context mContext;
    ImageView seardbutton;
    Justine_VideoOnlineAdapter adapter;
    ArrayList<String> songs = new ArrayList<>();
    ArrayList<String> lyrics = new ArrayList<>();
    private String packageName;
    private int page;
    private RecyclerView rvSongs;
    private EditText search;
    private TextView tv_error;
    private ProgressDialog progressDialog;
    /**
     * Items from the latest server reply. Adapter positions and the popup's position argument
     * index into this list.
     */
    private ArrayList<Justine_Video> videos;
    private VideoDownloader videoDownloader;
    /**
     * Time of the last accepted tap, shared by every half-second tap guard in this fragment.
     */
    private long mLastClickTime = 0;
    int count = 0;
    private double startTime = 0;
    private double finalTime = 0;
    /**
     * Posts and removes UpdateSongTime. The same instance must be used for both, or
     * removeCallbacks misses the pending run.
     */
    private Handler myHandler = new Handler();
    boolean isCompleted = false;
    /**
     * Sets the seek bar to the player's position as a percentage and reposts itself every 20 ms.
     * It keeps running until a seek-bar touch or the dialog's dismiss listener removes it.
     */
    Runnable UpdateSongTime = new Runnable() {
        public void run() {
            long totalDuration = mp.getDuration();
            long currentDuration = mp.getCurrentPosition();
            int progress = getProgressPercentage(currentDuration, totalDuration);
            playerSeek.setProgress(progress);
            myHandler.postDelayed(this, 20);
        }
    };
    /**
     * Sent as the "password" form field with every song-list request.
     */
    private String pass = "YOUR_SERVER_PASSWORD";

    /**
     * Stores the arguments under "someInt" and "packageName" for onCreate to read. packageName is
     * sent with the list request and is also used to derive the lyrics URL in VideoDownloader.
     */
    public static Justine_SongThemeFragment newInstance(int page, String packageName) {
        Justine_SongThemeFragment fragment = new Justine_SongThemeFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("packageName", packageName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so create the fragment through newInstance. page falls
        // back to 0 when the key is absent.
        page = getArguments().getInt("someInt", 0);
        packageName = getArguments().getString("packageName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.justine_fragment_theme, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mContext is set first because xml and initData both use it.
        mContext = getActivity();
        xml(view);
        try {
            // Any exception while starting the load is swallowed, leaving the views as they were.
            initData();
        } catch (Exception ignored) {
        }
    }

    // this is for search
    public void searchText(Editable s) {

        // Until the list has loaded, adapter is null and the query is dropped.
        if (adapter != null) {
            adapter.getFilter().filter(s.toString());
        }
    }

    public void searchTextFroClose() {

        if (adapter != null) {
            // An empty query clears the filter.
            adapter.getFilter().filter("");
        }
    }

    // this is for initialization
    private void xml(View view) {
        // Exceptions here are swallowed, so a failure leaves the fields assigned after it null.
        try {
            rvSongs = view.findViewById(R.id.rv_songs);

            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            rvSongs.setLayoutManager(manager);
            tv_error = view.findViewById(R.id.tv_error);
        } catch (Exception ignored) {
        }


    }

    /**
     * Builds and shows the preview for videos[position], playing the file already saved at
     * JustineConstant.song. An exception thrown before the try block below reaches
     * VideoDownloader.onPostExecute, which turns it into an "Internet Error" toast.
     */
    public void popupSongConfirmation(int position, final String lyricspath) {
        dialog = new Dialog(mContext);
        // requestFeature has to come before setContentView, or the window throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.justine_popup_music_preview);
        ivPlayPause = dialog.findViewById(R.id.btn_play_pause);
        playerSeek = dialog.findViewById(R.id.seek_music);
        TextView txtSongName = dialog.findViewById(R.id.txt_song_name);
        LinearLayout linearBottom = dialog.findViewById(R.id.linear_bottom);
        LinearLayout llMain = dialog.findViewById(R.id.ll_main);
        LinearLayout linearBar = dialog.findViewById(R.id.lienarbar);
        ImageView btnOk = dialog.findViewById(R.id.btn_ok);
        ImageView btnCancel = dialog.findViewById(R.id.btn_cancel);
        Justine_Ui.setHeightWidth(mContext, llMain, 1080, 701);
        Justine_Ui.setPadding(mContext, llMain, 30, 50, 30, 50);
        Justine_Ui.setMargins(mContext, txtSongName, 60, 230, 60, 0);
        Justine_Ui.setMargins(mContext, linearBar, 60, 0, 60, 0);
        Justine_Ui.setHeightWidthAsWidth(mContext, ivPlayPause, 91, 91);

        Justine_Ui.setMarginBottom(mContext, linearBottom, 20);

        Justine_Ui.setHeightWidth(mContext, btnCancel, 480, 94);
        Justine_Ui.setHeightWidth(mContext, btnOk, 480, 94);

        // position must still index the same videos list the tapped item came from.
        txtSongName.setText(videos.get(position).getTitle());
        // The font file must exist in assets, or createFromAsset throws and the popup never opens.
        txtSongName.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Poppins-Regular.ttf"));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preventing multiple clicks, using threshold of half a second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    // Only pauses here. The dismiss below triggers the listener that stops and
                    // releases the player.
                    if (mp != null && mp.isPlaying()) {
                        mp.pause();
                    }
                } catch (Exception ignored) {
                }

                dialog.dismiss();
            }
        });
        // Created before any listener below can run, since they all read mp.
        mp = new MediaPlayer();
        // Starts on the pause icon because playback begins as soon as the file is prepared below.
        ivPlayPause.setImageResource(R.drawable.pause_big);
        ivPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preventing multiple clicks, using threshold of half a second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    // A selected state marks "paused", matching the play icon.
                    if (mp.isPlaying()) {
                        mp.pause();

                        ivPlayPause.setSelected(true);
                        ivPlayPause.setImageResource(R.drawable.play_big);
                    } else {
                        mp.start();
                        ivPlayPause.setSelected(false);
                        ivPlayPause.setImageResource(R.drawable.pause_big);
                    }
                } catch (Exception ignored) {
                }
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // count is reset in onResume and when the hand-off ignores a tap, so only the
                // first OK tap shows the progress dialog and runs the hand-off. Later taps do
                // nothing.
                count++;
                if (count == 1) {
                    pd = new ProgressDialog(mContext);
                    pd.setCancelable(false);
                    pd.setMessage("Please Wait");
                    pd.show();
                    // The hand-off runs 100 ms after the tap, once "Please Wait" is on screen.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Preventing multiple clicks, using threshold of half a second;
                            // an ignored tap closes its "Please Wait" and lets OK be tapped again
                            if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                                pd.dismiss();
                                count = 0;
                                return;
                            }
                            mLastClickTime = SystemClock.elapsedRealtime();
                            try {
                                {
                                    if (mp != null && mp.isPlaying()) {
                                        mp.pause();
                                    }
                                }
                                // Dismissing the preview stops and releases the player through its
                                // dismiss listener.
                                dialog.dismiss();
                                pd.dismiss();
                                // The host must be Justine_OnlineSoundActivity. With any other
                                // host the cast throws after both dialogs have closed, the catch
                                // swallows it, and nothing is handed off.
                                if (((Justine_OnlineSoundActivity) getActivity()).interstitialAd.isLoaded()) {
                                    ((Justine_OnlineSoundActivity) getActivity()).interstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            // Runs only after the ad closes and does the same as
                                            // the no-ad branch. It passes the path to
                                            // setVideoOffline, sends it to the Unity "UserData"
                                            // object's "FromMusicReplaced" as a file URL, then
                                            // finishes.
                                            JustineConstant.download.setVideoOffline(JustineConstant.song);
                                            UnityPlayer.UnitySendMessage("UserData", "FromMusicReplaced", "file:///" + JustineConstant.song);

                                            getActivity().finish();
                                            // finish() only schedules the close, so position is
                                            // still saved after it.
                                            JustineConstant.position = position;
                                        }
                                    });
                                    ((Justine_OnlineSoundActivity) getActivity()).interstitialAd.show();
                                } else {
                                    JustineConstant.download.setVideoOffline(JustineConstant.song);
                                    UnityPlayer.UnitySendMessage("UserData", "FromMusicReplaced", "file:///" + JustineConstant.song);

                                    getActivity().finish();
                                    JustineConstant.position = position;
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }, 100);
                }
            }
        });
        // The bar works in percent, 0 to 100, matching getProgressPercentage and progressToTimer.
        playerSeek.setProgress(0);
        playerSeek.setMax(100);
        playerSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the updater while the thumb is dragged so it doesn't pull the thumb back.
                myHandler.removeCallbacks(UpdateSongTime);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Turns the dropped percentage into a millisecond position, seeks there, and
                // restarts the updater 20 ms later.
                myHandler.removeCallbacks(UpdateSongTime);
                int totalDuration = mp.getDuration();
                int currentPosition = progressToTimer(seekBar.getProgress(), totalDuration);
                mp.seekTo(currentPosition);
                updateProgressBar();

            }
        });
        try {
            // A newly created player is not playing, so this normally takes the reset branch.
            if (mp.isPlaying()) {
                mp.stop();
                mp.reset();
            } else {
                mp.reset();
            }
            // prepare runs synchronously on the main thread. A missing or unreadable file throws
            // here and is only logged, and the dialog still opens with no playback and no updater.
            mp.setDataSource(mContext, Uri.fromFile(new File(JustineConstant.song)));
            mp.prepare();
            mp.start();
            // On completion only the selected state changes and the icon stays on pause. The next
            // tap starts playback again from the beginning.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ivPlayPause.setSelected(true);
                }
            });
            myHandler.postDelayed(UpdateSongTime, 0);

        } catch (Exception e) {
            Log.d("MPPPPPP", "popupSongConfirmation: " + e.toString());
        }
        // Every way the dialog closes (cancel, OK, onPause, back) ends here. The updater is
        // removed first so it does not read the released player.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    if (mp != null) {
                        myHandler.removeCallbacks(UpdateSongTime);
                        mp.stop();
                        mp.release();
                    }
                } catch (Exception ignored) {
                }
            }
        });
        dialog.show();
    }

    /**
     * Callers remove any pending copy first, so only one updater chain runs.
     */
    public void updateProgressBar() {
        myHandler.postDelayed(UpdateSongTime, 20);
    }

    /**
     * Both values are cut to whole seconds before dividing, so 45,900 ms of 180,000 ms gives 45 of
     * 180 s, i.e. 25. A file under one second gives 0 over 0, and the NaN becomes 0.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);
        Double percentage = (((double) currentSeconds) / totalSeconds) * 100;
        return percentage.intValue();
    }

    /**
     * The inverse of getProgressPercentage at whole-second precision. Progress 25 on 180,500 ms
     * gives 180 s, then 45 s, returned as 45,000 ms.
     */
    public int progressToTimer(int progress, int totalDuration) {
        totalDuration = totalDuration / 1000;
        int currentDuration = (int) ((((double) progress) / 100) * totalDuration);
        return currentDuration * 1000;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here runs the dismiss listener, so leaving the screen also stops and releases
        // the preview player.
        if (dialog != null)
            dialog.dismiss();
    }


    /**
     * Fetches the song list JSON off the main thread, then turns it into the list adapter on the
     * main thread.
     */
    private class LoadVideoTask extends AsyncTask<Object, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... objects) {
            // objects[0] is the instance ID token. With a null or empty token the task returns
            // null, which onPostExecute shows as an error.
            if (objects[0] != null && !objects[0].toString().equalsIgnoreCase("")) {
                String result = null;
                OkHttpClient client = new OkHttpClient();
// Create request for remote resource.
                FormBody formBody = new FormBody.Builder()
                        .add("package", packageName)
                        .add("token", objects[0].toString())
                        .add("password", pass)
                        .build();
                Request request = new Request.Builder()
                        .url(JustineUtils.song_url)
                        .post(formBody)
                        .build();

// Execute the request and retrieve the response.
                try (Response response = client.newCall(request).execute()) {
// Retrieve the response body as a String.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }
                    result = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            } else {
                return null;
            }

        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Dismissed first so the spinner from initData closes before any result handling,
                // including when it throws.
                progressDialog.dismiss();
                if (s != null) {
                    Log.d("RESPONE_RESPONE", s);
                    // A reply that parses only in part still yields the entries read so far, and
                    // the list shows them.
                    videos = getVideoList(s);
                    tv_error.setVisibility(View.GONE);
                    rvSongs.setVisibility(View.VISIBLE);
                    adapter = new Justine_VideoOnlineAdapter(mContext, videos, new RVClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Preventing multiple clicks, using threshold of half a second
                            if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                                return;
                            }
                            mLastClickTime = SystemClock.elapsedRealtime();
                            // Every download goes to the same temp.mp3 in the helper's folder,
                            // overwriting the previous one.
                            String path = JustineAppHelper.getHideOutputMusicPath2(mContext) + File.separator + "temp" + ".mp3";
                            download(path, videos.get(position).getPath(), position);
                        }
                    });
                    rvSongs.setAdapter(adapter);
                } else {
                    error("Network Error");
                    tv_error.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                error("Network Error");
                tv_error.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Expects a body shaped like {"data":{"posts":[{"file_name":...}]}}. The display name is
         * the last path segment without its extension, so "a/b/Song One.mp3" gives "Song One". The
         * full file_name is kept as the download URL. On a JSON error, or a name without an
         * extension, the entries parsed so far are returned.
         */
        private ArrayList<Justine_Video> getVideoList(String jsonResponse) {
            String name;
            String path;
            ArrayList<Justine_Video> videos = new ArrayList<>();
            try {
                JSONObject mainJsonObject = new JSONObject(jsonResponse);
                JSONObject dataObject = mainJsonObject.getJSONObject("data");
                if (dataObject != null) {
                    videos.clear();
                    JSONArray dataJsonArray = dataObject.getJSONArray("posts");
                    for (int i = 0; i < dataJsonArray.length(); i++) {

                        JSONObject singleJsonObject = dataJsonArray.getJSONObject(i);
                        name = singleJsonObject.getString("file_name");
                        name = name.substring(name.lastIndexOf("/") + 1, name.lastIndexOf("."));
                        path = singleJsonObject.getString("file_name");
                        Justine_Video video = new Justine_Video(name, path, "", true);
                        videos.add(video);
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

    // this method is for error
    private void error(String s) {
        // Only reveals tv_error. s is not applied to it here.
        tv_error.setVisibility(View.VISIBLE);
    }

    // this method is for getting songs from the API
    private void initData() {
        // Built before the online check but shown only on the online path. LoadVideoTask or the
        // failure listener dismisses it.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        if (JustineAppHelper.isOnline(mContext)) {
            tv_error.setVisibility(View.GONE);
            progressDialog.show();

            // Firebase must be initialised before FirebaseInstanceId.getInstance is called.
            FirebaseApp.initializeApp(mContext);

            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    // The task starts from the success callback, so the list request carries the
                    // token that was received.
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
            tv_error.setVisibility(View.VISIBLE);
            error("No Internet Connection. Please try again..");
        }
    }


    // this is for download
    void download(String unzipLocationFolder, String zipFile, int position) {
        // A new task each call, because an AsyncTask instance can be executed only once.
        videoDownloader = new VideoDownloader(position);
        // Set before starting, so popupSongConfirmation and the OK hand-off read this same path.
        // It is updated even when offline.
        JustineConstant.song = unzipLocationFolder;
        if (JustineAppHelper.isOnline(mContext)) {
            if (videoDownloader.getStatus() != AsyncTask.Status.RUNNING)
                videoDownloader.execute(zipFile, unzipLocationFolder);
        } else {
            Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        count = 0;

    }

    /**
     * Returns the combined immersive full-screen flags for a caller to apply. It changes nothing
     * itself.
     */
    public static int setSystemUiVisibility() {
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    /**
     * Downloads one song URL to a local path behind a modal progress dialog, then opens the
     * preview popup for the tapped position.
     */
    class VideoDownloader extends AsyncTask<String, Long, Boolean> {

        private final OkHttpClient client = new OkHttpClient();
        ProgressDialog pd;
        /**
         * Index into videos, passed on to popupSongConfirmation.
         */
        int pos = 0;
        String lyrics = "";
        String txturl;
        private File mediaFile;

        public VideoDownloader(int pos) {
            this.pos = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(mContext);
            pd.setMessage("Downloading...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Boolean doInBackground(String... f_url) {
            int count;
            OkHttpClient client = new OkHttpClient();
            String url = f_url[0];
// Create request for remote resource.
            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();

            Response response;

// Execute the request and retrieve the response.
            try {
                response = client.newCall(request).execute();
                // Only 200 and 201 count as success. Any other status closes the response and
                // returns false without creating a file.
                if ((response.code() == 200) || (response.code() == 201)) {
                    InputStream input = null;
                    OutputStream output = null;
                    try {
                        input = response.body().byteStream();
                        byte data[] = new byte[4096];
                        long total = 0;
                        // contentLength is -1 when the server sends no length, so such a download
                        // ends as false even if every byte was written.
                        long lenthOfFile = response.body().contentLength();
                        mediaFile = new File(f_url[1]);
                        output = new FileOutputStream(mediaFile);
                        publishProgress(0L, lenthOfFile);
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            output.write(data, 0, count);
                            // A cancelled task returns false, and the finally block still closes
                            // both streams.
                            if (isCancelled()) {
                                input.close();
                                return false;
                            }
                        }
                        output.flush();
                        output.close();
                        // Inserts "/lyrics8" after each occurrence of the package name and swaps
                        // the extension, so ".../pkg/a.mp3" becomes ".../pkg/lyrics8/a.txt".
                        txturl = url.replace("" + packageName, packageName + "/lyrics8").replace(".mp3", ".txt");

                        // A short read, such as 3,000,000 bytes of 3,200,000 announced, returns
                        // false. onPostExecute then shows an error even though the partial file
                        // exists.
                        if (total == lenthOfFile) {
                            return true;
                        } else {
                            return false;
                        }

                    } catch (IOException error) {
                        return false;
                    } finally {
                        try {
                            if (output != null)
                                output.close();
                            if (input != null)
                                input.close();
                        } catch (IOException e) {
                            e.printStackTrace();

                        }
                    }

                }
                response.close();

            } catch (IOException e) {
                e.printStackTrace();

            }


            return false;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The progress dialog closes before the result is read.
            pd.dismiss();

            // mediaFile is set only once the output file is opened, so a failed request or a bad
            // status goes straight to the error toast.
            if (mediaFile != null && mediaFile.exists()) {
                try {
                    if (result) {
                        // Any exception escaping the popup setup is caught below and reported as
                        // "Internet Error".
                        popupSongConfirmation(pos, lyrics);
                    } else {
                        Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    try {
                        pd.dismiss();
                    } catch (Exception ignored) {
                    }
                    Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
                }
            } else {
                pd.dismiss();
                Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
