/*
 * Shows a row of online audio-category thumbnails from Justine_Video paths, loading each with
 * Glide and reporting taps to the RVClickListener by position. As in the sub-category row, one
 * position is selected at a time and is drawn from the "press" folder next to its normal image,
 * and setSelected redraws every row. Here the thumbnail height follows the screen height, and the
 * holder gives the image fresh layout params instead of adjusting the inflated ones.
 */
package com.dalvolin.particlelyvideostatusmaker.audio;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalvolin.particlelyvideostatusmaker.R;
import com.dalvolin.particlelyvideostatusmaker.utils.Justine_Ui;
import com.dalvolin.particlelyvideostatusmaker.utils.RVClickListener;

import java.util.ArrayList;

public class Justine_OnlineCategotyAdapter extends RecyclerView.Adapter<Justine_OnlineCategotyAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<Justine_Video> videoList;
    private RVClickListener clickListener;
    /**
     * Selected position, 0 until setSelected is called, so the first category starts out pressed.
     */
    private int selected = 0;

    public Justine_OnlineCategotyAdapter(Context mContext, ArrayList<Justine_Video> albumList, RVClickListener clickListener) {
        this.mContext = mContext;
        this.videoList = albumList;
        this.clickListener = clickListener;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int itemType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.justine_card_cat, parent, false);

        final MyViewHolder mViewHolder = new MyViewHolder(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the holder's position at click time, not the position at creation.
                clickListener.onItemClick(mViewHolder.getPosition());
            }
        });
        return mViewHolder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;

        MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            int heightPixels = metrics.heightPixels;
            // Height scales with screen height against a 1920-pixel base: on a 1280-pixel-tall
            // screen 92 * 1280 / 1920 = 61 pixels, while the width wraps the image.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 92 * heightPixels / 1920);
            // These new params replace whatever the inflated layout gave the thumbnail, before
            // Justine_Ui.setMargins is applied to it.
            thumbnail.setLayoutParams(params);
            Justine_Ui.setMargins(mContext, thumbnail, 30, 0, 5, 0);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        String durl = videoList.get(position).getPath();
        if (position == selected) {
            // the selected item shows the image from the "press" sub-folder
            int lastSlashIndex = durl.lastIndexOf('/');
            String baseUrl = durl.substring(0, lastSlashIndex);
            String fileName = durl.substring(lastSlashIndex + 1);
            StringBuilder stringBuilder = new StringBuilder(baseUrl);
            stringBuilder.append("/press/");
            stringBuilder.append(fileName);
            Glide.with(mContext)
                    .load(stringBuilder.toString())
                    .into(holder.thumbnail);
            Log.e("PATHHHH", stringBuilder.toString());
        } else
            Glide.with(mContext)
                    .load(durl)
                    .into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public void setSelected(int selected) {
        this.selected = selected;
        // A full refresh is needed so the old selection is rebound with its plain image.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so holders are only recycled for the same
        // position.
        return position;
    }
}
