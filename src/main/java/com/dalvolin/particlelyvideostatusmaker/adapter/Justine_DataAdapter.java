/*
 * Backs a list-style view with one row per file path, each row showing a centre-cropped Glide
 * thumbnail and the file name without ".mkv". getView inflates a row only when no recycled row is
 * given. It wires the row's views into a ViewHolder through setView and stores that holder as the
 * row's tag. setData then fills the holder for the requested position.
 */
package com.dalvolin.particlelyvideostatusmaker.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvolin.particlelyvideostatusmaker.R;
import com.dalvolin.particlelyvideostatusmaker.utils.Justine_Ui;

import java.io.File;
import java.util.ArrayList;

public class Justine_DataAdapter extends BaseAdapter {

    private ArrayList<String> videoList;
    private Context context;

    public Justine_DataAdapter(ArrayList<String> videoList, Context context) {
        this.videoList = videoList;
        this.context = context;
    }

    public int getCount() {
        return this.videoList.size();
    }

    public Object getItem(int position) {
        return this.videoList.get(position);
    }

    /**
     * The item id is just the position, so ids shift when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * A fresh holder is made on every call but kept only when a row is inflated; a recycled row
     * brings back its own holder from its tag.
     */
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.justine_item_mycreation, null);
            setView(view, viewHolder);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        setData(viewHolder, position);
        return view;
    }

    private void setView(View convertView, ViewHolder viewHolder) {
        viewHolder.relMain = convertView.findViewById(R.id.relMain);
        viewHolder.iv_thumb = convertView.findViewById(R.id.iv_thumb);
        viewHolder.txt_file = convertView.findViewById(R.id.tv_lyrics);
        viewHolder.iv_down = convertView.findViewById(R.id.iv_down);
        viewHolder.linear_bottom = convertView.findViewById(R.id.linear_bottom);
        viewHolder.linear_bottominside = convertView.findViewById(R.id.linear_bottom_inside);

        // Fixed sizes are passed to Justine_Ui for the row frame, the bottom bars and the download
        // icon. They are applied once per inflated row, not on each rebind.
        Justine_Ui.setHeightWidth(context, viewHolder.relMain, 500, 720);
        Justine_Ui.setHeight(context, viewHolder.linear_bottom, 103);
        Justine_Ui.setHeight(context, viewHolder.linear_bottominside, 82);
        Justine_Ui.setHeightWidth(context, viewHolder.iv_down, 100, 100);

        Justine_Ui.setMargins(context, viewHolder.iv_thumb, 3, 1, 3, 22);


        viewHolder.iv_thumb = convertView.findViewById(R.id.iv_thumb);
        viewHolder.txt_file = convertView.findViewById(R.id.txt_file);
        // The font file is read from assets again for each newly inflated row.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "Montserrat-Regular.ttf");
        viewHolder.txt_file.setTypeface(tf);
    }


    private void setData(ViewHolder viewHolder, int position) {
        Glide.with(context).load(new File(videoList.get(position))).apply(new RequestOptions().centerCrop()).into(viewHolder.iv_thumb);
        // Example: "/x/trip.mkv" shows "trip". replace removes every ".mkv" in the name, not only
        // a trailing one.
        viewHolder.txt_file.setText(new File(videoList.get(position)).getName().replace(".mkv", ""));
        Log.d("musicPath", videoList.get(position));
    }

    class ViewHolder {
        private LinearLayout linear_bottom;
        private LinearLayout linear_bottominside;
        public View iv_down;
        public ImageView iv_thumb;
        public View relMain;
        public TextView txt_file;

    }
}
