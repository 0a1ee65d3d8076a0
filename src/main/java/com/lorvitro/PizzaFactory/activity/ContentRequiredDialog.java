/*
 * Alert dialog shown when the user tries to send a message with no text and no attachment; its
 * single OK button has no listener, so pressing it only dismisses the dialog.
 */
package com.lorvitro.PizzaFactory.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.lorvitro.PizzaFactory.R;

public class ContentRequiredDialog extends DialogFragment
{

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return new AlertDialog.Builder(getActivity())
            .setTitle(R.string.message_no_content_title)
            .setMessage(R.string.message_no_content_body)
            .setPositiveButton(android.R.string.ok, null)
            .create();
    }
}
