/*
 * A wizard page built entirely in code: a radio group of privacy choices, two masked numeric PIN
 * fields, a Clear PIN button and Next. The page keeps no model state of its own. applyToModel
 * reads the widgets only when it is called and writes the privacy, a PinStatus and the PIN into
 * the given CreateAppModel. The checked radio id is turned back into an AppPrivacy by subtracting
 * one, so the ids set in the constructor and the lookup in applyToModel must stay in step.
 */
package com.lorvitro.PizzaFactory.app_creation;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorvitro.PizzaFactory.app_creation.dto.CreateAppModel;
import com.lorvitro.PizzaFactory.dto.AppPrivacy;
import com.lorvitro.PizzaFactory.fragment.CreateAppFragment;
import com.lorvitro.PizzaFactory.view_pager.ViewPageBase;

/**
 * Wizard page for who may find the app and an optional PIN (entered twice, at least 4 digits) to
 * enter it. Next goes to the overview.
 */
public class SelectPrivacyControl extends ViewPageBase {
    /**
     * Only the first field is length-checked; the confirm field must equal it, so it inherits the
     * same minimum.
     */
    static final int MIN_PIN_LENGTH = 4;

    CreateAppFragment mFragment;

    LinearLayout mContentView;
    RadioGroup mPrivacyGroup;
    EditText mPin;
    EditText mConfirmPin;

    public SelectPrivacyControl(CreateAppFragment fragment, String navTitle) {
        super(fragment.getBaseActivity(), navTitle);
        mFragment = fragment;

        // mContentView has to exist before createPinField runs, because that method adds each
        // field to it.
        mContentView = new LinearLayout(activity);
        mContentView.setOrientation(LinearLayout.VERTICAL);

        // Each button's id is its AppPrivacy ordinal + 1 (ids start above 0); Public is the default.
        mPrivacyGroup = new RadioGroup(activity);
        for (AppPrivacy privacy : AppPrivacy.values()) {
            RadioButton button = new RadioButton(activity);
            button.setId(privacy.ordinal() + 1);
            button.setText(privacy.toString());
            mPrivacyGroup.addView(button);
        }
        // The default is checked through the same ordinal + 1 id, so applyToModel finds a checked
        // button even if the user never taps one.
        mPrivacyGroup.check(AppPrivacy.PUBLIC.ordinal() + 1);
        mContentView.addView(mPrivacyGroup);

        // The order of these calls and the addView calls below is the order on screen: privacy
        // group, PIN, Confirm PIN, Clear PIN, Next.
        mPin = createPinField("PIN (optional)");
        mConfirmPin = createPinField("Confirm PIN");

        Button clearPin = new Button(activity);
        clearPin.setText("Clear PIN");
        clearPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying both fields is what makes applyToModel report DISABLED, since that
                // needs both fields empty.
                mPin.setText("");
                mConfirmPin.setText("");
            }
        });
        mContentView.addView(clearPin);

        Button next = new Button(activity);
        next.setText("Next");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next does no validation; a bad PIN shows up only in the status that applyToModel
                // writes.
                mFragment.selectPage(mFragment.getOverviewControl());
            }
        });
        mContentView.addView(next);
    }

    private EditText createPinField(String hint) {
        EditText field = new EditText(activity);
        field.setHint(hint);
        // Opens a numeric keyboard and masks the digits as they are typed.
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        mContentView.addView(field);
        return field;
    }

    @Override
    public final View getView() {
        return mContentView;
    }

    /** Sets the privacy and, when the two PIN fields agree on at least 4 digits, the PIN. */
    public final void applyToModel(CreateAppModel model) {
        model.setPrivacy(AppPrivacy.values()[mPrivacyGroup.getCheckedRadioButtonId() - 1]);

        String pin = mPin.getText().toString();
        String confirmPin = mConfirmPin.getText().toString();
        CreateAppModel.PinStatus status;
        // The checks run in order. Both fields empty gives DISABLED. A PIN of "12" gives
        // ERROR_LENGTH even when the confirm field matches. "1234" with an empty confirm field
        // gives ERROR_NO_MATCH. An empty PIN with a confirm of "5678" gives ERROR_LENGTH, because
        // length 0 is below 4.
        if (pin.isEmpty() && confirmPin.isEmpty()) {
            status = CreateAppModel.PinStatus.DISABLED;
        } else if (pin.length() < MIN_PIN_LENGTH) {
            status = CreateAppModel.PinStatus.ERROR_LENGTH;
        } else if (!pin.equals(confirmPin)) {
            status = CreateAppModel.PinStatus.ERROR_NO_MATCH;
        } else {
            status = CreateAppModel.PinStatus.ENABLED;
        }
        model.setPinStatus(status);
        // Only ENABLED carries the PIN; every other status writes null, overwriting any PIN the
        // model held before.
        model.setPin(status == CreateAppModel.PinStatus.ENABLED ? pin : null);
    }
}
