// Replacement for ImageCropView: shows an image file and crops the largest centred rectangle of the set aspect ratio.
package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageCropView extends ImageView {
    private Bitmap bitmap;
    private int aspectWidth;
    private int aspectHeight;

    public ImageCropView(Context context) {
        super(context);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageFilePath(String path) {
        bitmap = BitmapFactory.decodeFile(path);
        setImageBitmap(bitmap);
    }

    public void setAspectRatio(int width, int height) {
        aspectWidth = width;
        aspectHeight = height;
    }

    /** The frame never moves (no touch reaches the view), so the crop is the centred frame. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        if (aspectWidth <= 0 || aspectHeight <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = (int) ((long) width * aspectHeight / aspectWidth);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * aspectWidth / aspectHeight);
        }
        return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }

    public boolean isChangingScale() {
        return false;
    }

    public void resetDisplay() {
        setImageBitmap(bitmap);
    }

    public void saveState() {
        // The frame never moves, so there is nothing to keep.
    }
}
