/*
 * Background job that reads device contacts into the fragment's _rawContacts and returns them
 * flattened into per-email and per-phone query records.
 */
package com.lorvitro.PizzaFactory.activity;

import com.lorvitro.PizzaFactory.dto.ContactMemberQueryData;

import java.util.List;
import java.util.concurrent.Callable;

class ContactQueryCallable implements Callable<List<ContactMemberQueryData>> {
	final AddContactsFragment f;

	ContactQueryCallable(AddContactsFragment f) {
		this.f = f;
	}

	@Override
	public List<ContactMemberQueryData> call() {
		f._rawContacts = f.queryContacts();
		return f.createContactList(f._rawContacts);
	}
}
