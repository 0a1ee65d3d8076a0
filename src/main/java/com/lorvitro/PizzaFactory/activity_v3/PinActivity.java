/*
 * Collects a PIN for one app and checks it through the web manager. launch starts the screen for a
 * result, carrying the app id. OK sends the typed PIN with that id: success returns RESULT_OK and
 * closes, while failure shows a toast and keeps the screen open for another try. Cancel closes
 * without setting a result, so the caller receives Activity.RESULT_CANCELED.
 */
package com.lorvitro.PizzaFactory.activity_v3;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.annotation.OnClick;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * Provides ability to collect pin for an app.
 *
 * <pre>
 * <code>
 *      PinActivity.launch(activity, appId);
 *
 *      protected void onActivityResult(int requestCode, int resultCode, Intent data) {
 *          if(requestCode == PinActivity.REQUEST_PIN_AUTHENTICATION && resultCode == Activity.RESULT_OK) {
 *              // launch feature
 *          }
 *      }
 * </code>
 * </pre>
 *
 */
@ContentView(R.layout.activity_pin_v3)
public class PinActivity extends BaseActivity {
	public static final String APP_ID = "appId";

    public static final int REQUEST_PIN_AUTHENTICATION = 0;

    public static void launch(Activity context, int appId) {
        Intent intent = new Intent(context, PinActivity.class);
        intent.putExtra(APP_ID, appId);
        context.startActivityForResult(intent, REQUEST_PIN_AUTHENTICATION);
    }

    @Override
    public String screenName() {
        return "Pin Activity";
    }

    /**
     * Required extra: launch always sets it, and injection fails if the screen is started without
     * it.
     */
    @InjectExtra(value=APP_ID, optional=false)
    int _appId;

    @InjectView(R.id.pin_entry) EditText _pinEntry;

    @OnClick(R.id.seOk) private void onOkClick() {
        // The text is sent exactly as typed, with no local check for empty input.
        getWebManager().unlockWithPin(_pinEntry.getText().toString(), _appId, new FutureManager$Callback() {
            @Override
            public void onSuccess(Object data) {
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Throwable e) {
                Toast.makeText(PinActivity.this, "Invalid pin!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.seCancel) private void onCancelClick() {
        finish();
    }
}
