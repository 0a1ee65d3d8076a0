/*
 * Builds the sign-up form page for the sign-in activity's pager. The constructor inflates the
 * layout, finds the fields and wires the listeners, and getView returns that form. The create
 * button validates the fields and passes a filled UserInfo to the activity's submitUser. Leaving
 * the email field asks the server to check the address. handleResponse turns a creation response
 * into an alert for the first failed check, or into the activity's generic sign-up error.
 */
package com.lorvitro.PizzaFactory.sign_up;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.EditTextValidator;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.activity.TermsOfServiceActivity;
import com.lorvitro.PizzaFactory.activity_v3.SignInActivity;
import com.lorvitro.PizzaFactory.dto.UserCreationResponse;
import com.lorvitro.PizzaFactory.dto.UserInfo;
import com.lorvitro.PizzaFactory.view_pager.ViewPageBase;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.util.Ln;

public class SignUpUserControl extends ViewPageBase {

	Button _createAccountButton;
	EditText _email;
	EditText _firstName;
	EditText _lastName;
	EditText _password;
	EditText _confirmPassword;
	TextView _terms;
	SignInActivity _activity;

	View _contentView;

	public SignUpUserControl(SignInActivity activity, String name) {
		super(activity, name);

		_activity = activity;
		// Inflated without a parent, because the pager adapter attaches the view itself when the
		// page is instantiated.
		_contentView = _activity.getLayoutInflater().inflate(R.layout.action_create_user, null);

		_email = (EditText)_contentView.findViewById(R.id.email);
		_firstName = (EditText)_contentView.findViewById(R.id.first_name);
		_lastName = (EditText)_contentView.findViewById(R.id.last_name);
		_password = (EditText)_contentView.findViewById(R.id.password);
		_confirmPassword = (EditText) _contentView.findViewById(R.id.confirm_password);
		_terms = (TextView) _contentView.findViewById(R.id.terms);
		

		_createAccountButton = (Button)_contentView.findViewById(R.id.loginButton);
		
		_terms.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TermsOfServiceActivity.start(_activity);
			}
		});

		_createAccountButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks first name, last name, email and password for blanks, then that password
				// and confirmation match; nothing is submitted unless isValid is true.
				boolean valid = new EditTextValidator(_activity.getResources())
						.validateNotEmpty(_firstName, R.string.error_blank_first_name)
						.validateNotEmpty(_lastName, R.string.error_blank_last_name)
						.validateNotEmpty(_email, R.string.error_blank_email)
						.validateNotEmpty(_password, R.string.error_blank_password)
						.validateMatching(_password, _confirmPassword)
						.isValid();


				if (valid) {
					// Field text is copied as typed, without trimming, and tagged with the active
					// app's application id.
					UserInfo user = new UserInfo()
							.setFirstname(_firstName.getText().toString())
							.setLastname(_lastName.getText().toString())
							.setEmail(_email.getText().toString())
							.setPassword(_password.getText().toString())
							.setActingappid(_activity.getActiveApp().getApplicationId());
					
					_activity.submitUser(user, false);
				}

			}
		});
		
		// Checks the email with the server once the field loses focus
		_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Every exit from the field sends a request, even for an empty or unchanged
				// address.
				if (!hasFocus) {
					_activity.getWebManagerV2().getEmailValid(_email.getText().toString(), new Callback() {
						
						@Override
						public void success(Object object, Response response) {
							UserCreationResponse serverResponse = (UserCreationResponse)object;
							if (serverResponse != null) {
								// An alert appears only for a non-empty server message flagged not
								// OK; a null body or an accepted address stays silent.
								if (!AndroidUtil.isEmpty(serverResponse.getMessage()) && !serverResponse.isMessageOk()) {
									showError(serverResponse.getMessage());
								}
							}
						}
						
						@Override
						public void failure(RetrofitError error) {
							// Failures are only logged, so the user is not told.
							Ln.e("Error validating email\n"+error.getMessage());
						}
					});
				}
			}
		});

	}

	/**
	 * Checks email, then username, then message, and shows the text of the first one flagged not
	 * OK. If all three pass, it logs and shows the activity's generic sign-up error. A null
	 * response does nothing.
	 */
	public final void handleResponse(UserCreationResponse response) {
		if (response != null) {
			if (!response.isEmailOk()) {
				showError(response.getEmail());
			} else if (!response.isUsernameOk()) {
				showError(response.getUsername());
			} else if (!response.isMessageOk()) {
				showError(response.getMessage());
			} else {
				Ln.e("User creation failed for an unknown reason");
				_activity.showSignUpError();
			}
		}
	}

	/**
	 * The Ok button has no listener, so tapping it just closes the dialog.
	 */
	private void showError(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
		builder.setTitle("Email is invalid");
		builder.setMessage(message);
		builder.setPositiveButton("Ok", null);
		builder.show();
	}

	@Override
	public final View getView () {
		return _contentView;
	}
}
