/*
 * Builds a group: loads the user's friends from the web manager into a multi-choice list, then on
 * Done passes the entered name and the checked friends' ids to CreateGroupProgressDialog. The
 * activity listens on the event bus from init until onDestroy. When a GroupSubmissionFinishedEvent
 * arrives, it returns the new group under Consts$Extra.GROUP with RESULT_OK and finishes.
 */
package com.lorvitro.PizzaFactory.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.common.collect.Lists;
import com.google.common.eventbus.Subscribe;
import com.google.common.primitives.Ints;
import com.fenbefen.android.util.AlertFragment;
import com.lorvitro.PizzaFactory.CreateGroupProgressDialog;
import com.lorvitro.PizzaFactory.CreateGroupProgressDialog.GroupSubmissionFinishedEvent;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.annotation.OnClick;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.dto.UserInfo;
import com.lorvitro.PizzaFactory.dto.UserInfo.FullNameStringer;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;
import com.lorvitro.PizzaFactory.misc.Consts$Extra;
import com.lorvitro.PizzaFactory.navigation.NavigationTitleBar;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

@ContentView(R.layout.create_group)
public class CreateGroupActivity extends BaseActivity {
  
    @InjectView(android.R.id.list)
    ListView _list;
    @InjectView(R.id.progress_bar)
    ProgressBar _progressBar;
    @Override
    public String screenName() {
            return "CreateGroupView";
    }
    @InjectView(R.id.group_name)
    EditText groupNameInput;

    /**
     * Subscriber object registered on the event bus; its handler ends this screen once the group
     * submission has finished.
     */
    private Object groupSubmissionListener = new Object() {
            @Subscribe
            public void handleSubmission(GroupSubmissionFinishedEvent event) {
                    CreateGroupActivity.this.setResult(RESULT_OK, new Intent().putExtra(Consts$Extra.GROUP, event.group));
                    CreateGroupActivity.this.finish();
            }
    };

    /**
     * Fills the list with FullNameStringer wrappers; userIdsOfselectedFriends later casts list
     * items back to this type to read user ids.
     */
    final FutureManager$Callback<UserInfo[]> _addFriendCallback = new FutureManager$Callback<UserInfo[]>() {

            @SuppressWarnings("deprecation")
            @TargetApi(11)
            @Override
            public void onSuccess(UserInfo[] users) {
                    _progressBar.setVisibility(View.GONE);
                    List<FullNameStringer> toDisplay = Lists.newArrayListWithCapacity(users.length);
                    for (UserInfo user : users) {
                            toDisplay.add(user.getFullNameStringer());
                    }
                    int layout;
                    // On API 11 and up the activated layout highlights chosen rows; older versions
                    // fall back to the checkbox multiple-choice layout.
                    if (Build.VERSION.SDK_INT >= 11) {
                            layout = android.R.layout.simple_list_item_activated_1;
                    } else {
                            layout = android.R.layout.simple_list_item_multiple_choice;
                    }
                    ArrayAdapter<FullNameStringer> adapter = new ArrayAdapter<FullNameStringer>(
                                    CreateGroupActivity.this, layout, toDisplay);
                    _list.setAdapter(adapter);
            }

            @Override
            public void onFailure(Throwable t) {
                    // On failure the progress bar and the list are hidden and the error view is
                    // shown instead.
                    _progressBar.setVisibility(View.GONE);
                    Ln.e(t, "Exception retrieving friends.");
                    CreateGroupActivity.this.findViewById(R.id.error).setVisibility(View.VISIBLE);
                    _list.setVisibility(View.GONE);
            }

    };

    @Override
    @SuppressWarnings("deprecation")
    protected void onDestroy() {
            // Unregistering first stops submission events from reaching the destroyed activity.
            EventBus.unregister(groupSubmissionListener);
            super.onDestroy();
    }

    @Override
    protected void init() {
            setBackgroundColor(DynamicColor.getResourceColor(R.color.font_listBackground_value1));
            EventBus.register(groupSubmissionListener);
            navigationTitleBar = new NavigationTitleBar(this, "Create Group", false);
            // Multiple choice mode is required for getCheckedItemPositions to record the
            // selections read on Done.
            _list.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            loadFriends();
    }

    @OnClick(R.id.done)
    void doneClicked() {
            // An empty name only shows an alert; nothing is submitted.
            if (groupNameInput.getText().length() == 0) {
                    AlertFragment.newBuilder().setTitle(R.string.groupNameBlank).setMessage(R.string.groupNameBlankBody).build().show(getSupportFragmentManager(), "GroupNameRequired");
            } else {
                    String groupName = groupNameInput.getText().toString();
                    // The tag lookup keeps repeated taps from starting a second submission while
                    // one dialog is showing.
                    DialogFragment progressDialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag("SubmitProgress");
                    if (progressDialog == null) {
                            CreateGroupProgressDialog.newInstance(groupName, userIdsOfselectedFriends()).show(getSupportFragmentManager(), "SubmitProgress");
                    }
            }
    }

    private void loadFriends() {
            _progressBar.setVisibility(View.VISIBLE);
            getWebManager().getFriends(_addFriendCallback);
    }

    @SuppressWarnings("deprecation")
    private int[] userIdsOfselectedFriends() {
            // The array can hold false entries for rows that were checked and then unchecked; for
            // example, checking rows 0 and 2 and then unchecking 0 leaves {0:false, 2:true}, which
            // yields only the id at row 2.
            SparseBooleanArray checked = _list.getCheckedItemPositions();
            List<Integer> userIds = Lists.newArrayListWithCapacity(checked.size());
            for (int i = 0, length = checked.size(); i < length; i++) {
                    if (checked.valueAt(i)) {
                            Object value = _list.getItemAtPosition(checked.keyAt(i));
                            userIds.add(((FullNameStringer) value).getUserInfo().getId());
                    }
            }

            // Returns an empty array when no friend is checked.
            return Ints.toArray(userIds);
    }

}
