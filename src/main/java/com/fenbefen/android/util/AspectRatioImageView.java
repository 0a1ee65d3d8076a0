package com.fenbefen.android.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Fits the drawable inside the measured size while keeping its aspect ratio.
 */
public class AspectRatioImageView extends ImageView {
  public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public AspectRatioImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AspectRatioImageView(Context context) {
    super(context);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    Drawable d = getDrawable();
    int w = -1, h = 0;
    
    if (d != null) {
      w = d.getIntrinsicWidth();
      h = d.getIntrinsicHeight();
    }
    
    // With no drawable or no intrinsic size, measuring falls back to the default.
    if (w < 0 || h < 0) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    
    // Example: a 400x200 image in a 300x300 view has ratio 0.5, so it measures 300x150.
    int desiredHeight = (int) ((float) h / w * width);
    float imageRatio = (float) h / (float) w, viewRatio = (float) height / (float) width;
    
    if (imageRatio <= viewRatio || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
      /* Image is wider than view - constrain by width */
      super.onMeasure(
          MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY));
    } else {
      /* Image is narrower than view - constrain by height */
      int desiredWidth = (int) (height / imageRatio);
      // Example: a 200x400 image in a 300x300 view has ratio 2, so it measures 150x300.
      super.onMeasure(
          MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
  }
}
