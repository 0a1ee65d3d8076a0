package com.fenbefen.android.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Fills the given width and derives the height from the drawable's aspect ratio.
 */
public class WidthMatchingImageView extends ImageView {
  public WidthMatchingImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public WidthMatchingImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public WidthMatchingImageView(Context context) {
    super(context);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    Drawable d = getDrawable();
    int w = -1, h = 0;
    
    if (d != null) {
      w = d.getIntrinsicWidth();
      h = d.getIntrinsicHeight();
    }
    
    // Zero sizes are rejected as well, so the division below never divides by zero.
    if (w <= 0 || h <= 0) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    
    int width = MeasureSpec.getSize(widthMeasureSpec);
    // Example: a 400x200 drawable at width 300 gives height 150.
    int desiredHeight = (int) (width * (double) h / (double) w);
    
    super.onMeasure(
        MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY));
  }
}
