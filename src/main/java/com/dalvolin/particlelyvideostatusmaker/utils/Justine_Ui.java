/*
 * Turns sizes from a 1080 x 1920 design into pixels for the current screen and applies them to a
 * view. The private width and height helpers do the scaling. Each public setter reads the view's
 * current layout params, overwrites only the named fields and sets the params back so the view is
 * laid out again.
 */
package com.dalvolin.particlelyvideostatusmaker.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes views from a 1080 x 1920 design, scaled to the screen: widths and horizontal margins by
 * the screen width, heights and vertical margins by the screen height.
 */
public class Justine_Ui {

    private static int width(Context context, int size) {
        // Multiplies before dividing so only the final fraction is dropped: 540 on a
        // 720-pixel-wide screen gives 720 * 540 / 1080 = 360.
        return context.getResources().getDisplayMetrics().widthPixels * size / 1080;
    }

    private static int height(Context context, int size) {
        // Integer division rounds toward zero: 100 on a 1280-pixel-tall screen gives 128000 / 1920
        // = 66.
        return context.getResources().getDisplayMetrics().heightPixels * size / 1920;
    }

    public static void setHeight(Context context, View view, int height) {
        // The view must already have layout params, for example from being inflated into a parent;
        // none are created here.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height(context, height);
        view.setLayoutParams(params);
    }

    public static void setHeightWidth(Context context, View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width(context, width);
        params.height = height(context, height);
        view.setLayoutParams(params);
    }

    /**
     * Both sizes follow the screen width, so the view keeps its shape on any screen.
     */
    public static void setHeightWidthAsWidth(Context context, View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width(context, width);
        // On a 720-pixel-wide screen a 300 x 600 design gives 200 x 400, whatever the screen
        // height.
        params.height = width(context, height);
        view.setLayoutParams(params);
    }

    public static void setMargins(Context context, View view, int left, int top, int right, int bottom) {
        // The parent's params must extend MarginLayoutParams, or this cast and those in the
        // single-side setters throw ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(width(context, left), height(context, top), width(context, right), height(context, bottom));
        view.setLayoutParams(params);
    }

    public static void setMargins(Context context, View view, int margin) {
        // One value scales per axis: 30 on a 1080 x 2400 screen gives 30 left and right but 37 top
        // and bottom.
        setMargins(context, view, margin, margin, margin, margin);
    }

    public static void setMarginLeft(Context context, View view, int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.leftMargin = width(context, margin);
        view.setLayoutParams(params);
    }

    public static void setMarginTop(Context context, View view, int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = height(context, margin);
        view.setLayoutParams(params);
    }

    public static void setMarginRight(Context context, View view, int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.rightMargin = width(context, margin);
        view.setLayoutParams(params);
    }

    public static void setMarginBottom(Context context, View view, int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = height(context, margin);
        view.setLayoutParams(params);
    }

    public static void setPadding(Context context, View view, int left, int top, int right, int bottom) {
        view.setPadding(width(context, left), height(context, top), width(context, right), height(context, bottom));
    }
}
