package com.lorvitro.PizzaFactory.shout_creation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.net.MediaType;
import com.fenbefen.android.util.CapturedMedia;
import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.ImageProcessor;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.activity_v3.NavigationActivityBase;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.ConfigCode;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.configurations.Feature;
import com.lorvitro.PizzaFactory.dto.AppManager;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.dto.Shout;
import com.lorvitro.PizzaFactory.dto.ShoutInfo;
import com.lorvitro.PizzaFactory.dto.ShoutResponse;
import com.lorvitro.PizzaFactory.dto.ShoutVisibility;
import com.lorvitro.PizzaFactory.dto.UserInfo;
import com.lorvitro.PizzaFactory.fragment.CreateShoutFragment;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;
import com.lorvitro.PizzaFactory.manager.LocationManager;
import com.lorvitro.PizzaFactory.misc.ShoutBuilder;
import com.lorvitro.PizzaFactory.navigation.NavigationFragmentBinding;
import com.lorvitro.PizzaFactory.shout_creation.event.IShoutPopUpListener;
import com.lorvitro.PizzaFactory.shout_creation.event.ShoutPopUpEventHandler;
import com.lorvitro.PizzaFactory.widget_v3.SelectorDrawable;
import com.lorvitro.PizzaFactory.widget_v3.TextColorDrawable;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.util.Ln;

/**
 * Inline create-shout panel. It shows itself for a ShoutInfo, checks permissions, and posts
 * feature-code-5 shouts with optional photo and location.
 */
public class ShoutPopUp implements IShoutPopUpListener
{
	BaseActivity mActivity;
	View mPopUpView;
	ArrayList<ImageView> mStarsArray = new ArrayList<ImageView>();
	LinearLayout mReviewStarsLayout;
	TextView mTitle;
	EditText mShoutText;
	TextView mAdvancedOptions;
	int mSelectedStar = -1;
	CapturedMedia mMediaData;
	File mPhotoSaveLocation;
	ImageView mShoutImage;


	/**
	 * Bundle key telling the full create page to open the shout form.
	 */
	public static String SHOW_SHOUT_FRAGMENT = "showPopUp";
	// saved so we know what to send if the user decided to switch shouts
	ShoutInfo mShoutInfo = ShoutInfo.create(0);

	public ShoutPopUp(BaseActivity activity, View root)
	{
		mActivity = activity;
		mPopUpView = root;

		// Registers this popup, so a reply posted by startReply through ShoutPopUpEventHandler
		// reaches onShoutInfoChanged.
		ShoutPopUpEventHandler.setListener(this);

		ColorDrawable cd = new ColorDrawable(DynamicColor.getResourceColor(R.color.DCTint_0));
		// An alpha of 215 out of 255 leaves the blocker about 84% opaque.
		cd.setAlpha(215);

		AndroidUtil.setBackgroundCompat(mActivity.findViewById(R.id.shoutpopup_searchBlocker), cd);


		ColorDrawable cd2 = new ColorDrawable(Color.BLACK);
		cd2.setAlpha(215);

		AndroidUtil.setBackgroundCompat(mActivity.findViewById(R.id.shoutpopup_listSearchBlocker), cd2);

		// find the layout
		mReviewStarsLayout = (LinearLayout) mActivity.findViewById(R.id.shoutpopup_reviewStarsLayout);

		// find the images
		addStarView(R.id.shoutpopup_star1ImageView, 0);
		addStarView(R.id.shoutpopup_star2ImageView, 1);
		addStarView(R.id.shoutpopup_star3ImageView, 2);
		addStarView(R.id.shoutpopup_star4ImageView, 3);
		addStarView(R.id.shoutpopup_star5ImageView, 4);



		// find the tilte
		mTitle = (TextView) mActivity.findViewById(R.id.shoutpopup_title);

		// find the text
		mShoutText = (EditText) mActivity.findViewById(R.id.shoutpopup_edittextcomment);

		// advanced options button
		mAdvancedOptions = (TextView) mActivity.findViewById(R.id.shoutpopup_advancedOptions);
		mAdvancedOptions.setTextColor(TextColorDrawable.fromColorIds(R.color.DCCreateShoutTextSelected, R.color.DCCreateShoutTextUnselected));
		mAdvancedOptions.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// passing the same info again while shown opens the full create page
				onShoutInfoChanged(true, mShoutInfo);
			}
		});


		ImageView img = (ImageView) mActivity.findViewById(R.id.shoutpopup_close);
		AndroidUtil.setBackgroundCompat(img, SelectorDrawable.createTransparent());

		img.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Closing passes false, which hides the popup and clears its fields.
				onShoutInfoChanged(false, mShoutInfo);
			}
		});

		// post button
		View send = mActivity.findViewById(R.id.shoutpopup_send);
		send.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// only posts are sent from here
				if (mShoutInfo.getFeatureCode() == 5)
				{
					boolean isShoutValid = false;

					// if text isnt empty then its valid
					if (!AndroidUtil.isEmpty(mShoutText.getText().toString()))
					{
						isShoutValid = true;
					}
					// does the media data exist with an accepted type?
					else if (mMediaData != null && (mMediaData.mimeType.is(MediaType.ANY_VIDEO_TYPE) || mMediaData.mimeType.is(MediaType.ANY_IMAGE_TYPE))
							&& mMediaData.file != null && mMediaData.file.exists())
					{
						isShoutValid = true;
					}
					// otherwise text is required
					else
					{
						mShoutText.setError(mActivity.getString(R.string.required_description));
					}

					// only create shout if its valid
					if (isShoutValid)
					{
						mShoutText.setError(null);
						String postTrans = "Post";
						Feature feature = AppConfigurations.getFeature(76);
						if (AppConfigurations.hasFeature(76))
						{
							postTrans = feature.getLongName();
						}
						// The dialog title uses the same word, for example "Creating Post".
						final ProgressDialog dialog = ProgressDialog.show(mActivity, "Creating " + postTrans, "Please wait...");

						final Callback<ShoutResponse> onComplete = new Callback<ShoutResponse>()
						{
							@Override
							public void success(ShoutResponse shoutResponse, Response response)
							{
								dialog.dismiss();
								AndroidUtil.hideKeyboard(mActivity);

								// read these before the reset below clears them
								boolean hadMedia = mMediaData != null && mMediaData.hasMedia();
								boolean hadNoText = AndroidUtil.isEmpty(mShoutText.getText().toString());

								// Resets and hides the popup, so hadMedia and hadNoText must be
								// read before this call or both would report an empty shout.
								onShoutInfoChanged(false, mShoutInfo);

								if (hadMedia)
								{
									mActivity.Analytics.getTracker().getShoutEvents().trackMediaShout();
								}
								if (hadNoText)
								{
									mActivity.Analytics.getTracker().getShoutEvents().trackTextlessShout();
								}
								if (shoutResponse != null)
								{
									shoutResponse.applyUpdate(mActivity);
								}
							}

							@Override
							public void failure(RetrofitError error)
							{
								Ln.e("Error creating shout", error.getCause());
								dialog.dismiss();
								AndroidUtil.hideKeyboard(mActivity);
								Toast.makeText(mActivity, "Sorry, the post could not be created. Please try again.", Toast.LENGTH_LONG).show();
							}
						};

						// Both branches build the same shout. When the location lookup fails, the
						// post still goes out with a null location.
						LocationManager.getLocation(mActivity, new FutureManager$Callback()
						{
							@Override
							public void onSuccess(final Object object)
							{
								Location location = (Location) object;
								ShoutBuilder sb = new ShoutBuilder();

								sb.setMessage(mShoutText.getText().toString());
								sb.setLocation(location);

								AppletInfo activeApplet = AppManager.getActiveApplet();
								if (activeApplet != null)
								{
									sb.setCreatedByAppId(activeApplet.getApplicationId());
								}

								if (mMediaData != null && mMediaData.hasMedia())
								{
									sb.setPhoto(mMediaData.file);
								}

								// see if its a reply. if it is, we need to add the proper data in it
								if (mShoutInfo.getParentId() != -1)
								{
									sb.setParentShoutId(mShoutInfo.getParentId());
									sb.setVisibility(ShoutVisibility.Message);
								}

								mActivity.getWebManagerV2().createShout(sb.usersPart(),
										sb.groupsPart(),
										sb.titlePart(),
										sb.messagePart(),
										sb.visibilityPart(),
										sb.keywordsPart(),
										sb.startDatePart(),
										sb.endDatePart(),
										sb.latitudePart(),
										sb.longitudePart(),
										sb.thumbnailFile(),
										sb.photoFile(),
										sb.videoFile(),
										sb.audioFile(),
										sb.parentShoutIdPart(),
										sb.featuredPart(),
										sb.hotdealPart(),
										sb.createdByAppIdPart(),
										sb.shoutIdPart(),
										onComplete);
							}

							@Override
							public void onFailure(final Throwable throwable)
							{
								Ln.e("Error getting location", throwable);

								Location location = null;

								ShoutBuilder sb = new ShoutBuilder();

								sb.setMessage(mShoutText.getText().toString());
								sb.setLocation(location);

								AppletInfo activeApplet = AppManager.getActiveApplet();
								if (activeApplet != null)
								{
									sb.setCreatedByAppId(activeApplet.getApplicationId());
								}

								if (mMediaData != null && mMediaData.hasMedia())
								{
									sb.setPhoto(mMediaData.file);
								}

								// see if its a reply. if it is, we need to add the proper data in it
								if (mShoutInfo.getParentId() != -1)
								{
									sb.setParentShoutId(mShoutInfo.getParentId());
									sb.setVisibility(ShoutVisibility.Message);
								}

								mActivity.getWebManagerV2().createShout(sb.usersPart(),
										sb.groupsPart(),
										sb.titlePart(),
										sb.messagePart(),
										sb.visibilityPart(),
										sb.keywordsPart(),
										sb.startDatePart(),
										sb.endDatePart(),
										sb.latitudePart(),
										sb.longitudePart(),
										sb.thumbnailFile(),
										sb.photoFile(),
										sb.videoFile(),
										sb.audioFile(),
										sb.parentShoutIdPart(),
										sb.featuredPart(),
										sb.hotdealPart(),
										sb.createdByAppIdPart(),
										sb.shoutIdPart(),
										onComplete);
							}
						});
					}

				}
			}
		});

		// make it clickable
		mPopUpView.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View view)
			{

			}
		});

		// Every capture uses this one fixed file, so a new photo overwrites the last one.
		mPhotoSaveLocation = new File(activity.getExternalCacheDir(), "newShoutPhoto.jpg");
		// media chooser
		mShoutImage = (ImageView) mActivity.findViewById(R.id.shoutpopup_image);
		mShoutImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				AndroidUtil.showImagePickerDialog(mActivity, mPhotoSaveLocation);
			}
		});
	}

	/**
	 * The call order in the constructor sets each star's index in mStarsArray. That index must
	 * equal position for the fill loop to work.
	 */
	private void addStarView(int id, final int position)
	{
		ImageView starImage = (ImageView) mActivity.findViewById(id);
		AndroidUtil.setBackgroundCompat(starImage, SelectorDrawable.createTransparent());

		mStarsArray.add(starImage);

		starImage.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Stored 1-based, with -1 meaning no rating. For example, tapping the third star
				// (position 2) stores 3 and fills stars 0 to 2.
				mSelectedStar = position + 1;

				ImageView selectedImage;

				// first, fill the right number of stars
				for (int i = 0; i < mStarsArray.size(); i++)
				{
					selectedImage = mStarsArray.get(i);

					// if on this star or a star before it, is filled
					if (i <= position)
					{
						selectedImage.setImageResource(R.drawable.star_filled);
						selectedImage.setColorFilter(DynamicColor.getResourceColor(R.color.DCCreateShoutTextSelected), Mode.MULTIPLY);
					}
					// else is unfilled
					else
					{
						selectedImage.setImageResource(R.drawable.star_unfilled);
						selectedImage.setColorFilter(Color.WHITE, Mode.MULTIPLY);
					}
				}
			}
		});
	}

	public final void loadPickedMedia(final Intent data)
	{
		// Replaces any earlier media. The preview changes only when the result has media.
		mMediaData = CapturedMedia.fromIntent(mActivity, data, mPhotoSaveLocation);

		if (mMediaData.hasMedia())
		{
			ImageLoader.getInstance().displayImage("file://" + mMediaData.file.getAbsolutePath(), mShoutImage, ImageProcessor.getDefaultOptions());
		}
	}

	@Override
	public final void onShoutInfoChanged(boolean hasShoutInfo, ShoutInfo info)
	{
		// nothing to do without info
		if (info == null || mShoutInfo == null)
		{
			return;
		}

		// check permissions
		boolean hasPermission = false;
		// Code 195 needs its feature enabled, and code 5 also needs a user who canPost. Every
		// other code is allowed without checks.
		if (info.getFeatureCode() == 195 && !AppConfigurations.hasFeature(info.getFeatureCode()))
		{
			Toast.makeText(mActivity, "Sorry, creating reviews is disabled.", Toast.LENGTH_SHORT).show();
		}
		else
		{
			hasPermission = true;

			UserInfo user = AppSession.getUser();
			if (info.getFeatureCode() == 5)
			{
				// do they exist? if not malformed
				hasPermission = (user == null || user.canPostInCurrentApp() == false || !AppConfigurations.hasFeature(info
						.getFeatureCode())) ? false : true;

				if (hasPermission == false)
				{
					Toast.makeText(mActivity, "Sorry, creating posts is disabled.", Toast.LENGTH_SHORT).show();
				}
			}
		}

		// only reset if valid
		if (hasPermission)
		{
			// same info as the one already shown
			if (hasShoutInfo == true && mPopUpView.getVisibility() == View.VISIBLE &&
					(mShoutInfo.getFeatureCode() == info.getFeatureCode() && mShoutInfo.getParentId() == info.getParentId()))
			{
				// a shout moves to the full create page, carrying its text and media along, and the popup is hidden
				if (info.getFeatureCode() == 5)
				{
					Feature feat = AppConfigurations.getFeature(ConfigCode.POST_CREATE);
					if (feat != null)
					{
						mShoutInfo.setShoutText(mShoutText.getText().toString());

						if (mMediaData != null && mMediaData.hasMedia())
						{
							mShoutInfo.setShoutMediaURI(mMediaData.file.getAbsolutePath());
						}

						Bundle b = new Bundle();
						b.putBoolean(SHOW_SHOUT_FRAGMENT, true);
						b.putSerializable(ShoutInfo.SHOUT_INFO, mShoutInfo);

						NavigationFragmentBinding.Callback cbk = feat.getCallback();
						cbk.addExtras(b);
						cbk.handleSelection(mActivity);
					}
					// Clearing this makes the reset below hide the popup and wipe the text and
					// media, but only after they were copied into mShoutInfo for the bundle.
					hasShoutInfo = false;
				}
				else
				{
					return;
				}
			}

			// Every accepted change drops the picked media and clears the text and its error, even
			// when the popup is being hidden.
			mShoutInfo = info;
			// reset the media left over
			mMediaData = null;
			mShoutImage.setImageResource(R.drawable.ic_create_shout_photo);

			// always clear the shout fields
			mShoutText.setError(null);
			mShoutText.setText("");

			// show or hide the view
			mPopUpView.setVisibility(hasShoutInfo ? View.VISIBLE : View.GONE);

			if (hasShoutInfo)
			{
				switch (mShoutInfo.getFeatureCode())
				{
					// for reviews, hide the advanced button
					case 195:
						setupReviewMode();
						break;
					// for shouts, nothing
					case 5:
					// Code 5 and any unknown code share the post layout.
					default:
						String postTranms = "Post";
						// Feature 76's long name replaces the default "Post" word in the title and
						// hint, when that feature exists.
						Feature feature = AppConfigurations.getFeature(76);
						if (feature != null)
						{
							postTranms = feature.getLongName();
						}
						// set title based on if user is responding or creating from scratch
						if (mShoutInfo.getParentId() == -1)
						{
							mTitle.setText("New " + postTranms);
						}
						else
						{
							// A reply gets a title such as "Post-back", and a new post gets "New
							// Post".
							mTitle.setText(postTranms + "-back");
						}


						// hide reviews stuff
						mReviewStarsLayout.setVisibility(View.GONE);
						// show the advanced
						mAdvancedOptions.setVisibility(View.VISIBLE);

						mShoutText.setHint("Type your " + postTranms + " text here");
						break;
				}
			}
		}
	}

	private void setupReviewMode()
	{
		String reviewText = "Review";
		Feature feature = AppConfigurations.getFeature(193);
		if (feature != null)
		{
			reviewText = feature.getLongName();
		}
		mTitle.setText("New " + reviewText);
		// show reviews stuff
		mReviewStarsLayout.setVisibility(View.VISIBLE);

		// hide the advanced button
		mAdvancedOptions.setVisibility(View.GONE);

		mShoutText.setHint("Type your " + reviewText + " here");


		// make sure the stars is cleared out
		for (ImageView v : mStarsArray)
		{
			v.setImageResource(R.drawable.star_unfilled);
			v.setColorFilter(Color.WHITE, Mode.MULTIPLY);
		}

		// Clears the rating to -1 so that no earlier star choice carries into a new review.
		mSelectedStar = -1;

	}

	/**
	 * This function is for other fragments to call when they want to respond to a particular shout.
	 * This function makes it clear what needs to be passed around.
	 *
	 * @param activity the fragment activity
	 * @param classId the class id of the item being responded to. e.g a: shout
	 * @param itemId the id of the item being responded to. e.g. "shout with id number x"
	 * @param userId the owner id. e.g. "shout that belongs to user y"
	 */
	public static void startReply(BaseActivity activity, int classId, int itemId, int userId)
	{
		// what capability are they trying to respond to
		Feature feature = AppConfigurations.getFeature(ConfigCode.POST_CREATE);
		// Returns silently when feature 5 is missing or userId is -1. Only the canReply check
		// shows a message.
		if (feature == null || userId == -1)
		{
			return;
		}

		// determine if they are allowed to reply or not
		boolean canReply = Shout.canReply(classId, itemId);

		// if they dont have the capability, tell them they cant
		if (!canReply)
		{
			Toast.makeText(activity, "Sorry. Replying is not allowed.", Toast.LENGTH_LONG).show();
		}
		else
		{
			// Defer to active activity for handling
			if (activity instanceof NavigationActivityBase)
			{
				// create a new shoutinfo for the response
				ShoutPopUpEventHandler.notifyListener(ShoutInfo.createReply(feature.getFeatureCode(), userId));
			}
			else
			{
				CreateShoutFragment.startReply(activity, classId, itemId, userId);
			}
		}
	}


}
