/*
 * Handles the friends list fetched for AddGroupMembersActivity. On success it hides the spinner
 * and shows only friends who are not yet members of the activity's group. On failure it logs the
 * error and shows a toast.
 */
package com.lorvitro.PizzaFactory.activity;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Toast;

import com.google.common.collect.Lists;
import com.lorvitro.PizzaFactory.dto.Group.Member;
import com.lorvitro.PizzaFactory.dto.UserInfo;
import com.lorvitro.PizzaFactory.dto.UserInfo.FullNameStringer;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.List;

import roboguice.util.Ln;

class FriendsLoadCallback extends FutureManager$Callback<UserInfo[]> {
	final AddGroupMembersActivity activity;

	FriendsLoadCallback(AddGroupMembersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(UserInfo[] result) {
		activity._progressBar.setVisibility(View.GONE);
		// Holds the user ids of current group members; the capacity is only a sizing hint.
		SparseBooleanArray ids = new SparseBooleanArray(activity.group.getMemberCount());
		for(Member m : activity.group.getMembers()) {
			ids.put(m.getUserId(), true);
		}
		List<FullNameStringer> filteredUsers = Lists.newArrayListWithCapacity(result.length);
		for(UserInfo ui : result) {
			// The default of false keeps any friend missing from the set. For example, members {5,
			// 9} and friends 3, 5 and 9 leave only user 3.
			if(!ids.get(ui.getId(), false))
				filteredUsers.add(ui.getFullNameStringer());
		}
		AddGroupMembersActivity$MemberAdapter ma = new AddGroupMembersActivity$MemberAdapter(activity, filteredUsers);
		activity._list.setAdapter(ma);
	}

	@Override
	public void onFailure(Throwable e) {
		activity._progressBar.setVisibility(View.GONE);
		Ln.e(e, "Got exception while loading user's friends");
		Toast.makeText(activity, "Failed to load friends.", Toast.LENGTH_LONG).show();
	}
}
