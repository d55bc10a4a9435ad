/*
 * Copies each picked image into the app's hidden images folder, shrunk to fit the screen, while a
 * dialog blocks the screen. onPreExecute shows the dialog on the main thread. doInBackground walks
 * Justine_ImageSelectActivity.selectedImages in order and appends each written copy's path to
 * JustineConstant.selectedList_process2. onPostExecute then closes the dialog and calls the
 * activity's setGeneratedImage.
 */
package com.dalvolin.particlelyvideostatusmaker.utils;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.dalvolin.particlelyvideostatusmaker.Justine_ImageSelectActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a working copy of each picked image, in pick order and no larger than the screen, then
 * hands the copies on to the next screen.
 */
public class GenerateImages extends AsyncTask<Void, Void, Void> {
    private Justine_ImageSelectActivity activity;
    private ProgressDialog progressDialog;

    public GenerateImages(Justine_ImageSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String folder = JustineAppHelper.getHideOutputPath4(activity);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        for (int i = 0; i < Justine_ImageSelectActivity.selectedImages.size(); i++) {
            String path = Justine_ImageSelectActivity.selectedImages.get(i);
            // Decodes at the largest power-of-two reduction that still covers the screen, then
            // scales down the rest of the way.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            // Both halved sides must still reach the screen's sides. A 4320 x 7680 photo on a 1080
            // x 1920 screen gives sample size 4 and decodes at 1080 x 1920.
            while (options.outWidth / (options.inSampleSize * 2) >= metrics.widthPixels
                    && options.outHeight / (options.inSampleSize * 2) >= metrics.heightPixels) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // Fits inside both screen sides and never enlarges: 3000 x 2000 on 1080 x 1920 gives
            // min(0.36, 0.96) = 0.36, so the copy is 1080 x 720.
            float scale = Math.min(1f, Math.min((float) metrics.widthPixels / bitmap.getWidth(), (float) metrics.heightPixels / bitmap.getHeight()));
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            // Copies are named by index, so they follow pick order and a later run overwrites the
            // same files.
            File copy = new File(folder, "image" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(copy)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                // Added only when no IOException occurred, so an image whose copy fails is left
                // out of the list and later copies move up.
                JustineConstant.selectedList_process2.add(copy.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        progressDialog.dismiss();
        activity.setGeneratedImage();
    }
}
