/*
 * Shows one image, loaded from the URL string in the PHOTO_URL extra, in an ISOImageView built in
 * code that fills the screen width, keeps its aspect ratio and zooms by pinch.
 */
package com.lorvitro.PizzaFactory.activity;

import android.content.Intent;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView.ScaleType;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.widget_v3.ISOImageView;
import com.lorvitro.PizzaFactory.widget_v3.PinchToZoomOnTouchListener;

public class PhotoViewerActivity extends BaseActivity {
	
	public static final String PHOTO_URL = "picture";
	
	@Override
	public String screenName() {
		return "PhotoViewerActivity";
	}

	protected void init() {
		super.init();
		
		String url = getIntent().getStringExtra(PHOTO_URL);
		// With an empty or absent URL no content view is set, so the screen stays blank.
		if (!AndroidUtil.isEmpty(url)) {
			ISOImageView v = new ISOImageView(this);
			v.setAdjustViewBounds(true);
			v.setScaleType(ScaleType.FIT_CENTER);
			v.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			v.loadImage(url);
			v.setOnTouchListener(new PinchToZoomOnTouchListener());
			setContentView(v);
		}
	}
	
	public static void startPhotoViewer(BaseActivity activity, String photoUrl) {
		Intent i = new Intent(activity, PhotoViewerActivity.class);
		i.putExtra(PHOTO_URL, photoUrl);
		activity.startActivity(i);
	}
}
