/*
 * Builds the feed view for an item that carries an action prompt: an image the user can tap to run
 * the prompt's action, plus a cancel button that dismisses it. buildView does the work for both
 * interface entry points. It first falls back to an empty placeholder when there is no enabled
 * prompt. Otherwise it reuses or inflates a tagged layout, styles it once at inflation for the
 * app-size type, and then rebinds the image, the analytics logging and both click handlers on
 * every call.
 */
package com.lorvitro.PizzaFactory.feeds.factories;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lorvitro.PizzaFactory.AnalyticsHandler.FEATURE_PROMPT_ACTION;
import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.ImageProcessor;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.feeds.adapters.FeedListAdapter;
import com.lorvitro.PizzaFactory.feeds.dto.ActionPrompt;
import com.lorvitro.PizzaFactory.feeds.dto.FeedBundle;
import com.lorvitro.PizzaFactory.feeds.dto.FeedItem;
import com.lorvitro.PizzaFactory.feeds.interfaces.IFeedItemViewFactory;
import com.lorvitro.PizzaFactory.fragment.FeedItemFragment;
import com.lorvitro.PizzaFactory.manager.WebConfigs;
import com.lorvitro.PizzaFactory.widget_v3.SelectorDrawable;

public class ActionPromptViewFactory implements IFeedItemViewFactory
{
	private static final int FULL_WIDTH = 1;
	/**
	 * Value of the item's action prompt view type that selects the padded, tinted styling; -1
	 * means no type is set.
	 */
	private static final int APP_SIZE_PROMPT = 2;
	/**
	 * Base tag for recycled views; a typed prompt appends its type so that views styled for one
	 * type are never reused for another.
	 */
	private static final String ACTION_PROMPT_VIEW_TAG = "ACTION_PROMPT_VIEW";

	public ActionPromptViewFactory()
	{
	}

	@Override
	public View createViewWithAdapter(	BaseActivity activity,
										FeedListAdapter feedListAdapter,
										View view,
										ViewGroup viewGroup,
										FeedItem feedItem,
										int position,
										FeedBundle bundle)
	{
		// The adapter and position are not used; both entry points share buildView.
		return buildView(view, viewGroup, activity, feedItem, bundle);
	}

	@SuppressWarnings("null")
	private static View buildView(View view, ViewGroup viewGroup, final BaseActivity activity, FeedItem feedItem, FeedBundle bundle)
	{
		final FeedItem item = feedItem;

		// Items without a prompt, or whose prompt's action item is disabled, get the shared empty
		// layout instead of a prompt view.
		if (item == null || item.getFeaturePrompt() == null || !item.getFeaturePrompt().isActionItemEnabled())
		{
			view = FeedItemViewFactory.ensureEmptyLayout(activity, view);
		}
		else
		{

			// A recycled view is kept only if its tag matches, e.g. type 2 gives
			// "ACTION_PROMPT_VIEW2". Because the type is part of the tag, the styling applied at
			// inflation below stays valid for any view that is reused.
			if (FeedItemViewFactory.needsNewView(view, getViewTag(item)))
			{
				view = FeedItemViewFactory.inflateTagged(activity, viewGroup, R.layout.incentive_prompt_v2, getViewTag(item));

				if (item.getAttributes() != null && item.getAttributes().getActionPromptViewType() != -1)
				{
					if (item.getAttributes().getActionPromptViewType() == APP_SIZE_PROMPT)
					{
						// Adds 10 dp of padding on all four sides and gives the image a gray tint
						// stretched to fit.
						int paddingSize = (int) AndroidUtil.toDp(10);
						view.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);

						SelectorDrawable selectorDrawable = new SelectorDrawable(R.string.secondary_highlight);
						AndroidUtil.setBackgroundCompat(view, selectorDrawable);

						ImageView imageView = (ImageView) view.findViewById(R.id.prompt_image);
						int color = activity.getResources().getColor(R.color.gray_45);

						imageView.setColorFilter(color);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					}
				}
			}

			final BaseActivity activity2 = activity;
			final FeedBundle bundle2 = bundle;
			final ActionPrompt prompt = item.getFeaturePrompt();

			// Logged on every bind, including binds that reuse a view, not only on first
			// inflation.
			activity2.getAnalytics().logFeaturePromptAction(prompt.getActionItemId(), FEATURE_PROMPT_ACTION.VIEW);

			ImageView imageView = (ImageView) view.findViewById(R.id.prompt_image);
			ImageButton imageButton = (ImageButton) view.findViewById(R.id.prompt_cancel);
			// The cancel button is hidden when the prompt forbids dismissal, so the dismiss
			// handler below can only fire when dismissal is allowed.
			imageButton.setVisibility(prompt.isDismissDisabled() ? View.GONE : View.VISIBLE);

			ImageProcessor.displayImage(prompt.getBackgroundImageUrl(), imageView);

			// Listeners are reassigned on each bind so a recycled view acts on the current item's
			// prompt rather than an earlier one.
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					activity2.getAnalytics().logFeaturePromptAction(prompt.getActionItemId(), FEATURE_PROMPT_ACTION.EXECUTE);

					if (prompt.getActionItem() != null)
					{
						prompt.getActionItem().execute(activity2);
					}
				}
			});

			imageButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					activity2.getAnalytics().logFeaturePromptAction(prompt.getActionItemId(), FEATURE_PROMPT_ACTION.DISMISS);

					// Re-reads the prompt when the click happens; the dismiss request goes to the
					// web manager with its default callback, and the owning fragment, if there is
					// one, is then told about the item.
					if (item.getFeaturePrompt() != null)
					{
						activity2.getWebManagerV2().dismissActionPrompt(item.getFeaturePrompt().getFeaturePromptId(),
								WebConfigs.getDefaultCallback());

						FeedItemFragment fragment = bundle2.getFeedItemFragment();
						if (fragment != null)
						{
							fragment.propagateFeedItem(item);
						}
					}
				}
			});
		}

		return view;
	}

	private static String getViewTag(FeedItem item)
	{
		// Appends the view type only when attributes exist and the type is not -1; otherwise the
		// plain base tag is used.
		if ((item.getAttributes() != null) && (item.getAttributes().getActionPromptViewType() != -1))
		{
			return ACTION_PROMPT_VIEW_TAG + item.getAttributes().getActionPromptViewType();
		}
		else
		{
			return ACTION_PROMPT_VIEW_TAG;
		}
	}

	@Override
	public View createView(BaseActivity activity, View view, ViewGroup viewGroup, FeedItem feedItem, int position, FeedBundle bundle)
	{
		return buildView(view, viewGroup, activity, feedItem, bundle);
	}
	
}
