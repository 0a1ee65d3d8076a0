/*
 * Builds a list row that shows a user connection's name, icon and pending marker, and hands its
 * delete button to the caller. Rows made in code through create get their children by calling
 * onFinishInflate directly. The _alreadyInflated flag makes the row layout inflate only once,
 * however many times onFinishInflate runs. bind fills the children, so inflation must have
 * happened first.
 */
package com.lorvitro.PizzaFactory.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.dto.UserInfo;
import com.lorvitro.PizzaFactory.widget_v3.ISOFeatureIcon;

public class UserConnectionListItemView extends FrameLayout {

    TextView name;
    View pending;
    View deleteButton;
    ISOFeatureIcon featureButton;

    boolean _alreadyInflated = false;
    /**
     * Set only through the two-argument code constructor; when true, the name uses the white
     * background colour. create always passes false.
     */
    boolean sidebarBackground = false;

    public UserConnectionListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UserConnectionListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserConnectionListItemView(Context context, boolean dark) {
        super(context);
        sidebarBackground = dark;
    }

    @Override
    public void onFinishInflate() {
        if (!_alreadyInflated) {
            _alreadyInflated = true;
            inflate(getContext(), R.layout.user_connection_list_row, this);

            name = (TextView) findViewById(R.id.connection_name);
            if (sidebarBackground) {
                name.setTextColor(DynamicColor.getResourceColor(R.color.isoBackgroundWhite));
            }
            featureButton = (ISOFeatureIcon) findViewById(R.id.icon);
            pending = findViewById(R.id.pending);
            deleteButton = findViewById(R.id.delete);
        }
        // The superclass call runs on every call, even when inflation is skipped.
        super.onFinishInflate();
    }

    public final void bind(UserInfo info) {
        featureButton.setIcon(info.getProfileurl());
        name.setText(info.getFullName());
        // Both branches set the visibility, so binding the same row again reflects only the new
        // user.
        if (info.isPending()) {
            pending.setVisibility(View.VISIBLE);
        } else {
            pending.setVisibility(View.GONE);
        }
    }

    public View getDeleteButton() {
        return deleteButton;
    }

    public static UserConnectionListItemView create(Context context)
    {
        UserConnectionListItemView listItem = new UserConnectionListItemView(context, false);
        listItem.onFinishInflate();
        return listItem;
    }
}
