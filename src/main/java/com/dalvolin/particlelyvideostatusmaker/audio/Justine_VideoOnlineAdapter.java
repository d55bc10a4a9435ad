/*
 * Lists song titles in a RecyclerView, one text row each, and can narrow them by a typed query.
 * The full list stays in videoList while rows come from videoFilterList. The Filter from getFilter
 * builds a new list from the full one, and publishResults swaps it in and redraws every row. A tap
 * hands the row's adapter position to the RVClickListener, so that position counts within the list
 * being shown, not the full one.
 */
package com.dalvolin.particlelyvideostatusmaker.audio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolin.particlelyvideostatusmaker.R;
import com.dalvolin.particlelyvideostatusmaker.utils.RVClickListener;

import java.util.ArrayList;

/**
 * The online song list, one row a song title. A tap reports the row's position.
 */
public class Justine_VideoOnlineAdapter extends RecyclerView.Adapter<Justine_VideoOnlineAdapter.MyViewHolder> implements Filterable {

    private Context mContext;
    private ArrayList<Justine_Video> videoList;
    private ArrayList<Justine_Video> videoFilterList;
    private RVClickListener clickListener;

    public Justine_VideoOnlineAdapter(Context context, ArrayList<Justine_Video> videoList, RVClickListener clickListener) {
        mContext = context;
        this.videoList = videoList;
        // Both fields start as the same list object, so until a filter result is published the
        // rows are videoList itself.
        videoFilterList = videoList;
        this.clickListener = clickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.justine_item_song, parent, false);
        final MyViewHolder holder = new MyViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, not when the holder is made, because a holder
                // is rebound to other rows as the list scrolls.
                clickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tvTitle.setText(videoFilterList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return videoFilterList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Justine_Video> filteredList = new ArrayList<>();
                // Always scans the full videoList, so each query narrows from scratch: typing "lo"
                // then "lov" tests all titles again, not just the earlier matches.
                for (Justine_Video row : videoList) {
                    // A case-insensitive substring test on the title; an empty query keeps all.
                    if (row.getTitle().toLowerCase().contains(charString.toLowerCase())) {
                        filteredList.add(row);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The Filter framework calls this on the main thread, so the swap and the redraw
                // happen there.
                videoFilterList = (ArrayList<Justine_Video>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_lyrics);
        }
    }
}
