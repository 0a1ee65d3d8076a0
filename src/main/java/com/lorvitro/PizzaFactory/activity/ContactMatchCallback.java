/*
 * Passes the server's contact-match reply to the fragment: matches go to retreiveContactsSuccess
 * and errors to retreiveContactsFail.
 */
package com.lorvitro.PizzaFactory.activity;

import com.lorvitro.PizzaFactory.dto.ContactMatchResult;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

class ContactMatchCallback extends FutureManager$Callback<ContactMatchResult[]> {
	final AddContactsFragment f;

	ContactMatchCallback(AddContactsFragment f) {
		this.f = f;
	}

	@Override
	public void onSuccess(ContactMatchResult[] result) {
		f.retreiveContactsSuccess(result);
	}

	@Override
	public void onFailure(Throwable e) {
		f.retreiveContactsFail(e);
	}
}
