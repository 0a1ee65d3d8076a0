/*
 * Array adapter that renders each parsed RSS item as a card with title, HTML description, date, an
 * open button and a view more/less toggle. It keeps its own reference to the item list and reads
 * from it by position both when binding and when a row is clicked. Tapping the row or the open
 * button launches the web browser feature for that item's link.
 */
package com.lorvitro.PizzaFactory.feeds.feature_views;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.RssFeedItem;
import com.lorvitro.PizzaFactory.widget_v3.SelectorDrawable;
import com.lorvitro.PizzaFactory.widget_v3.TextColorDrawable;

import java.util.ArrayList;

class RssAdapter extends ArrayAdapter<RssFeedItem>{
    final RSSFeedFeature feature;
    private final int MAX_COLLAPSED_LINES;
    Context _context;
    int _resId;
    ArrayList<RssFeedItem> _feedItems;

    public RssAdapter(RSSFeedFeature feature, Context context, int resId, ArrayList items)
    {
        super(context, resId, items);
        this.feature = feature;
        MAX_COLLAPSED_LINES = 4;
        _context = context;
        _resId = resId;
        _feedItems = items;
    }

    @Override
    public View getView(final int position, View rView, ViewGroup parent){
        View v = rView;
        if (v == null) {
            // The context must be an Activity, since its layout inflater creates new rows.
            LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
            v = inflater.inflate(_resId, parent, false);
        }

        RssFeedItem item = _feedItems.get(position);

        final TextView title = (TextView) v.findViewById(R.id.txtRssFeedTitle);
        final TextView description = (TextView) v.findViewById(R.id.txtRssFeedDescription);
        TextView pubDate = (TextView) v.findViewById(R.id.txtRssFeedDate);
        final Button open = (Button) v.findViewById(R.id.btnOpenItem);
        final Button viewMore = (Button) v.findViewById(R.id.btnViewMore);

        title.setText(item.title);

        // Image tags are stripped before HTML rendering. The non-greedy pattern removes each tag
        // up to its own closing bracket, e.g. "<p>Hi<img src='a.png'/></p>" becomes "<p>Hi</p>".
        // The link movement method makes links in the text tappable.
        description.setText(Html.fromHtml(item.description.replaceAll("<img.+?>", "")));
        description.setMovementMethod(LinkMovementMethod.getInstance());

        pubDate.setText(item.pubDate);


        final String viewMoreText = ((RSSFeedFeature)feature).activity.getResources().getString(R.string.widget_view_more);
        final String viewLessText = ((RSSFeedFeature)feature).activity.getResources().getString(R.string.widget_view_less);

        TextColorDrawable buildTextColorDrawable = TextColorDrawable.fromColorIds(R.color.textLightColor, R.color.textDarkColor);
        viewMore.setTextColor(buildTextColorDrawable);
        open.setTextColor(buildTextColorDrawable);

        viewMore.setText(viewMoreText);
        viewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The button's current label is the toggle's state. The view more text means
                // collapsed, so the description expands to unlimited lines; otherwise it collapses
                // back to four.
                if (viewMore.getText().toString().equals(viewMoreText))
                {
                    viewMore.setText(viewLessText);
                    description.setMaxLines(Integer.MAX_VALUE);
                }
                else
                {
                    viewMore.setText(viewMoreText);
                    description.setMaxLines(MAX_COLLAPSED_LINES);
                }
            }
        });
        // Every bind resets the row to collapsed, so a recycled row never keeps another item's
        // expanded state.
        description.setMaxLines(MAX_COLLAPSED_LINES);
        // For example, a description counted at 6 lines shows the toggle, and one at 4 lines hides
        // it.
        int lineCount = AndroidUtil.countTextLines(((RSSFeedFeature)feature).activity, description);
        // Only offer "view more" when the text is longer than the collapsed height
        viewMore.setVisibility((lineCount > MAX_COLLAPSED_LINES) ? View.VISIBLE : View.GONE);

        View itemView = v;
        SelectorDrawable selector = SelectorDrawable.createTransparent();
        AndroidUtil.setBackgroundCompat(itemView, selector);

        View.OnClickListener openClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // The item is looked up again at click time from the captured position.
                WebBrowseFeature.launch(((RSSFeedFeature)feature).activity,
                        _feedItems.get(position).title,
                        _feedItems.get(position).link);
            }
        };
        v.setOnClickListener(openClickListener);
        open.setOnClickListener(openClickListener);

        return v;
    }

}
