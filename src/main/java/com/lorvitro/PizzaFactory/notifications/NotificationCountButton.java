package com.lorvitro.PizzaFactory.notifications;

import android.widget.TextView;

import java.util.Observable;
import java.util.Observer;

/**
 * Shows a NotificationArray count (the total, which callers observe under app id 0) in a TextView.
 */
public class NotificationCountButton implements Observer {
    private final TextView textView;

    private NotificationCountButton(TextView textView) {
        this.textView = textView;
        setCount(NotificationArray.getInstance().getCount(NotificationArray.TOTAL));
    }

    public static NotificationCountButton wrap(TextView textView) {
        return new NotificationCountButton(textView);
    }

    public static NotificationCountButton forView(TextView textView) {
        return wrap(textView);
    }

    private void setCount(int count) {
        // Like ISOFeatureIcon, three digits and more show as "99".
        String text = Integer.toString(count);
        textView.setText(text.length() >= 3 ? "99" : text);
    }

    @Override
    public void update(Observable observable, Object data) {
        setCount((Integer) data);
    }
}
