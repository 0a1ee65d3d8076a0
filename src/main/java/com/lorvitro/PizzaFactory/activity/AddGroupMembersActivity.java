/*
 * Adds friends to an existing group. init reads the group from the extras, hides the name field
 * and requests the friends list; FriendsLoadCallback then shows only friends not already in the
 * group. On done, each checked user id is sent to the server through addUserToGroup. The same
 * selection is appended to the group's member array, and the updated group is returned as the
 * activity result.
 */
package com.lorvitro.PizzaFactory.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.common.collect.Lists;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.annotation.OnClick;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.dto.Group;
import com.lorvitro.PizzaFactory.dto.Group.Member;
import com.lorvitro.PizzaFactory.dto.UserInfo;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;
import com.lorvitro.PizzaFactory.misc.Consts$Extra;
import com.lorvitro.PizzaFactory.navigation.NavigationTitleBar;

import java.util.Arrays;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

@ContentView(R.layout.activity_add_group_member)
public class AddGroupMembersActivity extends BaseActivity {
	@InjectView(android.R.id.list) ListView _list;
	@InjectView(R.id.progress_bar) ProgressBar _progressBar;
	@InjectView(R.id.group_name_text) EditText _groupNameInput;
	final FutureManager$Callback<UserInfo[]> _loadFriendsCallback;
	/**
	 * Read from the extras in init, and used by FriendsLoadCallback to filter out existing
	 * members.
	 */
	Group group;

	public AddGroupMembersActivity() {
		_loadFriendsCallback = new FriendsLoadCallback(this);
	}

	@Override
	public String screenName() {
		return "AddGroupMembers";
	}

	@Override
	protected void init() {
		super.init();
		setBackgroundColor(DynamicColor.getResourceColor(R.color.activity_bg));
		group = (Group) getBundleExtras("group");
		navigationTitleBar = new NavigationTitleBar(this, "Add To Group", false);
		_groupNameInput.setVisibility(View.GONE);
		// Multiple choice is required for the checked positions and ids that doneClicked reads.
		_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		loadFriends();
	}

	/**
	 * Finishes right after issuing the server requests, without waiting for them. For example, a
	 * group of 3 members with rows 0 and 2 checked returns a group of 5 members.
	 */
	@SuppressWarnings("unused")
	@OnClick(R.id.done)
	void doneClicked() {
		// Submit data to the web
		submitSelectedUsers();
		SparseBooleanArray checked = _list.getCheckedItemPositions();
		List<Member> members = Lists.newArrayListWithCapacity(group.getMemberCount() + checked.size());
		members.addAll(Arrays.asList(group.getMembers()));
		for(int i = 0, s = checked.size(); i < s; i++) {
			if(checked.valueAt(i)) {
				int idx = checked.keyAt(i);
				Member m = new Member();
				// The name is the row's toString text. The id is the row's item id, which
				// MemberAdapter sets to the user id, narrowed to int.
				m.setFullName(_list.getItemAtPosition(idx).toString());
				m.setUserId((int)_list.getItemIdAtPosition(idx));
				members.add(m);
			}
		}
		group.setMembers(members.toArray(new Member[members.size()]));
		group.updateMemberCount();
		setResult(RESULT_OK, new Intent().putExtra(Consts$Extra.GROUP, group));
		finish();
	}

	void loadFriends() {
		_progressBar.setVisibility(View.VISIBLE);
		getWebManager().getFriends(_loadFriendsCallback);
	}

	/**
	 * From API 11 on, an activated row shows selection; older versions use the multiple-choice
	 * row.
	 */
	@TargetApi(11)
	static int listItemLayout() {
		return (Build.VERSION.SDK_INT >= 11) ? android.R.layout.simple_list_item_activated_1 : android.R.layout.simple_list_item_multiple_choice;
	}

	/**
	 * Sends one request per checked id, all sharing one AddMemberCallback, so the progress bar
	 * hides when the first request completes.
	 */
	private void submitSelectedUsers() {
		// Get selected users IDs
		long[] arr = _list.getCheckedItemIds();
		int groupId = group.getGroupId();
		FutureManager$Callback<Void> callback = new AddMemberCallback(this);
		try {
			_progressBar.setVisibility(View.VISIBLE);
			for(long id : arr) {
				getWebManager().addUserToGroup(groupId, (int)id, callback);
			}
		} catch(Exception ex) {
			Ln.e(ex, "Exception adding member to group");
		}
	}
}
