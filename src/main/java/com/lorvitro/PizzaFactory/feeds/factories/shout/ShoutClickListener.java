/*
 * Click handler bound to one shout. When its view is tapped, it opens the feed-item screen for
 * that shout's detail key through FeedItemFragment.showFeed, using the activity it captured.
 */
package com.lorvitro.PizzaFactory.feeds.factories.shout;

import android.view.View;

import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.dto.Shout;
import com.lorvitro.PizzaFactory.fragment.FeedItemFragment;

final class ShoutClickListener implements View.OnClickListener {
		final BaseActivity activity;
		final Shout shout;
		ShoutClickListener(BaseActivity activity, Shout shout)
		{
			this.activity = activity;
			this.shout = shout;
		}
		
		@Override
		public final void onClick(View v) {
			FeedItemFragment.showFeed(activity, shout.getDetailKey());
		}
}
