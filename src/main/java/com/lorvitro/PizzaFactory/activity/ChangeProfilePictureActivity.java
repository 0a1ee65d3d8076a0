/*
 * Lets the user choose a new profile picture from the camera or from picked content, preview it,
 * and upload it. init picks the local file used for captures, shows the current large picture and
 * wires the buttons. Both requests come back through onActivityResult, where
 * CapturedMedia.fromIntent resolves the result into resultData and a preview is shown. Done, from
 * the menu or the title bar's back button, either cancels when nothing was picked or hides the
 * content, shows progress and uploads. A successful upload returns RESULT_OK with the "location"
 * value from the response as the intent's data.
 */
package com.lorvitro.PizzaFactory.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenbefen.android.util.CapturedMedia;
import com.lorvitro.PizzaFactory.ImageProcessor;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.UserInfo;
import com.lorvitro.PizzaFactory.helper.ActionBarHelper;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;
import com.lorvitro.PizzaFactory.navigation.NavigationTitleBar;
import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

@ContentView(R.layout.activity_change_profile_picture)
public class ChangeProfilePictureActivity extends BaseActivity {
  /**
   * Two codes keep the requests apart, but onActivityResult treats them the same way.
   */
  private static final int REQUEST_CAPTURE = 0;
  private static final int REQUEST_GALLERY = 1;
  private static final String DEFAULT_PICTURE_NAME = "profile_picture_update.jpg";

  @InjectView(R.id.change_profile_picture_image)
  ImageView _image;

  @InjectView(R.id.change_profile_picture_take_picture_button)
  View _takePictureButton;

  @InjectView(R.id.change_profile_picture_upload_picture_button)
  View _uploadPictureButton;

  @InjectView(R.id.progress_bar)
  View _progress;

  private File saveLocation;
  private CapturedMedia resultData;

  @Override
  public String screenName() {
    return "ChangeProfilePictureView";
  }

  @Override
  protected void init() {

    // Uses the external cache when storage is mounted, otherwise internal files; the name is
    // fixed, so each capture overwrites the last.
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
      saveLocation = new File(getExternalCacheDir(), DEFAULT_PICTURE_NAME);
    else
      saveLocation = new File(getFilesDir(), DEFAULT_PICTURE_NAME);

    UserInfo appUser = AppSession.getUser();

    if (appUser != null) {
      ImageProcessor.displayImage(appUser.getProfilelargeurl(), _image);
    }

    navigationTitleBar = new NavigationTitleBar(this, "Profile Picture", false);
    // Back goes through doneClicked, so leaving with a chosen picture uploads it rather than
    // discarding it.
    navigationTitleBar.setBackButtonListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        doneClicked();

      }
    });

    _takePictureButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        takePictureClicked();
      }
    });

    _uploadPictureButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        uploadClicked();
      }
    });
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return ActionBarHelper.inflateTintedMenu(this, menu, R.menu.menu_cancel_done);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_done_button:
        doneClicked();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  void takePictureClicked() {
    // EXTRA_OUTPUT makes the camera app write the photo to saveLocation, where gotPicture can find
    // it.
    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveLocation))
        .putExtra("android.intent.extras.CAMERA_FACING", 1)
    , REQUEST_CAPTURE);
  }

  @SuppressLint("InlinedApi")
  void uploadClicked() {
    // Asks for openable image content stored on the device.
    startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT)
        .setType("image/*")
        .addCategory(Intent.CATEGORY_OPENABLE)
        .putExtra(Intent.EXTRA_LOCAL_ONLY, true)
    , REQUEST_GALLERY);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent backData) {
    super.onActivityResult(requestCode, resultCode, backData);

    // Cancelled results and other request codes are ignored, so any earlier pick in resultData
    // remains.
    if (resultCode == RESULT_OK && (requestCode == REQUEST_CAPTURE || requestCode == REQUEST_GALLERY)) {
      gotPicture(backData);
    }
  }

  void gotPicture(Intent backData) {
    // Both the returned intent and saveLocation are given, since a camera capture is written to
    // the file.
    resultData = CapturedMedia.fromIntent(this, backData, saveLocation);

    if (resultData.hasMedia()) {
      ImageLoader imageLoader = ImageLoader.getInstance();
      imageLoader.displayImage("file://" + resultData.file.getAbsolutePath(), _image, ImageProcessor.getDefaultOptions());
    } else {
      Toast.makeText(this, R.string.activity_picture_got_none, Toast.LENGTH_LONG).show();
    }
  }

  void doneClicked() {
    // With nothing picked, the activity closes with RESULT_CANCELED and nothing is uploaded.
    if (resultData == null || !resultData.hasMedia()) {
      setResult(RESULT_CANCELED);
      finish();
      return;
    }

    findViewById(R.id.change_profile_picture_root).setVisibility(View.GONE);
    _progress.setVisibility(View.VISIBLE);

    submitAndFinish();
  }

  private void submitAndFinish() {
    // Only checked when assertions are enabled; doneClicked already guarantees it.
    assert resultData != null && resultData.hasMedia();

    getWebManager().uploadProfilePicture(resultData, new FutureManager$Callback<JsonElement>() {
      @Override
      public void onSuccess(JsonElement response) {
        Ln.d("got result: %s", response);

        // Expects a JSON object with a "location" string, which becomes the result intent's data
        // URI.
        setResult(RESULT_OK,
            new Intent().setData(Uri.parse(response.getAsJsonObject().get("location").getAsString())));
        finish();
      }

      @Override
      public void onFailure(Throwable t) {
        Ln.e(t, "Exception while uploading profile picture");
        Toast.makeText(ChangeProfilePictureActivity.this, R.string.activity_picture_failed, Toast.LENGTH_LONG)
            .show();
        // Restores the content so the user can retry; resultData is kept for the next Done.
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        findViewById(R.id.change_profile_picture_root).setVisibility(View.VISIBLE);
      }
    });
  }
}
