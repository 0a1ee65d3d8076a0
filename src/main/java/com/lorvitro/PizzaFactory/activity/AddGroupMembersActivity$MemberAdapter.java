/*
 * Lists friends by their FullNameStringer text in AddGroupMembersActivity's row layout. Each row's
 * user id is its item id, and hasStableIds lets ListView.getCheckedItemIds return those ids.
 */
package com.lorvitro.PizzaFactory.activity;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.lorvitro.PizzaFactory.dto.UserInfo.FullNameStringer;

import java.util.List;

class AddGroupMembersActivity$MemberAdapter extends ArrayAdapter<FullNameStringer> {
	public AddGroupMembersActivity$MemberAdapter(Context context, List<FullNameStringer> members) {
		super(context, AddGroupMembersActivity.listItemLayout(), members);
	}

	@Override
	public long getItemId(int position) {
		return this.getItem(position).getUserInfo().getId();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
}
