/*
 * Resets a forgotten password in two steps: the user first asks for a recovery code for an email
 * address, then sends that email, the code and a new password together. Each button checks its own
 * fields, shows a non-cancelable ProgressFragment under the tag "ProgressDialog" and starts an
 * asynchronous web manager call. Each callback finds that dialog by the same tag, dismisses it and
 * shows an alert for the result. HTTP 404 on the code request and 401 on the update get their own
 * alerts, any other failure a generic one, and a successful update closes the screen.
 */
package com.lorvitro.PizzaFactory.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.fenbefen.android.util.AlertFragment;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;
import com.lorvitro.PizzaFactory.manager.ResponseEntityVoid;
import com.lorvitro.PizzaFactory.navigation.NavigationTitleBar;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_forgot_password)
public class ForgotPasswordActivity extends BaseActivity {
    @InjectView(R.id.email_input) EditText _emailInput;
    @InjectView(R.id.password_input) EditText _passwordInput;
    @InjectView(R.id.confirmPassword) EditText _confirmPassword;
    @InjectView(R.id.code_input) EditText _codeInput;
    @InjectView(R.id.send_code) View _sendCodeButton;
    @InjectView(R.id.change_password_button) View _changePasswordButton;

    @Override
    public String screenName() {
        return "ForgotPassword";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A ProgressFragment the fragment manager restores after the activity is recreated would
        // otherwise stay up, because the request callback that was meant to dismiss it belonged to
        // the earlier instance.
        dismissProgressDialog();
    }

    @Override
    protected void init() {
        super.init();

        // Assigns the title bar field inherited from BaseActivity; the false flag is passed
        // through unexplained.
        navigationTitleBar = new NavigationTitleBar(this, "Forgot Password", false);

        _sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCodeClicked();
            }
        });

        _changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePasswordClicked();
            }
        });
    }

    void sendCodeClicked() {
        // Only emptiness is checked, not the address format, and the method returns before any
        // dialog appears or any request starts.
        if (_emailInput.getText().length() == 0) {
            _emailInput.setError(getString(R.string.error_invalid_email));
            return;
        }

        // The tag must stay "ProgressDialog", because dismissProgressDialog looks the fragment up
        // by exactly this name.
        ProgressFragment.newInstanceForRequestCode()
                .show(getSupportFragmentManager(), "ProgressDialog");

        String email = _emailInput.getText().toString();
        getWebManager().requestPasswordRecoveryCode(email, new FutureManager$Callback<ResponseEntityVoid>() {
            @Override
            public void onSuccess(ResponseEntityVoid response) {
                dismissProgressDialog();
                AlertFragment.newBuilder()
                        .setTitle("Recovery Code Requested")
                        .setMessage("A recovery code was sent to the email you provided. Please enter it below to complete your password change.")
                        .setPositiveButton(android.R.string.ok)
                        .show(getSupportFragmentManager(), "CodeSentDialog");
            }

            @Override
            public void onFailure(Throwable t) {
                dismissProgressDialog();

                // A 404 client error means the server found no account for the address, so it gets
                // its own message; every other throwable, including server errors and network
                // failures, falls to the generic alert.
                if (t instanceof HttpClientErrorException && ((HttpClientErrorException) t).getStatusCode() == HttpStatus.NOT_FOUND) {
                    AlertFragment.newBuilder()
                            .setTitle("Unrecognized Email")
                            .setMessage("No user account is associated with the email address you entered.")
                            .setNeutralButtonToOk()
                            .show(getSupportFragmentManager(), "UnrecognizedEmailDialog");
                }
                else {
                    AlertFragment.newBuilder()
                            .setTitle("Recovery Failed")
                            .setMessage("There was a problem requesting a recovery code. Please try again later.")
                            .setNeutralButtonToOk()
                            .show(getSupportFragmentManager(), "RecoveryFailedDialog");
                }
            }
        });
    }

    /**
     * Works by tag rather than by a stored reference, so it also closes a dialog shown by an
     * earlier instance of the activity; when no dialog is showing it does nothing, so repeated
     * calls are harmless.
     */
    final void dismissProgressDialog() {
        ProgressFragment progressDialog = (ProgressFragment) getSupportFragmentManager().findFragmentByTag("ProgressDialog");
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    void changePasswordClicked() {
        // Every check runs instead of returning at the first failure, so each bad field shows its
        // error at once; for example an empty email and an empty code are both marked in one tap.
        boolean valid = true;

        String email = _emailInput.getText().toString();
        if (email.isEmpty()) {
            _emailInput.setError(getString(R.string.error_invalid_email));
            valid = false;
        }

        String password = _passwordInput.getText().toString();
        if (password.isEmpty()) {
            _passwordInput.setError(getString(R.string.error_invalid_password));
            valid = false;
        }
        else if (!password.contentEquals(_confirmPassword.getText())) {
            _confirmPassword.setError(getString(R.string.error_password_mismatch));
            valid = false;
        }

        String code = _codeInput.getText().toString();
        if (code.isEmpty()) {
            _codeInput.setError("Recovery code required");
            valid = false;
        }

        if (!valid)
            return;

        // Uses the same tag as the code request, so dismissProgressDialog closes whichever of the
        // two dialogs is showing.
        ProgressFragment.newInstanceForPasswordUpdate()
                .show(getSupportFragmentManager(), "ProgressDialog");

        getWebManager().updatePasswordWithRecoveryCode(email, code, password, new FutureManager$Callback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The progress dialog is not dismissed here; finishing the activity removes it
                // along with its fragments.
                finish();
            }

            @Override
            public void onFailure(Throwable t) {
                dismissProgressDialog();
                // A 401 is taken to mean the email or recovery code was rejected.
                if (t instanceof HttpClientErrorException && ((HttpClientErrorException) t).getStatusCode() == HttpStatus.UNAUTHORIZED) {
                    AlertFragment.newBuilder()
                            .setTitle("Invalid Credentials")
                            .setMessage("The email or recovery code you entered were not recognized.")
                            .setNeutralButtonToOk()
                            .show(getSupportFragmentManager(), "InvalidCredentialsDialog");
                }
                else {
                    AlertFragment.newBuilder()
                            .setTitle("Recovery Failed")
                            .setMessage("")
                            .setNeutralButtonToOk()
                            .show(getSupportFragmentManager(), "RecoveryFailedDialog1");
                }
            }
        });
    }

    /**
     * Blocking progress dialog whose text comes from its arguments bundle, so the message survives
     * recreation of the fragment; create it only through the two factories below.
     */
    public static class ProgressFragment extends DialogFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Back presses and outside touches cannot close it, so only dismissProgressDialog or
            // finishing the activity removes it.
            setCancelable(false);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ProgressDialog progressDialog = new ProgressDialog(getActivity());
            // Reads the "message" argument, so it depends on arguments set by one of the
            // factories.
            progressDialog.setMessage(getArguments().getString("message"));
            return progressDialog;
        }

        public static ProgressFragment newInstanceForRequestCode() {
            Bundle args = new Bundle();
            args.putString("message", "Sending\u2026");
            ProgressFragment dialog = new ProgressFragment();
            dialog.setArguments(args);
            return dialog;
        }

        public static ProgressFragment newInstanceForPasswordUpdate() {
            Bundle args = new Bundle();
            args.putString("message", "Changing\u2026");
            ProgressFragment dialog = new ProgressFragment();
            dialog.setArguments(args);
            return dialog;
        }
    }
}
