/*
 * Shows each ContactInfo by its display name, which comes from toString, in a platform
 * checked-list row. Rows use the app's item text color and show no check mark.
 */
package com.lorvitro.PizzaFactory.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.lorvitro.PizzaFactory.R;

import java.util.List;

class AddContactsFragment$ContactInfoAdapter extends ArrayAdapter<AddContactsFragment$ContactInfo> {
	public AddContactsFragment$ContactInfoAdapter(Context context, List<AddContactsFragment$ContactInfo> objects) {
		// This platform layout's root is a CheckedTextView, which is why getView can cast the row
		// it gets from the base class.
		super(context, android.R.layout.simple_list_item_checked, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView ctv = (CheckedTextView)super.getView(position, convertView, parent);
		ctv.setTextColor(getContext().getResources().getColorStateList(R.color.item_list_text));
		// With the check mark image removed, only the color list set above can reflect the row's
		// checked state.
		ctv.setCheckMarkDrawable(null);
		return ctv;
	}
}
