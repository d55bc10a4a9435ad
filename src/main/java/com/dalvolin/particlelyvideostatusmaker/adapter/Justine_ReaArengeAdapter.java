/*
 * Supplies the square image tiles of a drag-to-rearrange grid from the dynamicgrid library. Each
 * item's string is loaded into a rounded image with Glide. The constructor reads the screen size,
 * and each new tile's frame is sized from the screen width. Recycled tiles keep their holder in
 * the view tag and only reload the image.
 */
package com.dalvolin.particlelyvideostatusmaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvolin.particlelyvideostatusmaker.JustineRoundedImageView;
import com.dalvolin.particlelyvideostatusmaker.R;

import java.util.List;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;

public class Justine_ReaArengeAdapter extends BaseDynamicGridAdapter {
    public static String st = "r";
    Context mContext;
    int w, h;

    public Justine_ReaArengeAdapter(Context context, List<?> items, int columnCount) {
        super(context, items, columnCount);
        mContext = context;
        w = mContext.getResources().getDisplayMetrics().widthPixels;
        h = mContext.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final CheeseViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.justine_row_rearranged_images, null);
            holder = new CheeseViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (CheeseViewHolder) view.getTag();
        }
        // The item's toString result is the source handed to Glide.
        holder.build(getItem(i).toString());
        return view;


    }

    private class CheeseViewHolder {
        TextView textView;
        JustineRoundedImageView img_images;
        FrameLayout fmMain;
        View view;


        private CheeseViewHolder(View view) {
            img_images = view.findViewById(R.id.im_images);
            fmMain = view.findViewById(R.id.item_frame);
            img_images.setCornerRadius(20);
            this.view = view;
            // The tile side is 490/1080 of the screen width; for example, 490 px on a 1080 px
            // screen, or 326 px on a 720 px screen (352800 / 1080, truncated). Multiplying before
            // dividing keeps the integer truncation to one step.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w * 490 / 1080, w * 490 / 1080);
            fmMain.setLayoutParams(layoutParams);

        }

        void setText(String cheeseName) {

        }

        void build(String image) {
            Glide.with(mContext).load(image).into(img_images);
        }
    }
}
