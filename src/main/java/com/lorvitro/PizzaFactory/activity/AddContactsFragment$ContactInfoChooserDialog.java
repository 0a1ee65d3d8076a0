package com.lorvitro.PizzaFactory.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.google.common.collect.ObjectArrays;

/**
 * Lets the user pick one email or phone for a checked non-member. The choice is written to the
 * parent fragment on dismiss, so the dialog must be shown from that fragment's child fragment
 * manager.
 */
public class AddContactsFragment$ContactInfoChooserDialog extends DialogFragment implements DialogInterface.OnClickListener {
	/**
	 * -1 means no item was tapped. It stays -1 when the dialog is dismissed without a choice.
	 */
	int chosenContactPoint = -1;
	String[] emailOptions;
	String[] phoneOptions;
	int contactPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		phoneOptions = getArguments().getStringArray("phone_options");
		emailOptions = getArguments().getStringArray("email_options");
		contactPosition = getArguments().getInt("contact_position");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Emails come first, then phones. An index below emailOptions.length is an email, and
		// higher ones are phones offset by that length. For example, 2 emails and 1 phone give 0
		// and 1 for the emails and 2 for the phone.
		String[] items = ObjectArrays.concat(emailOptions, phoneOptions, String.class);
		return new AlertDialog.Builder(getActivity())
			.setItems(items, this)
			.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		chosenContactPoint = which;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		AddContactsFragment f = (AddContactsFragment)getParentFragment();
		// Clear both maps first so the position keeps at most one value.
		f.chosenNonMemberEmails.delete(contactPosition);
		f.chosenNonMemberPhoneNumbers.delete(contactPosition);
		if (chosenContactPoint == -1) {
			// Option cancelled, change the checked state of the element
			f.nonMemberList.setItemChecked(contactPosition, false);
		} else if (chosenContactPoint < emailOptions.length) {
			// Email
			f.chosenNonMemberEmails.put(contactPosition, emailOptions[chosenContactPoint]);
		} else {
			// Phone number
			f.chosenNonMemberPhoneNumbers.put(contactPosition, phoneOptions[chosenContactPoint - emailOptions.length]);
		}
	}

	/**
	 * Creates a new instance of this dialog, providing the appropriate parameters
	 * 
	 * @param contactPosition Position of the contact in the non-member list
	 * @param emails Array of emails for this contact
	 * @param phoneNumbers Array of phone numbers for this contact
	 * @return dialog
	 */
	public static AddContactsFragment$ContactInfoChooserDialog create(int contactPosition, String[] emails, String[] phoneNumbers) {
		AddContactsFragment$ContactInfoChooserDialog cicd = new AddContactsFragment$ContactInfoChooserDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("contact_position", contactPosition);
		bundle.putStringArray("email_options", emails);
		bundle.putStringArray("phone_options", phoneNumbers);
		cicd.setArguments(bundle);
		return cicd;
	}
}
