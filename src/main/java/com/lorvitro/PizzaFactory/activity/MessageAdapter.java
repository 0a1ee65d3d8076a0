/*
 * Adapts a list of shouts for the message thread list, laying each row out as a left or right
 * bubble and binding it through a ShoutViewBinder with a MessageMediaBinder for attachments. The
 * side is chosen per position, reported as the view type and fixed when a row is inflated, so the
 * ListView only hands back rows of the same side for reuse. Each row's remove button carries its
 * current position as a tag; a click deletes through the activity and drops the row locally.
 */
package com.lorvitro.PizzaFactory.activity;

import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Function;
import com.fenbefen.android.util.ItemsAdapter;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.ShoutViewBinder;
import com.lorvitro.PizzaFactory.dto.ShoutInterface;
import com.lorvitro.PizzaFactory.misc.DateTime;

import java.util.List;

import javax.annotation.Nullable;

class MessageAdapter extends ItemsAdapter<ShoutInterface>
{
    final MessageThreadActivity activity;
    private int userId;

    public MessageAdapter (MessageThreadActivity activity, int userId, List<ShoutInterface> shouts)
    {
        super(shouts);
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public int getViewTypeCount()
    {
        return MessageSide.values().length;
    }

    @Override
    public int getItemViewType(int position)
    {
        return messageSideFromPosition(position).ordinal();
    }

    /**
     * A shout whose getType() equals the user id given to the constructor goes on the right, any
     * other on the left; with userId 7, a shout of type 7 is Right and one of type 3 is Left.
     */
    private MessageSide messageSideFromPosition(int position)
    {
        return (userId == getItem(position).getType()) ?
            MessageSide.Right :
            MessageSide.Left;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;

        // separate view holders for left and right positions
        if ( convertView == null ) {
            MessageSide messageSide = messageSideFromPosition(position);
            convertView = activity.getLayoutInflater().inflate(messageSide.layoutRes, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.viewBinder = newViewBinder(convertView, messageSide);
            viewHolder.removeButton = convertView.findViewById(R.id.removeButton);
            viewHolder.removeButton.setOnClickListener(deleteListener);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Visibility and the position tag are set on every bind, not only on inflation, because a
        // reused row still holds the values from the position it showed before.
        viewHolder.removeButton.setVisibility( activity.inEditMode ? View.VISIBLE : View.INVISIBLE );
        viewHolder.removeButton.setTag(position);
        viewHolder.viewBinder.bind(getItem(position));

        return convertView;
    }


    private ShoutViewBinder newViewBinder(View root, MessageSide messageSide)
    {
        ShoutViewBinder binder = new ShoutViewBinder()
            .setAgeStringer(new Function<ShoutInterface, String>()
            {
                @Nullable
                @Override
                public String apply(ShoutInterface input)
                {
                    if ( input.getDate() != null ) {
                        return DateTime.formatDisplay(input.getDate());
                    }
                    return null;
                }
            })
            .findViewsById(root)
            .bindMessageView().bindAgeView().bindProfileIcon().build();

        // The media binder draws into the same message TextView the shout binder found, on the
        // side the row was inflated for.
        return binder.setMediaBinder(new MessageMediaBinder(activity, binder.shoutMessage, messageSide));
    }


    private View.OnClickListener deleteListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The tag was set by the latest getView, so it names the item the row shows now; the
            // activity reads that item before remove shifts the later items down by one.
            int position = (Integer)v.getTag();
            activity.deleteMessage((ShoutInterface) items.get(position));
            remove(position);
        }
    };


    public void addShout(ShoutInterface shout) {
        items.add(shout);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }
}
