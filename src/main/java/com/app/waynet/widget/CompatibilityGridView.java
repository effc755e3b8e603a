/*
 * A GridView that measures to the full height of all its rows, whatever height its parent offers.
 */
package com.app.waynet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CompatibilityGridView extends GridView {

  public CompatibilityGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CompatibilityGridView(Context context) {
    super(context);
  }

  public CompatibilityGridView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // MAX_VALUE >> 2 is the largest size that fits MeasureSpec's size bits. Used with AT_MOST, it
    // lets every row be measured.
    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >>
            2, MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
