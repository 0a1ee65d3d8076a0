package com.lorvitro.PizzaFactory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.lorvitro.PizzaFactory.activity.LaunchActivity;
import com.lorvitro.PizzaFactory.activity_v3.SignInActivity;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.dto.Token;
import com.lorvitro.PizzaFactory.misc.Consts$Prefs;
import com.lorvitro.PizzaFactory.misc.ISOAsyncAndWait;
import com.lorvitro.PizzaFactory.misc.ISOAsyncAndWait$Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import roboguice.util.Ln;

/**
 * Static helpers shared by the activities, views and managers.
 */
public final class AndroidUtil {

    private static final Pattern HASHTAG = Pattern.compile("#\\w+");

    private AndroidUtil() { }

    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    @SuppressWarnings("deprecation")
    public static void setBackgroundCompat(View view, Drawable drawable) {
        view.setBackgroundDrawable(drawable);
    }

    public static void setBackground(View view, Drawable drawable) {
        setBackgroundCompat(view, drawable);
    }

    /**
     * Converts dp to pixels with the screen density.
     */
    public static float toDp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * A stable id for this install: ANDROID_ID, or a random id when there is none. It is kept in
     * the preferences under "device_id". Blocking; fetchAdId is the asynchronous form.
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String deviceId = preferences.getString(Consts$Prefs.DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (deviceId == null)
                deviceId = UUID.randomUUID().toString();
            preferences.edit().putString(Consts$Prefs.DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    /**
     * Reads the device id off the UI thread and hands it to the callback on the UI thread.
     */
    public static void fetchAdId(Context context, ISOAsyncAndWait$Callback<String> callback) {
        final Context appContext = context.getApplicationContext();
        ISOAsyncAndWait.runWithCallback(new Callable<String>() {
            @Override
            public String call() {
                return getDeviceId(appContext);
            }
        }, callback);
    }

    /**
     * Signs out: push is unregistered, the token is dropped from memory and preferences, cached
     * user data is cleared, and the app starts over at LaunchActivity, which then opens sign-in.
     */
    public static void logout(BaseActivity activity) {
        PushNotificationRegistration push = new PushNotificationRegistration(activity);
        if (push.isRegistered())
            push.unregister();

        activity.TokenProvider.setToken(Token.NONE);
        Token.clearFromPreferences(activity.getPreferences());
        UserCacheSession.clear();

        Intent intent = new Intent(activity, LaunchActivity.class)
                .putExtra(SignInActivity.USER_INITIATED_LOGOUT, true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * May be called from a request thread; the dialog is shown on the UI thread and its button
     * logs out.
     */
    public static void showSessionExpired(final BaseActivity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing())
                    return;
                new AlertDialog.Builder(activity)
                        .setTitle("Session Expired")
                        .setMessage("Your session has expired. Please sign in again.")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logout(activity);
                            }
                        })
                        .show();
            }
        });
    }

    public static boolean isRootScreen(BaseActivity activity) {
        return activity.isTaskRoot() && activity.getSupportFragmentManager().getBackStackEntryCount() == 0;
    }

    public static void dialPhone(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
    }

    public static void sendEmail(Context context, String address) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
    }

    public static Intent createMapIntent(String query) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(query)));
    }

    /**
     * Directions to the point, from the current position.
     */
    public static Intent createMapIntent(LatLng position) {
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?daddr=" + position.latitude + "," + position.longitude));
    }

    public static Location toLocation(LatLng position) {
        Location location = new Location("");
        location.setLatitude(position.latitude);
        location.setLongitude(position.longitude);
        return location;
    }

    /**
     * -1 for a missing or non-numeric value.
     */
    public static int parseIntOrDefault(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static void setChildrenEnabled(ViewGroup group, boolean enabled) {
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * The default window background: the configured background colour fading to a darker shade.
     */
    public static void applyGradientBackground(View view) {
        int color = DynamicColor.getResourceColor(R.color.global_background);
        setBackgroundCompat(view, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] { color, darken(color) }));
    }

    /**
     * Deletes the capture files (photos, videos, edited images) left in the external cache.
     * Universal Image Loader's cache files there have no extension and are kept.
     */
    public static void clearTempFiles() {
        File dir = ApplicationContextProvider.getContext().getExternalCacheDir();
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null)
            return;
        for (File file : files) {
            if (file.isFile() && file.getName().contains("."))
                file.delete();
        }
    }

    public static String stripLineBreaks(String s) {
        return s.replace("\r", "").replace("\n", "");
    }

    public static String ensureHttpPrefix(String url) {
        return url.contains("://") ? url : "http://" + url;
    }

    /**
     * The number of lines the text wraps to at the view's width, or at the screen width when the
     * view is not laid out yet. The view's max lines are not applied.
     */
    public static int countTextLines(Context context, TextView textView) {
        int width = textView.getWidth();
        if (width <= 0)
            width = context.getResources().getDisplayMetrics().widthPixels;
        width = Math.max(1, width - textView.getPaddingLeft() - textView.getPaddingRight());
        StaticLayout layout = new StaticLayout(textView.getText(), textView.getPaint(), width,
                Layout.Alignment.ALIGN_NORMAL, textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), false);
        return layout.getLineCount();
    }

    /**
     * Each #tag links to lorvitro://search#tag, which the app opens as a search for the tag.
     */
    public static void linkifyHashtags(TextView textView) {
        Linkify.addLinks(textView, HASHTAG, "lorvitro://search");
    }

    /**
     * Shares the text with the image the view shows, saved to the external cache. Without a
     * loaded image only the text is shared.
     */
    public static Intent createShareIntent(ImageView imageView, String text) {
        Drawable drawable = imageView.getDrawable();
        if (!(drawable instanceof BitmapDrawable))
            return createShareTextIntent(text);

        File file = new File(imageView.getContext().getExternalCacheDir(), "sharedImage.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Ln.e(e, "Could not save the image to share");
            return createShareTextIntent(text);
        }

        return new Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
                .putExtra(Intent.EXTRA_TEXT, text);
    }

    public static Intent createShareTextIntent(String text) {
        return new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text);
    }

    /**
     * Offers camera or gallery. The result comes back to the activity with request code 0; a
     * camera photo is written to saveTo.
     */
    public static void showImagePickerDialog(final Activity activity, final File saveTo) {
        new AlertDialog.Builder(activity)
                .setTitle("Add Photo")
                .setMessage("Please select image source.")
                .setNegativeButton("Camera", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without external storage the file has no folder the camera app can write.
                        if (saveTo.getParentFile() == null) {
                            Toast.makeText(activity, R.string.error_cant_select_photo, Toast.LENGTH_LONG).show();
                            return;
                        }
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveTo));
                        activity.startActivityForResult(intent, 0);
                    }
                })
                .setNeutralButton("Gallery", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                                .setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                                .putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                        activity.startActivityForResult(intent, 0);
                    }
                })
                .setPositiveButton("Cancel", null)
                .show();
    }

    /**
     * The colour at half its opacity.
     */
    public static int makeTranslucent(int color) {
        return (color & 0x00FFFFFF) | ((Color.alpha(color) / 2) << 24);
    }

    /**
     * The colour with its brightness lowered by a fifth, for pressed states.
     */
    public static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /**
     * The app's Play Store page.
     */
    public static Uri getFeedUri() {
        return Uri.parse("market://details?id=" + ApplicationContextProvider.getContext().getPackageName());
    }
}
