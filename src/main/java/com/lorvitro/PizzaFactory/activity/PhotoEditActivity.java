/*
 * Lets the user rotate, crop, draw on and filter a photo file passed in the launching intent, then
 * hands the result back to the caller. editedPhoto holds the committed image, while display
 * rotation, brush strokes and a filter preview are shown on top of it until flattenEdits captures
 * whatever photoWithEdits draws into a new bitmap of that view's size. The tool radio group swaps
 * which submenu is visible. One header button slot holds either a confirm or a save icon, and its
 * shared listener acts by the current state. On save the image is written as a JPEG to the
 * external cache and the caller gets RESULT_OK with its URI, or RESULT_UNMODIFIED with the
 * original URI if nothing was ever flattened.
 */
package com.lorvitro.PizzaFactory.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.common.io.Closeables;
import com.fenbefen.android.util.ImpossibleException;
import com.fenbefen.android.util.RotatedBitmapDrawable;
import com.fenbefen.android.util.RotatedBitmapDrawable.Rotation;
import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.ImageFilters;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.navigation.NavigationTitleBar;
import com.lorvitro.PizzaFactory.widget.CropOverlayView;
import com.lorvitro.PizzaFactory.widget.FingerPaintView;
import com.lorvitro.PizzaFactory.widget_v3.SelectorDrawable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

@ContentView(R.layout.layout_photo_edit)
public class PhotoEditActivity extends BaseActivity implements OnClickListener {
	
	public static final String PHOTO_FILE = "photofile";
	/**
	 * Equals RESULT_FIRST_USER, the first result code Android leaves to apps, so callers can tell
	 * a return without changes apart from RESULT_OK and RESULT_CANCELED.
	 */
	public static final int RESULT_UNMODIFIED = RESULT_FIRST_USER;
	
	@InjectView(R.id.headerAction1) protected CheckBox _cropButton;
	@InjectView(R.id.rotate_ccw_button) protected View _rotateCcwButton;
	@InjectView(R.id.rotate_cw_button) protected View _rotateCwButton;
	@InjectView(R.id.headerAction) protected View _undoButton;
	@InjectView(R.id.photo_tools) View transformTools;
	@InjectView(R.id.submenu) View submenu;
	@InjectView(R.id.brush_colors) RadioGroup brushColors;
	@InjectView(R.id.brush_width) RadioGroup brushTools;
	@InjectView(R.id.tool_picker) RadioGroup toolGroup;
	@InjectView(R.id.filter_options) RadioGroup photoFilterOptions;
	@InjectView(R.id.photo_view) ImageView photoView;
	@InjectView(R.id.photo_with_edits) View photoWithEdits;
	@InjectView(R.id.paint_overlay) FingerPaintView paintOverlay;
	@InjectView(R.id.crop_overlay) CropOverlayView cropOverlay;
	ImageButton doCropButton, doSaveButton;
	
	View activeSubmenu;
	/**
	 * Committed image, either the decoded photo or the latest flattened capture; filter previews
	 * and rotation are drawn from it but only flattenEdits or applyCrop replace it.
	 */
	Bitmap editedPhoto;
	/**
	 * Display-only rotation of editedPhoto, reset to _0 by flattenEdits because the capture
	 * already contains the turned image.
	 */
	Rotation currentRotation = Rotation._0;
	protected Uri _photoFile;
	/**
	 * Fixed file name, so each save overwrites the previous one.
	 */
	File saveLocation;
	/**
	 * True while a filter preview is shown in photoView but is not yet part of editedPhoto.
	 */
	boolean filterApplied = false;
	/**
	 * Set by the first flatten and never cleared; decides whether saveAndFinish writes a file or
	 * returns the original URI.
	 */
	boolean edited = false;
	
	SparseArray<View> submenuFromButtonId = new SparseArray<View>(4);
	SparseIntArray colorFromButtonId = new SparseIntArray(8);
	
	/**
	 * Brush sizes that brushWidthFromViewId passes through AndroidUtil.toDp for the three width
	 * buttons.
	 */
	static final int THIN_BRUSH_WIDTH = 3;
	static final int MID_BRUSH_WIDTH = 7;
	static final int THICK_BRUSH_WIDTH = 14;
   
	@Override
	public String screenName() {
		return "PhotoEdit";
	}
	
	@Override
	public void init() {
		super.init();
		
		navigationTitleBar = new NavigationTitleBar(this, "Edit Image", false);
		navigationTitleBar.setBackButtonListener(new BackClickListener());
		
        Intent intent = getIntent();
        _photoFile = intent.getParcelableExtra(PHOTO_FILE);
        
        saveLocation = new File(getExternalCacheDir(), "editedPhoto.jpg");
	
		_cropButton.setOnClickListener(this);
		_undoButton.setOnClickListener(this);
		_rotateCcwButton.setOnClickListener(this);
		_rotateCwButton.setOnClickListener(this);
		
		// Remember each color button's brush color and fill the button's
		// color layer with it.
		for (int i = 0; i < brushColors.getChildCount(); i++) {
			View child = brushColors.getChildAt(i);
			
			// colorIdFromColorViewId throws for any id that is not one of the eight brush color
			// ids, so the brush_colors group may hold only those buttons.
			int color = getResources().getColor(colorIdFromColorViewId(child.getId()));
			this.colorFromButtonId.put(child.getId(), color);
			
			// mutate gives this button its own drawable state, so setting its color layer does not
			// recolor other buttons sharing the same background; the background must be a
			// LayerDrawable with an item_color layer.
			LayerDrawable layered = (LayerDrawable) child.getBackground().mutate();
			layered.setDrawableByLayerId(R.id.item_color, new ColorDrawable(color));
		}
		
		// Submenu shown for each tool button
		submenuFromButtonId.put(R.id.photo_revert, transformTools);
		submenuFromButtonId.put(R.id.photo_brush, brushTools);
		submenuFromButtonId.put(R.id.photo_brush_color, brushColors);
		submenuFromButtonId.put(R.id.photo_filters, photoFilterOptions);
		
		photoFilterOptions.setOnCheckedChangeListener(filterChanged);
		toolGroup.setOnCheckedChangeListener(toolChanged);
		brushColors.setOnCheckedChangeListener(colorChanged);
		brushTools.setOnCheckedChangeListener(brushWidthChanged);
		
		// Starts the overlay from the buttons checked in the layout. SparseIntArray.get returns 0
		// for an id it lacks, such as -1 when no color is checked, while brushWidthFromViewId
		// throws for -1, so a width button must be checked.
		paintOverlay.setColor(colorFromButtonId.get(brushColors.getCheckedRadioButtonId()));
		paintOverlay.setStrokeWidth(brushWidthFromViewId(brushTools.getCheckedRadioButtonId()));
		
		// loadOriginalPhoto finishes the activity and returns null when decoding fails.
		editedPhoto = loadOriginalPhoto();
		if (editedPhoto != null) {
			photoView.setImageBitmap(editedPhoto);
		}
		
		activeSubmenu = transformTools;
		
		// Both buttons share onSaveListener; updateIcon only picks which one sits in the title
		// bar.
		doCropButton = getImageButton(R.drawable.ic_done_selector);
		doSaveButton = getImageButton(R.drawable.ic_apply_selector);
		updateIcon(false);
	}

	private ImageButton getImageButton(int resource) {
		ImageButton doCropButton;
		doCropButton = new ImageButton(this);
		doCropButton.setScaleType(ScaleType.FIT_XY);
		AndroidUtil.setBackgroundCompat(
				doCropButton, 
				new SelectorDrawable(Color.WHITE));
		doCropButton.setImageResource(resource);
		doCropButton.setOnClickListener(onSaveListener);
		doCropButton.setColorFilter(DynamicColor.getResourceColor(R.color.header_icon_filter), PorterDuff.Mode.MULTIPLY);
		doCropButton.setLayoutParams(
			new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		return doCropButton;
	}

	private OnClickListener onSaveListener = new SaveClickListener();


	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headerAction1:
			updateCropOverlayVisibility();
			break;
		case R.id.headerAction:
			undo();
			break;
		case R.id.rotate_ccw_button:
			rotateCcw();
			break;
		case R.id.rotate_cw_button:
			rotateCw();
			break;
		}
	}

	/**
	 * Reads the checkbox state after the click has already toggled it.
	 */
	void updateCropOverlayVisibility() {
		if (_cropButton.isChecked()) {
			cropOverlay.setVisibility(View.VISIBLE);
			updateIcon(true);
		} else {
			cropOverlay.setVisibility(View.GONE);
			updateIcon(false);
		}
	}

	/**
	 * The confirm icon shows while a crop or filter preview waits to be applied, the save icon
	 * otherwise.
	 */
	final void updateIcon(boolean cropping) {
		navigationTitleBar.setRightView(
				cropping ? doCropButton : doSaveButton);
	}

	/**
	 * Pending strokes, rotation or filter are flattened first so they reach the saved file;
	 * flattening sets edited, so any such change takes the RESULT_OK path.
	 */
	final void saveAndFinish() {
		if (hasUnappliedEdits()) {
			flattenEdits();
		}
		
		try {
			if (edited) {
				saveEditedPhoto();
				setResult(RESULT_OK, new Intent().setDataAndType(Uri.fromFile(saveLocation), "image/jpeg"));
			} else {
				setResult(RESULT_UNMODIFIED, new Intent().setDataAndType(_photoFile, "image/jpeg"));
			}
			
			finish();
		} catch (IOException e) {
			Toast.makeText(this, "Failed to save photo.", Toast.LENGTH_LONG).show();
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	
	void goBack() {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * In the filter submenu this drops the filter preview by showing editedPhoto again; elsewhere
	 * it removes the last brush stroke from the overlay.
	 */
	void undo() {
		if (activeSubmenu == photoFilterOptions) {
			photoFilterOptions.clearCheck();
			photoView.setImageBitmap(editedPhoto); // Cancel editing
			updateIcon(false);
			filterApplied = false;
		} else {
			paintOverlay.undo();
		}
	}

	/**
	 * Strokes are flattened before turning so they rotate with the image rather than staying fixed
	 * on screen.
	 */
	void rotateCcw() {
		if (!paintOverlay.isBlank()) {
			flattenEdits();
		}
		updateRotation(currentRotation.previous());
	}

	void rotateCw() {
		if (!paintOverlay.isBlank()) {
			flattenEdits();
		}
		updateRotation(currentRotation.next());
	}

	/**
	 * JPEG at quality 100. The stream is closed even if compress throws, and write and close
	 * errors are thrown to the caller.
	 */
	void saveEditedPhoto() throws IOException {
		BufferedOutputStream os = null;
		try {
			os = new BufferedOutputStream(new FileOutputStream(saveLocation));
			if (!editedPhoto.compress(CompressFormat.JPEG, 100, os)) throw new IOException("Could not write " + saveLocation);
		} finally {
			Closeables.close(os, false);
		}
	}

	/**
	 * Wraps the unrotated editedPhoto in a RotatedBitmapDrawable, so rotation changes only what
	 * photoView draws; it enters editedPhoto at the next flatten, which captures the turned view.
	 */
	void updateRotation(Rotation r) {
		if (!paintOverlay.isBlank()) {
			Ln.d("flattening edits");
			flattenEdits();
		}
		
		RotatedBitmapDrawable rotatable = new RotatedBitmapDrawable(getResources(), editedPhoto, r);
		photoView.setImageDrawable(rotatable);
		this.currentRotation = r;
	}

	/**
	 * Flattens first so editedPhoto is the view-sized capture with all pending edits, then cuts
	 * the crop rectangle from it; the rectangle must lie inside that bitmap or createBitmap
	 * throws.
	 */
	void applyCrop() {
		Rect r = cropOverlay.getCropRect();
		
		flattenEdits();
		
		editedPhoto = 
			Bitmap.createBitmap(
				editedPhoto,
				r.left,
				r.top,
				r.width(),
				r.height());
		
		photoView.setImageBitmap(editedPhoto);
	}

	/**
	 * The new ARGB_8888 bitmap takes photoWithEdits' current size, so the view must be laid out
	 * with a non-zero size. Rotation is reset and overlay strokes cleared so they are not applied
	 * again on top of the capture.
	 */
	void flattenEdits() {
		edited = true;
		editedPhoto = Bitmap.createBitmap(photoWithEdits.getWidth(), 
									photoWithEdits.getHeight(), 
									Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(editedPhoto);
		photoWithEdits.draw(canvas);
		
		photoView.setImageBitmap(editedPhoto);
		this.currentRotation = Rotation._0;
		paintOverlay.clearDrawing();
	}

	/**
	 * True when something shown is not yet in editedPhoto: overlay strokes, a non-zero display
	 * rotation or a filter preview.
	 */
	boolean hasUnappliedEdits() {
		return !paintOverlay.isBlank() || currentRotation != Rotation._0 || filterApplied;
	}

	/**
	 * Two-pass decode: the first pass reads only the bounds, the second decodes with a sample size
	 * that shrinks the image to about screen size.
	 */
	Bitmap loadOriginalPhoto() {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(_photoFile.getPath(), o);

		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Integer division truncates. A 4000x3000 photo on a 1080x1920 screen gives X=3 and Y=1,
		// so inSampleSize=3, which BitmapFactory rounds down to 2; a photo smaller than the screen
		// gives 0, which the decoder treats as 1.
		final int XSampleSize = o.outWidth / metrics.widthPixels;
		final int YSampleSize = o.outHeight / metrics.heightPixels;

		// Choose larger of the two sample sizes so image is SMALLER than screen
		o.inSampleSize = XSampleSize < YSampleSize ? YSampleSize : XSampleSize;

		o.inJustDecodeBounds = false;
		
		Ln.d(
			"decoding imageWidth=%d imageHeight=%d " +
			"xSampleSize=%d ySampleSize=%d sampleSize=%d", 
			o.outWidth,
			o.outHeight,
			XSampleSize,
			YSampleSize,
			o.inSampleSize);

		// Decode the sampled image and fix its orientation
		Bitmap img = null;
		try {
			img = CheckImageOrientation(BitmapFactory.decodeFile(_photoFile.getPath(), o));
		} catch (Exception e) {
			// unable to load the uri
			Ln.e(e.toString());
			Toast.makeText(this, "Failed to load photo.", Toast.LENGTH_LONG).show();
			finish();
		}
		
		return img;
	}

	/**
	 * Applies the EXIF orientation of the same file by redrawing the bitmap through a rotation
	 * matrix; on any exception it shows a toast, finishes and returns null.
	 */
	private Bitmap CheckImageOrientation(Bitmap bitmap) {
		Bitmap returnBitmap = null;
		try {
			ExifInterface exif = new ExifInterface(_photoFile.getPath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			int rotationInDegrees = exifToDegrees(orientation);
			if (orientation != 0) {
				Matrix matrix = new Matrix();
				matrix.preRotate(rotationInDegrees);
				returnBitmap = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			} else {
				returnBitmap = bitmap;
			}
		} catch (Exception e) {
			returnBitmap = null;
			// unable to load the uri
			Ln.e(e.toString());
			Toast.makeText(this, "Failed to load photo.", Toast.LENGTH_LONG)
					.show();
			finish();
		}
		return returnBitmap;
	}

	/**
	 * Only the three pure rotation tags map to degrees; every other value, mirrored orientations
	 * included, gives 0.
	 */
	private static int exifToDegrees(int exifOrientation) {
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;
		}
		return 0;
	}
	
	class BackClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			goBack();
		}
	}
	
	/**
	 * Checks in priority order: an open crop is applied first, then a pending filter preview is
	 * committed, and only when neither is pending does it save and finish.
	 */
	class SaveClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (_cropButton.isChecked()) {
				// Unchecking first makes updateCropOverlayVisibility hide the overlay and restore
				// the save icon.
				_cropButton.setChecked(false);
				updateCropOverlayVisibility();
				applyCrop();
				updateIcon(false);
				cropOverlay.resetCropRect();
			} else if (filterApplied) {
				flattenEdits();
				filterApplied = false;
				updateIcon(false);
			} else {
				saveAndFinish();
			}
		}
	}
	
	/**
	 * Any id other than the three width buttons, including -1 for no selection, throws.
	 */
	final float brushWidthFromViewId(int id) {
		switch (id) {
		case R.id.brush_0_3:
			return AndroidUtil.toDp(THIN_BRUSH_WIDTH);
		case R.id.brush_0_7:
			return AndroidUtil.toDp(MID_BRUSH_WIDTH);
		case R.id.brush_1_4:
			return AndroidUtil.toDp(THICK_BRUSH_WIDTH);
			
		default: throw new ImpossibleException("Unreachable code executed");
		}
	}
	
	private int colorIdFromColorViewId(int id) {
		final int color;
		switch (id) {
		case R.id.brush_color_red:
			color = R.color.brush_red;
			break;
		case R.id.brush_color_blue:
			color = R.color.brush_blue;
			break;
		case R.id.brush_color_green:
			color = R.color.brush_green;
			break;
		case R.id.brush_color_yellow:
			color = R.color.brush_yellow;
			break;
		case R.id.brush_color_white:
			color = R.color.brush_white;
			break;
		case R.id.brush_color_gray:
			color = R.color.brush_gray;
			break;
		case R.id.brush_color_orange:
			color = R.color.brush_orange;
			break;
		case R.id.brush_color_brown:
			color = R.color.brush_brown;
			break;
			
		default: throw new ImpossibleException("Unreachable code executed");
		}
		return color;
	}

	/**
	 * The caller receives no result, unlike startActivityForResult below.
	 */
	public static void start(Context context, Uri photo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(PHOTO_FILE, photo);
        Intent intent = new Intent(context, PhotoEditActivity.class);
        intent.putExtras(bundle);

        context.startActivity(intent);
	}
	
	/**
	 * The result intent carries the edited file's URI with RESULT_OK, the original URI with
	 * RESULT_UNMODIFIED, or nothing with RESULT_CANCELED.
	 */
	public static void startActivityForResult(Activity context, Uri photo, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(PHOTO_FILE, photo);
        Intent intent = new Intent(context, PhotoEditActivity.class);
        intent.putExtras(bundle);

        context.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Closes an open crop, discards a filter preview, swaps the visible submenu, and when entering
	 * filters flattens pending edits so each filter works on an image that includes them.
	 */
	RadioGroup.OnCheckedChangeListener toolChanged = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Cancel crop
			if (checkedId != R.id.headerAction
					&& _cropButton.isChecked())
			{
				// performClick toggles the checkbox and calls onClick, which hides the overlay and
				// restores the save icon.
				_cropButton.performClick();
			}
			
			if (activeSubmenu == photoFilterOptions) {
				photoFilterOptions.clearCheck();
				photoView.setImageBitmap(editedPhoto); // Cancel editing
				updateIcon(false);
				filterApplied = false;
			}
			
			activeSubmenu.setVisibility(View.GONE);
			// checkedId must be one of the four tool ids mapped in init; any other gives null
			// here.
			activeSubmenu = submenuFromButtonId.get(checkedId);
			activeSubmenu.setVisibility(View.VISIBLE);
			
			if (activeSubmenu == photoFilterOptions) {
				if (hasUnappliedEdits()) {
					flattenEdits();
				}
			}
		}
	};
	
	RadioGroup.OnCheckedChangeListener colorChanged = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			paintOverlay.setColor(colorFromButtonId.get(checkedId));
		}
	};

	RadioGroup.OnCheckedChangeListener brushWidthChanged = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			paintOverlay.setStrokeWidth(brushWidthFromViewId(checkedId));
		}
	};
	
	/**
	 * Each filter renders into a new bitmap shown only in photoView, leaving editedPhoto untouched
	 * until SaveClickListener flattens. clearCheck calls this with -1, which matches no branch.
	 */
	RadioGroup.OnCheckedChangeListener filterChanged = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			if (checkedId == R.id.invertFilterButton) {
				filterApplied = true;
				updateIcon(true);
				Ln.d("invertFilterButton checked");
				
				Bitmap invertedImage =
					Bitmap.createBitmap(
						editedPhoto.getWidth(),
						editedPhoto.getHeight(),
						Bitmap.Config.ARGB_8888);
					
				Canvas canvas = new Canvas(invertedImage);
				ImageFilters.invert(
					canvas,
					editedPhoto,
					new Paint());
				
				photoView.setImageBitmap(invertedImage);
			} else if (checkedId == R.id.sepiaFilterButton) {
				filterApplied = true;
				updateIcon(true);
				Ln.d("sepiaFilterButton checked");
				
				Bitmap sepiaImage =
					Bitmap.createBitmap(
						editedPhoto.getWidth(),
						editedPhoto.getHeight(),
						Bitmap.Config.ARGB_8888);
					
				Canvas canvas = new Canvas(sepiaImage);
				ImageFilters.sepia(
					canvas,
					editedPhoto,
					new Paint());
				
				photoView.setImageBitmap(sepiaImage);
			} else if (checkedId == R.id.pixelateFilterButton) {
				filterApplied = true;
				updateIcon(true);
				Ln.d("pixelateFilterButton checked");
				
				// After any flatten, editedPhoto already has the view's size. Scaling here means
				// both branches pixelate an image sized to the view.
				if (!edited) {
					// Nothing flattened yet: scale the photo to fit the edit view first, keeping its
					// aspect ratio
					float scale = Math.min(
							(float) photoWithEdits.getWidth() / editedPhoto.getWidth(),
							(float) photoWithEdits.getHeight() / editedPhoto.getHeight());
					// A 1000x500 photo in an 800x600 view gives scale = min(0.8, 1.2) = 0.8, so
					// the image becomes 800x400.
					int width = Math.round(editedPhoto.getWidth() * scale);
					int height = Math.round(editedPhoto.getHeight() * scale);
					Bitmap sourceImage = Bitmap.createScaledBitmap(editedPhoto, width, height, false);
					Bitmap resizedImage = Bitmap.createBitmap(
							sourceImage.getWidth(), sourceImage.getHeight(), Bitmap.Config.ARGB_8888);
					
					Canvas canvas = new Canvas(resizedImage);
					ImageFilters.pixelate(canvas, sourceImage, new Paint());
					
					photoView.setImageBitmap(resizedImage);
				} else {
					// If at least one change has been applied, create new image from resized image
					Bitmap pixelImage =
						Bitmap.createBitmap(
							editedPhoto.getWidth(),
							editedPhoto.getHeight(),
							Bitmap.Config.ARGB_8888);
					
					Canvas canvas = new Canvas(pixelImage);
					ImageFilters.pixelate(canvas, editedPhoto, new Paint());
					
					photoView.setImageBitmap(pixelImage);
				}
			}
			
		}
	};	
}
