/*
 * Loads a remote image into an ImageView as a centre-cropped circle, using Glide to fetch it and a
 * support-library drawable to clip it.
 */
package com.app.waynet.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class GlideLoadUtils {

    /** Loads the image as a circle without a border; the placeholder shows until then and on failure. */
    public static void LoadCircleNobordImage(final Context context, String url, ImageView imageView, int placeholder) {
        // asBitmap makes Glide hand the target a Bitmap, which setResource needs to build the
        // rounded drawable.
        Glide.with(context).load(url).asBitmap().centerCrop().placeholder(placeholder).error(placeholder)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // setCircular sets the corner radius to half the shorter side of the
                        // bitmap, which gives a circle.
                        circle.setCircular(true);
                        view.setImageDrawable(circle);
                    }
                });
    }
}
