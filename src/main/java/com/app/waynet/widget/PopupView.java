/*
 * Shows a given view over the whole activity by adding it to the window's decor view, and removes
 * it again on dismissal.
 */
package com.app.waynet.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A notice laid over the whole screen of its activity, until it is dismissed.
 */
public class PopupView {

    private final Context mContext;
    private final View mContent;

    public PopupView(Context context, View content) {
        mContext = context;
        mContent = content;
    }

    public void showView(View anchor) {
        // The parent check stops a second show from adding the view twice. The context must be an
        // Activity for the cast.
        if (mContent.getParent() == null) {
            ((ViewGroup) ((Activity) mContext).getWindow().getDecorView()).addView(mContent,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismissView() {
        if (mContent.getParent() != null) {
            ((ViewGroup) mContent.getParent()).removeView(mContent);
        }
    }
}
