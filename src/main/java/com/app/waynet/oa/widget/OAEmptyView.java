/*
 * Wraps the empty-state views of an activity, looking them up once and letting callers chain
 * visibility, image and text changes.
 */
package com.app.waynet.oa.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.waynet.R;

/**
 * The empty view that a screen includes (layout oa_empty_view): an image and a line of text.
 */
public class OAEmptyView {

    private final View mLayout;
    private final ImageView mImage;
    private final TextView mFirstText;

    public OAEmptyView(Activity activity) {
        // The lookups run once, so the activity's layout must already be set and contain these ids
        // before construction; otherwise the fields hold null.
        mLayout = activity.findViewById(R.id.oa_empty_layout);
        mImage = (ImageView) activity.findViewById(R.id.oa_empty_iv);
        mFirstText = (TextView) activity.findViewById(R.id.oa_empty_tv);
    }

    public OAEmptyView setVisible(boolean visible) {
        mLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public OAEmptyView setImage(int resId) {
        mImage.setImageResource(resId);
        return this;
    }

    public OAEmptyView setFirstText(String text) {
        mFirstText.setText(text);
        return this;
    }
}
