/*
 * Lets the user pick address-book contacts, split into those matching a server account and those
 * that don't. onCreate starts a background job, ContactQueryCallable, that reads email and mobile
 * rows into _rawContacts and flattens them into query records. ContactQueryCallback sends these to
 * WebManager.membersFromContacts, and ContactMatchCallback passes the reply to
 * retreiveContactsSuccess, which builds both adapters. A radio group chooses which list is
 * visible. Checking a non-member opens a chooser dialog that stores one email or phone per list
 * position, and the getSelected methods read those picks and the member list's checked rows.
 */
package com.lorvitro.PizzaFactory.activity;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import com.google.common.collect.Lists;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.base.BaseFragment;
import com.lorvitro.PizzaFactory.dto.ContactMatchResult;
import com.lorvitro.PizzaFactory.dto.ContactMemberQueryData;
import com.lorvitro.PizzaFactory.manager.FutureManager;
import com.lorvitro.PizzaFactory.manager.WebManager;

import java.util.Collections;
import java.util.List;

import roboguice.inject.InjectView;
import roboguice.util.Ln;

public class AddContactsFragment extends BaseFragment implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Keyed by position in the non-member list. The chooser dialog deletes a position from both
	 * maps before putting its pick into one, so each position holds at most one email or phone.
	 */
	SparseArray<String> chosenNonMemberPhoneNumbers = new SparseArray<String>();
	SparseArray<String> chosenNonMemberEmails = new SparseArray<String>();
	FutureManager _futureManager;
	WebManager _webManager;
	/**
	 * Keyed by the provider's CONTACT_ID. It is written by ContactQueryCallable on the background
	 * thread and read in retreiveContactsSuccess to attach member ids.
	 */
	SparseArray<AddContactsFragment$ContactInfo> _rawContacts;
	/**
	 * Set by either result callback, so onResume can hide the spinner of a recreated view after
	 * loading already ended.
	 */
	boolean loaded = false;
	@InjectView(R.id.contact_tab_group) RadioGroup tabGroup;
	@InjectView(R.id.non_members) ListView nonMemberList;
	@InjectView(R.id.members) ListView memberList;
	@InjectView(R.id.loading) ProgressBar loadingIndicator;
	AddContactsFragment$ContactInfoAdapter membersAdapter;
	AddContactsFragment$ContactInfoAdapter nonMembersAdapter;
	/**
	 * A snapshot of checked member rows taken in onDestroyView, so selections can still be read
	 * while no view exists.
	 */
	SparseBooleanArray checkedMembers;

	/**
	 * Prefers the live list and falls back to the snapshot, returning an empty list when neither
	 * exists. Entries whose value is false are skipped, because a SparseBooleanArray can keep
	 * unchecked positions.
	 */
	public List<Integer> getSelectedMembersIds() {
		SparseBooleanArray checked;
		if (memberList != null) {
			checked = memberList.getCheckedItemPositions();
		} else {
			checked = checkedMembers;
		}
		List<Integer> memberIds;
		if (checked == null) {
			memberIds = Collections.emptyList();
		} else {
			memberIds = Lists.newArrayListWithCapacity(checked.size());
			for (int i = 0; i < checked.size(); i++) {
				if (checked.valueAt(i)) {
					// The key is a row position in membersAdapter. That row's memberId is the
					// server user id set in retreiveContactsSuccess.
					memberIds.add(((AddContactsFragment$ContactInfo)membersAdapter.getItem(checked.keyAt(i))).memberId);
				}
			}
		}
		return memberIds;
	}

	public List<String> getSelectedPhoneNumbers() {
		return listFrom(chosenNonMemberPhoneNumbers);
	}

	public List<String> getSelectedEmails() {
		return listFrom(chosenNonMemberEmails);
	}

	/**
	 * valueAt walks the keys in ascending order, so values come out in list-position order. An
	 * empty map gives an empty list.
	 */
	private List<String> listFrom(SparseArray<String> sa) {
		List<String> strings = Lists.newArrayListWithCapacity(sa.size());
		for (int i = 0; i < sa.size(); i++) {
			strings.add(sa.valueAt(i));
		}
		return strings;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Ln.d("onCreate");
		// The host must be a BaseActivity. Loading starts before any view exists, so results can
		// arrive before or after onViewCreated.
		_futureManager = ((BaseActivity)getActivity()).getFutureManager();
		_webManager = ((BaseActivity)getActivity()).getWebManager();
		getContacts();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses the base class's view when it returns one, and otherwise inflates this screen's
		// layout.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		if (v == null) {
			v = inflater.inflate(R.layout.fragment_add_contacts, container, false);
		}
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setup();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Covers a view recreated after loading finished: the new layout's spinner would otherwise
		// stay visible.
		if (loaded && loadingIndicator != null) {
			loadingIndicator.setVisibility(View.GONE);
		}
	}

	/**
	 * The adapters are still null if the server reply hasn't arrived. In that case
	 * retreiveContactsSuccess attaches them later, and this method attaches them if the view is
	 * built afterwards.
	 */
	void setup() {
		tabGroup.setOnCheckedChangeListener(this);
		showSelectedTab(tabGroup.getCheckedRadioButtonId());
		memberList.setAdapter(membersAdapter);
		// Multiple-choice mode keeps the checked positions that getSelectedMembersIds reads.
		memberList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		nonMemberList.setAdapter(nonMembersAdapter);
		// Only the non-member list listens for clicks, because checking a non-member requires
		// picking which email or phone to use.
		nonMemberList.setOnItemClickListener(this);
		nonMemberList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		showSelectedTab(checkedId);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// nonmembers list
		if (nonMemberList.getCheckedItemPositions().get(position)) {
			// The list toggles the check for this click before calling the listener, so a checked
			// row was just selected. The dialog lists emails before phone numbers and, on dismiss,
			// stores the pick or unchecks the row if nothing was chosen.
			AddContactsFragment$ContactInfo c = nonMembersAdapter.getItem(position);
			AddContactsFragment$ContactInfoChooserDialog.create(position, c.emailAddresses.toArray(new String[0]), c.phoneNumbers.toArray(new String[0])).show(getChildFragmentManager(), "ContactChooserDialog");
		} else {
			// Unchecking a row drops whatever email or phone was chosen for its position.
			chosenNonMemberPhoneNumbers.remove(position);
			chosenNonMemberEmails.remove(position);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The snapshot must be taken while memberList is still set. Nulling the views afterward is
		// what getSelectedMembersIds and retreiveContactsSuccess test to know the view is gone.
		checkedMembers = memberList.getCheckedItemPositions();
		nonMemberList = null;
		memberList = null;
		tabGroup = null;
	}

	/**
	 * Any other id, such as -1 when no button is checked, leaves both lists' visibility unchanged.
	 */
	private void showSelectedTab(int id) {
		if (id == R.id.want_to_invite) {
			nonMemberList.setVisibility(View.VISIBLE);
			memberList.setVisibility(View.GONE);
		} else if (id == R.id.already_member) {
			memberList.setVisibility(View.VISIBLE);
			nonMemberList.setVisibility(View.GONE);
		}
	}

	private void getContacts() {
		// On failure in the local query, ContactQueryCallback goes straight to
		// retreiveContactsFail, skipping the server call.
		_futureManager.submit(new ContactQueryCallable(this), new ContactQueryCallback(this));
	}

	final void categorizeContacts(List<ContactMemberQueryData> contactsToCategorize) {
			_webManager.membersFromContacts(contactsToCategorize.toArray(new ContactMemberQueryData[0]), 
					new ContactMatchCallback(this));
	}

	/**
	 * Emits one record per email and one per phone, each tagged with its contact's id. For
	 * example, contact 42 with two emails and one phone yields three records with id 42, and a
	 * contact with neither yields none.
	 */
	final List<ContactMemberQueryData> createContactList(SparseArray<AddContactsFragment$ContactInfo> before) {
		List<ContactMemberQueryData> spiffyList = Lists.newArrayListWithExpectedSize(before.size());
		// Flatten out the contacts...
		for (int i = 0; i < before.size(); i++) {
			AddContactsFragment$ContactInfo ci = before.valueAt(i);
			for (String email : ci.emailAddresses) {
				ContactMemberQueryData cmqd = new ContactMemberQueryData();
				cmqd.setEmail(email);
				cmqd.setId(before.keyAt(i));
				spiffyList.add(cmqd);
			}
			for (String phone : ci.phoneNumbers) {
				ContactMemberQueryData cmqd = new ContactMemberQueryData();
				cmqd.setPhoneNumber(phone);
				cmqd.setId(before.keyAt(i));
				spiffyList.add(cmqd);
			}
		}
		return spiffyList;
	}

	/**
	 * Groups Data rows by CONTACT_ID into ContactInfo objects. Column indexes follow the
	 * projection order: 1 is the contact id, 2 the name, 3 the data value, and 4 the row's MIME
	 * type. Phone.NUMBER and Email.ADDRESS share one data column, so index 3 holds either value.
	 */
	@SuppressLint("InlinedApi")
	final SparseArray<AddContactsFragment$ContactInfo> queryContacts() {
		SparseArray<AddContactsFragment$ContactInfo> rawContacts = new SparseArray<AddContactsFragment$ContactInfo>();
		String[] projection = new String[] {
	            ContactsContract.CommonDataKinds.Phone._ID, 
	            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
	            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
	            ContactsContract.CommonDataKinds.Phone.NUMBER,
	            ContactsContract.CommonDataKinds.Phone.MIMETYPE,
	            ContactsContract.Contacts.PHOTO_THUMBNAIL_URI};

		// Email & phone only
        String whereClause = ContactsContract.Data.MIMETYPE + "= ? or (" +
        		ContactsContract.Data.MIMETYPE + "= ? and " + ContactsContract.CommonDataKinds.Phone.TYPE + " = " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE + ")";
        // Binds to the two placeholders in order: any email row, or any phone row whose type is
        // mobile.
        String[] whereValues = new String[] {ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE};
        String sortOrder = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " desc";
        Cursor people = getActivity().getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, whereClause, whereValues, sortOrder);
        try {
        while (people.moveToNext()) {
        	// Returns the entry already built for this contact, or a fresh one that the put below
        	// stores.
        	AddContactsFragment$ContactInfo currentPerson = rawContacts.get(people.getInt(1), new AddContactsFragment$ContactInfo());
        	// Fills the name only while it is still empty, so later rows of the same contact don't
        	// replace it.
        	if (currentPerson.displayName.isEmpty()) {
            	currentPerson.displayName = people.getString(2);
        	}
        	if (people.getString(4).equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
        		currentPerson.phoneNumbers.add(people.getString(3));
        	} else if (people.getString(4).equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
        		currentPerson.emailAddresses.add(people.getString(3));
        	}
        	rawContacts.put(people.getInt(1), currentPerson);
        }
        } finally {
        	people.close();
        }
		return rawContacts;
	}

	/**
	 * Contacts with no matching result read 0 from the SparseIntArray and become non-members. For
	 * example, with the result {42 to user 7}, contact 42 gets memberId 7 and joins members, while
	 * contact 13 gets 0. Several results for one contact id overwrite each other, so the last one
	 * wins.
	 */
	public void retreiveContactsSuccess(ContactMatchResult[] members) {
		/*	This may fire after the user has selected another tab and dismissed the
		 * 	fragment. If the fragment has been detached, we'll lose state :(
		 */
		if (!isDetached()) {
			loadingIndicator.setVisibility(View.GONE);
			loaded = true;
			SparseIntArray contactsIdToMembers = new SparseIntArray();
			for (ContactMatchResult cmr : members) {
				contactsIdToMembers.put(cmr.getId(), cmr.getUserId());
			}
			AddContactsFragment$CategorizedContacts cats = new AddContactsFragment$CategorizedContacts();
			for (int i = 0; i < _rawContacts.size(); i++) {
				AddContactsFragment$ContactInfo ci = _rawContacts.valueAt(i);
				ci.memberId = contactsIdToMembers.get(_rawContacts.keyAt(i));
				if (ci.memberId != 0) {
					cats.members.add(ci);
				} else {
					cats.nonMembers.add(ci);
				}
			}
			Ln.d("got categorized contacts: %d members, %d non-members", cats.members.size(), cats.nonMembers.size());
			membersAdapter = new AddContactsFragment$ContactInfoAdapter(getActivity(), cats.members);
			nonMembersAdapter = new AddContactsFragment$ContactInfoAdapter(getActivity(), cats.nonMembers);
			// When the view is gone, the new adapters are kept, and setup attaches them once a
			// view is created again.
			if (memberList != null) {
				memberList.setAdapter(membersAdapter);
				nonMemberList.setAdapter(nonMembersAdapter);
				showSelectedTab(tabGroup.getCheckedRadioButtonId());
			}
		}
	}

	/**
	 * Reached for a failed local query and for a failed server match. It sets loaded so a
	 * recreated view won't show the spinner.
	 */
	public void retreiveContactsFail(Throwable e) {
		if (!isDetached()) {
			loadingIndicator.setVisibility(View.GONE);
			loaded = true;
			
			Ln.e(e, "Exception querying contacts");
		}
	}
}
