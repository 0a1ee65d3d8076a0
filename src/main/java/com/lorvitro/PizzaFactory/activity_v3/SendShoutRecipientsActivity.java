/*
 * Lets the user choose shout recipients from three multi-select lists: everyone, friends (the
 * non-vendor subset of everyone) and groups. Incoming intent extras seed the selection, and the
 * Done button returns it in a result intent under the same keys. The chosen recipients live in two
 * maps keyed by id, not in the lists' check states. Each adapter's getView re-applies checks from
 * those maps, and each item click updates them. Friends and, when the group feature is on, groups
 * load asynchronously. The radio group stays disabled and the lists hidden until both loaded flags
 * are true, and the radio buttons swap the visible list and set _selected, which the click
 * listener and person adapter read.
 */
package com.lorvitro.PizzaFactory.activity_v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.ImageProcessor;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.annotation.OnClick;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.ConfigCode;
import com.lorvitro.PizzaFactory.configurations.Feature;
import com.lorvitro.PizzaFactory.dto.Group;
import com.lorvitro.PizzaFactory.dto.UserInfo;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;
import com.lorvitro.PizzaFactory.navigation.NavigationTitleBar;
import com.lorvitro.PizzaFactory.widget_v3.ISOCheckableLayout;
import com.lorvitro.PizzaFactory.widget_v3.SelectorDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Callable;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

@ContentView(R.layout.activity_shout_recipients)
public class SendShoutRecipientsActivity extends BaseActivity {

	// ***** WIDGETS *****
	@InjectView(R.id.shoutRecipientsProgressBar)
	ProgressBar _progressBar;
	/**
	 * Its children are disabled in init and re-enabled only once both loads have finished, so the
	 * user cannot switch lists while data is missing.
	 */
	@InjectView(R.id.recipientsButtonGroup)
	RadioGroup _recipientsGroup;
	/**
	 * Hidden at start and shown together with hiding the progress bar.
	 */
	@InjectView(R.id.listHolder)
	RelativeLayout _listHolder;
	@InjectView(R.id.everyoneList)
	ListView _everyoneList;
	@InjectView(R.id.friendsList)
	ListView _friendsList;
	@InjectView(R.id.groupsList)
	ListView _groupsList;

	// ***** NAV BAR FEATURES *****
	Feature _recipientsFeature;

	// ***** MISC. FIELDS *****
	int _selected = R.id.everyoneSelectButton;// Default selected item is 'everyone'

	// ***** USER INFO FIELDS *****
	ShoutRecipientsPersonAdapter _everyoneAdapter;
	/**
	 * Built only from the non-vendor subset; stays null when the friends result is empty.
	 */
	ShoutRecipientsPersonAdapter _friendsAdapter;
	ShoutRecipientsGroupAdapter _groupsAdapter;
	/**
	 * Each load callback sets its own flag on success and on failure, and whichever callback
	 * finishes second reveals the lists, so a failed request does not leave the spinner up
	 * forever.
	 */
	boolean _friendsLoaded = false;
	boolean _groupsLoaded = false;
	/**
	 * Keyed by user id, so a user checked in the everyone list shows as checked in the friends
	 * list too once that list redraws, and re-checking never adds a second entry.
	 */
	HashMap<Integer, UserInfo> _selectedUsers = new HashMap<Integer, UserInfo>();
	/**
	 * Keyed by group id, mirroring _selectedUsers.
	 */
	HashMap<Integer, Group> _selectedGroups = new HashMap<Integer, Group>();

	// ***** LISTENERS *****
	private OnItemClickListener onRecipientClick = new OnItemClickListener() {
		// Shared by the everyone and friends lists. In multiple choice mode the list toggles the
		// position's check before calling this listener, so checked.get(position) is the new
		// state.
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// Get selected state of item
				SparseBooleanArray checked = ((ListView) parent).getCheckedItemPositions();

				// Get item that was selected
				ShoutRecipientsPersonAdapter adapter = null;
				// _selected names the visible radio button, which tells which adapter owns the
				// clicked position.
				switch (_selected) {
					case R.id.everyoneSelectButton:
						adapter = _everyoneAdapter;
					break;
					case R.id.friendsSelectButton:
						adapter = _friendsAdapter;
					break;
					default:
						// The groups list has its own listener, so any other value ends the click
						// here.
						return;// Nothing is selected! (This should never happen)
				}
				// Positions index the adapter backing the visible list; the friends list holds
				// fewer entries than everyone, so the wrong adapter would give the wrong user.
				final UserInfo user = adapter.getItem(position);

				// Check if item is checked or unchecked
				if (checked.get(position)) {
					// If checked, add item to selected recipients list
					if (!_selectedUsers.containsKey(user.getId())) {
						// The containsKey guard keeps the first UserInfo stored for an id.
						_selectedUsers.put(user.getId(), user);
					}
				}
				else {
					// If unchecked, remove item from selected recipients list
					_selectedUsers.remove(user.getId());
				}
			}
			catch (Exception e) {
				// Exceptions are logged rather than propagated, so a failing click leaves the
				// screen running.
				Ln.e("Error setting selected state of item.", e);
			}
		}
	};
	/**
	 * Same pattern as onRecipientClick, but over the groups adapter and _selectedGroups.
	 */
	private OnItemClickListener onGroupClick = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// Get selected state of item
				SparseBooleanArray checked = ((ListView) parent).getCheckedItemPositions();

				// Get item that was selected
				final Group group = _groupsAdapter.getItem(position);

				// Check if item is checked or unchecked
				if (checked.get(position)) {
					// If checked, add item to selected recipients list
					if (!_selectedGroups.containsKey(group.getGroupId())) {
						_selectedGroups.put(group.getGroupId(), group);
					}
				}
				else {
					// If unchecked, remove item from selected recipients list
					_selectedGroups.remove(group.getGroupId());
				}
			}
			catch (Exception e) {
				Ln.e("Error setting selected state of item.", e);
			}
		}
	};

	@Override
	public String screenName() {
		return "Send Shout Recipients";
	}

	@Override
	protected void init() {
		// The base init runs first, before the intent is read and the lists are set up.
		super.init();

		// Load selected recipients
		ArrayList<UserInfo> selectedUsers = getIntent().getParcelableArrayListExtra("selectedUsers");
		ArrayList<Group> selectedGroups = getIntent().getParcelableArrayListExtra("selectedGroups");
		// A missing extra yields null and is skipped, so the selection starts empty; the keys
		// match those the Done button writes back, letting a caller hand back an earlier result.
		if (selectedUsers != null) {
			for (UserInfo user : selectedUsers) {
				_selectedUsers.put(user.getId(), user);
			}
		}
		if (selectedGroups != null) {
			for (Group group : selectedGroups) {
				_selectedGroups.put(group.getGroupId(), group);
			}
		}

		// Recipients feature
		_recipientsFeature = AppConfigurations.getFeature(85);

		// Navigation Bar
		navigationTitleBar = new NavigationTitleBar(this, _recipientsFeature.getLongName(), false);
		// The map values are copied into lists, so the returned order follows HashMap iteration,
		// not on-screen order.
		navigationTitleBar.setRightFeatureButton(this, AppConfigurations.getFeature(ConfigCode.DONE), new OnClickListener() {
			public void onClick(View v) {
				// Send back selected recipients to parent activity
				ArrayList<UserInfo> selectedUsers = new ArrayList<UserInfo>(_selectedUsers.values());
				ArrayList<Group> selectedGroups = new ArrayList<Group>(_selectedGroups.values());
				Intent data = new Intent();
				data.putParcelableArrayListExtra("selectedUsers", selectedUsers);
				data.putParcelableArrayListExtra("selectedGroups", selectedGroups);
				setResult(RESULT_OK, data);
				finish();
			}
		});

		// Setup lists
		_everyoneList.setSelector(new SelectorDrawable(Color.WHITE));
		// Multiple choice mode makes the list keep the per-position checks that the listeners read
		// and getView sets.
		_everyoneList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		_everyoneList.setOnItemClickListener(onRecipientClick);
		_friendsList.setSelector(new SelectorDrawable(Color.WHITE));
		_friendsList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// Friends rows use the same listener as everyone rows; _selected tells them apart.
		_friendsList.setOnItemClickListener(onRecipientClick);
		_groupsList.setSelector(new SelectorDrawable(Color.WHITE));
		_groupsList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		_groupsList.setOnItemClickListener(onGroupClick);

		// Load initial information
		AndroidUtil.setChildrenEnabled(_recipientsGroup, false);
		// Stays hidden, with the progress bar showing, until both loaded flags are true.
		_listHolder.setVisibility(View.GONE);
		getWebManager().getFriends(new FutureManager$Callback<UserInfo[]>() {
			public void onSuccess(final UserInfo[] infos) {
				// Hide loading screen if all data has been loaded
				_friendsLoaded = true;
				// This check runs before the empty-result return, so an empty friends list still
				// reveals the screen.
				if (_friendsLoaded && _groupsLoaded) {
					AndroidUtil.setChildrenEnabled(_recipientsGroup, true);
					_progressBar.setVisibility(View.GONE);
					_listHolder.setVisibility(View.VISIBLE);
				}

				// Check to see if any connections were returned
				if (infos == null || infos.length == 0) {
					// Returning here leaves _everyoneAdapter and _friendsAdapter null, which the
					// radio click handlers guard against.
					return;
				}

				// Setup 'everyone' list
				_everyoneAdapter = new ShoutRecipientsPersonAdapter(SendShoutRecipientsActivity.this, SendShoutRecipientsActivity.this, R.layout.list_item_shout_user_entry,
						new ArrayList<UserInfo>(Arrays.asList(infos)));
				// A copy of the array backs the adapter.
				_everyoneList.setAdapter(_everyoneAdapter);

				// Setup 'friends' list
				getFutureManager().submit(new Callable<ArrayList<UserInfo>>() {
					// Runs off the callback through the future manager; for example, three users
					// where one has a vendor give a friends list of two.
					public ArrayList<UserInfo> call() {
						ArrayList<UserInfo> connections = new ArrayList<UserInfo>();
						for (UserInfo info : infos) {
							// Check to see if user is a vendor
							if (!info.hasVendor()) {
								connections.add(info);
							}
						}
						return connections;
					}
				}, new FutureManager$Callback<ArrayList<UserInfo>>() {
					public void onSuccess(ArrayList<UserInfo> data) {
						// Check to see if connections were returned
						final ArrayList<UserInfo> connections = data;
						// An empty subset, such as every user having a vendor, leaves the friends
						// list without an adapter.
						if (connections == null || connections.size() == 0) {
							return;
						}

						// Display friends
						_friendsAdapter = new ShoutRecipientsPersonAdapter(SendShoutRecipientsActivity.this, SendShoutRecipientsActivity.this, R.layout.list_item_shout_user_entry,
								connections);
						_friendsList.setAdapter(_friendsAdapter);
					}

					public void onFailure(Throwable t) {
						Ln.e("Exception while getting friends from connection list.", t);
					}
				});
			}

			// The flag is set on failure too, so the screen still unlocks with whatever did load.
			public void onFailure(Throwable t) {
				// Hide loading screen if all data has been loaded
				_friendsLoaded = true;
				if (_friendsLoaded && _groupsLoaded) {
					AndroidUtil.setChildrenEnabled(_recipientsGroup, true);
					_progressBar.setVisibility(View.GONE);
					_listHolder.setVisibility(View.VISIBLE);
				}

				Ln.e("Exception while loading friends.", t);
			}
		});
		// With the group feature off no request is made, and marking groups as loaded lets the
		// friends callback alone reveal the lists.
		if (!AppConfigurations.hasFeature(ConfigCode.GROUP_LIST)) {
			_groupsLoaded = true;
		}
		else {
			getWebManager().getGroups(new FutureManager$Callback<Group[]>() {
				public void onSuccess(final Group[] groups) {
					// Hide loading screen if all data has been loaded and display groups in list
					_groupsLoaded = true;
					if (_friendsLoaded && _groupsLoaded) {
						AndroidUtil.setChildrenEnabled(_recipientsGroup, true);
						_progressBar.setVisibility(View.GONE);
						_listHolder.setVisibility(View.VISIBLE);
					}
					// The groups adapter reuses the user row layout; its getView hides the image
					// view.
					_groupsAdapter = new ShoutRecipientsGroupAdapter(SendShoutRecipientsActivity.this, SendShoutRecipientsActivity.this, R.layout.list_item_shout_user_entry,
							new ArrayList<Group>(Arrays.asList(groups)));
					_groupsList.setAdapter(_groupsAdapter);
				}

				public void onFailure(Throwable t) {
					_groupsLoaded = true;
					if (_friendsLoaded && _groupsLoaded) {
						AndroidUtil.setChildrenEnabled(_recipientsGroup, true);
						_progressBar.setVisibility(View.GONE);
						_listHolder.setVisibility(View.VISIBLE);
					}

					Ln.e("Exception while loading groups.", t);
				}
			});
		}
	}

	@Override
	protected void loadConfigs() {
		// Hides the group button when the feature is off, matching init skipping the groups
		// request.
		super.loadConfigs();

		// Show/hide Select by Group button
		findViewById(R.id.groupsSelectButton).setVisibility(AppConfigurations.hasFeature(ConfigCode.GROUP_LIST) ? View.VISIBLE : View.GONE);
	}

	// ***** EVENT METHODS *****
	@OnClick(R.id.everyoneSelectButton)
	private void onEveryoneClick() {
		// Only the chosen list is visible. Changing _selected redirects the shared person
		// listener, and notifyDataSetChanged redraws rows so they re-read _selectedUsers and show
		// checks made in the friends list.
		_friendsList.setVisibility(View.GONE);
		_everyoneList.setVisibility(View.VISIBLE);
		_groupsList.setVisibility(View.GONE);
		_selected = R.id.everyoneSelectButton;
		if (_everyoneAdapter != null)
			_everyoneAdapter.notifyDataSetChanged();
	}

	/**
	 * Like onEveryoneClick, but shows the friends list and makes the person listener use
	 * _friendsAdapter.
	 */
	@OnClick(R.id.friendsSelectButton)
	private void onFriendsClick() {
		_friendsList.setVisibility(View.VISIBLE);
		_everyoneList.setVisibility(View.GONE);
		_groupsList.setVisibility(View.GONE);
		_selected = R.id.friendsSelectButton;
		if (_friendsAdapter != null)
			_friendsAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows the groups list; redrawing re-applies checks from _selectedGroups.
	 */
	@OnClick(R.id.groupsSelectButton)
	private void onGroupsClick() {
		_friendsList.setVisibility(View.GONE);
		_everyoneList.setVisibility(View.GONE);
		_groupsList.setVisibility(View.VISIBLE);
		_selected = R.id.groupsSelectButton;
		if (_groupsAdapter != null)
			_groupsAdapter.notifyDataSetChanged();
	}

	// ***** ADAPTER CLASSES *****
	static class ShoutRecipientsPersonAdapter extends ArrayAdapter<UserInfo> {
		/**
		 * Back-reference used by getView to read _selected, the maps and the list views.
		 */
		final SendShoutRecipientsActivity activity;
		Context _context;
		int _resId;
		ArrayList<UserInfo> _users;

		public ShoutRecipientsPersonAdapter(SendShoutRecipientsActivity activity, Context context, int resourceId, ArrayList<UserInfo> users) {
			super(context, resourceId, users);
			this.activity = activity;
			_context = context;
			_resId = resourceId;
			_users = users;
		}

		/**
		 * Reuses convertView when given, inflating only when it is null. Besides filling image and
		 * name, it sets this position's check on the list chosen by _selected to whether the
		 * user's id is in _selectedUsers, so the maps, not the list, decide what appears checked
		 * after a redraw or a list switch.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = ((Activity) _context).getLayoutInflater().inflate(_resId, parent, false);
			}

			UserInfo user = _users.get(position);

			// Setup profile image
			ImageView img = (ImageView) v.findViewById(R.id.itemImage);
			// The profile image is loaded into the row through ImageProcessor.
			ImageProcessor.displayImage(user.getProfileurl(), img);

			// Setup name text view
			TextView nameText = (TextView) v.findViewById(R.id.itemText);
			nameText.setText(user.getFullName());

			// Setup selector drawable
			((ISOCheckableLayout) v).setCustomSelector(new SelectorDrawable(Color.WHITE));

			// Set state of item in the currently shown list
			(activity._selected == R.id.everyoneSelectButton ? activity._everyoneList : activity._friendsList)
					.setItemChecked(position, activity._selectedUsers.containsKey(user.getId()));

			return v;
		}
	}

	static class ShoutRecipientsGroupAdapter extends ArrayAdapter<Group> {
		final SendShoutRecipientsActivity activity;
		Context _context;
		int _resId;
		ArrayList<Group> _groups;

		public ShoutRecipientsGroupAdapter(SendShoutRecipientsActivity activity, Context context, int resourceId, ArrayList<Group> groups) {
			super(context, resourceId, groups);
			this.activity = activity;
			_context = context;
			_resId = resourceId;
			_groups = groups;
		}

		/**
		 * Hides the row image, shows the group name, and sets the position's check on the groups
		 * list from _selectedGroups membership, the same way the person adapter does.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = ((Activity) _context).getLayoutInflater().inflate(_resId, parent, false);
			}

			Group group = _groups.get(position);

			// Hide image
			View img = v.findViewById(R.id.itemImage);
			img.setVisibility(View.GONE);

			// Setup name text view
			TextView nameText = (TextView) v.findViewById(R.id.itemText);
			nameText.setText(group.getName());

			// Setup selector drawable
			((ISOCheckableLayout) v).setCustomSelector(new SelectorDrawable(Color.WHITE));

			// Set state of item
			activity._groupsList.setItemChecked(position, activity._selectedGroups.containsKey(group.getGroupId()));

			return v;
		}
	}
}
