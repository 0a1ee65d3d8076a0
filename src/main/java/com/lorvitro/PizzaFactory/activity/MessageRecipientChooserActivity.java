/*
 * Shows the user's friends, fetched through the web manager, and opens a message thread with
 * whichever one is tapped. init shows the progress view and then asks for the friends list
 * asynchronously. On success it switches to the message text and fills the list with name
 * wrappers; on failure it shows a load-failed message instead. onItemClick takes the tapped
 * wrapper's UserInfo and passes a MessageThread built from it to MessageThreadActivity under the
 * "thread" extra.
 */
package com.lorvitro.PizzaFactory.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.dto.MessageThread;
import com.lorvitro.PizzaFactory.dto.UserInfo;
import com.lorvitro.PizzaFactory.dto.UserInfo.FullNameStringer;
import com.lorvitro.PizzaFactory.helper.ActionBarHelper;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;
import com.lorvitro.PizzaFactory.navigation.NavigationTitleBar;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

@ContentView(R.layout.message_recipient_activity)
public class MessageRecipientChooserActivity extends BaseActivity
	implements AdapterView.OnItemClickListener
{

	@InjectView(android.R.id.list)
	ListView _list;

	@InjectView(android.R.id.message)
	TextView _message;

	@InjectView(android.R.id.progress)
	View _progress;

	@Override
	public String screenName()
	{
		return "MessageRecipient";
	}

	@Override
	protected void init()
	{
		super.init();

		navigationTitleBar = NavigationTitleBar.create(this);

		_list.setOnItemClickListener(this);
		_list.setEmptyView(findViewById(android.R.id.empty));
		_list.setBackgroundColor(
			DynamicColor.getResourceColor(R.string.ISO_blackColor));

		// Passing 0 keeps the current message text, because activate only sets text for a non-zero
		// id.
		EmptyMode.PROGRESS.activate(this, 0);

		getWebManager().getFriends(new FutureManager$Callback<UserInfo[]>()
		{

			@Override
			public void onSuccess(UserInfo[] result)
			{
				// The view switches to the message before the list is filled, so a zero-length
				// result leaves the no-friends text showing in place of the progress view.
				EmptyMode.MESSAGE.activate(MessageRecipientChooserActivity.this,
					R.string.Message_EmptyFriendList);

				// ArrayAdapter shows each item through toString(), so each row shows what
				// FullNameStringer returns. The wrapper also keeps its UserInfo, which onItemClick
				// reads back.
				List<FullNameStringer> ls =
					Lists.newArrayListWithCapacity(result.length);

				for (UserInfo ui : result)
				{
					ls.add(ui.getFullNameStringer());
				}

				ArrayAdapter<FullNameStringer> aa =
					new ArrayAdapter<>(
						MessageRecipientChooserActivity.this,
						android.R.layout.simple_list_item_1,
						ls);

				_list.setAdapter(aa);

			}

			@Override
			public void onFailure(Throwable t)
			{
				Ln.e(t,
					"Exception loading user's friends");

				EmptyMode.MESSAGE.activate(MessageRecipientChooserActivity.this,
					R.string.Message_EmptyLoadFailed);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		ActionBarHelper.setActionBarTitle(this, "Select a User");

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The cast holds because the adapter set in init contains only FullNameStringer items.
		UserInfo.FullNameStringer fns =
			(FullNameStringer)parent.getItemAtPosition(position);

		Intent intent =
			new Intent(this, MessageThreadActivity.class);
		intent.putExtra("thread",
			MessageThread.fromUserInfo(fns.getUserInfo()));

		startActivity(intent);
	}

	// Switches between the message and the progress view shown while the list is empty
	enum EmptyMode
	{
		MESSAGE,
		PROGRESS,
		;

		/**
		 * A resId of 0 leaves the text untouched. MESSAGE shows the message and hides the progress
		 * view; PROGRESS does the reverse.
		 */
		public final void activate(MessageRecipientChooserActivity p_inst, int resId)
		{
			if (resId != 0)
			{
				p_inst._message.setText(resId);
			}

			if (this == MESSAGE)
			{
				p_inst._message.setVisibility(View.VISIBLE);
				p_inst._progress.setVisibility(View.GONE);
			}
			else
			{
				p_inst._message.setVisibility(View.GONE);
				p_inst._progress.setVisibility(View.VISIBLE);

			}
		}

	}

}
