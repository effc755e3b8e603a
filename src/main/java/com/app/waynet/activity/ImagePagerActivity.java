package com.app.waynet.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.app.waynet.R;
import com.bumptech.glide.Glide;

/**
 * Shows an image of image_urls, the one at image_index.
 */
public class ImagePagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        setContentView(image);
        String[] urls = getIntent().getStringArrayExtra("image_urls");
        Glide.with(this).load(urls[getIntent().getIntExtra("image_index", 0)])
                .error(R.drawable.com_default_head_ic).into(image);
    }
}
