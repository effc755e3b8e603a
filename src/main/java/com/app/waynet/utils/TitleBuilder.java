package com.app.waynet.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.app.waynet.R;

/**
 * Fills the title bar (layout title_bar) that a screen includes: the back text left_tv and the
 * title title_tv.
 */
public class TitleBuilder {

    private final TextView mLeftTv;
    private final TextView mTitleTv;

    public TitleBuilder(Activity activity) {
        mLeftTv = (TextView) activity.findViewById(R.id.left_tv);
        mTitleTv = (TextView) activity.findViewById(R.id.title_tv);
    }

    public TitleBuilder setLeftText(int resId) {
        mLeftTv.setText(resId);
        return this;
    }

    public TitleBuilder setLeftOnClickListener(View.OnClickListener listener) {
        mLeftTv.setOnClickListener(listener);
        return this;
    }

    public TitleBuilder setTitleText(String text) {
        mTitleTv.setText(text);
        return this;
    }

    public TitleBuilder setTitleText(int resId) {
        mTitleTv.setText(resId);
        return this;
    }

    /** The title bar. */
    public View build() {
        return (View) mTitleTv.getParent();
    }
}
