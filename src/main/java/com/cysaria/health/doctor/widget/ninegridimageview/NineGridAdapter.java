/*
 * Hooks that NineGridImageView calls for each cell: generateImageView makes an unattached
 * center-cropped ImageView, displayImage must load the item into it, and onImageClick, empty by
 * default, receives the tapped index and the shown list.
 */
package com.cysaria.health.doctor.widget.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Loads the image of one data item into a cell of a NineGridImageView and handles a tap on it.
 */
public abstract class NineGridAdapter<T> {

    protected abstract void displayImage(Context context, ImageView imageView, T dataItem);

    protected void onImageClick(Context context, ImageView imageView, int index, List<T> list) {
    }

    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
