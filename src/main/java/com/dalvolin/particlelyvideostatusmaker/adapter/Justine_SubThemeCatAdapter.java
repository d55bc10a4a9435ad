/*
 * Shows a row of sub-category thumbnails in a RecyclerView. Each item's path is loaded with Glide,
 * and taps are reported to the supplied RVClickListener by adapter position. One position at a
 * time counts as selected, and onBindViewHolder loads that row's image from a "press" folder
 * beside the normal one. setSelected moves the selection and redraws every row, and each holder
 * sets the thumbnail height once from the screen width.
 */
package com.dalvolin.particlelyvideostatusmaker.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalvolin.particlelyvideostatusmaker.R;
import com.dalvolin.particlelyvideostatusmaker.models.JustineData;
import com.dalvolin.particlelyvideostatusmaker.utils.Justine_Ui;
import com.dalvolin.particlelyvideostatusmaker.utils.RVClickListener;

import java.util.ArrayList;

public class Justine_SubThemeCatAdapter extends RecyclerView.Adapter<Justine_SubThemeCatAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<JustineData> videoList;
    private RVClickListener clickListener;
    /**
     * Position drawn with the pressed image; it starts at 0, so the first item looks selected
     * before any call to setSelected.
     */
    private int selected = 0;

    public Justine_SubThemeCatAdapter(Context mContext, ArrayList<JustineData> albumList, RVClickListener clickListener) {
        this.mContext = mContext;
        this.videoList = albumList;
        this.clickListener = clickListener;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int itemType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.justine_card_subcategory, parent, false);

        final MyViewHolder mViewHolder = new MyViewHolder(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read from the holder when the click happens, so the listener
                // gets whatever position the holder is bound to at that moment.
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
            // The thumbnail height scales with screen width against a 1080-pixel base: on a
            // 720-pixel-wide screen 100 * 720 / 1080 = 66 pixels.
            int height = 100 * metrics.widthPixels / 1080;
            thumbnail.getLayoutParams().height = height;
            Justine_Ui.setMargins(mContext, thumbnail, 10, 0, 10, 0);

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
        // Rebinding every row is what returns the previously selected row to its normal image.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each position its own view type, so a holder is only reused
        // for the same position and onCreateViewHolder runs once per distinct position.
        return position;
    }
}
