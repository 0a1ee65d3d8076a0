/*
 * Shows the business sign-up form and turns it into a new user that is submitted through the
 * activity. When the create button is pressed, each required field must have content and the
 * password must match its confirmation. Only if every check passes are a vendor location and a
 * user record built from the same inputs and passed to submitUser. showCreationResult turns a
 * creation response into an error on the email field or a general error.
 */
package com.lorvitro.PizzaFactory.sign_up;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.EditTextValidator;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.activity.TermsOfServiceActivity;
import com.lorvitro.PizzaFactory.activity_v3.SignInActivity;
import com.lorvitro.PizzaFactory.dto.UserCreationResponse;
import com.lorvitro.PizzaFactory.dto.UserInfo;
import com.lorvitro.PizzaFactory.dto.VendorLocation;
import com.lorvitro.PizzaFactory.view_pager.ViewPageBase;

import roboguice.util.Ln;

public class SignUpBusinessControl extends ViewPageBase {
    SignInActivity _activity;
    View _contentView;
    EditText _businessName;
    EditText _street;
    EditText _city;
    EditText _state;
    EditText _zip;
    EditText _phone;
    EditText _adminEmail;
    EditText _firstName;
    EditText _lastName;
    EditText _password;
    EditText _confirmPassword;
    TextView _terms;
    Button _createAccountButton;

    /**
     * Inflates the business form and wires its links; nothing is sent until the create button
     * passes validation.
     */
    public SignUpBusinessControl(SignInActivity activity, String facebook) {
        super(activity, facebook);

        _activity = activity;
        _contentView = _activity.getLayoutInflater().inflate(R.layout.business_sign_up, null);
        _businessName = (EditText) _contentView.findViewById(R.id.businessSignUpBusinessName);
        _street = (EditText) _contentView.findViewById(R.id.businessSignUpStreet);
        _city = (EditText) _contentView.findViewById(R.id.businessSignUpCity);
        _state = (EditText) _contentView.findViewById(R.id.businessSignUpState);
        _zip = (EditText) _contentView.findViewById(R.id.businessSignUpZip);
        _phone = (EditText) _contentView.findViewById(R.id.businessSignUpPhone);
        _adminEmail = (EditText) _contentView.findViewById(R.id.businessSignUpEmail);
        _firstName = (EditText) _contentView.findViewById(R.id.businessSignUpFirstName);
        _lastName = (EditText) _contentView.findViewById(R.id.businessSignUpLastName);
        _password = (EditText)_contentView.findViewById(R.id.businessSignUpPassword);
        _confirmPassword = (EditText)_contentView.findViewById(R.id.businessSignUpConfirmPassword);
        // Uses the same view id as the sign-in page's terms link and opens the same terms screen.
        _terms = (TextView) _contentView.findViewById(R.id.signInTerms);
        _createAccountButton = (Button)_contentView.findViewById(R.id.businessSignUpButton);

        _terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TermsOfServiceActivity.start(_activity);
            }
        });

        _createAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new validator is made on each click, so its validity reflects only this
                // click's checks.
                EditTextValidator validator = new EditTextValidator(_activity.getResources());
                // All checks are chained before isValid is read; the last one compares the
                // password with its confirmation.
                validator
                        .validateNotEmpty(_adminEmail, R.string.action_sign_in_missing_email)
                        .validateNotEmpty(_businessName, R.string.action_sign_up_missing_name)
                        .validateNotEmpty(_street, R.string.action_sign_up_missing_street)
                        .validateNotEmpty(_city, R.string.action_sign_up_missing_city)
                        .validateNotEmpty(_state, R.string.action_sign_up_missing_state)
                        .validateNotEmpty(_zip, R.string.action_sign_up_missing_zip)
                        .validateNotEmpty(_adminEmail, R.string.action_sign_in_missing_username)
                        .validateNotEmpty(_firstName, R.string.action_sign_up_missing_first_name)
                        .validateNotEmpty(_lastName, R.string.action_sign_up_missing_last_name)
                        .validateNotEmpty(_phone, R.string.action_sign_up_missing_phone)
                        .validateNotEmpty(_password, R.string.action_sign_in_missing_password)
                        .validateMatching(_password, _confirmPassword);
                if (validator.isValid()) {
                    // Business name and phone feed both the location and the user, so the vendor's
                    // location and the account share them.
                    final VendorLocation vendorLocation = new VendorLocation()
                            .setAddress(_street.getText().toString())
                            .setCity(_city.getText().toString())
                            .setState(_state.getText().toString())
                            .setPostalCode(_zip.getText().toString())
                            .setName(_businessName.getText().toString())
                            .setPhoneNumber(_phone.getText().toString());
                    // The profile type is fixed in code and the acting app id comes from the
                    // active app, not from the form. The vendor is derived from the location built
                    // above.
                    final UserInfo user = new UserInfo()
                            .setVendorname(_businessName.getText().toString())
                            .setFirstname(_firstName.getText().toString())
                            .setLastname(_lastName.getText().toString())
                            .setEmail(_adminEmail.getText().toString())
                            .setPhone(_phone.getText().toString())
                            .setPassword(_password.getText().toString())
                            .setProfiletype("3")
                            .setActingappid(_activity.getActiveApp().getApplicationId())
                            .setVendor(UserInfo.Vendor.fromLocation(vendorLocation));
                    // The activity handles submission and its result; nothing here waits for it.
                    _activity.submitUser(user, true);
                }
            }
        });
    }

    /**
     * A null response is ignored. A rejected email shows the server's email message on the email
     * field. If the email is reported fine, no field on this form explains the failure, so a
     * generic error is shown.
     */
    public final void showCreationResult(UserCreationResponse response) {
        if (response != null) {
            if (!response.isEmailOk()) {
                // The server's email text becomes the error shown on the email input.
                _adminEmail.setError(response.getEmail());
            }
            // Tested again instead of using an else, but the two checks are opposites, so a
            // non-null response takes exactly one branch.
            if (response.isEmailOk()) {
                Ln.e("User creation failed for an unknown reason");
                _activity.showSignUpError();
            }
        }
    }

    @Override
    public final View getView() {
        return _contentView;
    }
}
