/*
 * Builds the sign-in page of a stepped sign-in flow: it inflates the form, wires its links to
 * other screens or steps, and sends email and password to the web manager. One shared callback
 * ends each request. It restores progress and the form on failure or on the activation prompt, and
 * on a 2xx reply it hands the session to the activity. Configured features decide whether the
 * sign-up and guest entries appear, and the guest entry fills in credentials from feature
 * parameters before signing in. Typed values can be copied into an Intent and are read back by the
 * constructor.
 */
package com.lorvitro.PizzaFactory.sign_up;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbefen.android.util.AlertFragment;
import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.UserCacheSession;
import com.lorvitro.PizzaFactory.activity.ForgotPasswordActivity;
import com.lorvitro.PizzaFactory.activity.TermsOfServiceActivity;
import com.lorvitro.PizzaFactory.activity_v3.SignInActivity;
import com.lorvitro.PizzaFactory.activity_v3.SingleSignOnInfoActivity;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.Feature;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;
import com.lorvitro.PizzaFactory.manager.ResponseEntityAppSession;
import com.lorvitro.PizzaFactory.view_pager.ViewPageBase;
import com.lorvitro.PizzaFactory.widget_v3.TextColorDrawable;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.HttpClientErrorException;

import roboguice.util.Ln;

public class SignInControl extends ViewPageBase {
    SignInActivity _activity;
    View _contentView;
    EditText _email;
    EditText _password;
    LinearLayout _signUpLayout;
    TextView _signUp;
    Button _signIn;
    TextView _forgotPassword;
    TextView _terms;
    ImageView _singleSignOnInfo;
    LinearLayout _guestLayout;
    TextView _guest;
    /**
     * Sent with every sign-in request. It becomes true once the user accepts the activation prompt
     * and is never reset, so later attempts from this page also send true.
     */
    boolean _activateAccount = false;

    public SignInControl(SignInActivity activity, String facebook) {
        super(activity, facebook);

        _activity = activity;
        // Inflated without a parent; getView hands this view out.
        _contentView = _activity.getLayoutInflater().inflate(R.layout.signin, null);
        _email = (EditText) _contentView.findViewById(R.id.signInEmail);
        _password = (EditText)_contentView.findViewById(R.id.signInPassword);
        _signUpLayout = (LinearLayout) _contentView.findViewById(R.id.signInSignUpLayout);
        _signUp = (TextView) _contentView.findViewById(R.id.signInSignUp);
        _signIn = (Button)_contentView.findViewById(R.id.signInButton);
        _forgotPassword = (TextView) _contentView.findViewById(R.id.passwordForgotten);
        _terms = (TextView) _contentView.findViewById(R.id.signInTerms);
        _singleSignOnInfo = (ImageView) _contentView.findViewById(R.id.singleSignOnInfo);
        _guestLayout = (LinearLayout) _contentView.findViewById(R.id.signInGuestLayout);
        _guest = (TextView) _contentView.findViewById(R.id.signInGuest);

        _signUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _activity.showStep(1);
            }
        });

        _signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptSignIn();
            }
        });

        _forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               _activity.startActivity(new Intent(_activity, ForgotPasswordActivity.class));
            }
        });

        _terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TermsOfServiceActivity.start(_activity);
            }
        });

        _singleSignOnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _activity.startActivity(new Intent(_activity, SingleSignOnInfoActivity.class));
            }
        });

        _guestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoFillAndSignIn();
            }
        });

        // Both accent links share one text color built from the highlight and highlight-pressed
        // resources.
        TextColorDrawable accentsDrawable = TextColorDrawable.fromColorIds(R.string.highlight, R.string.highlight_pressed);
        _signUp.setTextColor(accentsDrawable);
        _guest.setTextColor(accentsDrawable);

        // The sign-up entry shows when feature 101 or 104 is configured. The guest entry needs
        // feature 201, the same feature that autoFillAndSignIn reads its credentials from.
        _signUpLayout.setVisibility(
                AppConfigurations.hasFeature(101) || AppConfigurations.hasFeature(104)
                        ? View.VISIBLE : View.GONE);
        _guestLayout.setVisibility(AppConfigurations.hasFeature(201) ? View.VISIBLE : View.GONE);

        // Prefills from the extras that populateIntent writes; missing or empty values leave the
        // fields untouched.
        String signInEmail = _activity.getIntent().getStringExtra(EMAIL);
        String signInPassword = _activity.getIntent().getStringExtra(PASSWORD);
        if (!AndroidUtil.isEmpty(signInEmail)) {
            _email.setText(signInEmail);
        }
        if (!AndroidUtil.isEmpty(signInPassword)) {
            _password.setText(signInPassword);
        }
    }

    @Override
    public final View getView() {
        return _contentView;
    }

    /**
     * Shared by every sign-in request, including the retry made after the activation prompt.
     */
    final FutureManager$Callback<ResponseEntityAppSession> _signInCallback = new FutureManager$Callback<ResponseEntityAppSession>() {
        @Override
        public void onSuccess(ResponseEntityAppSession result) {
        	// Clears all cached user data first, which also drops any listener stored by
        	// ShoutPopUpEventHandler.
        	UserCacheSession.clear();
            ResponseEntity<AppSession> response = result.Response;
            // A 302 reply ends this attempt without a session, so progress and the form are
            // restored before the user is asked about activating the account. Yes retries with the
            // activation flag set; No only closes the dialog.
            if (response.getStatusCode() == HttpStatus.FOUND) {
                _activity.showProgress(false);
                setFormEnabled(true);
                AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
                builder.setTitle(R.string.action_sign_in_activate_account);
                builder.setMessage(R.string.action_sign_in_activate_message);
                builder.setNegativeButton(android.R.string.no, null);
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        _activateAccount = true;
                        attemptSignIn();
                    }
                });
                builder.show();
            } else if (response.getStatusCode().series() == HttpStatus.Series.SUCCESSFUL) {
                _activity.handleSession(response.getBody());
            }
        }

        @Override
        public void onFailure(Throwable error)
        {
            _activity.showProgress(false);
            setFormEnabled(true);

            int messageId;
            // Only a 401 client error is shown as a credentials error. Anything else, including
            // other status codes and non-HTTP errors, is logged and shown as a general failure.
            if (error instanceof HttpClientErrorException && ((HttpClientErrorException)error).getStatusCode() == HttpStatus.UNAUTHORIZED) {
                messageId = R.string.action_sign_in_error;
            } else {
                Ln.e("Login failed with unknown cause", error);
                messageId = R.string.action_sign_in_failed;
            }
            AlertFragment.newBuilder()
                    .setTitle(R.string.action_sign_in_invalid_title)
                    .setMessage(messageId)
                    .build()
                    .show(_activity.getSupportFragmentManager(), "LoginFailedDialog");
        }
    };

    /**
     * Checks both fields before deciding, so each empty one gets its own error at the same time.
     * When both are filled, it locks the form, shows progress and sends the credentials and the
     * activation flag to the web manager, whose result goes to the shared callback.
     */
    final void attemptSignIn() {
        boolean ready = true;
        if (AndroidUtil.isEmpty(_email.getText().toString())) {
            _email.setError(_activity.getString(R.string.action_sign_in_missing_username));
            ready = false;
        }

        if (AndroidUtil.isEmpty(_password.getText().toString())) {
            _password.setError(_activity.getString(R.string.action_sign_in_missing_password));
            ready = false;
        }

        if (ready) {
            _activity.showProgress(true);
            // Locked so the request cannot be sent twice; only the callback's paths turn the form
            // back on.
            setFormEnabled(false);
            _activity.getWebManager().getTokenFromCredentials(
            		_activity.getActiveApp().getApplicationId(),
                    _email.getText().toString(),
                    _password.getText().toString(),
                    _activateAccount, _signInCallback);
        }
    }

    private void setFormEnabled(boolean enabled) {
        _email.setEnabled(enabled);
        _password.setEnabled(enabled);
        _signIn.setEnabled(enabled);
    }

    /**
     * Copies the typed email and password into the intent's extras under the keys the constructor
     * reads, skipping empty values. A sign-in activity started with that intent then shows them
     * prefilled.
     */
    public final void populateIntent(Intent intent)
    {
        Bundle extras = new Bundle();
        String signInEmail = _email.getText().toString();
        String signInPassword = _password.getText().toString();

        if (!AndroidUtil.isEmpty(signInEmail))
        	extras.putString(EMAIL, signInEmail);
        if (!AndroidUtil.isEmpty(signInPassword))
        	extras.putString(PASSWORD, signInPassword);

        intent.putExtras(extras);
    }

    // Intent extra keys for the sign-in email and password.
    private static final String EMAIL = "email";
    private static final String PASSWORD = "password";

    /**
     * Does nothing unless feature 201 exists and both its parameters 36 and 37 are non-empty. When
     * they are, it fills the form with them and goes through the normal sign-in path, including
     * its validation.
     */
    public final void autoFillAndSignIn() {
        Feature autoLoginFeature = AppConfigurations.getFeature(201);
        if (autoLoginFeature != null) {
            String autoFillEmail = autoLoginFeature.getParameterValue(36);
            String autoFillPassword = autoLoginFeature.getParameterValue(37);
            if (!AndroidUtil.isEmpty(autoFillEmail) && !AndroidUtil.isEmpty(autoFillPassword)) {
                _email.setText(autoFillEmail);
                _password.setText(autoFillPassword);
                attemptSignIn();
            }
        }
    }
}
