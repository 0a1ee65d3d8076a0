/*
 * Receives the flattened contact records and passes them to categorizeContacts for server
 * matching. A failed local query goes straight to retreiveContactsFail, which ends loading.
 */
package com.lorvitro.PizzaFactory.activity;

import com.lorvitro.PizzaFactory.dto.ContactMemberQueryData;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.List;

class ContactQueryCallback extends FutureManager$Callback<List<ContactMemberQueryData>> {
	final AddContactsFragment f;

	ContactQueryCallback(AddContactsFragment f) {
		this.f = f;
	}

	@Override
	public void onSuccess(List<ContactMemberQueryData> result) {
		f.categorizeContacts(result);
	}

	@Override
	public void onFailure(Throwable e) {
		f.retreiveContactsFail(e);
	}
}
