/*
 * Shows a popup menu of actions for one shout. Which entries appear depends on whether the shout
 * has a link and how the current session user relates to it. Each entry pairs a label with an
 * optional Callback. The ListView displays the labels, and a tap runs that entry's callback and
 * then dismisses the menu. Delete and Flag ask for confirmation in a second dialog before calling
 * the web manager, while guests or sessions that need a login get the login dialog instead.
 */
package com.lorvitro.PizzaFactory.feeds.misc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.RequiresLoginDialog;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.Shout;
import com.lorvitro.PizzaFactory.dto.ShoutResponse;
import com.lorvitro.PizzaFactory.dto.UserInfo;
import com.lorvitro.PizzaFactory.feeds.feature_views.WebBrowseFeature;
import com.lorvitro.PizzaFactory.fragment.CreateShoutFragment;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ShoutCellMoreDialog {
	/**
	 * Entries are added in a fixed order (View Link, Edit, Delete, Flag, Cancel), and list indexes
	 * equal adapter positions, which the click listener depends on.
	 */
	public static void showMoreDialog(final BaseActivity activity, final Shout shout) {
		// Created before the entries so the click listener can dismiss it; it is only given its
		// view and shown at the end.
		final AlertDialog dialog = new AlertDialog.Builder(activity)
				.create();
		
		final ArrayList<ShoutCellMoreItem> list = new ArrayList<>();
		
		if (shout.hasLink()) {
			list.add(new ShoutCellMoreItem("View Link", new Callback() {

				@Override
				public void perform() {
					WebBrowseFeature.launch(activity, null, shout.getLink());
				}
				
			}));
		}
		
		final UserInfo info = AppSession.getUser();
		
		// Edit appears only when a session user exists and its id equals the shout's user id.
		if (info != null && info.getId() == shout.getUserId()) {
			list.add(new ShoutCellMoreItem("Edit", new Callback() {

				@Override
				public void perform() {
					// An owner can still be a guest, who gets the login prompt instead of the
					// editor.
					if (info.isGuest()) {
						RequiresLoginDialog.showLoginDialog(activity);
					}
					else {
						CreateShoutFragment.startEditShout(activity, shout);
					}
				}
				
			}));
		}
		
		final UserInfo info2 = AppSession.getUser();
		
		// Owners and admins of the shout's vendors may delete it
		if (info2 != null && (info2.getId() == shout.getUserId() || (shout.getVendor() != null && info2.getAdminAppIds().contains(shout.getVendor().getApplicationId())) || (shout.getSecondaryVendor() != null && info2.getAdminAppIds().contains(shout.getSecondaryVendor().getApplicationId())))) {
			list.add(new ShoutCellMoreItem("Delete", new Callback() {

				@Override
				public void perform() {
					// This gate uses the session's login requirement, not the guest flag that Edit
					// and Flag check.
					if (AppSession.requiresLogin()) {
						RequiresLoginDialog.showLoginDialog(activity);
					}
					else {
						new AlertDialog.Builder(activity)
						.setTitle(R.string.feature_shouts_delete)
						.setMessage(R.string.feature_shouts_delete_desc)
						.setNegativeButton(R.string.common_no, null)
						.setPositiveButton(R.string.common_yes, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface di, int i) {
								// Runs only after the user taps Yes; No has a null listener, so
								// that dialog just closes.
								activity.getWebManagerV2().deleteShout(shout.getShoutId(), new retrofit.Callback() {

									@Override
									public void success(Object result,
											Response response) {
										// A null result is ignored; otherwise the response applies
										// its own update to the activity.
										ShoutResponse resp = (ShoutResponse) result;
										if (resp != null) {
											resp.applyUpdate(activity);
										}
									}

									@Override
									public void failure(
											RetrofitError error) {
										// On failure only a toast is shown, and the shout is left
										// as it was.
										Toast.makeText(activity, "Could not delete the shout. Please try again.", Toast.LENGTH_LONG).show();
									}

								});
							}
						})
						.show();
					}
				}
				
			}));
		}
		
		final UserInfo info3 = AppSession.getUser();
		
		// Flag is offered only when the shout's user id differs from the session user's id.
		if (info3 != null && info3.getId() != shout.getUserId()) {
			list.add(new ShoutCellMoreItem("Flag", new Callback() {

				@Override
				public void perform() {
					if (info3.isGuest()) {
						RequiresLoginDialog.showLoginDialog(activity);
					}
					else {
						new AlertDialog.Builder(activity)
						.setTitle(R.string.feature_shouts_flag)
						.setMessage(R.string.feature_shouts_flag_desc)
						.setNegativeButton(R.string.common_no, null)
						.setPositiveButton(R.string.common_yes, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface di, int i) {
								// Reported without a callback, so no result comes back to this
								// menu.
								activity.getWebManager().reportShout(shout.getShoutId());
							}
						})
						.show();
					}
				}
				
			}));
		}
		
		// A null callback makes invoke a no-op, so tapping Cancel only dismisses the menu.
		list.add(new ShoutCellMoreItem("Cancel", null));
		
		ListView lv = new ListView(activity);
		
		// simple_list_item_1 renders each entry's toString, which is its name.
		lv.setAdapter(new ArrayAdapter<ShoutCellMoreItem>(activity, android.R.layout.simple_list_item_1, list));
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The action runs before dismissal; the confirmation dialogs it opens are separate
				// and stay up.
				list.get(position).invoke();
				dialog.dismiss();
			}
		});
		
		dialog.setView(lv);
		dialog.show();
	}

	interface Callback {
		void perform();
	}

	/**
	 * A menu row that pairs the label shown in the list with an action that may be null.
	 */
	static class ShoutCellMoreItem {
		private String name;
		private Callback cb;
		public ShoutCellMoreItem(String name, Callback cb) {
			this.name = name;
			this.cb = cb;
		}

		@Override
		public String toString() {
			return name;
		}

		public final void invoke() {
			if (cb != null) {
				cb.perform();
			}
		}
	}
}
