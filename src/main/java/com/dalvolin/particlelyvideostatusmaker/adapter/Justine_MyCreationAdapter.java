/*
 * Feeds a RecyclerView of created videos, one card per file path, each showing a centre-cropped
 * Glide thumbnail and the name without ".mp4". Cards are sized through Justine_Ui once, when a
 * holder is created. A tap on a card's main frame calls itemClick on the hosting
 * Justine_MyCreationActivity with the bound position.
 */
package com.dalvolin.particlelyvideostatusmaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.dalvolin.particlelyvideostatusmaker.Justine_MyCreationActivity;
import com.dalvolin.particlelyvideostatusmaker.R;
import com.dalvolin.particlelyvideostatusmaker.utils.Justine_Ui;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Justine_MyCreationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<String> videoList, videoFilterList;
    private List<NativeAd> mAdItems;


    public Justine_MyCreationAdapter(Context mContext, ArrayList<String> videoList) {
        this.mContext = mContext;
        this.videoList = videoList;
        // Starts empty; its size is added to the path count in getItemCount.
        mAdItems = new ArrayList<>();
        // Both fields refer to the same list object, so the count follows changes made to the list
        // passed in.
        videoFilterList = videoList;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.justine_item_mycreation, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);

        itemView.setOnClickListener((v) -> {

        });
        return holder;

    }

    /**
     * Sets the name and thumbnail, then binds the tap handler. The context must be a
     * Justine_MyCreationActivity, or the cast throws when a card is tapped. The position passed on
     * is the one captured at bind time. Example: "/movies/party.mp4" shows "party".
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        String filename = new File(videoList.get(position)).getName().replace(".mp4", "");


        ((MyViewHolder) holder).tvLyrics.setText(filename);

        Glide.with(mContext).load(new File(videoList.get(position))).apply(new RequestOptions().centerCrop()).into(((MyViewHolder) holder).ivThumb);


        ((MyViewHolder) holder).relMain.setOnClickListener((v) ->
                ((Justine_MyCreationActivity) mContext).itemClick(position));
    }

    @Override
    public int getItemCount() {
        // The count is the number of paths plus the number of entries in mAdItems.
        return videoFilterList.size() + mAdItems.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView never hands a holder made for one
        // position to another, and a holder is created for every position.
        return position;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linear_bottom, linear_bottominside;
        private ImageView iv_down;
        private ImageView ivThumb;
        private TextView tvLyrics;
        private RelativeLayout relMain;

        /**
         * Sizes and margins are set here once per holder, not on each bind.
         */
        MyViewHolder(View itemView) {
            super(itemView);
            relMain = itemView.findViewById(R.id.relMain);

            ivThumb = itemView.findViewById(R.id.iv_thumb);
            tvLyrics = itemView.findViewById(R.id.txt_file);
            iv_down = itemView.findViewById(R.id.iv_down);
            linear_bottom = itemView.findViewById(R.id.linear_bottom);
            linear_bottominside = itemView.findViewById(R.id.linear_bottom_inside);


            Justine_Ui.setHeightWidth(mContext, relMain, 490, 720);
            Justine_Ui.setMargins(mContext, relMain, 13, 10, 13, 0);

            Justine_Ui.setHeight(mContext, linear_bottominside, 80);
            Justine_Ui.setMargins(mContext, tvLyrics, 35, 0, 35, 0);
            Justine_Ui.setHeightWidth(mContext, iv_down, 60, 60);
            Justine_Ui.setMarginRight(mContext, iv_down, 35);

        }
    }


}
