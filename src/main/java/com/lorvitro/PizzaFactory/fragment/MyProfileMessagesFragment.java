package com.lorvitro.PizzaFactory.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.common.base.Function;
import com.fenbefen.android.util.ObjectListAdapter;
import com.lorvitro.PizzaFactory.FragmentBuilder;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.activity.MessageRecipientChooserActivity;
import com.lorvitro.PizzaFactory.activity.MessageThreadActivity;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.base.BaseFragment;
import com.lorvitro.PizzaFactory.dto.MessageThread;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;

import roboguice.inject.InjectView;

/**
 * Lists the user's message threads. A tapped thread opens, and the button opens the recipient
 * chooser.
 */
public class MyProfileMessagesFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @InjectView(R.id.my_profile_message_list)
    ListView _messagesList;

    @InjectView(R.id.tv_msg_placeholder)
    TextView _emptyListText;

    @InjectView(R.id.my_profile_header_button_start_message)
    View _messageButton;

    @InjectView(R.id.pb_my_profile_messages_progress)
    ProgressBar _progressBar;

    int listItemPadding;

    /**
     * Set when the screen pauses during the load: the pause drops the load's callback.
     */
    boolean _reloadOnResume;

    /**
     * Optional hook, applied with true once the thread load ends, on success or failure.
     */
    Function<Boolean, Void> _enableTabsFunction;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = super.onCreateView(inflater, container, savedInstanceState);
        return v == null ? inflater.inflate(R.layout.fragment_my_profile_messages, container, false) : v;
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        listItemPadding = getResources().getDimensionPixelOffset(R.dimen.contact_picker_item_padding);

        // The message button stays disabled until threads load while the fragment's view exists.
        _messageButton.setEnabled(false);
        _progressBar.setVisibility(View.VISIBLE);

        ((BaseActivity) getActivity()).getWebManager().getMessageThreads(
                new FutureManager$Callback<MessageThread[]>() {
                    /**
                     * @see com.lorvitro.PizzaFactory.manager.FutureManager$Callback#onSuccess(Object)
                     */
                    @Override
                    public void onSuccess(final MessageThread[] res) {
                        _progressBar.setVisibility(View.GONE);
                        if (null != _enableTabsFunction) {
                            _enableTabsFunction.apply(true);
                        }

                        // _messagesList is null after onDestroyView, so results that arrive
                        // after the view is destroyed are dropped, and the button stays disabled.
                        if(null != _messagesList){
                            if (res != null) {
                                _messagesList.setAdapter(new MessageThreadAdapter(MyProfileMessagesFragment.this,
                                        Arrays.asList(res)));
                            }
                            _messageButton.setEnabled(true);
                        }
                    }

                    /**
                     * @see FutureManager$Callback#onFailure(Throwable)
                     */
                    @Override
                    public void onFailure(final Throwable e) {
                        _progressBar.setVisibility(View.GONE);
                        if (null != _enableTabsFunction) {
                            _enableTabsFunction.apply(true);
                        }

                        // A cancelled load shows no error text.
                        if (isResumed() && !(e instanceof CancellationException)) {
                            _emptyListText.setText(R.string.pf_error);
                            _emptyListText.setVisibility(View.VISIBLE);
                        }
                    }
                });

        _messagesList.setOnItemClickListener(this);
        _messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openRecipientChooser();
            }
        });
    }

    public static FragmentBuilder newInstance() {
        return new FragmentBuilder(new MyProfileMessagesFragment());
    }

    @Override
    public void onPause() {
        super.onPause();
        _reloadOnResume = _progressBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (_reloadOnResume) afterViews();
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Nulled so callbacks that arrive after the view is gone see null rather than stale views.
        _messagesList = null;
        _emptyListText = null;
    }

    final void openRecipientChooser() {
        startActivity(new Intent(getActivity(), MessageRecipientChooserActivity.class));
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final MessageThread thread = (MessageThread) parent.getItemAtPosition(position);
        final Intent intent = new Intent(getActivity(), MessageThreadActivity.class);
        // The thread is passed under the key "thread".
        intent.putExtra("thread", thread);
        startActivity(intent);
    }

    static class ViewHolder {
        TextView name;
        TextView numMessages;
        final MyProfileMessagesFragment fragment;

        ViewHolder(final MyProfileMessagesFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Rows use the platform two-line layout: the thread's full name, and its message count.
     */
    class MessageThreadAdapter extends ObjectListAdapter<MessageThread> {

        private LayoutInflater inflater;
        MyProfileMessagesFragment fragment;

        public MessageThreadAdapter (final MyProfileMessagesFragment fragment,
                           final List<MessageThread> objects) {

            super(objects);
            this.fragment = fragment;
            inflater = fragment.getActivity ().getLayoutInflater ();
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            final View view;
            final ViewHolder vh;
            if (null == convertView) {
                view = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
                // A holder is created only when a row is inflated; recycled rows reuse it from the
                // tag.
                vh = new ViewHolder(fragment);
                vh.name = (TextView) view.findViewById(android.R.id.text1);
                vh.numMessages = (TextView) view.findViewById(android.R.id.text2);
                view.setTag(vh);
            } else {
                view = convertView;
                vh = (ViewHolder) view.getTag();
            }
            final MessageThread item = getItem (position);
            vh.name.setText (item.getFullName ());
            // The count is followed by a fixed English " messages" suffix, not a string resource.
            vh.numMessages.setText (String.valueOf (item.getMessages () + " messages"));
            return view;
        }
    }

}
