/*
 * One address-book contact's name, email addresses and mobile numbers; memberId stays 0 unless the
 * server matched it to a user.
 */
package com.lorvitro.PizzaFactory.activity;

import java.util.ArrayList;
import java.util.List;

class AddContactsFragment$ContactInfo {
	String displayName = "";
	List<String> emailAddresses = new ArrayList<String>();
	List<String> phoneNumbers = new ArrayList<String>();
	int memberId = 0;

	@Override
	public String toString() {
		return displayName;
	}
}
