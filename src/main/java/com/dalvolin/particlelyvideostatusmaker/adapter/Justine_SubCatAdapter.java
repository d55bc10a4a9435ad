/*
 * Shows a row of category thumbnails in a RecyclerView and reports taps through an
 * RVClickListener. One position is marked as selected, starting at 0. That item loads its image
 * from a "press" subfolder next to its normal path. setSelected moves the mark and redraws every
 * item.
 */
package com.dalvolin.particlelyvideostatusmaker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalvolin.particlelyvideostatusmaker.R;
import com.dalvolin.particlelyvideostatusmaker.audio.Justine_Video;
import com.dalvolin.particlelyvideostatusmaker.utils.Justine_Ui;
import com.dalvolin.particlelyvideostatusmaker.utils.RVClickListener;

import java.util.ArrayList;

public class Justine_SubCatAdapter extends RecyclerView.Adapter<Justine_SubCatAdapter.MyViewHolder> {

    private ArrayList<Justine_Video> videoList;
    private Context mContext;
    private RVClickListener clickListener;
    private int selected = 0;

    public Justine_SubCatAdapter(Context mContext, ArrayList<Justine_Video> videoList, RVClickListener clickListener) {
        this.mContext = mContext;
        this.videoList = videoList;
        this.clickListener = clickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.justine_card_subcategory, parent, false);
        final MyViewHolder myViewHolder = new MyViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read from the holder at tap time, so it reflects the item the
                // holder currently shows.
                clickListener.onItemClick(myViewHolder.getPosition());
            }
        });
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String url = videoList.get(position).getPath();
        if (position == selected) {
            // The selected item uses the image from the "press" subfolder
            int lastSlashIndex = url.lastIndexOf('/');
            // Example: ".../cat/icon.png" becomes ".../cat/press/icon.png". The path must contain
            // a slash, since lastIndexOf would return -1 and substring(0, -1) throws.
            String baseUrl = url.substring(0, lastSlashIndex);
            String fileName = url.substring(lastSlashIndex + 1);
            String path = TextUtils.concat(baseUrl, "/press/", fileName).toString();
            Glide.with(mContext).load(path).into(holder.thumbnail);
            Log.e("PATHHHH", path);
        } else {
            Glide.with(mContext).load(url).into(holder.thumbnail);
        }
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public void setSelected(int selected) {
        this.selected = selected;
        // Rebinding every item sends the old selection back to its normal image and loads the
        // press image for the new one.
        notifyDataSetChanged();
    }

    public long getItemId(int position) {
        return position;
    }

    public int getItemViewType(int position) {
        // A distinct view type per position stops holders from being shared between positions.
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);

            // The height is 104/1080 of the screen width; for example, 104 px on a 1080 px wide
            // screen.
            int h = mContext.getResources().getDisplayMetrics().widthPixels * 104 / 1080;
            thumbnail.getLayoutParams().height = h;
            // Side margins are set through Justine_Ui once per holder.
            Justine_Ui.setMargins(mContext, thumbnail, 10, 0, 10, 0);
        }
    }


}
