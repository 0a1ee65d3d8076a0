package com.lorvitro.PizzaFactory.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.lorvitro.PizzaFactory.FragmentBuilder;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.activity.CreateGroupActivity;
import com.lorvitro.PizzaFactory.activity.EditGroupActivity;
import com.lorvitro.PizzaFactory.base.BaseFragment;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.dto.Group;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;
import com.lorvitro.PizzaFactory.misc.Consts$Extra;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;
import roboguice.util.Ln;

/**
 * Shows the user's groups with search filtering, in-row delete, creation and editing.
 */
public class MyGroupsFragment extends BaseFragment implements TextWatcher,
        View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {
    private static final String TAG = MyGroupsFragment.class.getSimpleName ();
    /**
     * The two request codes tell create and edit results apart in onActivityResult.
     */
    private static final int REQUEST_CREATE_GROUP = 0;
    private static final int REQUEST_EDIT_GROUP = 1;

    public static FragmentBuilder newInstance () {
        return new FragmentBuilder (new MyGroupsFragment ());
    }

    @InjectView (R.id.frag_my_groups_search)
    EditText searchBox;
    @InjectView (android.R.id.list)
    ListView list;
    @InjectView (R.id.btn_frag_my_groups_add_new)
    Button _addGroupButton;
    @InjectView (R.id.sl_frag_my_groups_progress)
    ProgressBar _progressBar;
    /**
     * Null until the first load succeeds. Once set, afterViews repopulates from it instead of
     * reloading.
     */
    ArrayList<Group> groups;

    @Override
    public View onCreateView (final LayoutInflater inflater,
                              final ViewGroup container, final Bundle savedInstanceState) {
        final View view = super.onCreateView (inflater, container,
                savedInstanceState);
        return view == null ? inflater.inflate (R.layout.fragment_my_groups,
                container, false) : view;
    }

    /**
     * @see com.lorvitro.PizzaFactory.base.BaseFragment#afterViews()
     */
    @Override
    protected void afterViews () {
        super.afterViews ();
        searchBox.setOnEditorActionListener (this);
        searchBox.addTextChangedListener (this);
        list.setOnItemClickListener (this);
        if (null == groups) {
            // While loading, the spinner is shown and the add button is hidden.
            _progressBar.setVisibility (View.VISIBLE);
            _addGroupButton.setVisibility (View.GONE);
            final FutureManager$Callback<Group[]> callback =
                    new FutureManager$Callback<Group[]> () {
                        @Override
                        public void onSuccess (final Group[] groups) {
                            _progressBar.setVisibility (View.GONE);
                            // After loading, the add button appears only when that configuration
                            // flag is enabled.
                            _addGroupButton.setVisibility (AppConfigurations.hasFeature (58) ? View.VISIBLE :
                                    View.GONE);
                            // Copied into a mutable list because create, edit and delete later
                            // add, set and remove entries.
                            MyGroupsFragment.this.groups = Lists.newArrayList (groups);
                            populateList ();
                        }

                        /**
                         * @see FutureManager$Callback#onFailure(Throwable)
                         */
                        @Override
                        public void onFailure (Throwable e) {
                            // On failure, the list and search box are hidden and the empty-state
                            // view is shown instead.
                            _progressBar.setVisibility (View.GONE);
                            Ln.e (e, "Failed to load groups.");
                            getBaseActivity ().findViewById (
                                    R.id.frag_my_groups_no_items)
                                    .setVisibility (View.VISIBLE);
                            list.setVisibility (View.GONE);
                            searchBox.setVisibility (View.GONE);
                        }
                    };
            getBaseActivity ().getWebManager ().getGroups (callback);
        } else {
            populateList ();
        }

        _addGroupButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                final Intent intent = new Intent (getBaseActivity (),
                        CreateGroupActivity.class);
                startActivityForResult (intent, REQUEST_CREATE_GROUP);
            }
        });
    }

    @Override
    public void onSaveInstanceState (final Bundle outState) {
        super.onSaveInstanceState (outState);
        // groups is rebuilt from the adapter's current rows. While a search filter is active,
        // getCount covers only the matching rows, so groups is kept as it is.
        final GroupAdapter adap = (GroupAdapter) list.getAdapter ();
        if (null != adap && searchBox.getText ().length () == 0) {
            groups.clear ();
            for (int index = 0, count = adap.getCount (); index < count; ++index) {
                groups.add (adap.getItem (index).group);
            }
        }
    }

    @Override
    public void onClick (final View v) {
        switch (v.getId ()) {
            case R.id.btn_forward:
                // The delete button sits inside a row, so the row position is resolved from the
                // clicked view. The item leaves the adapter and groups, and the delete request is
                // sent without waiting for a reply.
                int position = list.getPositionForView (v);
                final Item item = (Item) list.getItemAtPosition (position);
                ((GroupAdapter) list.getAdapter ()).remove (item);
                ((GroupAdapter) list.getAdapter ()).getFilter ().filter (searchBox.getText ());
                groups.remove (item.group);
                getBaseActivity ().getWebManager ().deleteGroup (item.group.getGroupId ());
                break;
        }
    }

    @Override
    public void onActivityResult (final int requestCode, final int resultCode,
                                  final Intent data) {
        super.onActivityResult (requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CREATE_GROUP:
                if (resultCode == Activity.RESULT_OK) {
                    // The created group is appended. The rebuilt adapter shows all groups whatever
                    // text is in the search box.
                    Group group = data.getParcelableExtra (Consts$Extra.GROUP);
                    groups.add (group);
                    populateList ();
                }
                break;
            case REQUEST_EDIT_GROUP:
                // Any result other than cancel is taken as an edit. The group is matched by id; if
                // no id matches, groups stays unchanged.
                if (resultCode != Activity.RESULT_CANCELED) {
                    Group group = data.getParcelableExtra (Consts$Extra.GROUP);
                    for (int index = 0; index < groups.size (); ++index) {
                        if (groups.get (index).getGroupId () == group.getGroupId ()) {
                            groups.set (index, group);
                            break;
                        }
                    }
                    populateList ();
                }
                break;
        }
    }

    final void populateList () {
        try {
            // Nothing is shown before the first load has set groups.
            if (null == groups) return;

            final List<Item> sortedGroups = Lists.newArrayListWithCapacity (groups.size ());
            if (null != sortedGroups) {
                for (Group group : groups) {
                    sortedGroups.add (new Item (group));
                }

                // A fresh adapter is built each time, keeping the order of groups; no sorting
                // happens here.
                final GroupAdapter groupAdapter = new GroupAdapter (this, sortedGroups);
                list.setAdapter (groupAdapter);
            }
        } catch (Exception e) {
            // Any error is only logged, and the previous adapter stays in place.
            Ln.e ("Error populating group list", e);
        }
    }

    @Override
    public boolean onEditorAction (TextView v, int actionId, KeyEvent event) {
        // The editor action only hides the keyboard; returning true consumes it.
        InputMethodManager imm = (InputMethodManager) getBaseActivity ()
                .getSystemService (Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow (v.getWindowToken (), 0);
        return true;
    }

    @Override
    public void afterTextChanged (Editable s) {
    }

    @Override
    public void beforeTextChanged (CharSequence s, int start, int count,
                                   int after) {
    }

    @Override
    public void onTextChanged (CharSequence s, int start, int before, int count) {
        // Each keystroke filters the adapter; ArrayAdapter matches on Item.toString, which is the
        // group name.
        if (list != null && list.getAdapter () != null) {
            GroupAdapter ca = (GroupAdapter) list.getAdapter ();
            ca.getFilter ().filter (s);
        }

    }

    /**
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
     * android.view.View, int, long)
     */
    @Override
    public void onItemClick (final AdapterView<?> parent, final View view,
                             final int position, final long id) {
        final Item item = (Item) parent.getItemAtPosition (position);
        final Group group = item.group;
        final Intent intent = new Intent (getBaseActivity (),
                EditGroupActivity.class);
        // The group goes out under the key "group"; the edit result is read back under
        // Consts.Extra.GROUP.
        intent.putExtra ("group", group);
        startActivityForResult (intent, REQUEST_EDIT_GROUP);
    }

    /**
     * Wraps a Group for the adapter. Equality and hash use only the group id, so remove(item)
     * drops the row with the same id.
     */
    static class Item {
        Group group;

        public Item (Group group) {
            this.group = group;
        }

        /**
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString () {
            return group.getName ();
        }

        @Override
        public int hashCode () {
            final int prime = 31;
            int result = 1;
            result = prime * result + group.getGroupId ();
            return result;
        }

        @Override
        public boolean equals (Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass () != obj.getClass ()) {
                return false;
            }
            Item other = (Item) obj;
            if (group.getGroupId () != other.group.getGroupId ()) {
                return false;
            }
            return true;
        }
    }

    static class ViewHolder {
        TextView name;
        TextView memberCount;
    }

    class GroupAdapter extends ArrayAdapter<Item> {
        MyGroupsFragment fragment;

        public GroupAdapter (MyGroupsFragment fragment, List<Item> groups) {
            super (fragment.getBaseActivity (), 0, groups);
            this.fragment = fragment;
        }

        @Override
        public long getItemId (final int position) {
            // The row id is the group id, which makes hasStableIds true.
            return getItem (position).group.getGroupId ();
        }

        /**
         * @see android.widget.ArrayAdapter#hasStableIds()
         */
        @Override
        public boolean hasStableIds () {
            return true;
        }

        @Override
        public View getView (final int position, final View convertView, final ViewGroup parent) {
            final View rowView;
            final ViewHolder vh;
            if (convertView == null) {
                rowView = fragment.getBaseActivity ().getLayoutInflater ()
                        .inflate (
                                R.layout.listview_item_group_list, parent, false);
                // Set only on inflation; recycled rows keep the same listener, which routes to the
                // fragment's onClick.
                rowView.findViewById (R.id.btn_forward).setOnClickListener (
                        fragment);
                vh = new ViewHolder ();
                vh.name = (TextView) rowView
                        .findViewById (android.R.id.text1);
                vh.memberCount = (TextView) rowView
                        .findViewById (android.R.id.text2);
                rowView.setTag (vh);
            } else {
                rowView = convertView;
                vh = (ViewHolder) rowView.getTag ();
            }

            final Item item = getItem (position);
            final Group group = item.group;
            vh.name.setText (group.toString ());
            int memberCount = group.getMemberCount ();
            // The singular string is used only for exactly 1; 0 takes the plural.
            int resourceId = memberCount == 1 ? R.string.frag_my_groups_members_single
                    : R.string.frag_my_groups_members_plural;
            vh.memberCount.setText (getString (resourceId, memberCount));
            return rowView;
        }
    }

}
