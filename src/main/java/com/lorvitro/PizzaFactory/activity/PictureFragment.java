/*
 * Full-screen picture viewer placed over the activity content: a black clickable frame holding a
 * delayed progress indicator, the image loaded by ImageProcessor with this fragment as listener,
 * and a close button at the top right that pops the back stack. The frame being clickable keeps
 * touches from reaching the views underneath. imageLoaded is shared by the delayed indicator task
 * and the load callbacks, and onDestroyView nulls the views so callbacks arriving after the view
 * is gone do nothing.
 */
package com.lorvitro.PizzaFactory.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lorvitro.PizzaFactory.ImageProcessor;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseFragment;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import roboguice.util.Ln;

public class PictureFragment extends BaseFragment
	implements View.OnClickListener,
               ImageLoadingListener
{
	private String imageUrl;
    private ImageView imageView;
    ProgressBar loadingIndicator;
    boolean imageLoaded = false;

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		Bundle args = getArguments();
		// The fragment must come from newInstance, which stores the URL under the key read here.
		imageUrl = args.getString("imageUrl");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle icicle)
	{
		FrameLayout layout = new FrameLayout(getActivity());
		layout.setBackgroundColor(Color.BLACK);

        loadingIndicator = new ProgressBar(getActivity());
        loadingIndicator.setIndeterminate(true);
        loadingIndicator.setVisibility(View.GONE);

        // If the image arrives after 120 ms, imageLoaded is already true at 200 ms and the
        // indicator never appears; if it arrives at 500 ms, the indicator shows from 200 ms until
        // the callback hides it.
        loadingIndicator.postDelayed(new Runnable() {
            @Override
            public void run() {
                /* Show the loading indicator only if the image hasn't loaded after a short delay */
                if (!imageLoaded && loadingIndicator != null) {
                    loadingIndicator.setVisibility(View.VISIBLE);
                }
            }
        }, 200);

        layout.addView(loadingIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		imageView = new ImageView(getActivity());


        // The flag is reset before the load starts, so a recreated view does not keep the previous
        // view's value and a completion delivered during the load call is not overwritten.
        imageLoaded = false;
        ImageProcessor.loadImageWithListener(imageUrl, this);
		layout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT,
			Gravity.CENTER));

		ImageButton btn = new ImageButton(getActivity());
		btn.setImageResource(R.drawable.ic_action_cancel);
		btn.setBackgroundResource(0);
		btn.setOnClickListener(this);
		layout.addView(btn, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT,
			Gravity.RIGHT | Gravity.TOP));

		layout.setClickable(true);

		return layout;
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        imageView = null;
        loadingIndicator = null;
    }

    @Override
	public void onClick(View v)
	{
		getFragmentManager().popBackStack();
	}

	public static PictureFragment newInstance(String imageUrl)
	{
		PictureFragment fragment = new PictureFragment();
		Bundle args = new Bundle();
		args.putString("imageUrl", imageUrl);
		fragment.setArguments(args);

		return fragment;
	}

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Checking imageView alone is enough because onDestroyView clears it together with
        // loadingIndicator.
        if (imageView != null) {
            imageLoaded = true;
            imageView.setImageBitmap(loadedImage);
            loadingIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
         Ln.e("Error loading bitmap");
        // Stops the indicator and shows a broken-image placeholder instead of an empty screen.
        if (imageView != null) {
            imageLoaded = true;
            imageView.setImageResource(android.R.drawable.ic_menu_report_image);
            loadingIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        Ln.e("loading bitmap cancelled");
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        Ln.e("loading bitmap started");
    }
}
