/*
 * Shows one GoogleShout result as either a list row or a card. bind stores the result, inflates
 * the layout chosen by the view type into this view, then fills the title, link and snippet. Each
 * TextView is looked up by id once through its getter and then cached.
 */
package com.lorvitro.PizzaFactory.widget_v3;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.dto.GoogleShout;
import com.lorvitro.PizzaFactory.feeds.factories.google.GoogleViewFactory;

public class GoogleLayout extends RelativeLayout {
    protected GoogleShout googleShout;
    protected TextView titleTextView;
    protected TextView urlTextView;
    protected TextView descriptionTextView;

    public GoogleLayout(Context context) {
        this(context, null);
    }

    public GoogleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void bind(GoogleShout googleShout, GoogleViewFactory.VIEW_TYPES viewType) {
        this.googleShout = googleShout;

        // A null result inflates nothing and leaves the view empty.
        if (this.googleShout != null) {
            // Any VIEW_TYPES value other than LIST gets the card layout.
            if (viewType == GoogleViewFactory.VIEW_TYPES.LIST)
                LayoutInflater.from(getContext()).inflate(R.layout.v3_list_item_google, this);
            else
                LayoutInflater.from(getContext()).inflate(R.layout.v3_list_item_default_card_google, this);

            // A field is set only when its TextView exists in the inflated layout and its value is
            // non-null, so either layout may leave views out. Title and snippet are rendered from
            // HTML via Html.fromHtml, while displayLink is shown as plain text.
            if (getTitleTextView() != null && this.googleShout.htmlTitle != null)
                getTitleTextView().setText(Html.fromHtml(this.googleShout.htmlTitle));

            if (getUrlTextView() != null && this.googleShout.displayLink != null)
                getUrlTextView().setText(this.googleShout.displayLink);

            if (getDescriptionTextView() != null && this.googleShout.htmlSnippet != null)
                getDescriptionTextView().setText(Html.fromHtml(this.googleShout.htmlSnippet));
        }
    }


    protected TextView getTitleTextView() {
        if (titleTextView == null)
            titleTextView = (TextView) findViewById(R.id.title_text_view);

        return titleTextView;
    }

    protected TextView getUrlTextView() {
        if (urlTextView == null)
            urlTextView = (TextView) findViewById(R.id.url_text_view);

        return urlTextView;
    }

    protected TextView getDescriptionTextView() {
        if (descriptionTextView == null)
            descriptionTextView = (TextView) findViewById(R.id.description_text_view);

        return descriptionTextView;
    }
}
