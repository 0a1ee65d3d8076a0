package com.lorvitro.PizzaFactory.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.fenbefen.android.util.CapturedMedia;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;

import java.io.File;
import java.net.URLConnection;

/**
 * Allow users to select a photo from either the onboard camera or gallery.
 * Optionally show the photo editor.
 */
public class ChoosePhotoActivity extends BaseActivity {

	private static final int REQUEST_CAPTURE = 1;
	private static final int REQUEST_GALLERY = 2;
	private static final int REQUEST_PHOTO_EDIT = 3;

	/**
	 * Keys are built from the package's string form, which keeps them apart from plain keys such
	 * as "isForTarget".
	 */
	public static final String EXTRA_THUMBNAIL = ChoosePhotoActivity.class.getPackage() + "/thumbnail";
	public static final String EXTRA_DELETE_FILE_OK = ChoosePhotoActivity.class.getPackage() + "/deleteOk";

	File photoSaveLocation;
	
	boolean _isForTarget = false;
	boolean _showEditor = false;
	boolean shouldDeleteCapturedPhoto = false;
	
	@Override
	public String screenName() {
		return "ChoosePhotoView";
	}

	@Override
	protected void init() {
		super.init();
		_isForTarget = getIntent().getBooleanExtra("isForTarget", false);
		_showEditor = getIntent().getBooleanExtra("showEditor", false);
		// Target and regular shout photos use separate cache files, so capturing one never
		// overwrites the other.
		String photoFileName = _isForTarget ? "shoutTarget.jpg" : "newShoutPhoto.jpg";
		File cacheDir = getExternalCacheDir();
		photoSaveLocation = new File(cacheDir != null ? cacheDir : getCacheDir(), photoFileName);
		
		boolean startGallery = getIntent().getBooleanExtra("gallery", false);
		if (startGallery) {
			startGalleryForPicture();
		} else if (cacheDir == null) {
			// Without external storage the camera app has no place it can write the photo.
			Toast.makeText(this, R.string.error_cant_select_photo, Toast.LENGTH_LONG).show();
			setResult(Activity.RESULT_CANCELED);
			finish();
		} else {
			startCameraForPicture();
		}
		
	}

	/**
	 * Begin capturing a photo with the system's camera app.
	 * 
	 * The photo will be output to {@link #photoSaveLocation};
	 * Results are returned in {@link #gotPhotoFromSystem(Intent)}
	 */
	void startCameraForPicture() {
		// With EXTRA_OUTPUT set, the camera writes the full image to this file rather than
		// returning it in the result intent.
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
				.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoSaveLocation)),
				REQUEST_CAPTURE);
	}

	/**
	 * Begin choosing an image source on the system.
	 * @see {@link Intent#ACTION_GET_CONTENT}
	 */
	@SuppressLint("InlinedApi")
	void startGalleryForPicture() {
		startActivityForResult(
				new Intent(Intent.ACTION_GET_CONTENT)
					.setType("image/*")
					.addCategory(Intent.CATEGORY_OPENABLE)
					.putExtra(Intent.EXTRA_LOCAL_ONLY, true),
				REQUEST_GALLERY);
	}

	/**
	 * From the {@link Activity} interface.
	 * Handles requests for: the camera image, the gallery image, and the edited photo.
	 * 
	 * Any unrecognized request codes are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancel from any request, the editor included, ends this screen with no photo rather
		// than returning to the picker.
		if (resultCode == Activity.RESULT_CANCELED) {
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}

		switch (requestCode) {
		// Unrecognized codes return without finishing, so the screen stays open.
		default:
			return;
		case REQUEST_CAPTURE:
			gotPhotoFromSystem(data);
			break;
		case REQUEST_GALLERY:
			gotPhotoFromSystem(data);
			break;
		case REQUEST_PHOTO_EDIT:
			gotEditedPhoto(resultCode, data);
			break;
		}
	}

	/**
	 * Handles results from the photo edit activity.
	 *  
	 * @param resultCode either {@link #RESULT_OK} or 1
	 * @param data intent from {@link PhotoEditActivity} containing photo URI and mime type
	 */
	void gotEditedPhoto(int resultCode, Intent data) {
		// Without data no result is set and the screen stays open.
		if (data == null) {
			return;
		}
		
		// 1 is a special result code from the photo editor
		if (resultCode == 1) {
			
			// Result 1 passes deletion permission only when the file is the one this screen
			// captured.
			data.putExtra(EXTRA_DELETE_FILE_OK, shouldDeleteCapturedPhoto);
			setResult(RESULT_OK, data);
			finish();
			
		} else if (resultCode == RESULT_OK) {
		
			// A normal editor result always marks the file as deletable.
			data.putExtra(EXTRA_DELETE_FILE_OK, true);
			setResult(RESULT_OK, data);
			finish();
			
		}
		
	}

	/**
	 * Called after the system activity returns a result, either with
	 * the camera or gallery intents.
	 * 
	 * Start the photo editor if requested, otherwise finish with the photo.
	 * Remembers whether the photo is the captured file at {@link #photoSaveLocation}.
	 */
	void gotPhotoFromSystem(Intent data) {
		CapturedMedia media = CapturedMedia.fromIntent(this, data, photoSaveLocation);
		if (media.hasMedia()) {
			// Only the file the camera was told to write counts as ours to delete; any other
			// returned file does not.
			shouldDeleteCapturedPhoto = photoSaveLocation.equals(media.file);
			if (_showEditor) {
				launchPhotoEditor(Uri.fromFile(media.file));
			} else {
				finishWith(Uri.fromFile(media.file), media.mimeType.toString());
			}
		} else {
			// The screen stays open after this message and sets no result.
			Toast.makeText(this, R.string.error_cant_select_photo, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Open a {@link PhotoEditActivity} with the given photo URL in the intent.
	 * 
	 * Results are returned to {@link #gotEditedPhoto(int, Intent)}
	 * 
	 * @param photoUri parameter containing the file URI
	 */
	void launchPhotoEditor(Uri photoUri) {
		PhotoEditActivity.startActivityForResult(this, photoUri, REQUEST_PHOTO_EDIT);
	}

	/**
	 * Finish the activity with an intent data.
	 * 
	 * @param uri photo location
	 * @param mimeType mime type or null for default
	 */
	void finishWith(Uri uri, String mimeType) {
		// The type is guessed from the extension, e.g. ".jpg" gives "image/jpeg"; an unknown
		// extension leaves it null.
		String default_mimeType = mimeType == null ? 
				URLConnection.guessContentTypeFromName(uri.toString()) :
				mimeType;

		setResult(RESULT_OK, new Intent()
				.setDataAndType(uri, default_mimeType));
		
		finish();
		
	}
	
}
