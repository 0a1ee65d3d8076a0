/*
 * Routes each feed item to a view builder and provides the tag-based view recycling those builders
 * share. It keeps one builder per feed item type in a per-instance map, creating each on first
 * request and reusing it afterward; unknown types get a fallback builder. createViewWithAdapter
 * first checks for a generic view type and only uses the per-type builder when that is NONE.
 * inflateTagged and needsNewView work as a pair: a view inflated with a tag is reused only while
 * its String tag equals the tag the caller expects. bindSection fills in a section header view,
 * and ensureEmptyLayout returns a blank placeholder.
 */
package com.lorvitro.PizzaFactory.feeds.factories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.feeds.adapters.FeedListAdapter;
import com.lorvitro.PizzaFactory.feeds.dto.FeedBundle;
import com.lorvitro.PizzaFactory.feeds.dto.FeedItem;
import com.lorvitro.PizzaFactory.feeds.dto.FeedSection;
import com.lorvitro.PizzaFactory.feeds.factories.app.AppViewFactory;
import com.lorvitro.PizzaFactory.feeds.factories.google.GoogleViewFactory;
import com.lorvitro.PizzaFactory.feeds.factories.shout.ShoutViewFactory;
import com.lorvitro.PizzaFactory.feeds.factories.shout.TextItemViewFactory;
import com.lorvitro.PizzaFactory.feeds.interfaces.IFeedItem.FeedItemType;
import com.lorvitro.PizzaFactory.feeds.interfaces.IFeedItemViewFactory;
import com.lorvitro.PizzaFactory.feeds.listeners.FeedItemOnClickListener;
import com.lorvitro.PizzaFactory.fragment.FeedItemFragment;
import com.lorvitro.PizzaFactory.widget_v3.SelectorDrawable;
import com.lorvitro.PizzaFactory.widget_v3.TextColorDrawable;

import java.util.HashMap;

public class FeedItemViewFactory
{

	/**
	 * Tag marking inflated section header views so bindSection can recycle them.
	 */
	public static String HEADER_TAG = "header";

	/**
	 * Tag marking the blank placeholder built by ensureEmptyLayout.
	 */
	public static String EMPTY_LAYOUT_TAG = "emptyLayout";

	/**
	 * Source of the click and long-click listeners attached to section headers that have a header
	 * feed item.
	 */
	protected FeedItemOnClickListener	feedItemOnClickListener	= new FeedItemOnClickListener();

	/**
	 * Per-instance cache of builders by item type; filled lazily by getViewFactory.
	 */
	protected HashMap<FeedItemType, IFeedItemViewFactory>	viewFactories;

	/**
	 * Lazily creates the cache of view factories, keyed by feed item type.
	 * 
	 * @return The map of view factories.
	 */
	private HashMap<FeedItemType, IFeedItemViewFactory> getViewFactories()
	{
		if (viewFactories == null)
		{
			viewFactories = new HashMap<FeedItemType, IFeedItemViewFactory>();
		}

		return viewFactories;
	}

	/**
	 * Determine what view template to use based on the type of the FeedItem.
	 * 
	 * @param type
	 * @return An IFeedItemViewFactory object that contains methods for creating the view.
	 */
	@SuppressWarnings("incomplete-switch")
	private IFeedItemViewFactory getViewFactory(FeedItemType type)
	{
		// The first lookup for a type creates and stores its builder, so later lookups for that
		// type return the same instance.
		if (getViewFactories().get(type) == null)
		{
			// Normal feed items
			switch (type)
			{
				case SHOUT:
					getViewFactories().put(type, new ShoutViewFactory());
					break;
				case APP:
					getViewFactories().put(type, new AppViewFactory());
					break;
				case MAP:
					getViewFactories().put(type, new MapItemViewFactory());
					break;
				case NOTIFICATION:
					getViewFactories().put(type, new NotificationViewFactory());
					break;
				case GOOGLE:
					getViewFactories().put(type, new GoogleViewFactory());
					break;
				case ACTION_PROMPT:
					getViewFactories().put(type, new ActionPromptViewFactory());
					break;
				case TEXT:
					getViewFactories().put(type, new TextItemViewFactory());
					break;
				case CONTACT:
					getViewFactories().put(type, new InviteContactViewFactory());
					break;
				// Any type not listed here is mapped to the fallback builder, which is also
				// cached.
				default:
					getViewFactories().put(type, new NoneViewFactory());
					break;
			}

		}

		return getViewFactories().get(type);
	}

	/**
	 * Inflates the view and tags it. After calling this method, the tagged view will be taken into consideration when deciding whether needsNewView
	 * should indicate a new view needs to be created.
	 */
	public static View inflateTagged(Context context, ViewGroup viewGroup, int layoutResourceID, String tag)
	{
		// The parent is passed so layout parameters resolve, but attachToRoot is false, so the
		// caller decides where the view is added.
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(layoutResourceID, viewGroup, false);
		// Without this tag, needsNewView would report every later reuse of this view as needing a
		// new one.
		view.setTag(tag);

		return view;
	}

	/**
	 * Check the tag of the view. If it doesn't match expectedTag, the view returned from this instance should be new. If it matches, then the view
	 * passed in is good and should be returned.
	 */
	public static boolean needsNewView(View view, String expectedTag)
	{
		if (view == null)
			return true;

		// Tags are expected to be Strings; a null view, a null tag or a different tag all mean a
		// fresh view is required.
		String actualTag = (String) view.getTag();
		if (actualTag == null)
			return true;

		if (!actualTag.equals(expectedTag))
			return true;

		return false;
	}

	public enum GENERIC_VIEW_TYPES
	{
		NONE, LIST_ITEM, GRID_ITEM, GRID_VIEW;

		public final String getGenericName()
		{
			// Produces names such as "GENERIC_GRID_ITEM" for GRID_ITEM.
			return "GENERIC_" + this.toString();
		}
	}

	public final View createViewWithAdapter(BaseActivity activity,
											FeedListAdapter feedListAdapter,
											View view,
											ViewGroup viewGroup,
											FeedItem feedItem,
											int position,
											FeedBundle bundle)
	{

		View newView = null;

		// The item and its attributes must be non-null here; a generic view type other than NONE
		// takes priority over the item's own type.
		if (feedItem.getAttributes().getGenericViewType() != GenericViewFactory.VIEW_TYPES.NONE)
		{
			newView = GenericViewFactory.createView(activity, feedListAdapter, view, viewGroup, bundle, feedItem.getAttributes().getGenericViewType());
		}
		else
		{
			IFeedItemViewFactory viewFactory = getViewFactory(feedItem.getFeedItemType());
			newView = viewFactory.createViewWithAdapter(activity, feedListAdapter, view, viewGroup, feedItem, position, bundle);
		}

		return newView;
	}

	public final View createView(BaseActivity activity, View view, ViewGroup viewGroup, FeedItem feedItem, int position, FeedBundle bundle)
	{
		// Unlike createViewWithAdapter, this always uses the per-type builder and does not check
		// for a generic view type.
		IFeedItemViewFactory viewFactory = getViewFactory(feedItem.getFeedItemType());

		return viewFactory.createView(activity, view, viewGroup, feedItem, position, bundle);
	}

	/**
	 * bind the header
	 */
	public final View bindSection(	final BaseActivity activity,
									View view,
									ViewGroup viewGroup,
									final FeedSection section,
									final FeedBundle bundle)
	{
		// A null section returns the passed view untouched, which may itself be null.
		if (section != null)
		{
			if (needsNewView(view, HEADER_TAG))
				view = inflateTagged(activity, viewGroup, R.layout.feed_section_header, HEADER_TAG);

			// Name
			TextView nameHeaderTV = (TextView) view.findViewById(R.id.header_text);
			nameHeaderTV.setText(section.getName());

			// Description
			TextView desc = (TextView) view.findViewById(R.id.header_text_description);
			desc.setText(section.getDescription());
			desc.setVisibility(AndroidUtil.isEmpty(section.getDescription()) ? View.GONE : View.VISIBLE);

			if (feedItemOnClickListener != null && section.getHeaderFeedItem() != null)
			{

				// The header item is put into a copy of the bundle, not the caller's, before
				// building its listeners.
				FeedBundle bundle3 = bundle.copy();

				bundle3.putFeedItem(section.getHeaderFeedItem());

				View.OnClickListener onClickListener = feedItemOnClickListener.getOnClickListener(section.getHeaderFeedItem(), bundle3);

				View.OnLongClickListener onLongClickListener = feedItemOnClickListener.getOnLongClickListener(section.getHeaderFeedItem(), bundle3);

				view.setOnClickListener(onClickListener);

				view.setOnLongClickListener(onLongClickListener);
			}
			else
			{
				// Clears listeners that a recycled header view may still hold from a section that
				// had a header item.
				view.setOnClickListener(null);
				view.setOnLongClickListener(null);
			}

			SelectorDrawable selectorDrawable = new SelectorDrawable(R.string.section_background);
			AndroidUtil.setBackgroundCompat(view, selectorDrawable);

			TextView moreLink = (TextView) view.findViewById(R.id.load_more_link);

			// The "more" link is shown only when the section has a more-page title; tapping it
			// opens the feed for the section's more-page token and the bundle's feature code.
			if (!AndroidUtil.isEmpty(section.getMorePageTitle()))
			{
				moreLink.setText(section.getMorePageTitle());
				moreLink.setVisibility(View.VISIBLE);

				moreLink.setTextColor(TextColorDrawable.fromColorIds(R.color.gray_45, R.color.blue_3));

				moreLink.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// Section and bundle are checked when the click happens, since the handler
						// outlives this bind.
						if (section != null && bundle != null)
						{
							FeedItemFragment.showFeedForFeature(activity, section.getMorePageToken(), bundle.getFeatureCodeId());
						}
					}
				});
			}
			else
			{
				moreLink.setVisibility(View.GONE);
			}
		}

		return view;
	}

	public static View ensureEmptyLayout(BaseActivity activity, View view)
	{
		View returnView = null;

		// Reuses the passed view only if it already carries the empty-layout tag; otherwise a new,
		// untagged-content LinearLayout is built and tagged.
		if (needsNewView(view, EMPTY_LAYOUT_TAG))
		{
			returnView = new LinearLayout(activity);
			returnView.setTag(EMPTY_LAYOUT_TAG);
		}
		else
			returnView = view;

		return returnView;

	}
}
