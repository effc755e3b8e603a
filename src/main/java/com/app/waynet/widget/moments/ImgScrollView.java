/*
 * A plain ScrollView subclass that adds no behaviour; its two constructors serve code and layout
 * inflation.
 */
package com.app.waynet.widget.moments;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view of a moments page.
 */
public class ImgScrollView extends ScrollView {

    public ImgScrollView(Context context) {
        super(context);
    }

    public ImgScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
