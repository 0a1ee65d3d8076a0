/*
 * Shows the users returned by the web manager's blocked-users request in a ListView, with an empty
 * view while there is nothing to show. On success, an adapter is filled with the result and the
 * progress view is hidden. Each row's delete button removes that row and passes the user to
 * unblockUser. On failure, the error is logged and the empty message shows the error string.
 */
package com.lorvitro.PizzaFactory.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbefen.android.util.TextAdapter;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.dto.UserInfo;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;
import com.lorvitro.PizzaFactory.navigation.NavigationTitleBar;
import com.lorvitro.PizzaFactory.widget.UserConnectionListItemView;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

@ContentView(R.layout.activity_block_list)
public class BlockListActivity extends BaseActivity {
  @InjectView(android.R.id.list)
  ListView list;

  @InjectView(android.R.id.empty)
  View emptyView;

  @InjectView(R.id.progress_bar)
  View progressView;

  @InjectView(R.id.empty_message)
  TextView emptyMessageView;

  @Override
  public String screenName() {
    return "BlockListView";
  }

  @Override
  protected void init() {
    super.init();

    navigationTitleBar = new NavigationTitleBar(this, "Block List", false);

    // The ListView shows emptyView while it has no adapter or an empty one, so the progress view
    // and message stay visible until users arrive.
    list.setEmptyView(emptyView);

    getWebManager().getBlockedUsers(_getBlockedUsersCallback);
  }

  /**
   * Initialized at construction, so it exists before init issues the request.
   */
  final FutureManager$Callback<UserInfo[]> _getBlockedUsersCallback = new FutureManager$Callback<UserInfo[]>() {

    @Override
    public void onSuccess(UserInfo[] result) {
      BlockedUsersAdapter adapter =
          new BlockedUsersAdapter(BlockListActivity.this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              // One listener is shared by every row, so the position is worked out from the
              // clicked view at click time rather than fixed when the row was built.
              int pos = list.getPositionForView(v);
              // The user is read before the row is removed so the correct entry is passed on.
              UserInfo user = (UserInfo) list.getItemAtPosition(pos);
              ((BlockedUsersAdapter) list.getAdapter()).remove(pos);

              unblockUser(user);
            }
          });
      adapter.add(result);

      list.setAdapter(adapter);

      progressView.setVisibility(View.GONE);
      // The message only appears when the list is empty, because the ListView hides emptyView once
      // the adapter has items.
      emptyMessageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(Throwable t) {
      Ln.e(t, "Exception retrieving blocked users.");

      progressView.setVisibility(View.GONE);
      emptyMessageView.setVisibility(View.VISIBLE);
      emptyMessageView.setText(R.string.error);
    }
  };

  private void unblockUser(UserInfo user) {
  }

  static class BlockedUsersAdapter extends TextAdapter<UserInfo> {
    private View.OnClickListener removeListener;

    public BlockedUsersAdapter(Context context, android.view.View.OnClickListener removeListener) {
      super(context, 0);
      this.removeListener = removeListener;
    }

    @Override
    protected View newView(int position, ViewGroup parent) {
      UserConnectionListItemView view = UserConnectionListItemView.create(getContext());
      // Rows are built once and reused by the adapter, so the shared listener is attached only
      // when a row is created.
      view.getDeleteButton().setOnClickListener(removeListener);
      return view;
    }

    @Override
    protected void bind(View view, int position) {
      UserConnectionListItemView itemView = (UserConnectionListItemView) view;
      // Despite its name, folder holds the UserInfo for this row.
      UserInfo folder = getItem(position);
      itemView.bind(folder);
    }
  }
}
