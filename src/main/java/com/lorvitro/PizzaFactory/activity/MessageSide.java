/*
 * Names the two sides of a message bubble and, for each, the row layout to inflate and where media
 * go in the TextView: Left puts them at the left edge, Right at the right edge. MessageAdapter
 * uses the ordinal as the list view type, which stays below values().length whatever constants are
 * added.
 */
package com.lorvitro.PizzaFactory.activity;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.R;

enum MessageSide
{
    Left(R.layout.message_list_item_left) {
        @Override
        final void displayIcon(TextView messageView, int resId) {
            messageView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }

        @Override
        final void displayPicture(TextView messageView, Drawable drawable) {
            // Clearing the left padding lets the picture sit flush with the bubble's left edge;
            // MessageMediaBinder.reset puts the padding back.
            messageView.setPadding(0, 0, messageView.getPaddingRight(), 0);
            messageView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    },
    Right(R.layout.message_list_item_right) {

        @Override
        final void displayIcon(TextView messageView, int resId) {
            messageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        }

        @Override
        final void displayPicture(TextView messageView, Drawable drawable) {
            messageView.setPadding(messageView.getPaddingLeft(), 0, 0, 0);
            messageView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    };

    final int layoutRes;
    MessageSide(int layoutRes) {
        this.layoutRes = layoutRes;
    }
    abstract void displayIcon(TextView messageView, int resId);
    abstract void displayPicture(TextView messageView, Drawable drawable);
}
