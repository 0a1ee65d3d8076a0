package com.lorvitro.PizzaFactory;

import android.content.res.Resources;
import android.widget.EditText;

/**
 * Chains field checks. Every check runs, and each failing field gets its error, so all errors
 * show at once; isValid() is true only if none failed.
 */
public class EditTextValidator {
    private final Resources resources;
    private boolean valid = true;

    public EditTextValidator(Resources resources) {
        this.resources = resources;
    }

    /**
     * Only the length is checked, so a field of spaces counts as filled.
     */
    public EditTextValidator validateNotEmpty(EditText field, int errorStringRes) {
        if (field.getText().length() == 0)
            fail(field, errorStringRes);
        return this;
    }

    /**
     * The error goes on the confirmation field.
     */
    public EditTextValidator validateMatching(EditText field, EditText confirmation) {
        if (!field.getText().toString().equals(confirmation.getText().toString()))
            fail(confirmation, R.string.passwords_are_not_identical);
        return this;
    }

    public boolean isValid() {
        return valid;
    }

    private void fail(EditText field, int errorStringRes) {
        field.setError(resources.getString(errorStringRes));
        valid = false;
    }
}
