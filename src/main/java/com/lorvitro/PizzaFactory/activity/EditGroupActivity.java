/*
 * Lists a group's members, each with a remove button. A tap on remove drops the member locally,
 * sets the updated group as this activity's result and asks the web manager to delete the member
 * on the server. Adding members goes through AddGroupMembersActivity, whose returned group
 * replaces the current one and is passed back as the result. The group is saved and restored
 * across recreation.
 */
package com.lorvitro.PizzaFactory.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.common.collect.Lists;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.annotation.OnClick;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.dto.Group;
import com.lorvitro.PizzaFactory.dto.Group.Member;
import com.lorvitro.PizzaFactory.misc.Consts$Extra;
import com.lorvitro.PizzaFactory.navigation.NavigationTitleBar;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.group_details)
public class EditGroupActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public String screenName() {
		return "GroupDetails";
	}
	
	@InjectView(android.R.id.list)
	ListView _list;
	
	private static final int REQUEST_ADD_MEMBERS = 0;
	
	/**
	 * Current group state: first read from the "group" extra, then replaced by an add result, a
	 * restore, or changed in place by removals.
	 */
	Group group;
	
	@Override
	protected void init() {
		super.init();
		setBackgroundColor(DynamicColor.getResourceColor(R.color.font_listBackground_value1));
		group = (Group) getBundleExtras("group");
		navigationTitleBar = new NavigationTitleBar(this, group.getName(), false);
		populateList();
	}
	
	@OnClick(R.id.addGroupMember)
	void addMemberClicked(){
		Intent intent = new Intent(this, AddGroupMembersActivity.class);
		intent.putExtra("group", group);
		startActivityForResult(intent, REQUEST_ADD_MEMBERS);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any OK result replaces the group and is forwarded
		// unchanged as this activity's result.
		if(resultCode == RESULT_OK){
			group = (Group) data.getParcelableExtra(Consts$Extra.GROUP);
			setResult(RESULT_OK, data);
			populateList();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putParcelable("group", group);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			group = savedInstanceState.getParcelable("group");
			populateList();
		}
	}

	@Override
	public void onClick(View row) {
		// The clicked view is the row's remove button; getPositionForView maps that descendant
		// view back to its list position.
		int pos = _list.getPositionForView(row);
		Member member = (Member) _list.getItemAtPosition(pos);
		MemberAdapter adapter = (MemberAdapter) _list.getAdapter();
		adapter.remove(member);
		// The group's members are rebuilt from the adapter's shrunk list before the count is
		// recomputed.
		group.setMembers(adapter.getMembers());
		group.updateMemberCount();
		// The result reflects the local removal before the server call is made, and does not wait
		// for its outcome.
		setResult(RESULT_OK, new Intent().putExtra(Consts$Extra.GROUP, group));
		getWebManager().deleteUserFromGroup(group.getGroupId(), member.getUserId());
	}
	
	private void populateList(){
		// A new ArrayList is used so adapter.remove can shrink it.
		_list.setAdapter(new MemberAdapter(this, Lists.newArrayList(group.getMembers())));
	}
	
	class MemberAdapter extends ArrayAdapter<Member> {

		private List<Member> members;

		public MemberAdapter(Context context, List<Member> data) {
			super(context, R.layout.group_member, android.R.id.text1, data);
			// Keeps the same list that was given to the super constructor, so ArrayAdapter.remove
			// is reflected in getMembers.
			this.members = data;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			// The listener is attached only to newly inflated rows; recycled rows keep theirs, and
			// the position is looked up at click time, so it stays correct.
			if (convertView == null) {
				View removeButton = view.findViewById(R.id.remove_member);
				removeButton.setOnClickListener(EditGroupActivity.this);
			}
			return view;
		}

		public Member[] getMembers(){
			return members.toArray(new Member[members.size()]);
		}
		
	}

}
