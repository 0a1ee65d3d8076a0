/*
 * Shows the user's notifications in an expandable list with a delete-all button, and hands list
 * loading and deletion to a NotificationSetup built when the view is created. Context menus on the
 * list go through a listener set from outside, and that listener must also handle the chosen
 * items. The host activity is kept from onAttach and used for the login dialog shown when the
 * session requires login before deleting.
 */
package com.lorvitro.PizzaFactory.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.lorvitro.PizzaFactory.FragmentBuilder;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.RequiresLoginDialog;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.base.BaseFragment;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.model.notification.NotificationSetup;
import com.lorvitro.PizzaFactory.notifications.NotificationOnCreateContextMenu;
import com.lorvitro.PizzaFactory.widget_v3.ISOAccentButton;

public class NotificationsFragment extends BaseFragment implements View.OnClickListener {


    private String TAG = "NotificationsActivity";

    NotificationSetup setUp;

    // Preferences and edit
    boolean _canEdit;

    // UI References
    ExpandableListView list;
    ProgressBar progressBar;
    ISOAccentButton _edit;
    ISOAccentButton _deleteAll;
    BaseActivity _activity;

    protected View.OnCreateContextMenuListener onCreateContextMenuListener;
    
    public static final String ADD_FRIEND_DIALOG_TAG = "AddFriend";
    
    /**
     * Fails fast if the host does not extend BaseActivity, since the login dialog needs it as that
     * type; the ClassCastException is rethrown with the host's name.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);  
        Log.v(TAG, "onAttach e");
        try {
            _activity = (BaseActivity) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must " +
                    "implement BaseActivity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.v(TAG, "onCreateView e");

        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.notifications_fragment, container, false);

        list = (ExpandableListView) view.findViewById(R.id.notifications_fragment_listview);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_inbox__loading);
        _edit = (ISOAccentButton) view.findViewById(R.id.notifications_fragment_edit);
        // The edit button starts hidden and gets no click listener here; only delete-all is wired
        // to onClick.
        _edit.setVisibility(View.GONE);
        _deleteAll = (ISOAccentButton) view.findViewById(R.id.notifications_deleteall);
        _deleteAll.setOnClickListener(this);
        // Built after the views are looked up, since it takes the list, the delete-all button and
        // the progress bar, plus the message shown when there are no notifications.
        setUp = new NotificationSetup(this, list, _deleteAll, progressBar, R.string.no_notifications_message);

        return view;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Nothing is added to the menu unless a listener has been set through
        // setOnCreateContextMenuListener.
        if (this.onCreateContextMenuListener != null) {
            this.onCreateContextMenuListener.onCreateContextMenu(menu, v, menuInfo);
        }
    }

    public final void setOnCreateContextMenuListener(View.OnCreateContextMenuListener listener) {
        this.onCreateContextMenuListener = listener;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The stored listener is cast to NotificationOnCreateContextMenu, so any listener set must
        // be of that type or item selection throws ClassCastException; with none set, the default
        // handling applies.
        if (this.onCreateContextMenuListener != null) {
            return ((NotificationOnCreateContextMenu) this.onCreateContextMenuListener)
                    .handleContextItem(item);
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids other than these two are ignored.
        switch (v.getId()) {
                // Flips _canEdit and sets the label to match: false becomes true with "Stop", and
                // true becomes false with "Edit".
                case R.id.notifications_fragment_edit:
                    if(_canEdit) {
                        _canEdit = false;
                    }else {
                        _canEdit = true;
                    }
                    if(_canEdit) {
                        _edit.setText("Stop");
                    }else {
                        _edit.setText("Edit");
                    }
                    break;
                case R.id.notifications_deleteall:
                    // When login is required, the delete-all dialog is not shown and the login
                    // dialog opens on the stored host instead.
                    if(AppSession.requiresLogin()){
                        RequiresLoginDialog.showLoginDialog(_activity);
                    }else {
                        setUp.showDeleteAllDialog();
                    }
                    break;
        }
    }

    /**
     * New instances come through a FragmentBuilder that wraps a fresh fragment.
     */
    public static FragmentBuilder createBuilder() {
        FragmentBuilder builder = new FragmentBuilder(new NotificationsFragment());
        return builder;
    }
}
