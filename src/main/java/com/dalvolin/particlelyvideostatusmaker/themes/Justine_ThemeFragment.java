/*
 * Shows the videos of one theme category in a two-column grid. The activity creates each instance
 * with newInstance, passing the category title as packageName. Each time the fragment's view is
 * created, initData gets a Firebase instance-ID token, and LoadVideoTask posts it with packageName
 * to the server. The task then parses the reply into JustineData items and sets a
 * Justine_OnlineThemeAdapter. tv_error is shown whenever the device is offline or the fetch or
 * parse fails. search filters the grid once the adapter exists.
 */
package com.dalvolin.particlelyvideostatusmaker.themes;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.dalvolin.particlelyvideostatusmaker.Justine_MainActivity;
import com.dalvolin.particlelyvideostatusmaker.R;
import com.dalvolin.particlelyvideostatusmaker.models.JustineData;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineAppHelper;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineUtils;
import com.dalvolin.particlelyvideostatusmaker.utils.RVGridSpacing;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Justine_ThemeFragment extends Fragment {
    private RecyclerView rvSongs;
    private ArrayList<JustineData> videos;
    Justine_OnlineThemeAdapter adapter;
    private TextView tv_error;
    private ProgressDialog progressDialog;
    Context mContext;
    private String packageName;

    /**
     * The page index is stored under "someInt" but only "packageName" is read back, in onCreate.
     */
    public static Justine_ThemeFragment newInstance(int page, String packageName) {
        Justine_ThemeFragment fragment = new Justine_ThemeFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("packageName", packageName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are set by newInstance; a fragment built any other way has none here.
        packageName = getArguments().getString("packageName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.justine_fragment_theme, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hosting activity serves as the context for the dialog, the layout manager and the
        // adapter.
        mContext = getActivity();
        xml(view);
        initData();
        // Closes the main screen if it is still running; the check avoids calling finish on a
        // missing instance.
        if (Justine_MainActivity.mainActivity != null)
            Justine_MainActivity.mainActivity.finish();
    }

    private void xml(View view) {
        rvSongs = view.findViewById(R.id.rv_songs);
        // Two columns; RVGridSpacing is given the same column count so that its spacing matches
        // the grid.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        rvSongs.setLayoutManager(layoutManager);
        rvSongs.addItemDecoration(new RVGridSpacing(2, 0, true));
        tv_error = view.findViewById(R.id.tv_error);
    }

    /**
     * Runs on every view creation, so a page whose view was destroyed and rebuilt fetches its list
     * again.
     */
    private void initData() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);


        if (JustineAppHelper.isOnline(mContext)) {
            tv_error.setVisibility(View.GONE);

            progressDialog.show();
            FirebaseApp.initializeApp(mContext);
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
            tv_error.setVisibility(View.VISIBLE);

            error("No Internet Connection. Please try again..");
        }
    }

    /**
     * Does nothing until the list has loaded and the adapter exists.
     */
    public void search(String txt) {
        if (adapter != null)
            adapter.getFilter().filter(txt);
    }

    private class LoadVideoTask extends AsyncTask<Object, Void, String> {

        @Override
        protected String doInBackground(Object... objects) {
            // A null or empty token returns null, which onPostExecute treats as a network error.
            if (objects[0] == null || objects[0].toString().equalsIgnoreCase(""))
                return null;
            String pass = "YOUR_SERVER_PASSWORD";
            OkHttpClient client = new OkHttpClient();
            FormBody formBody = new FormBody.Builder()
                    .add("package", packageName)
                    .add("token", objects[0].toString())
                    .add("password", pass)
                    .build();
            Request request = new Request.Builder()
                    .url(JustineUtils.song_url)
                    .post(formBody)
                    .build();

            // Any non-2xx status or I/O failure leads to null, so the error view is shown.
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
            // Shows the grid with whatever list was parsed, even an empty one after a parse error.
            if (s != null) {
                progressDialog.dismiss();
                Log.d("RESPONE_RESPONE", s);
                videos = getVideoList(s);
                tv_error.setVisibility(View.GONE);
                rvSongs.setVisibility(View.VISIBLE);
                adapter = new Justine_OnlineThemeAdapter(mContext, videos);
                rvSongs.setAdapter(adapter);
            } else {
                progressDialog.dismiss();
                error("Network Error");
                tv_error.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Like the activity's parser, but it also reads "filesize" and turns the file name into a
         * readable title.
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
                        // Kept as the item's size; the activity's parser passes an empty string
                        // instead.
                        String size = post.getString("filesize");

                        // For "a/my_theme.mp4" this yields "my_theme", then "my theme" before
                        // capitalizing. A name without "." throws StringIndexOutOfBoundsException,
                        // handled as a parse error.
                        String videoName = video.substring(video.lastIndexOf("/") + 1, video.lastIndexOf("."));
                        videoName = JustineUtils.capitalizeString(videoName.replace("_", " "));
                        videos.add(new JustineData(videoName, video, size, true));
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
     * The message is not displayed; the only effect is to show the tv_error view.
     */
    private void error(String msg) {
        tv_error.setVisibility(View.VISIBLE);

    }
}
