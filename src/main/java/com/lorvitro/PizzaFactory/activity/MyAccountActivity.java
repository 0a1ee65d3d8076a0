/*
 * Lets the signed-in user view and edit their profile, with different field layouts for ordinary
 * users and vendors, and delete the account. onStart loads the current user and hides the inputs
 * behind a progress bar while isLoading is set; the result fills the fields through loadForVendor
 * or loadForUser. The title-bar button builds a fresh UserInfo from the fields and sends it with
 * updateUser. The birthday lives in one Time field shared by the loader, the date picker fragment
 * and the saver. Deletion goes through a yes/no alert whose positive click clears the stored token
 * and cache and restarts at LaunchActivity.
 */
package com.lorvitro.PizzaFactory.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.TaskStackBuilder;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.fenbefen.android.util.AlertFragment;
import com.fenbefen.android.util.AlertFragmentBuilder;
import com.fenbefen.android.util.AlertFragmentListener;
import com.lorvitro.PizzaFactory.ImageProcessor;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TokenProvider;
import com.lorvitro.PizzaFactory.UserCacheSession;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.dto.Token;
import com.lorvitro.PizzaFactory.dto.UserInfo;
import com.lorvitro.PizzaFactory.dto.VendorLocation;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;
import com.lorvitro.PizzaFactory.misc.PicassoTextViewTarget;
import com.lorvitro.PizzaFactory.misc.PicassoTextViewTarget$Side;
import com.lorvitro.PizzaFactory.navigation.NavigationTitleBar;
import com.lorvitro.PizzaFactory.widget_v3.ISOAccentButton;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

@ContentView(R.layout.my_account_activity)
public class MyAccountActivity extends BaseActivity implements View.OnClickListener, AlertFragmentListener {
	/**
	 * Tag under which the delete confirmation alert is shown.
	 */
	private static final String DELETE_ACCOUNT_FRAGMENT_TAG = "DeleteAccount";
	/**
	 * Gender spinner positions, used both to select the loaded value and to read the choice on
	 * save.
	 */
	private static final int INDEX_MALE = 0;
	private static final int INDEX_FEMALE = 1;

	@InjectView(R.id.progressbar) ProgressBar loadingView;
	@InjectView(R.id.my_account_inputfields) View inputFields;

	@InjectView(R.id.my_account_change_password) Button _myAccountChangePasswordButton;
	
	@InjectView(R.id.my_account_profile_picture_chooser) TextView profilePictureChooser;
	@InjectView(R.id.my_account_profile_picture_chooser) TextView _myAccountProfilePictureChooser;
	@InjectView(R.id.username) TextView userNameView;

	@InjectView(R.id.first_name_label) TextView firstNameLabel;
	@InjectView(R.id.first_name) EditText firstNameInput;
	@InjectView(R.id.last_name_label) TextView lastNameLabel;
	@InjectView(R.id.last_name) EditText lastNameInput;
	@InjectView(R.id.my_account_birthday_button) TextView birthdayText;
	@InjectView(R.id.city) EditText cityInput;
	@InjectView(R.id.state) AutoCompleteTextView stateInput;
	@InjectView(R.id.addressFields) LinearLayout addressLayout;
	@InjectView(R.id.address) EditText vendorAddressInput;
	@InjectView(R.id.zip) EditText zipInput;
	@InjectView(R.id.phone) EditText phoneInput;
	@InjectView(R.id.bio) EditText bioInput;

	// Spinners
	@InjectView(R.id.gender) Spinner genderSpinner;
	@InjectView(R.id.genderRow) LinearLayout genderLayout;
	@InjectView(R.id.birthdayRow) LinearLayout birthdayLayout;

	// Email fields
	@InjectView(R.id.edit_email) EditText emailInput;
	@InjectView(R.id.edit_email_2) EditText emailTwoInput;

	@InjectView(R.id.my_account_birthday_button) TextView _myAccountBirthdayTV;

	@InjectView(R.id.my_account_delete_account_button) ISOAccentButton _myAccountDeleteAccountButton;

	@Inject SharedPreferences prefs;
	@Inject TokenProvider tokenProvider;

	UserInfo _currUser;
	PicassoTextViewTarget profileImageTarget;

	boolean isLoading = false;
	boolean isVendor = false;

	/**
	 * Request code that routes the picture chooser's result in onActivityResult.
	 */
	private static final int REQUEST_PROFILE_PICTURE = 0;
	private Time birthday;

	@Override
	public String screenName()
	{
		return "MyProfileView";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Starts as the current time and keeps that value until loadForUser parses a stored
		// birthdate or the picker sets one. For a non-vendor it is sent on save either way.
		birthday = new Time();
		birthday.setToNow();
		
		_myAccountBirthdayTV.setOnClickListener(this);
		_myAccountProfilePictureChooser.setOnClickListener(this);
		_myAccountChangePasswordButton.setOnClickListener(this);
		_myAccountDeleteAccountButton.setOnClickListener(this);

		navigationTitleBar = new NavigationTitleBar(this, "My Account", false);
		navigationTitleBar.setRightImageButton(this, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				savedClicked();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();

		// This runs on every start, so the adapters, image target and user fetch are rebuilt each
		// time the screen comes back into view.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.gender_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		genderSpinner.setAdapter(adapter);
		
		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(
                this, R.array.state_array, android.R.layout.simple_spinner_dropdown_item);
        stateInput.setAdapter(adapter2);

		profileImageTarget = new PicassoTextViewTarget(profilePictureChooser, PicassoTextViewTarget$Side.Left);

		getUserInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode)
		{
		case REQUEST_PROFILE_PICTURE:
			gotUpdatedProfilePicture(resultCode, data);
			break;
		}
	}

	private void getUserInfo()
	{
		// isLoading hides the inputs and also makes savedClicked ignore taps until the fetch ends.
		isLoading = true;
		updateLoadingDisplayState();

		getWebManager().getCurrentUserInfo(new FutureManager$Callback<UserInfo>()
				{
			@Override
			public void onSuccess(UserInfo result)
			{
				_currUser = result;
				isLoading = false;
				isVendor = result.hasVendor();
				updateLoadingDisplayState();

				Ln.d("Got info for current user %s", result);

				userNameView.setText(result.getUsername());
				// The profile image is requested only when a URL exists; otherwise the chooser
				// keeps its current look.
				if (result.getProfileurl() != null) {
					ImageProcessor.displayImage(result.getProfileurl(), profileImageTarget);
				}

				// The vendor or user branch sets names, location and labels; the fields after this
				// are filled the same way for both.
				if (isVendor) loadForVendor(result);
				else loadForUser(result);

				zipInput.setText(result.getZipcode());
				phoneInput.setText(result.getPhone());
				bioInput.setText(result.getBio());
				emailInput.setText(result.getEmail());
				emailTwoInput.setText(result.getEmail2());
			}

			@Override
			public void onFailure(Throwable t)
			{
				Ln.e(t, "Exception loading user info");

				Toast.makeText(MyAccountActivity.this, "Could not load your account info.", Toast.LENGTH_LONG).show();
				isLoading = false;
				updateLoadingDisplayState();
				// The screen closes only when no earlier load succeeded; on a failed reload the
				// fields from the last good load stay.
				if (_currUser == null) finish();
			}
				});
	}

	void gotUpdatedProfilePicture(int resultCode, Intent data) {
		// Only a successful pick with data updates the preview, which shows the returned URI
		// locally.
		if (resultCode == Activity.RESULT_OK && data != null) {
			ImageProcessor.displayImage(
					data.getData().toString(),
					profileImageTarget);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		
		case R.id.my_account_birthday_button: birthdayClick(); break;
		case R.id.my_account_profile_picture_chooser: profilePictureClicked(); break;
		case R.id.my_account_change_password: changePasswordClicked(); break;
		case R.id.my_account_delete_account_button: deleteAccountClicked(); break;

		}

	}
	
	
	// ---------------------
	// EVENT HANDLERS
	// ---------------------
	
	@SuppressLint("NewApi")
	void birthdayClick() {
		// The fragment starts at the current birthday and reports the chosen date back through
		// setBirthday.
		DatePickerFragment.newInstance(birthday).show(getSupportFragmentManager(), "timePicker");
	}
	
	void profilePictureClicked() {
		Intent uploadPhoto = new Intent(this, ChangeProfilePictureActivity.class);
		startActivityForResult(uploadPhoto, REQUEST_PROFILE_PICTURE);
	}
	
	void changePasswordClicked() {
		// -1 is sent when the user has not loaded yet.
		int userId = _currUser != null ? _currUser.getId() : -1;
		Intent changePassword = new Intent(this, ChangePasswordActivity.class);
		changePassword.putExtra("userId", userId);
		startActivity(changePassword);
	}
	
	void deleteAccountClicked() {
		AlertFragmentBuilder builder = new AlertFragmentBuilder()
		.setTitle(R.string.MyAccount_DeleteAccount_Title)
		.setMessage(R.string.MyAccount_DeleteAccount_Message)
		.setPositiveButton(android.R.string.yes);
		builder.arguments.putInt("negativeRes", android.R.string.no);
		builder.show(getSupportFragmentManager(), DELETE_ACCOUNT_FRAGMENT_TAG);
	}

	void savedClicked() {
		// Ignores taps while a load, save or delete is in flight, or before a user is loaded. This
		// prevents duplicate updateUser calls and the _currUser.getId() call on null.
		if (this.isLoading || _currUser == null) return;
		Analytics.getInstance().getEvents().trackProfileSaved();

		isLoading = true;
		updateLoadingDisplayState();

		UserInfo newUserInfo = new UserInfo();

		if(isVendor){ //Vendors send no birthday or gender.
			// This mirrors loadForVendor. The first input holds the business name, sent as
			// vendorname; the "Admin" input holds the user's first name, sent as firstname.
			newUserInfo.setProfiletype("3") //3 is vendor
			.setFirstname(lastNameInput.getText().toString())
			.setLastname("")
			.setVendorname(firstNameInput.getText().toString())
			.setVendoraddress(vendorAddressInput.getText().toString());
		}
		else{ //if not vendor, send birthday/Gender. Check for empty names.
			// Empty name inputs are left unset on the request rather than set to empty strings.
			if(firstNameInput.getText().length() > 0)
				newUserInfo.setFirstname(firstNameInput.getText().toString());
			if(lastNameInput.getText().length() > 0)
				newUserInfo.setLastname(lastNameInput.getText().toString());
			// format3339(true) writes a date-only string such as "1990-05-17". Any spinner
			// position other than INDEX_FEMALE, including INDEX_MALE, sends "Male".
			newUserInfo.setBirthdate(birthday.format3339(true))
			.setSex(genderSpinner.getSelectedItemPosition() == INDEX_FEMALE ? "Female" : "Male");
			if(emailTwoInput.getText().length() > 0){
				newUserInfo.setEmail2(emailTwoInput.getText().toString());
			}
		}

		// These fields are sent for both kinds of account. For a vendor, city and state were
		// filled from the vendor location.
		newUserInfo
			.setCity(cityInput.getText().toString())
			.setState(stateInput.getText().toString())
			.setZipcode(zipInput.getText().toString())
			.setPhone(phoneInput.getText().toString())
			.setBio(bioInput.getText().toString());

		getWebManager().updateUser(_currUser.getId(), newUserInfo, new FutureManager$Callback<Void>()
		{
			@Override
			public void onSuccess(Void result)
			{
				// A successful save closes the screen without reloading.
				finish();
			}
			@Override
			public void onFailure(Throwable t)
			{
				// Re-shows the inputs so the edits are still there to retry after the alert.
				isLoading = false;
				updateLoadingDisplayState();
				AlertFragment.newBuilder()
					.setTitle(R.string.ProfileEdit_SaveFailedDialog_Title)
					.setMessage(R.string.ProfileEdit_SaveFailedDialog_Message)
					.setNeutralButtonToOk()
					.show(getSupportFragmentManager(), "SaveFailedDialog");
			}
		});
	}

	@Override
	public void onAlertFragmentClick(String tag, int which) {
		// Only the positive button of an alert starts deletion; the save-failed alert has only a
		// neutral button.
		if (which == Dialog.BUTTON_POSITIVE) {
			deleteAccount();
		}
	}

	@Override
	public void onAlertFragmentDismiss(String tag) {
	}

	@Override
	public void onAlertFragmentCancel(String tag) {
	}
	
	private void deleteAccount()
	{
		this.isLoading = true;
		updateLoadingDisplayState();
		
		getWebManager().deleteUser(_currUser.getId(), new FutureManager$Callback<Void>()
		{
			@Override
			public void onSuccess(Void result)
			{
				// Clears the token both in memory and in the "token" preference. commit() writes
				// it synchronously before navigation.
				tokenProvider.setToken(Token.NONE);
				prefs.edit().remove("token").commit();
				UserCacheSession.clear();
				// TaskStackBuilder.startActivities starts LaunchActivity as the root of a cleared
				// task, so Back cannot return to this deleted account.
				TaskStackBuilder.create(MyAccountActivity.this)
					.addNextIntent(new Intent(MyAccountActivity.this, LaunchActivity.class))
					.startActivities();
			}
			
			@Override
			public void onFailure(Throwable t)
			{
				// On failure the inputs come back with no message shown.
				isLoading = false;
				updateLoadingDisplayState();
			}
		});
	}

	/**
	 * isLoading is the only input: the progress bar and the input fields are always in opposite
	 * visibility.
	 */
	final void updateLoadingDisplayState() {
		if (this.isLoading) {
			loadingView.setVisibility(View.VISIBLE);
			inputFields.setVisibility(View.GONE);
		} else {
			loadingView.setVisibility(View.GONE);
			inputFields.setVisibility(View.VISIBLE);			
		}
	}

	final void loadForUser(UserInfo user) {

		// The address row is used only for vendors.
		addressLayout.setVisibility(View.GONE);

		firstNameInput.setText(user.getFirstname());
		lastNameInput.setText(user.getLastname());
		cityInput.setText(user.getCity());
		stateInput.setText(user.getState());
		zipInput.setText(user.getZipcode());

		// A sex value other than exactly "Male" or "Female", or null, leaves the spinner at its
		// default position.
		if ("Male".equals(user.getSex())) {
			genderSpinner.setSelection(INDEX_MALE);
		} else if ("Female".equals(user.getSex())) {
			genderSpinner.setSelection(INDEX_FEMALE);
		}

		String bday = user.getBirthdate();
		if (bday != null) {
			// parse3339 overwrites the shared birthday. With no stored date it stays at the
			// current time and the button text is not changed.
			birthday.parse3339(bday);
			updateDisplayedBirthday();
		}
	}

	final void loadForVendor(UserInfo user) {

		birthdayLayout.setVisibility(View.GONE);
		genderLayout.setVisibility(View.GONE);

		// For vendors the two name inputs are relabelled as business name and admin name.
		firstNameLabel.setText("Business");
		firstNameInput.setHint(R.string.ProfileEdit_NameHint);
		firstNameInput.setText(user.getVendor().getName());

		lastNameLabel.setText("Admin");
		lastNameInput.setHint(R.string.ProfileEdit_AdminHint);
		lastNameInput.setText(user.getFirstname());

		// Without a location, city, state and address keep whatever they already showed.
		VendorLocation ctx = user.getVendor().getLocation();
		if (ctx != null) {
			cityInput.setText(ctx.getCity());
			stateInput.setText(ctx.getState());
			vendorAddressInput.setText(ctx.getAddress());
		}
	}

	void setBirthday(int year, int month, int day) {
		// Time.set takes (monthDay, month, year) with a 0-based month, the same as DatePicker. For
		// example, 17 May 1990 arrives as (1990, 4, 17) and becomes set(17, 4, 1990).
		birthday.set(day, month, year);
		updateDisplayedBirthday();
	}

	private void updateDisplayedBirthday() {
		// Shows a locale-formatted numeric date with the year, such as 5/17/1990 in a US locale.
		long millis = birthday.toMillis(false);
		String diplayedString = DateUtils.formatDateTime(this,
			millis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE);
		birthdayText.setText(diplayedString);
	}

	/**
	 * Opens this screen from any Context.
	 */
	public static void start(Context context) {
		context.startActivity(new Intent(context, MyAccountActivity.class));
	}

	/**
	 * Picks a birthday. It must be hosted by MyAccountActivity, since onDateSet casts
	 * getActivity() to it.
	 */
	public static class DatePickerFragment extends DialogFragment
		implements DatePickerDialog.OnDateSetListener
	{

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState)
		{
			// A missing or zero "initialTime" falls back to the current time.
			long millis = getArguments().getLong("initialTime", 0);

			Time initialTime = new Time();
			initialTime.set(millis == 0 ? System.currentTimeMillis() : millis);

	        // Create a new instance of DatePickerDialog and return it
	        return new DatePickerDialog(getActivity(), this,
	        	initialTime.year, initialTime.month, initialTime.monthDay);
	    }

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			MyAccountActivity activity = (MyAccountActivity)getActivity();
	        activity.setBirthday(year, monthOfYear, dayOfMonth);
		}

		public static DatePickerFragment newInstance(Time initialTime) {
			DatePickerFragment frag = new DatePickerFragment();
			Bundle args = new Bundle();
			// The starting date is passed through the argument bundle, so it survives the dialog
			// fragment being recreated.
			args.putLong("initialTime", initialTime.toMillis(true));
			frag.setArguments(args);

			return frag;
		}
	}
	
}
