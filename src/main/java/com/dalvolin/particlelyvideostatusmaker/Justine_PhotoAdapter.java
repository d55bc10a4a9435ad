/*
 * Adapts a list of image files into square grid cells for a photo picker. getView inflates and
 * sizes each cell once, caching its child views in a ViewHolder on the view's tag. setData then
 * loads the image with Glide and marks the cell from the static
 * Justine_ImageSelectActivity.selectedImages list, matching by absolute path. Because that list
 * can hold the same path more than once, a selected cell shows how many times it was picked.
 */
package com.dalvolin.particlelyvideostatusmaker;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class Justine_PhotoAdapter extends BaseAdapter {

    /**
     * The caller's list is stored by reference, not copied.
     */
    private ArrayList<File> photosList;
    private Context context;


    public Justine_PhotoAdapter(ArrayList<File> photosList, Context context) {
        this.photosList = photosList;
        this.context = context;

    }

    @Override
    public int getCount() {
        return photosList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the absolute path string rather than the File itself.
        return photosList.get(position).getAbsolutePath();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

                ViewHolder vh;
                // Only a newly inflated cell gets sized and has its children looked up; a recycled
                // cell reuses the holder stored in its tag.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.justine_grid_images, null);
                    vh = new ViewHolder();
                    setView(convertView, vh);
                    convertView.setTag(vh);
                } else {
                    vh = (ViewHolder) convertView.getTag();
                }
                setData(position,vh);


                return convertView;
            }

    private void setView(View view, ViewHolder vh) {
        float dp = 30f;
        // Each cell is a square, one third of the screen width after 30 dp is reserved. For
        // example, a 1080 px screen at density 3 reserves 90 px, giving (1080 − 90) / 3 = 330 px.
        float fpixels = context.getResources().getDisplayMetrics().widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        int width = (int) (fpixels / 3f);
        // AbsListView.LayoutParams are set explicitly because the cell was inflated with no parent
        // and so has none of its own.
        view.setLayoutParams(new AbsListView.LayoutParams(width, width));
        vh.iv_images = view.findViewById(R.id.iv_images);
        vh.iv_overlay = view.findViewById(R.id.iv_overlay);
        vh.iv_tick = view.findViewById(R.id.iv_tick);
        vh.tvcount = view.findViewById(R.id.tvcount);
    }

    private void setData(int position, ViewHolder vh) {
        Glide.with(context).
                load(new File(photosList.get(position).getAbsolutePath())).
                transition(DrawableTransitionOptions.withCrossFade()).
                into(vh.iv_images);
        // Both branches set all three markers, because a recycled cell may still show the state of
        // the image it held before.
        if(Justine_ImageSelectActivity.selectedImages.contains(photosList.get(position).getAbsolutePath())){
            // Counts repeats of this path, so a selection list of [a, b, a] makes cell a show "2".
            vh.tvcount.setText(""+Collections.frequency(Justine_ImageSelectActivity.selectedImages, photosList.get(position).getAbsolutePath()));
            vh.tvcount.setVisibility(View.VISIBLE);
            vh.iv_overlay.setVisibility(View.VISIBLE);
            vh.iv_tick.setVisibility(View.VISIBLE);
        }else {
            vh.iv_overlay.setVisibility(View.GONE);
            vh.iv_tick.setVisibility(View.GONE);
            vh.tvcount.setVisibility(View.GONE);
        }

    }

    /**
     * Holds a cell's child views so getView does not repeat findViewById on recycled cells.
     */
    class ViewHolder {
        ImageView iv_images,iv_tick,iv_overlay;
        TextView tvcount;
    }
}
