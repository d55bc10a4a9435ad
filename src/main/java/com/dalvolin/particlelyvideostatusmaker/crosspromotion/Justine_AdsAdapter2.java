/*
 * Does the same job as Justine_AdsAdapter, but reads its entries from the static list
 * Justine_Grid_Utils.packArr2 rather than a list of its own. It takes the icon URL's folder from
 * the app_icon_packagename_exitscreen string resource and inflates justine_icon_ads. Each row gets
 * a random frame, a Glide-loaded animated icon and a title cut from the entry, and clicking the
 * button or the row opens the market page for the package part of the entry.
 */
package com.dalvolin.particlelyvideostatusmaker.crosspromotion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvolin.particlelyvideostatusmaker.R;

import java.util.Random;

public class Justine_AdsAdapter2 extends BaseAdapter {
    Activity context;
    int width = 0;

    public Justine_AdsAdapter2(Activity context
    ) {

        this.context = context;
        // One third of the display width in pixels, for example 360 on a 1080-pixel-wide screen.
        width = this.context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    public int getCount() {
        // packArr2 must be filled before this adapter is shown; the count and every row are read
        // straight from that shared static list.
        return Justine_Grid_Utils.packArr2.size();
    }

    public Object getItem(int position) {
        return Justine_Grid_Utils.packArr2.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        Random random = new Random();
        // A new random frame from 0 to 2 on each call, so a rebound row may show a different
        // frame.
        int frame = random.nextInt(3);
        final String packageName = context.getPackageName();

        // Unlike Justine_AdsAdapter, the frame lookup and decoding here are outside any try block.
        int resId = context.getResources().getIdentifier(packageName + ":drawable/frm" + frame, null, null);
        Bitmap imageBitmap = BitmapFactory.decodeResource(context.getResources(), resId);

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.justine_icon_ads, null);
            holder = new ViewHolder();


            holder.imageView = convertView.findViewById(R.id.icon);
            holder.img = convertView.findViewById(R.id.img);
            holder.tvTitle = convertView.findViewById(R.id.title);
            holder.btndownload = convertView.findViewById(R.id.btn_install);
            holder.ll_row = convertView.findViewById(R.id.ll_row);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        try {
            // The folder segment comes from a string resource, followed by the raw entry as the
            // file name.
            String imageUrl = "http://ads.example/AdsIcon/" + context.getResources().getString(R.string.app_icon_packagename_exitscreen) + "/" + Justine_Grid_Utils.packArr2.get(position);
            Animation myAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.justine_cross_anim);

            Glide.with(context)
                    .load(imageUrl)
                    .into(holder.imageView);
            holder.imageView.startAnimation(myAnimation);
            holder.tvTitle.setSelected(true);
            // For "com.a.b_Cool App.png" the title becomes "Cool App". An entry without an
            // underscore or a dot throws, and the catch leaves the previous title in place.
            holder.tvTitle.setText("" + Justine_Grid_Utils.packArr2.get(position).split("_", 2)[1].substring(0, Justine_Grid_Utils.packArr2.get(position).split("_", 2)[1].lastIndexOf(".")));
        } catch (Exception e) {
        }
        holder.img.setImageBitmap(imageBitmap);

        // Reattached on every call so a recycled view uses its current position.
        holder.btndownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The market id is the text before the first underscore of the entry.
                    intent.setData(Uri.parse("market://details?id=" + Justine_Grid_Utils.packArr2.get(position).split("_")[0]));
                    context.startActivityForResult(intent, 159);
                } catch (Exception e) {
                }
            }
        });


        // A tap anywhere on the row does the same as the install button, with request code 159.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=" + Justine_Grid_Utils.packArr2.get(position).split("_")[0]));
                    context.startActivityForResult(intent, 159);
                } catch (Exception e) {
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        ImageView img;
        TextView tvTitle;
        Button btndownload;
        LinearLayout ll_row;
    }


}
