/*
 * Runs the image page of the app creation pager, where the user picks a splash screen, a banner
 * and an icon. Each image type has a wrapper that owns its preview view, a camera output file and
 * the last returned media. Tapping a preview opens a dialog that starts a camera or gallery
 * activity through the fragment, using the type's ordinal as the request code. dispatchResult maps
 * a returned code back to its wrapper, populateModel copies the picked media into the model, and
 * deleteImageFiles removes the cache files.
 */
package com.lorvitro.PizzaFactory.app_creation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenbefen.android.util.CapturedMedia;
import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.ImageProcessor;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.app_creation.dto.CreateAppModel;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.fragment.CreateAppFragment;
import com.lorvitro.PizzaFactory.view_pager.ViewPageBase;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class SelectAppImageControl extends ViewPageBase
{
	CreateAppFragment mFragment;
	
	View mContentView;
	AppImageWrapper mSpashImage;
	AppImageWrapper mBannerImage;
	AppImageWrapper mIcon;
	Button mNextButton;
	
	public SelectAppImageControl(CreateAppFragment fragment, String navTitle)
	{
		super(fragment.getBaseActivity(), navTitle);
		
		mFragment = fragment;
		
		// Must be inflated before the wrappers are built, because each wrapper looks up its
		// preview in this view.
		mContentView = activity.getLayoutInflater().inflate(R.layout.frag_create_app_step_6, null);
		
		mSpashImage = new AppImageWrapper(this, AppImageType.Splash);
		mBannerImage = new AppImageWrapper(this, AppImageType.Banner);
		mIcon = new AppImageWrapper(this, AppImageType.Icon);
		
		// Set up before the edit-mode prefill below, because loadImage writes to this button.
		mNextButton = (Button) mContentView.findViewById(R.id.next_button);
		mNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				mFragment.selectPage(mFragment.getThemeControl());
			}
		});
		
		AppletInfo app = mFragment.getCurrentApp();
		if(mFragment.isEditingApp() && app != null)
		{
			mSpashImage.loadImage(app.getBackgroundUrl());
			mBannerImage.loadImage(app.getSignInBannerUrl());
			mIcon.loadImage(app.getIconUrl());
		}
		
	}

	@Override
	public final View getView()
	{
		return mContentView;
	}
	
	// The request code is the ordinal of the image type that started the request
	public final void dispatchResult(Intent data, int requestCode)
	{
		// Inverse of the getType().ordinal() used when starting the activity: 0 is Splash, 1
		// Banner, 2 Icon; a code outside that range throws ArrayIndexOutOfBoundsException.
		switch(AppImageType.values()[requestCode])
		{
		case Splash:
			mSpashImage.handleActivityResult(data);
			break;
		case Banner:
			mBannerImage.handleActivityResult(data);
			break;
		case Icon:
			mIcon.handleActivityResult(data);
			break;
		}
	}
	
	public final void populateModel(CreateAppModel model)
	{
		// A type with no returned result in this session leaves null in the model, including
		// images shown only from an existing app's URL.
		model.setSplashImageData(mSpashImage.getResultData());
		model.setBannerImageData(mBannerImage.getResultData());
		model.setIconImageData(mIcon.getResultData());
	}
	
	public enum AppImageType
	{
		Splash("Splash Screen"),
		Banner("Banner"),
		Icon("Icon");
		
		/**
		 * Text shown to the user, as in the dialog title "Upload Splash Screen".
		 */
		private final String stringValue;
		
		private AppImageType(String value)
		{
			stringValue = value; 
		}
		
		@Override
		public final String toString()
		{
			return stringValue;
		}
	};
	
	/**
	 * Per-image state: its type, its preview, the lazily built camera output file and the media
	 * from the last returned activity result.
	 */
	class AppImageWrapper
	{
		AppImageType mType;
		File mFile;
		ImageView mImageView;
		CapturedMedia mResultData;
		
		final SelectAppImageControl control;
		
		public AppImageWrapper(SelectAppImageControl control, AppImageType type)
		{
			this.control = control;
			mType = type;
			
			// If a preview id is missing from the layout, mImageView stays null and the click
			// handler below is not attached.
			switch(mType)
			{
			case Splash:
				mImageView = (ImageView) control.mContentView.findViewById(R.id.splash_imgview);
				break;
			case Banner:
				mImageView = (ImageView) control.mContentView.findViewById(R.id.banner_imgview);
				break;
			case Icon:
				mImageView = (ImageView) control.mContentView.findViewById(R.id.app_icon_imgview);
				break;
			}
			
			if(mImageView != null)
			{
				mImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v)
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(AppImageWrapper.this.control.activity);
						builder.setTitle("Upload " + getType().toString());
						builder.setMessage("Please select image source.");
						builder.setNegativeButton("Camera", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// The camera writes its photo to this type's cache file rather
								// than returning it in the intent. Without external storage that
								// file has no folder the camera app can write.
								if (getFile().getParentFile() == null) {
									Toast.makeText(AppImageWrapper.this.control.activity, R.string.error_cant_select_photo, Toast.LENGTH_LONG).show();
									return;
								}
								Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
								.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getFile()));
								// The request code is the type's ordinal so that dispatchResult
								// can route the result back to this wrapper.
								AppImageWrapper.this.control.mFragment.startActivityForResult(intent, getType().ordinal());
							}
						});
						builder.setNeutralButton("Gallery", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// Asks for any openable image stored on the device; no output file
								// is passed, so the chosen content comes back in the result
								// intent.
								Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
								.setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
								.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
								AppImageWrapper.this.control.mFragment.startActivityForResult(intent, getType().ordinal());
							}
						});
						// Cancel has no listener, so it only closes the dialog.
						builder.setPositiveButton("Cancel", null);
						builder.show();
					}
				});
			}
		}
		
		public final AppImageType getType()
		{
			return mType;
		}
		
		public final void loadImage(String url)
		{
			// When the URL counts as empty, nothing changes, and the preview and button keep their
			// current state.
			if(!AndroidUtil.isEmpty(url))
			{
				ImageProcessor.displayImage(url, mImageView);
				control.mNextButton.setText("Next");
			}
		}
		
		public final File getFile()
		{
			// Built once and then reused, so every camera capture for a type targets the same
			// path.
			if(mFile == null)
			{
				switch(mType)
				{
				case Splash:
					mFile = new File(control.activity.getExternalCacheDir(), "appSplashScreen.jpg");
					break;
				case Banner:
					mFile = new File(control.activity.getExternalCacheDir(), "appBanner.jpg");
					break;
				case Icon:
					mFile = new File(control.activity.getExternalCacheDir(), "appIcon.jpg");
					break;
				}	
			}
			return mFile;
		}
		
		public final CapturedMedia getResultData()
		{
			return mResultData;
		}
		
		public final void handleActivityResult(Intent data)
		{			
			// Replaces any earlier result, so the model receives this type's latest pick.
			mResultData = CapturedMedia.fromIntent(control.activity, data, getFile());
			
			if(mResultData.hasMedia())
			{
				// Loaded from the local file path; CENTER_CROP then fills the preview whatever the
				// shape of the picked image.
				ImageLoader.getInstance().displayImage("file://" + mResultData.file.getAbsolutePath(), mImageView,
						ImageProcessor.getDefaultOptions());
				mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				
				control.mNextButton.setText("Next");
			}
		}
		
		public final void deleteFile()
		{
			// mFile is set only after getFile has run, through a camera tap or any returned
			// result, so a type that was never touched deletes nothing.
			if(mFile != null && mFile.exists())
			{
				mFile.delete();
			}
		}
	}
	
	public final void deleteImageFiles()
	{
		// Each wrapper removes only its own cache file, and only if that file exists.
		if(mSpashImage != null)
			mSpashImage.deleteFile();
		if(mBannerImage != null)
			mBannerImage.deleteFile();
		if(mIcon != null)
			mIcon.deleteFile();
	}
}
