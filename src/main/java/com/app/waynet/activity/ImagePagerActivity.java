/*
 * Pages through the URLs in image_urls, one ImageView per page, each loaded by Glide with the
 * default head image as placeholder. The pager opens at image_index, default 0, and the indicator
 * shows the one-based page number over the total.
 */
package com.app.waynet.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.library.activity.BaseActivity;
import com.app.waynet.R;
import com.bumptech.glide.Glide;

/**
 * Full-screen pager of the images image_urls, opened at image_index.
 */
public class ImagePagerActivity extends BaseActivity {

    private ViewPager mPager;
    private TextView mIndicator;
    private String[] mUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState, String savedInstances) {
        setContentView(R.layout.activity_image_pager);
    }

    @Override
    protected void findView() {
        mPager = (ViewPager) findViewById(R.id.pager);
        mIndicator = (TextView) findViewById(R.id.indicator);
    }

    @Override
    protected void initialize() {
        mUrls = getIntent().getStringArrayExtra("image_urls");
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are built only when the pager asks for them and are removed in
                // destroyItem, so only the pages the pager keeps around exist.
                ImageView imageView = new ImageView(mContext);
                Glide.with(mContext).load(mUrls[position]).placeholder(R.drawable.com_default_head_ic).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mIndicator.setText((position + 1) + "/" + mUrls.length);
            }
        });
        int index = getIntent().getIntExtra("image_index", 0);
        mPager.setCurrentItem(index);
        // Set directly too, since the listener covers only later selections; index 2 of 5 URLs
        // shows 3/5.
        mIndicator.setText((index + 1) + "/" + mUrls.length);
    }
}
