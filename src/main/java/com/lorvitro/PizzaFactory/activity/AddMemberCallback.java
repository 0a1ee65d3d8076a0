package com.lorvitro.PizzaFactory.activity;

import android.view.View;

import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import roboguice.util.Ln;

/**
 * Callback that handles the server's response after adding a
 * member to a group
 */
class AddMemberCallback extends FutureManager$Callback<Void> {
	final AddGroupMembersActivity activity;

	AddMemberCallback(AddGroupMembersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Void data) {
		// Any single response hides the progress bar, even while other add requests are still
		// pending.
		activity._progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onFailure(Throwable e) {
		activity._progressBar.setVisibility(View.GONE);
		Ln.e(e, "Exception adding member to group");
	}
}
