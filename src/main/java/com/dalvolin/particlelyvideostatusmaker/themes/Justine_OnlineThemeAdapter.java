/*
 * Lists online themes in a RecyclerView with a thumbnail and title per row, and lets the user
 * download a theme or use one already downloaded. Each bind splits the item's remote path into a
 * base URL and file name. From these it derives the thumbnail, mask and text URLs and the matching
 * local paths inside a per-theme folder, and the row counts as ready only when all three local
 * files are non-empty. The download button starts a VideoDownloader AsyncTask that fetches mask,
 * audio and text in that order. Tapping a ready row reads its text file, fills JustineConstant,
 * messages Unity and finishes the host Activity. A Filter swaps the shown list for title matches.
 */
package com.dalvolin.particlelyvideostatusmaker.themes;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.NativeAd;
import com.unity3d.player.UnityPlayer;
import com.dalvolin.particlelyvideostatusmaker.R;
import com.dalvolin.particlelyvideostatusmaker.custioncomponent.JustineCircleProgressBar;
import com.dalvolin.particlelyvideostatusmaker.models.JustineData;
import com.dalvolin.particlelyvideostatusmaker.models.Justine_Download;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineAppHelper;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineConstant;
import com.dalvolin.particlelyvideostatusmaker.utils.Justine_Ui;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Justine_OnlineThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private Context mContext;
    /**
     * Shared by the download and use handlers of every row, so a tap on any row within one second
     * of the last accepted tap is ignored.
     */
    private long mLastClickTime = 0;
    /**
     * The list that is actually bound and counted; it is the same object as videoList until a
     * filter publishes another list.
     */
    private ArrayList<JustineData> videoFilterList;
    /**
     * Full list that every filter pass searches.
     */
    private ArrayList<JustineData> videoList;
    /**
     * Starts empty and is only read by getItemCount.
     */
    private List<NativeAd> mAdItems;


    /**
     * Both fields point at the caller's ArrayList itself, so changes the caller makes show up here
     * until a filter replaces videoFilterList.
     */
    public Justine_OnlineThemeAdapter(Context context,ArrayList<JustineData> listVideos) {
        mContext = context;
        // initialize items and context
        videoList = listVideos;

        mAdItems = new ArrayList<NativeAd>();
        videoFilterList=listVideos;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so RecyclerView reuses a holder
        // only for that same position, and a rebind sees the visibility state left by the earlier
        // bind of that row.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.justine_item_online_theme, parent, false);
        final MyViewHolder holder = new MyViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        final String videoName = videoFilterList.get(position).getTitle();
      final  MyViewHolder holder = (MyViewHolder) viewHolder;
        holder.tvLyrics.setText(videoName);
        String onlinePath = videoFilterList.get(position).getPath();

        // Example: for host/a/rain.mp3 the last slash gives baseUrl host/a and name rain.mp3; a
        // path with no slash gives index -1, and substring(0, -1) throws.
        int index = onlinePath.lastIndexOf('/');
        String baseUrl = onlinePath.substring(0, index);
        String name = onlinePath.substring(index + 1);

        // The thumbnail and mask sit in sibling folders of the audio file, so rain.mp3 becomes
        // thumbs/rain.webp and assetbundles/rain.jpg; only the .wav and .mp3 endings are swapped.
        String thumbUrl = TextUtils.concat(baseUrl, "/thumbs/", name.replace(".wav", ".webp").replace(".mp3", ".webp")).toString();
        String maskUrl = TextUtils.concat(baseUrl, "/assetbundles/", name.replace(".wav", ".jpg").replace(".mp3", ".jpg")).toString();
        // Cuts at the last dot, so rain.mp3 gives a folder named rain under the hidden output
        // path; a name without a dot makes lastIndexOf return -1 and substring throws.
        String baseName = name.substring(0, name.lastIndexOf("."));
        String themeFolder = JustineAppHelper.getHideOutputPath(mContext) + File.separator + baseName;
        String path = TextUtils.concat(themeFolder, File.separator, name).toString();
        // Local copies keep the audio name with assetbundles_ and txt_ prefixes, e.g.
        // rain/assetbundles_rain.jpg and rain/txt_rain.txt.
        String maskPath = TextUtils.concat(themeFolder, "/assetbundles_", name.replace(".wav", ".jpg").replace(".mp3", ".jpg")).toString();
        String textPath = TextUtils.concat(themeFolder, "/txt_", name.replace(".wav", ".txt").replace(".mp3", ".txt")).toString();
        // Present only when the folder exists and all three files exist with non-zero length, so a
        // zero-length file brings the download button back.
        boolean isPresent = true;
        final File folder = new File(themeFolder);
        if (folder.exists()) {
            final File videoPath = new File(path);
            final File maskFile = new File(maskPath);
            final File frameFile = new File(textPath);
            if (!(videoPath.exists() && videoPath.length() > 0 && maskFile.exists() && maskFile.length() > 0 && frameFile.exists() && frameFile.length() > 0)) {
                isPresent = false;
            }

        } else {
            isPresent = false;
        }
        // Carries the remote and local paths of all three files; VideoDownloader and the use
        // handler read them back from it. The item's size must parse as a double, or parseDouble
        // throws while binding.
        final Justine_Download download = new Justine_Download();
        download.size = Double.parseDouble(videoFilterList.get(position).getSize());
        download.setPosition(position);
        download.setName(name.replace(".wav", "").replace(".mp3", ""));
        download.setVideoOnline(onlinePath);
        download.setVideoOffline(path);
        download.setMaskOnline(maskUrl);
        download.setFrameOnline(TextUtils.concat(baseUrl, "/text/", name.replace(".wav", ".txt").replace(".mp3", ".txt")).toString());
        download.setMaskOffline(maskPath);
        download.setFrameOffline(textPath);


        Glide.with(mContext)
                .load(thumbUrl)
                .into(holder.ivThumb);
        // The buttons are only reset while the progress overlay relouter is hidden, so a row
        // rebound during a download keeps showing its progress. Ready rows get the use button with
        // the cover gone; the others get the download button with the cover shown.
        if (isPresent && holder.relouter.getVisibility() != View.VISIBLE) {
            holder.btn_use.setVisibility(View.VISIBLE);
            holder.iv_down.setVisibility(View.INVISIBLE);
            holder.rrUpper.setVisibility(View.GONE);
            holder.relouter.setVisibility(View.INVISIBLE);
        } else if (holder.relouter.getVisibility() != View.VISIBLE) {
            holder.iv_down.setVisibility(View.VISIBLE);
            holder.btn_use.setVisibility(View.INVISIBLE);
            holder.rrUpper.setVisibility(View.VISIBLE);
            holder.relouter.setVisibility(View.INVISIBLE);
        }
        holder.iv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /// Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                holder.relouter.setVisibility(View.VISIBLE);
                holder.iv_down.setVisibility(View.INVISIBLE);
                // FileOutputStream does not create parent folders, so the theme folder is made
                // first. mkdir makes only this last level; if the hidden output path is missing,
                // the writes throw and the download returns false.
                folder.mkdir();
                download(download, holder.relouter, holder.custom_progressBar, holder.tv_per, holder.btn_use, holder.rrUpper, holder.iv_down);

            }
        });
        // Consuming every touch lets the visible cover block taps on the row beneath it, so
        // rrClick cannot be used on a theme that is not downloaded.
        holder.rrUpper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        holder.rrClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                /// Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Set before the file is read, so it stays true even when reading or parsing
                // fails.
                JustineConstant.isFromTheme = true;
                BufferedReader reader = null;
                String[] parts = null;
                StringBuilder text = new StringBuilder();
                try {
                    File file = new File(download.getFrameOffline());

                    reader = new BufferedReader(new FileReader(file));
                    String line = "";

                    while ((line = reader.readLine()) != null) {
                        text.append(line);
                        text.append('\n');
                    }
                    JustineConstant.cwidth = mContext.getResources().getDisplayMetrics().widthPixels;
                    JustineConstant.cheight = mContext.getResources().getDisplayMetrics().heightPixels;
                    // Splits on '%': parts[0], with its newlines removed, goes to Unity and
                    // parts[1] is the image count; for "abc\n%12\n" that gives abc and 12.
                    parts = text.toString().split("%");
                    // parts[1] must exist and parse as an integer. A file with no '%' or a
                    // non-numeric count throws here, and the theme is not handed on.
                    JustineConstant.imgcount = Integer.parseInt(parts[1].replace("\n", "").trim());
                    JustineConstant.download = download;
                    JustineConstant.song = download.getVideoOffline();
                    UnityPlayer.UnitySendMessage("UserData", "FromArrangeImages", JustineConstant.download.getMaskOffline() + "`file:///" + JustineConstant.download.getVideoOffline() + "`" + parts[0].replace("\n", ""));
                    ((Activity) mContext).finish();


                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException | NumberFormatException | ArrayIndexOutOfBoundsException ie) {
                    ie.printStackTrace();
                } finally {
                    // Runs whether or not parsing succeeded, so the reader is closed on every path
                    // that opened it.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // The filtered list plus mAdItems; binding indexes only videoFilterList.
        return videoFilterList.size() + mAdItems.size();
    }


    /**
     * Builds the task first but runs it only when JustineAppHelper.isOnline reports a connection.
     * Otherwise a toast is shown and false returned; the result says whether the task started.
     */
    public boolean download(Justine_Download download1, RelativeLayout relative_progrees, JustineCircleProgressBar progress_bar, TextView tv_progress, ImageView btn_use, RelativeLayout rruper, ImageView btn_down) {
        VideoDownloader videoDownloader = new VideoDownloader(download1, relative_progrees, progress_bar, tv_progress, btn_use, rruper, btn_down);
        if (JustineAppHelper.isOnline(mContext)) {
            videoDownloader.execute();
            return true;
        } else {
            Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relMain, relouter, rrUpper, rrClick, rel_down;
        private ImageView ivThumb, iv_down, btn_use;
        private TextView tvLyrics, tv_per;
        private LinearLayout linear_bottom, linear_bottominside;
        private RelativeLayout relative_progress;
        private JustineCircleProgressBar custom_progressBar;

        MyViewHolder(View itemView) {

            super(itemView);
            relMain = itemView.findViewById(R.id.relMain);
            rrClick = itemView.findViewById(R.id.rrClick);
            rrUpper = itemView.findViewById(R.id.rrUpper);
            rel_down = itemView.findViewById(R.id.rel_down);
            ivThumb = itemView.findViewById(R.id.iv_thumb);
            tvLyrics = itemView.findViewById(R.id.tv_lyrics);
            relouter = itemView.findViewById(R.id.relative_outer);
            custom_progressBar = itemView.findViewById(R.id.custom_progressBar);
            btn_use = itemView.findViewById(R.id.btn_use);
            iv_down = itemView.findViewById(R.id.iv_down);
            linear_bottom = itemView.findViewById(R.id.linear_bottom);
            linear_bottominside = itemView.findViewById(R.id.linear_bottom_inside);
            relative_progress = itemView.findViewById(R.id.relative_progress);
            tv_per = itemView.findViewById(R.id.tv_per);
            Justine_Ui.setHeightWidth(mContext, relMain, 512, 888);
            Justine_Ui.setMargins(mContext, relMain, 10, 10, 10, 10);
            Justine_Ui.setMarginBottom(mContext, linear_bottom, 25);
            Justine_Ui.setHeight(mContext, linear_bottominside, 105);
            Justine_Ui.setHeightWidthAsWidth(mContext, iv_down, 60, 60);
            Justine_Ui.setHeightWidth(mContext, btn_use, 60, 60);
            Justine_Ui.setHeightWidthAsWidth(mContext, relative_progress, 170, 170);
            Justine_Ui.setMargins(mContext, ivThumb, 15, 3, 15, 25);
            Justine_Ui.setMargins(mContext, custom_progressBar, 5);
            // Stroke width scales by 5 px per 1080 px of screen width with integer division, e.g.
            // 1440 * 5 / 1080 = 6 on a 1440-wide screen.
            custom_progressBar.setStrokeWidth(mContext.getResources().getDisplayMetrics().widthPixels * 5 / 1080);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Runs on a worker thread, so the shown list is only replaced in publishResults.
                FilterResults filterResults = new FilterResults();
                // An empty query restores videoList itself, not a copy.
                if (charString.isEmpty()) {
                    filterResults.values = videoList;
                } else {
                    ArrayList<JustineData> filteredList = new ArrayList<>();
                    for (JustineData row : videoList) {



                        // Case-insensitive substring match on the title using the default locale,
                        // so a search for "RA" matches Rain; the order of videoList is kept.
                        if (row.getTitle().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    filterResults.values = filteredList;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // publishResults runs on the main thread, so the swap and notifyDataSetChanged
                // happen together and getItemCount and binding always read the same list.
                videoFilterList = (ArrayList<JustineData>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Keeps one row's views so that onProgressUpdate and onPostExecute can update them on the main
     * thread while doInBackground downloads off it.
     */
    class VideoDownloader extends AsyncTask<String, Long, Boolean> {

        Justine_Download download;
        JustineCircleProgressBar progress_bar;
        RelativeLayout relative_progress;
        ImageView btn_use, btn_down;
        RelativeLayout rruper;
        TextView tv_per;

        public VideoDownloader(Justine_Download download1, RelativeLayout relative_progrees, JustineCircleProgressBar progress_bars, TextView tv_progress, ImageView btn_uses, RelativeLayout rruper1, ImageView btn_downs) {
            progress_bar = progress_bars;
            relative_progress = relative_progrees;
            btn_use = btn_uses;
            rruper = rruper1;
            tv_per = tv_progress;
            download = download1;
            btn_down = btn_downs;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Progress values are percentages, so the maximum is 100.
            progress_bar.setMax(100);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // sizedone is reset so each run's progress starts at zero. The files are fetched in
            // the order mask, audio, text, and the first failure skips the rest and returns false.
            download.sizedone = 0;
            if (downloadTask(download, download.MaskOnline, download.MaskOffline, true, false)) {
                if (downloadTask(download, download.VideoOnline, download.VideoOffline, false, false)) {
                    if (downloadTask(download, download.getFrameOnline(), download.getFrameOffline(), false, true)) {
                    } else
                        return false;
                } else
                    return false;
            } else
                return false;
            return true;
        }

        @Override
        protected void onPostExecute(Boolean b) {
            super.onPostExecute(b);
            // Success hides the overlay and cover and shows the use button, the same state a bind
            // gives a ready row.
            if (b) {
                try {

                    relative_progress.setVisibility(View.INVISIBLE);
                    btn_down.setVisibility(View.INVISIBLE);
                    btn_use.setVisibility(View.VISIBLE);
                    rruper.setVisibility(View.GONE);

                } catch (Exception e) {
                    btn_use.setVisibility(View.INVISIBLE);
                    rruper.setVisibility(View.VISIBLE);
                    btn_down.setVisibility(View.VISIBLE);
                    relative_progress.setVisibility(View.INVISIBLE);
                    Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
                }




            } else {
                // Failure or cancellation puts the row back to its download state and shows a
                // toast, so the user can tap download again.
                try {
                    rruper.setVisibility(View.VISIBLE);
                    btn_use.setVisibility(View.INVISIBLE);
                    btn_down.setVisibility(View.VISIBLE);
                    relative_progress.setVisibility(View.INVISIBLE);

                    Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {

                }


            }
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            super.onProgressUpdate(values);
            // onProgressUpdate already runs on the main thread, where runOnUiThread runs its
            // Runnable at once. Each update shows the overlay and cover again and hides both
            // buttons.
            progress_bar.setProgress(values[0].intValue());
            tv_per.setText(values[0].intValue() + "%");
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    relative_progress.setVisibility(View.VISIBLE);
                    btn_down.setVisibility(View.INVISIBLE);
                    btn_use.setVisibility(View.INVISIBLE);
                    rruper.setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * Streams one URL into path in 4 KB chunks. Before each chunk it publishes the percent of
         * download.size reached so far, counting from sizedone; e.g. with size 1000 and 250
         * counted, it publishes 25. The text file publishes none. Any status other than 200 or
         * 201, or any IOException, returns false.
         */
        private boolean downloadTask(Justine_Download download, String mUrl, String path, boolean isMask, boolean isText) {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(mUrl)
                    .get()
                    .build();
            Call call = client.newCall(request);
            InputStream is = null;
            OutputStream fout = null;
            // try-with-resources closes the response on every exit, including the early returns.
            try (Response response = call.execute()) {
                if (response.code() == 200 || response.code() == 201) {
                    is = response.body().byteStream();
                    byte[] buffer = new byte[4096];
                    int i;
                    long userSize = download.sizedone;
                    double size_total = download.size;
                    fout = new FileOutputStream(new File(path));

                    while ((i = is.read(buffer)) != -1) {
                        if (!isText)
                            publishProgress((long) ((userSize * 100) / size_total));
                        fout.write(buffer, 0, i);
                        userSize += i;
                        // Cancellation is checked after each 4 KB chunk is written. The method
                        // then closes the partial output file and returns false.
                        if (isCancelled()) {
                            fout.close();
                            if (is != null)
                                is.close();
                            return false;
                        }
                    }
                    download.sizedone += userSize;
                    fout.flush();
                    fout.close();
                    if (is != null)
                        is.close();
                } else {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (is != null) {
                    try {
                        if (fout != null)
                            fout.close();
                        is.close();
                    } catch (IOException ce) {
                        ce.printStackTrace();
                    }
                }
                return false;
            }
            return true;
        }

    }
}
