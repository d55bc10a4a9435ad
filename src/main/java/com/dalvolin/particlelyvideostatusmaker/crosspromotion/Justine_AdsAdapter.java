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

import java.util.ArrayList;
import java.util.Random;

public class Justine_AdsAdapter extends BaseAdapter {
    public ArrayList<String> packArr = new ArrayList<String>();
    Activity context;
    /**
     * One third of the display width in pixels, for example 360 on a 1080-pixel-wide screen.
     */
    int width = 0;
    String appPackage;

    public Justine_AdsAdapter(Activity context, ArrayList<String> arr, String appPackage) {
        this.appPackage = appPackage;
        packArr = arr;
        this.context = context;
        width = this.context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    public int getCount() {
        return packArr.size();
    }

    public Object getItem(int position) {
        return packArr.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        Random random = new Random();
        // Chosen anew on every getView call, so a row's frame can change each time it is rebound.
        int frame = random.nextInt(3);
        final String packageName = context.getPackageName();

        ViewHolder holder = null;
        try {
            // Looks the drawable up by its full "package:drawable/frmN" name, since the frame
            // number is only known at run time.
            int resId = context.getResources().getIdentifier(packageName + ":drawable/frm" + frame, null, null);
            Bitmap imageBitmap = BitmapFactory.decodeResource(context.getResources(), resId);

            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.justine__adsview_home, null);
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
                String imageUrl = "http://ads.example/AdsIcon/" + this.appPackage + "/" + packArr.get(position);
                Animation myAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.justine_cross_anim);

                Glide.with(context)
                        .load(imageUrl)
                        .into(holder.imageView);
                holder.imageView.startAnimation(myAnimation);
                holder.tvTitle.setSelected(true);
                // For "com.a.b_Cool App.png", split("_", 2)[1] is "Cool App.png" and cutting at
                // the last dot gives "Cool App". An entry with no underscore or no dot throws here
                // and is caught, so the title is left unchanged.
                holder.tvTitle.setText("" + packArr.get(position).split("_", 2)[1].substring(0, packArr.get(position).split("_", 2)[1].lastIndexOf(".")));
            } catch (Exception e) {

            }
            // Set outside the inner try so the frame still appears when the icon or title step
            // fails.
            holder.img.setImageBitmap(imageBitmap);

        } catch (Exception e) {

        }

        // Listeners are reattached on every call so a recycled view opens the entry for its
        // current position.
        holder.btndownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // split("_")[0] takes the text before the first underscore, for example
                    // "com.a.b" from "com.a.b_Cool App.png".
                    intent.setData(Uri.parse("market://details?id=" + packArr.get(position).split("_")[0]));
                    // Request code 159. Any failure to start the activity is caught and ignored.
                    context.startActivityForResult(intent, 159);
                } catch (Exception e) {
                }
            }
        });


        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=" + packArr.get(position).split("_")[0]));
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
