/*
 * Changes a user's password. The user id comes from the "userId" extra, or from the session user
 * when the extra is absent. The button validates the three fields and, if they pass, hides the
 * inputs, shows progress and sends a PasswordUpdate with the old and new password. Success shows a
 * dialog whose button click finishes the activity. Failure restores the inputs and shows a failure
 * dialog.
 */
package com.lorvitro.PizzaFactory.activity;

import android.view.View;
import android.widget.EditText;

import com.fenbefen.android.util.AlertFragment;
import com.fenbefen.android.util.AlertFragmentListener;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.PasswordUpdate;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;
import com.lorvitro.PizzaFactory.navigation.NavigationTitleBar;

import javax.annotation.Nullable;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

@ContentView(R.layout.activity_change_password)
public class ChangePasswordActivity extends BaseActivity implements AlertFragmentListener {
    /**
     * The same tag shows the success dialog and is matched in onAlertFragmentClick to recognize
     * it.
     */
    private static final String PASSWORD_UPDATED_DIALOG = "PasswordUpdatedDialog";

    @InjectView(R.id.input)
    View _inputFieldsContainer;

    @InjectView(R.id.current_password)
    EditText _currentPassword;

    @InjectView(R.id.new_password)
    EditText _newPassword;

    @InjectView(R.id.confirm_password)
    EditText _confirmPassword;

    @InjectView(R.id.change_button)
    View _changePasswordButton;

    @InjectView(R.id.progress_bar)
    View _progress;

    @Override
    public String screenName() {
        return "ChangePasswordView";
    }

    /**
     * -1 marks that no id has been chosen yet; init replaces it.
     */
    int _currUserId = -1;

    @Override
    protected void init() {
        super.init();

        _currUserId = getIntent().getIntExtra("userId", -1);

        if (_currUserId == -1) {
            // Without the extra, the password of the currently logged-in session user is changed.
            _currUserId = AppSession.getUser().getId();
        }

        navigationTitleBar = new NavigationTitleBar(this, "Change Password", false);
        _changePasswordButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                changePasswordPressed();
            }
        });
    }

    void changePasswordPressed() {
        // Progress and the request only happen when every field passes validation.
        if (this.checkInput()) {
            _progress.setVisibility(View.VISIBLE);
            _inputFieldsContainer.setVisibility(View.GONE);
            PasswordUpdate update = new PasswordUpdate();
            update.oldpassword = _currentPassword.getText().toString();
            update.password = _newPassword.getText().toString();
            getWebManager().updatePassword(_currUserId, update, new FutureManager$Callback<Void>() {

                @Override
                public void onSuccess(@Nullable Void result) {
                    // The inputs stay hidden and progress keeps showing after success; the
                    // activity is left through the dialog's button.
                    AlertFragment.newBuilder().setTitle(R.string.password_updated)
                            .setMessage(R.string.your_new_password_has_been_saved)
                            .setNeutralButtonToOk()
                            .build()
                            .show(getSupportFragmentManager(), PASSWORD_UPDATED_DIALOG);
                }

                @Override
                public void onFailure(Throwable t) {
                    Ln.e(t, "Exception while updating password.");

                    _inputFieldsContainer.setVisibility(View.VISIBLE);
                    _progress.setVisibility(View.GONE);

                    // This dialog uses a different tag, so clicking it leaves the activity open
                    // for another try.
                    AlertFragment.newBuilder().setTitle(R.string.password_update_failed)
                            .setMessage(R.string.password_update_failed_message).build()
                            .show(getSupportFragmentManager(), "UpdateFailedDialog");
                }
            });
        }
    }

    private boolean isEmpty(EditText input) {
        return input.getText().length() == 0;
    }

    private boolean checkInput() {
        // Every check runs instead of returning at the first failure, so each empty field shows
        // its own error at once.
        boolean valid = true;

        if (isEmpty(_currentPassword)) {
            _currentPassword.setError(getString(R.string.you_must_enter_current_password));
            valid = false;
        }

        if (isEmpty(_newPassword)) {
            _newPassword.setError(getString(R.string.you_must_enter_a_password));
            valid = false;
        }

        if (isEmpty(_confirmPassword)) {
            _confirmPassword.setError("Confirm password is required.");
            valid = false;
        }

        // Compared only when all three are filled, e.g. new "abc" and confirm "abd" puts the
        // mismatch error on the confirm field.
        if (valid && !_newPassword.getText().toString().equals(_confirmPassword.getText().toString())) {
            _confirmPassword.setError(getString(R.string.passwords_are_not_identical));
            valid = false;
        }

        return valid;
    }

    @Override
    public void onAlertFragmentClick(String fragment, int button) {
        // Only the success dialog finishes the activity; other tags are ignored.
        if (PASSWORD_UPDATED_DIALOG.equals(fragment)) {
            finish();
        }
    }

    @Override
    public void onAlertFragmentDismiss(String fragment) {
    }

    @Override
    public void onAlertFragmentCancel(String fragment) {
    }
}
