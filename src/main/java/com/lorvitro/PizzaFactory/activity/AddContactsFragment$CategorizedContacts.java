/*
 * Two lists that retreiveContactsSuccess fills, splitting address-book contacts into matched
 * members and non-members.
 */
package com.lorvitro.PizzaFactory.activity;

import java.util.ArrayList;
import java.util.List;

class AddContactsFragment$CategorizedContacts {
	List<AddContactsFragment$ContactInfo> members = new ArrayList<AddContactsFragment$ContactInfo>();
	List<AddContactsFragment$ContactInfo> nonMembers = new ArrayList<AddContactsFragment$ContactInfo>();
}
