/*
 * Lets the user pick shout recipients from one multiple-choice list that mixes groups and friends,
 * both loaded asynchronously through the web manager, and returns the picks as parcelable lists.
 * ShoutRecipientsAdapter maps one position space (groups header, group rows, friends header,
 * friend rows) onto GroupsAdapter and FriendsAdapter. Because the two loads can finish in either
 * order, adding groups pushes friend rows down, and the adapter moves checked friend positions
 * along with them. The save menu item calls done(), which turns checked positions back into Group
 * and UserInfo objects.
 */
package com.lorvitro.PizzaFactory.activity;

import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbefen.android.util.ImpossibleException;
import com.fenbefen.android.util.ItemListAdapter;
import com.google.common.collect.Lists;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.dto.Group;
import com.lorvitro.PizzaFactory.dto.UserInfo;
import com.lorvitro.PizzaFactory.helper.ActionBarHelper;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

@ContentView(R.layout.t_list)
public class ChooseShoutRecipientsActivity extends BaseActivity {

	/**
	 * Keys for the result intent's extras, holding an ArrayList of Group and an ArrayList of
	 * UserInfo.
	 */
	public static final String EXTRA_SELECTED_GROUPS = "groups";
	public static final String EXTRA_SELECTED_FRIENDS = "friends";

	@InjectView(android.R.id.list) ListView _list;

	ShoutRecipientsAdapter adapter;

	/**
	 * Set in loadConfigs and read by both row adapters when they inflate or fill rows.
	 */
	int _textColor;

	@Override
	public String screenName() {
		return "ChooseShoutRecipientsView";
	}

	@Override
	protected void init() {
		super.init();
		ActionBarHelper.setActionBarIcon(this);
		adapter = new ShoutRecipientsAdapter(this);

		// Both calls return before their data arrives; the callbacks fill the adapter after it is
		// already attached to the list.
		loadGroups();
		loadFriends();

		// Multiple choice mode makes the list keep a sparse map of checked positions, which done()
		// and addGroups read.
		_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		_list.setAdapter(adapter);
	}

	@Override
	protected void loadConfigs() {
		super.loadConfigs();
		_textColor = DynamicColor.getResourceColor(R.string.selected_text);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return ActionBarHelper.inflateMenu(this, menu, R.menu.choose_shout_recipients);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		default:
			return super.onOptionsItemSelected(item);

		case R.id.save:
			done();
			return true;
		}
	}

	private void loadGroups() {
		getWebManager().getGroups(new FutureManager$Callback<Group[]>() {

			@Override
			public void onSuccess(Group[] groups){
				// A failure while adding is only logged, so the list simply stays without groups.
				try {
					adapter.addGroups(Arrays.asList(groups));
				} catch (Exception e) {
					Ln.e(e, "Exception while loading groups.");
				}
			}

		});
	}

	private void loadFriends() {
		getWebManager().getFriends(new FutureManager$Callback<UserInfo[]>() {
			@Override
			public void onSuccess(UserInfo[] userInfos) {
				try {
					adapter.addFriends(Arrays.asList(userInfos));
				} catch (Exception e) {
					Ln.e(e, "Exception while loading friends.");
				}
			}
		});
	}

	void done() {
		// Entries can hold false after a row is unchecked, hence the valueAt test below.
		SparseBooleanArray checked = _list.getCheckedItemPositions();
		// checked.size() is an upper bound for each list, so neither grows while filling.
		ArrayList<Group> groups = Lists.newArrayListWithCapacity(checked.size());
		ArrayList<UserInfo> friends = Lists.newArrayListWithCapacity(checked.size());
		Ln.d("num checked: %d", checked.size());
		for (int x = 0; x < checked.size(); x++) {
			try {
				if (checked.valueAt(x)) {
					int position = checked.keyAt(x);
					// Any position that is not a group row takes the friend branch; an item that
					// fails the cast is logged by the catch and skipped.
					if (adapter.isGroup(position)) {
						groups.add((Group) adapter.getItem(position));
					} else {
						friends.add((UserInfo) adapter.getItem(position));
					}
				}
			} catch (Exception e) {
				Ln.e("Error loading item\n" + e);
			}
		}

		Ln.d("selected recipients: %s %s", Arrays.deepToString(groups.toArray()), Arrays.deepToString(friends.toArray()));
		
		Intent data = new Intent();
		data.putParcelableArrayListExtra(EXTRA_SELECTED_GROUPS, groups);
		data.putParcelableArrayListExtra(EXTRA_SELECTED_FRIENDS, friends);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Joins the two row adapters under two fixed header views, which are single instances returned
	 * for their positions rather than recycled.
	 */
	class ShoutRecipientsAdapter extends BaseAdapter {
		
		private static final int FRIEND_VIEW_TYPE = 0;
		private static final int GROUP_VIEW_TYPE = 1;
		private static final int FRIENDS_HEADER_VIEW_TYPE = 2;
		private static final int GROUPS_HEADER_VIEW_TYPE = 3;
		
		final ChooseShoutRecipientsActivity activity;
		private FriendsAdapter friendsAdapter;
		private GroupsAdapter groupsAdapter;
		private TextView friendsHeader;
		private TextView groupsHeader;
		
		public ShoutRecipientsAdapter(ChooseShoutRecipientsActivity activity) {
			this.activity = activity;
			friendsHeader = (TextView) activity.getLayoutInflater().inflate(R.layout.t_list_header, null);
			groupsHeader = (TextView) activity.getLayoutInflater().inflate(R.layout.t_list_header, null);
			friendsAdapter = new FriendsAdapter(activity);
			groupsAdapter = new GroupsAdapter(activity);
			friendsHeader.setText(R.string.friends);
			groupsHeader.setText(R.string.groups);
		}

		@Override
		public int getCount() {
			// Two extra rows for the headers: with 3 groups and 5 friends the count is 10.
			return groupsAdapter.getCount() + friendsAdapter.getCount() + 2;
		}

		@Override
		public Object getItem(int position) {
			// Header rows yield their string resource id instead of a data object.
			switch (getItemViewType(position)) {
			default:
				throw new ImpossibleException("Unreachable code executed.");
			case FRIENDS_HEADER_VIEW_TYPE:
				return R.string.friends;
			case GROUPS_HEADER_VIEW_TYPE:
				return R.string.groups;
			case FRIEND_VIEW_TYPE:
				return friendsAdapter.getItem(friendsPosition(position));
			case GROUP_VIEW_TYPE:
				return groupsAdapter.getItem(groupsPosition(position));
			}
		}

		@Override
		public long getItemId(int position) {
			// Ids are plain positions, so a row's id changes when groups are added above it.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			switch (getItemViewType(position)) {
			default:
				throw new ImpossibleException("Unreachable code executed.");
			case FRIENDS_HEADER_VIEW_TYPE:
				return friendsHeader;
			case GROUPS_HEADER_VIEW_TYPE:
				return groupsHeader;
			case FRIEND_VIEW_TYPE:
				return friendsAdapter.getView(friendsPosition(position), convertView, parent);
			case GROUP_VIEW_TYPE:
				return groupsAdapter.getView(groupsPosition(position), convertView, parent);
			}
		}

		// Layout: groups header, groups, friends header, friends
		@Override
		public int getItemViewType(int position) {
			// With 3 groups: position 0 is the groups header, 1 to 3 are groups, 4 is the friends
			// header and 5 onward are friends.
			return position==0 ? GROUPS_HEADER_VIEW_TYPE :
					position < groupsAdapter.getCount() + 1 ? GROUP_VIEW_TYPE :
					position == groupsAdapter.getCount() + 1 ? FRIENDS_HEADER_VIEW_TYPE :
					FRIEND_VIEW_TYPE;
		}

		@Override
		public int getViewTypeCount() {
			// Four types let the list recycle friend and group rows separately, so each row
			// adapter only receives a convertView of its own layout.
			return 4;
		}
		
		public boolean isFriend(int position) {
			return getItemViewType(position) == FRIEND_VIEW_TYPE;
		}
		
		public boolean isGroup(int position) {
			return getItemViewType(position) == GROUP_VIEW_TYPE;
		}

		void addFriends(Collection<UserInfo> friends) {
			// The list observes only this merged adapter, so it must be notified as well as the
			// friends adapter.
			friendsAdapter.addAll(friends);
			notifyDataSetChanged();
		}

		void addGroups(Collection<Group> groups) {
			// Position of the first friend row before the new groups are added.
			int firstFriend = groupsAdapter.getCount() + 2;
			groupsAdapter.addAll(groups);
			// Equals the number of groups added: with 2 groups and 3 new ones, firstFriend is 4,
			// then 5 + 2 - 4 gives 3, so a check at position 4 moves to 7.
			int shift = groupsAdapter.getCount() + 2 - firstFriend;
			SparseBooleanArray checked = activity._list.getCheckedItemPositions();
			if (checked != null && shift > 0) {
				// Friend rows move down by the number of new groups; move their checks with them.
				ArrayList<Integer> moved = Lists.newArrayList();
				for (int x = 0; x < checked.size(); x++) {
					if (checked.keyAt(x) >= firstFriend && checked.valueAt(x)) {
						moved.add(checked.keyAt(x));
					}
				}
				// Every old position is cleared before any new one is set; interleaving could
				// clear a check that was just moved onto a position another moved row still held.
				for (int position : moved) {
					activity._list.setItemChecked(position, false);
				}
				for (int position : moved) {
					activity._list.setItemChecked(position + shift, true);
				}
			}
			// Tells the list that its rows shifted, after the checks already match the new layout.
			notifyDataSetChanged();
		}

		private int groupsPosition(int position) {
			// Skips the groups header at position 0.
			int gp = position - 1;
			return gp;
		}

		private int friendsPosition(int position) {
			// Skips the group rows and both headers: with 3 groups, position 5 is friend 0.
			int fp = position - groupsAdapter.getCount() - 2;
			return fp;
		}

	}

	/**
	 * Plain one-line rows: a recycled view is reused as the TextView itself, with no holder.
	 */
	class FriendsAdapter extends ItemListAdapter<UserInfo> {

		final ChooseShoutRecipientsActivity activity;

		FriendsAdapter(ChooseShoutRecipientsActivity activity) {
			this.activity = activity;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Text color is applied on every bind, not only when inflating.
			TextView text = view == null ? (TextView) activity.getLayoutInflater()
					.inflate(R.layout.single_choice_list_item, parent, false) : (TextView) view;
			text.setText(getItem(position).getFullName());
			text.setTextColor(activity._textColor);
			return text;
		}

		void addAll(Collection<? extends UserInfo> c) {
			items.addAll(c);
			notifyDataSetChanged();
		}

	}

	class GroupsAdapter extends ItemListAdapter<Group> {

		final ChooseShoutRecipientsActivity activity;

		GroupsAdapter(ChooseShoutRecipientsActivity activity) {
			this.activity = activity;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// The holder is stored in the row's tag so a recycled row skips findViewById; text
			// colors are set only when the row is first inflated.
			ViewHolder holder;
			if (view==null) {
				view = activity.getLayoutInflater()
						.inflate(R.layout.two_line_single_choice_list_item, parent, false);
				holder = new ViewHolder();
				holder.name = (TextView) view.findViewById(android.R.id.text1);
				holder.memberCount = (TextView) view.findViewById(android.R.id.text2);
				holder.name.setTextColor(activity._textColor);
				holder.memberCount.setTextColor(activity._textColor);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			Group group = getItem(position);
			holder.name.setText(group.getName());
			// Builds the second line from the group's member count, for example "4 members".
			holder.memberCount.setText(group.getMemberCount() + " members");
			return view;
		}

		void addAll(Collection<? extends Group> c) {
			items.addAll(c);
			notifyDataSetChanged();
		}

		private class ViewHolder {
			TextView name;
			TextView memberCount;
		}

	}

}
