package com.lorvitro.PizzaFactory.fragment;

import android.content.DialogInterface;

import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

/**
 * Dialog button listener that starts the background contact invite, then reports to an optional
 * callback.
 */
final class InviteContactsClickListener
        implements DialogInterface.OnClickListener {

    final BaseActivity activity;
    final FutureManager$Callback callback;

    InviteContactsClickListener (BaseActivity activity, FutureManager$Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * @see android.content.DialogInterface.OnClickListener#onClick(DialogInterface,
     * int)
     */
    @Override
    public final void onClick (final DialogInterface v, final int which) {
        InviteContactsDialogFragment.inviteContacts (activity);

        // The callback fires at once with null and does not wait for the contacts read or the
        // invites.
        if (callback != null) {
            callback.onSuccess (null);
        }
    }
}
