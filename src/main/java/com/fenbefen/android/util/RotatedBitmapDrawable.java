package com.fenbefen.android.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

/**
 * Draws the bitmap turned by a multiple of 90 degrees. Quarter turns swap the intrinsic width and
 * height.
 */
public final class RotatedBitmapDrawable extends BitmapDrawable {
  private Rotation rotation = Rotation._0;
  private Matrix matrix = new Matrix();

  public RotatedBitmapDrawable(Resources resources, Bitmap bmp, Rotation rotation) {
    super(resources, bmp);
    this.rotation = rotation;
  }

  @Override public void draw(Canvas canvas) {
    /* Nothing to rotate without a bitmap */
    if (getBitmap() == null) {
      super.draw(canvas);
      return;
    }
    
    if (rotation == Rotation._90) {
      // setRotate resets the matrix, which is reused on every draw.
      matrix.setRotate(rotation.degrees);
      // A 90 degree turn about the origin lands at negative x, so shift right by the bounds width.
      matrix.postTranslate(getBounds().width(), 0);
    }
    else if (rotation == Rotation._270) {
      matrix.setRotate(rotation.degrees);
      // A 270 degree turn lands at negative y, so shift down by the bounds height.
      matrix.postTranslate(0, getBounds().height());
    }
    else {
      // 0 and 180 keep their footprint, so they rotate about the center.
      matrix.setRotate(rotation.degrees, getBounds().centerX(), getBounds().centerY());
    }
    
    canvas.drawBitmap(getBitmap(), matrix, getPaint());
  }
  
  @Override public int getIntrinsicWidth() {
    return rotation == Rotation._0 || rotation == Rotation._180 || getBitmap() == null
        ? super.getIntrinsicWidth()
        : getBitmap().getHeight();
  } 

  @Override public int getIntrinsicHeight() {
    return rotation == Rotation._0 || rotation == Rotation._180 || getBitmap() == null
        ? super.getIntrinsicHeight()
        : getBitmap().getWidth();
  } 

  /**
   * Rotation in steps of 90 degrees.
   */
  public enum Rotation {
    _0(0), _90(90), _180(180), _270(270);
    
    final int degrees;
    
    private Rotation(int degrees) {
      this.degrees = degrees;
    }
    
    public final Rotation next() {
      return values()[(ordinal() + 1) % 4];
    }
    
    public final Rotation previous() {
      // Adding 3 instead of subtracting 1 keeps the index non-negative, so _0.previous() is _270.
      return values()[(ordinal() + 3) % 4];
    }
  }
}
