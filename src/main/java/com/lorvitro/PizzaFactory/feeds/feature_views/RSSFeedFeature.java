/*
 * Shows an RSS feed as a list. createView inflates the layout once, shows the spinner and submits
 * parseFeed to the activity's future manager, whose callback hides the spinner and binds the
 * parsed items to an RssAdapter. parseFeed fetches the feed from the URL resolved by the base
 * loader, caching the parsed URL in mURL, and turns each item element into an RssFeedItem. Fetch
 * and parse errors are logged rather than thrown, so the callback usually gets an empty or partial
 * list.
 */
package com.lorvitro.PizzaFactory.feeds.feature_views;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.RssFeedItem;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import roboguice.util.Ln;

public class RSSFeedFeature extends FeatureViewLoader {
    ProgressBar mLoadingSpinner;
    ListView mRSSFeedList;
    View mContent;
    URL mURL;
    RssAdapter mAdapter;

    public RSSFeedFeature(BaseActivity activity, int featureId, Bundle arguments) {
        super(activity, featureId, arguments);

    }

    /**
     * Walks the pull-parser events once. A start tag for item opens a new entry, and title,
     * description, link and pubDate are read with nextText only while inside an item, so
     * channel-level titles are skipped. The closing item tag appends the entry. For example, a
     * channel with its own title and two items yields a list of two entries.
     */
    final ArrayList<RssFeedItem> parseFeed(){
        ArrayList<RssFeedItem> feedItems = new ArrayList<RssFeedItem>();
        InputStream in_s = null;
        try {
            XmlPullParserFactory pullParserFactory;

            pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(false);
            XmlPullParser parser = pullParserFactory.newPullParser();
            in_s = openStream(getFeedUrl());
            // A null stream, from no URL or a failed connection, leaves the list empty.
            if (in_s != null)
            {
                parser.setInput(in_s, "UTF-8");

                int eventType = parser.getEventType();
                RssFeedItem currentEvent = null;
                boolean insideItem = false;

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (parser.getName().equalsIgnoreCase("item")) {
                            insideItem = true;
                            currentEvent = new RssFeedItem();
                        } else if (parser.getName().equalsIgnoreCase("title")) {
                            if (insideItem && currentEvent != null) currentEvent.title = parser.nextText();
                        } else if (parser.getName().equalsIgnoreCase("description")) {
                            if (insideItem && currentEvent != null) currentEvent.description = parser.nextText();
                        } else if (parser.getName().equalsIgnoreCase("link")) {
                            if (insideItem && currentEvent != null) currentEvent.link = parser.nextText();
                        } else if (parser.getName().equalsIgnoreCase("pubDate")) {
                            if (insideItem && currentEvent != null) currentEvent.pubDate = parser.nextText();
                        }
                    } else if (eventType == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase("item")) {
                        insideItem = false;
                        feedItems.add(currentEvent);
                    }
                    eventType = parser.next();
                }
            }
        } catch (Exception e) {
            // Any exception stops parsing, and the entries already appended are still returned.
            Ln.e("Error parsing RSS feed", e);
        } finally {
            // The stream is closed on every path, including after a parse error.
            if (in_s != null) {
                try {
                    in_s.close();
                } catch (IOException e) {
                    Ln.e(e);
                }
            }
        }
        return feedItems;
    }

    /**
     * Returns null instead of throwing when the URL is null or the connection fails, and logs the
     * error.
     */
    private static InputStream openStream(URL url)
    {
        InputStream in_s = null;
        if (url != null)
        {
            try
            {
                in_s =  url.openConnection().getInputStream();
            } catch (IOException e)
            {
                Ln.e(e);
            }
        }
        return in_s;
    }

    /**
     * Builds the URL lazily and caches it. If the string is malformed, mURL stays null, so each
     * later call retries and parseFeed gets a null URL.
     */
    private URL getFeedUrl()
    {
        if (mURL == null)
        {
            try {
                // Make sure the url is in a "valid" form
                mURL = new URL(AndroidUtil.ensureHttpPrefix(url));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return mURL;
    }

    @Override
    public final View createView()
    {

        // Inflation and the feed load happen only on the first call, and later calls return the
        // same content view without fetching again.
        if (mContent == null)
        {
            mContent = activity.getLayoutInflater().inflate(R.layout.widget_v3_fragment_rssfeeds, null);
            mLoadingSpinner = (ProgressBar) mContent.findViewById(R.id.loading_spinner);
            mRSSFeedList = (ListView) mContent.findViewById(R.id.list_rss_feed);


            // List background and divider colors
            mRSSFeedList.setBackgroundColor(DynamicColor.getResourceColor(R.string.rss_background));
            mRSSFeedList.setDivider(new ColorDrawable(DynamicColor.getResourceColor(R.string.secondary_highlight)));
            // One-pixel divider in the highlight color between rows.
            mRSSFeedList.setDividerHeight(1);

            // The spinner stays visible until one of the callbacks below runs.
            mLoadingSpinner.setVisibility(View.VISIBLE);
            activity.getFutureManager().submit(new Callable<ArrayList<RssFeedItem>>()
            {
                @Override
                public ArrayList<RssFeedItem> call()
                {
                    return parseFeed();
                }
            }, new FutureManager$Callback<ArrayList<RssFeedItem>>() {

                @Override
                public void onSuccess(ArrayList<RssFeedItem> result)
                {
                    mLoadingSpinner.setVisibility(View.GONE);

                    // The adapter gets this feature so rows can reach the activity for strings and
                    // for launching the web view.
                    mAdapter = new RssAdapter(RSSFeedFeature.this, activity, R.layout.widget_v3_rss_feed_item, result);
                    mRSSFeedList.setAdapter(mAdapter);
                }

                @Override
                public void onFailure(Throwable t)
                {
                    mLoadingSpinner.setVisibility(View.GONE);
                    Ln.e("Error parsing rss", t);
                }
            });
        }

        return mContent;
    }
}
