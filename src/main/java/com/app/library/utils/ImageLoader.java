package com.app.library.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * Loads images from URLs into views; Glide does the work.
 */
public class ImageLoader {

    private final Context mContext;

    public ImageLoader(Context context) {
        mContext = context;
    }

    /**
     * Shows the placeholder, which may be null, until the image arrives and when it fails.
     */
    public void DisplayImage(String url, ImageView imageView, Drawable placeholder, boolean fitCenter, boolean centerCrop) {
        DrawableRequestBuilder<String> request = Glide.with(mContext).load(url).placeholder(placeholder).error(placeholder);
        if (fitCenter) {
            request = request.fitCenter();
        }
        if (centerCrop) {
            request = request.centerCrop();
        }
        request.into(imageView);
    }
}
