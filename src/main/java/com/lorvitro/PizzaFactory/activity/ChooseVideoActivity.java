/*
 * Launches either the camera or a content picker for a video, chosen by the boolean "gallery"
 * extra, and turns what comes back into a file URI, a MIME type and a small thumbnail bitmap,
 * which it returns to the caller through setResult. processVideo sorts the result into one of four
 * routes: an output-extra URI, the file the camera may have written to videoSaveLocation, a
 * content URI, or a file URI. Each route either fails, which cancels the result and finishes the
 * activity, or ends in finishWith. When the media store has no thumbnail, one is built on the IO
 * executor. A progress dialog appears only if that takes longer than 100 ms, and a callback run on
 * the UI executor finishes the activity.
 */
package com.lorvitro.PizzaFactory.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.widget.Toast;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.inject.Inject;
import com.fenbefen.android.util.MainThreadExecutor;
import com.fenbefen.android.util.MainThreads;
import com.lorvitro.PizzaFactory.AppExecutors.IOExecutor;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;

import java.io.File;
import java.net.URLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

import roboguice.util.Ln;

public class ChooseVideoActivity extends BaseActivity {

	@Override
	public String screenName() {
		return "ChooseVideoView";
	}
	
	/**
	 * Used only to delay showing the progress dialog; it is bound to the thread that constructs
	 * the activity.
	 */
	private Handler handler_ = new Handler();

	/**
	 * Extra holding a Bitmap that contains the thumbnail image for the video.
	 */
	public static final String EXTRA_THUMBNAIL = ChooseVideoActivity.class.getPackage() + "/thumbnail";
	/**
	 * If true, the activity user has permission to delete the saved video file.
	 */
	public static final String EXTRA_DELETE_VIDEO_FILE_OK = ChooseVideoActivity.class.getPackage()
			+ "/delete_video_file";
	
	/**
	 * The two request codes differ so that gotVideoContent can pick a camera-specific "too large"
	 * message.
	 */
	private static final int REQUEST_CAPTURE = 1;
	private static final int REQUEST_GALLERY = 2;
	/**
	 * Name of the app-private directory used when external storage is not mounted.
	 */
	private static final String FALLBACK_VIDEO_DIR = "worldWriteableVideoSaveDir";
	
	/**
	 * Where a captured video is looked for when the camera returns neither a data URI nor an
	 * output extra; a thumbnail callback for exactly this file marks the video as deletable by the
	 * caller.
	 */
	File videoSaveLocation;

	@Inject @IOExecutor
	private ListeningExecutorService executor; 
	
	/**
	 * Thumbnail callbacks run on this executor, so finishWith and the toasts touch the UI on the
	 * main thread.
	 */
	MainThreadExecutor uiExecutor =  MainThreads.activityExecutor(this);

	@Override
	protected void init() {
		super.init();
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			videoSaveLocation = new File(getExternalCacheDir(), "newShoutVideo.mp4");
		} else {
			videoSaveLocation = new File(getDir(FALLBACK_VIDEO_DIR,
					MODE_PRIVATE), "newShoutVideo.mp4");
		}
		Intent intent = getIntent();
		if (intent.getBooleanExtra("gallery", false)) {
			startGalleryForVideo();
		} else {
			startCameraForVideo();
		}
	}

	/**
	 * Limits the recording to 15 seconds and 15,000,000 bytes at quality 0, the lower of the two
	 * standard MediaStore quality levels.
	 */
	void startCameraForVideo() {
		startActivityForResult(
				new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
					.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15) 
					.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 15000000)
					.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0),
				REQUEST_CAPTURE);
	}
	
    @SuppressLint("InlinedApi")
    void startGalleryForVideo() {
        startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("video/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_LOCAL_ONLY, true),
                REQUEST_GALLERY);
    }


	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only failure finishes here; on success the activity stays open until finishWith or a
		// thumbnail callback finishes it.
		boolean success = processVideo(requestCode, resultCode, intent);
		if (!success) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}

	private boolean processVideo(int requestCode, int resultCode, Intent intent) {
		// A missing result intent is handled exactly like a user cancel.
		if (resultCode == Activity.RESULT_CANCELED || intent == null) {
			// Operation was canceled.
			return false;
		}
		
		Ln.d("Got video result: %s", intent);
		Ln.d("Got video in output extra: %s", intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		Uri data = intent.getData();
		
		// With no data URI, an output-extra URI is tried first and the prepared save file second.
		if (data == null) {
			Uri outFile = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			if (outFile != null) {
				Ln.d("Got video in output extra: %s", intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
				boolean success = gotVideoFile(new File(outFile.getPath()), null);
				if (!success) {
					return false;
				}
			} else if (videoSaveLocation.exists()) {
				Ln.d("Video captured into supplied file.");
				boolean success = gotVideoFile(videoSaveLocation, null);
				if (!success) {
					return false;
				}
			} else {
				Toast.makeText(this, R.string.no_image_found, Toast.LENGTH_LONG).show();
				Ln.e("Got video result with no video");
				return false;
			}
		} else if (data.getScheme().equals("content")) {
			boolean success = gotVideoContent(data, requestCode == REQUEST_CAPTURE);
			if (!success) {
				return false;
			}
		} else if (data.getScheme().equalsIgnoreCase("file")) {
			// A file URI uses the intent's type, which may be null; gotVideoFile then guesses the
			// type from the file name.
			boolean success = gotVideoFile(new File(data.getPath()), intent.getType());
			if (!success) {
				return false;
			}
		} else {
			Toast.makeText(this, R.string.no_image_found, Toast.LENGTH_LONG).show();
			Ln.e("Got video result with no video");
			return false;
		}
		return true;
	}

	private boolean gotVideoFile(File file, String mimeType) {
		if (mimeType == null) {
			// A name whose extension has no known mapping yields null, which is rejected just
			// below.
			mimeType = URLConnection.guessContentTypeFromName(file.getName());
		}

		// Any type starting with "video" is accepted, such as "video/3gpp".
		if (mimeType == null || !mimeType.startsWith("video")) {
			Toast.makeText(this, R.string.video_not_supported, Toast.LENGTH_LONG).show();
			return false;
		}

		generateThumbnailThenFinish(file, mimeType);
		return true;
	}

	/**
	 * Generates a thumbnail for the video, showing a dialog while generating.
	 */
	private void generateThumbnailThenFinish(final File video, final String type) {
		// The callback is attached before the dialog exists, so finishing never depends on the
		// dialog being shown.
		ListenableFuture thumbnailFuture = createThumbnail(video, executor);
		Futures.addCallback(thumbnailFuture, newThumbnailCallback(video, type), uiExecutor);
		// The dialog holds the same future, so dismissing the dialog cancels this work.
		CreateThumbnailDialog dialog = CreateThumbnailDialog.create(video, type, thumbnailFuture);
		scheduleShowProgressDialog(dialog, thumbnailFuture);
	}

	/**
	 * The dialog is shown only if the future is still running after 100 ms, so quick thumbnails
	 * show no dialog. Exceptions thrown while showing it are logged, not rethrown.
	 */
	void scheduleShowProgressDialog(final CreateThumbnailDialog dialog, final Future<?> future) {
		handler_.postDelayed(new Runnable() {
			public void run() {
				try{
					if (!future.isDone()) {
						dialog.show(getSupportFragmentManager(), "ThumbnailProgress");
					}
				} catch(RuntimeException e){
					Log.e("ChooseVideoActivity_", "A runtime exception was thrown while executing " +
							"code in a runnable",e);
				}
			}
		}, 100);
	}

	/**
	 * Processes a video returned as a content URI.
	 * 
	 * @return true if the video can be used, false otherwise.
	 */
	private boolean gotVideoContent(Uri contentUri, boolean fromCamera) {
		// Reads the row id, file path and MIME type of the first row; any further rows are
		// ignored.
		ContentResolver contentResolver = getContentResolver();
		final String[] orientationColumns = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.MIME_TYPE };

		Cursor cursor = contentResolver.query(contentUri, orientationColumns, null, null, null);
		if (cursor == null) {
			Toast.makeText(this, R.string.no_image_found, Toast.LENGTH_LONG).show();
			return false;
		}
		try {
			// A provider lacking one of these columns makes getColumnIndexOrThrow throw; the
			// finally block still closes the cursor.
			int Media_ID = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
			int DATA = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
			int TYPE = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE);
			if (!cursor.moveToFirst()) {
				Toast.makeText(this, R.string.no_image_found, Toast.LENGTH_LONG).show();
				return false;
			}
			String filePath = cursor.getString(DATA);
			String type = cursor.getString(TYPE);

			if (type == null || !type.startsWith("video")) {
				Toast.makeText(this, R.string.video_not_supported, Toast.LENGTH_LONG) 
				.show();
				return false;
			}

			if (filePath == null) {
				Toast.makeText(this, R.string.no_image_found, Toast.LENGTH_LONG).show();
				return false;
			}

			final File file = new File(filePath);
			// Same byte cap as the camera request: for example, a 16,000,000-byte file fails
			// because 16,000,000 > 15,000,000.
			if (file.length() > 15000000) {
				if (fromCamera) {
					Toast.makeText(this, R.string.video_too_large_camera, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, R.string.video_too_large, Toast.LENGTH_LONG).show();
				}
				return false;
			}

			// Asks the media store for a cached micro thumbnail by row id; only when none exists
			// is one generated in the background.
			int videoId = cursor.getInt(Media_ID);
			Bitmap thumbnail = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, videoId,
					MediaStore.Video.Thumbnails.MICRO_KIND, null);

			if (thumbnail == null) {
				generateThumbnailThenFinish(file, type);
			} else {
				// ownsVideo is false because the file belongs to the media store, not to this
				// activity.
				finishWith(Uri.fromFile(file), type, thumbnail, false);
			}
		} finally {
			cursor.close();
		}

		// True also when finishWith has already finished the activity, so onActivityResult does
		// not overwrite the OK result.
		return true;
	}

	/**
	 * Returns the video URI and type as the intent data, with the thumbnail bitmap and the
	 * ownsVideo flag as extras, then finishes.
	 */
	void finishWith(Uri video, String type, Bitmap thumbnail, boolean ownsVideo) {
		Intent intent = new Intent().setDataAndType(video, type).putExtra(EXTRA_THUMBNAIL, thumbnail)
				.putExtra(EXTRA_DELETE_VIDEO_FILE_OK, ownsVideo);
		setResult(RESULT_OK, intent);
		Ln.d("finishing activity");
		finish();
	}

	/**
	 * Runs on the given executor; a null bitmap from createVideoThumbnail reaches onSuccess and is
	 * passed on to finishWith as is.
	 */
	static ListenableFuture<Bitmap> createThumbnail(final File file, ListeningExecutorService executorService) {
		return executorService.submit(new Callable<Bitmap>() {
			public final Bitmap call() {
				return ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(),
						MediaStore.Video.Thumbnails.MICRO_KIND);
			}
		});
	}

	/**
	 * After recreation the thumbnailFuture field is null because only the path and type are kept
	 * in the arguments, so onActivityCreated starts a fresh job.
	 */
	public static class CreateThumbnailDialog extends DialogFragment {

		ListenableFuture<Bitmap> thumbnailFuture;
		File video;
		String type;

		@Inject @IOExecutor
		ListeningExecutorService executor;

		MainThreadExecutor uiExecutor = MainThreads.handlerExecutor();

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			loadArgs();

			// A recreated dialog starts its own thumbnail job and wires the same activity callback
			// to it.
			if (thumbnailFuture == null) {
				thumbnailFuture = createThumbnail(video, executor);
				Futures.addCallback(thumbnailFuture,
						((ChooseVideoActivity) getActivity()).newThumbnailCallback(video, type), uiExecutor);
			}
			// Dismisses the dialog when the future completes in any way: success, failure or
			// cancel.
			thumbnailFuture.addListener(new Runnable() {
				public void run() {
					dismiss();
				}
			}, uiExecutor);
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			ProgressDialog dialog = new ProgressDialog(getActivity());
			dialog.setMessage(getActivity().getString(R.string.creating_thumbnail));
			return dialog;
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			super.onDismiss(dialog);
			// Dismissing the dialog, for example with Back, cancels the job; the callback then
			// sees a CancellationException and finishes silently. Cancelling a finished future has
			// no effect.
			thumbnailFuture.cancel(false);
		}

		/**
		 * Only values placed in the arguments Bundle survive recreation of the fragment.
		 */
		private static CreateThumbnailDialog create(File file, String type) {
			Bundle args = new Bundle();
			args.putString("videoPath", file.getAbsolutePath());
			args.putString("type", type);
			CreateThumbnailDialog dialog = new CreateThumbnailDialog();
			dialog.setArguments(args);
			return dialog;
		}

		static CreateThumbnailDialog create(File file, String type, ListenableFuture<Bitmap> thumbnailFuture) {
			CreateThumbnailDialog dialog = create(file, type);
			dialog.thumbnailFuture = thumbnailFuture;
			return dialog;
		}

		private void loadArgs() {
			video = new File(getArguments().getString("videoPath"));
			type = getArguments().getString("type");
		}

	}

	/**
	 * ownsVideo is true only for videoSaveLocation, so callers are told they may delete only the
	 * file this activity set aside.
	 */
	final FutureCallback<Bitmap> newThumbnailCallback(final File video, final String type) {
		return new FutureCallback<Bitmap>() {
			public void onSuccess(Bitmap thumbnail) {
				finishWith(Uri.fromFile(video), type, thumbnail, video.equals(videoSaveLocation));
			}

			public void onFailure(Throwable t) {
				// A dialog dismissed by a configuration change leaves the recreated screen to its
				// own new job.
				if (isChangingConfigurations()) return;
				// A cancellation shows no error toast but still ends with RESULT_CANCELED.
				if (!(t instanceof CancellationException)) {
					Ln.e(t, "Got exception creating thumbnail.");
					Toast.makeText(ChooseVideoActivity.this, R.string.cannot_create_thumbnail, Toast.LENGTH_LONG)
							.show();
				}
				setResult(RESULT_CANCELED);
				finish();
			}
		};
	}

}
