/*
 * Feeds a grid with the photos of one sign-in: each cell is an ImageView built in code, square and
 * cropped, and Glide loads the photo's URL into it.
 */
package com.app.waynet.oa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.waynet.R;
import com.app.waynet.oa.bean.OAOutMemberRecordInfoBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The photos of a sign-in, as squares in a grid.
 */
public class OutMemberDetailGVAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<OAOutMemberRecordInfoBean.OutExplain.ImgBean> mImgs;

    public OutMemberDetailGVAdapter(Context context, List<OAOutMemberRecordInfoBean.OutExplain.ImgBean> imgs) {
        mContext = context;
        mImgs = imgs;
    }

    @Override
    public int getCount() {
        return mImgs.size();
    }

    @Override
    public Object getItem(int position) {
        return mImgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell already has its size and scale type, so only a new one is set up.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            // 80 dp in pixels: at density 3.0 this is 240, the side of the square.
            int size = (int) (80 * mContext.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Loads into recycled cells too, so a reused cell shows the default head image until its
        // own photo arrives.
        Glide.with(mContext).load(mImgs.get(position).img).placeholder(R.drawable.com_default_head_ic).into(imageView);
        return imageView;
    }
}
